package app.alrino;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * One message received from the server: its command number and its payload. reader() is the
 * same stream on every call, so consecutive reads walk through the payload, and it ends where the
 * payload ends (available() is 0 there).
 */
public final class Message {
    public final int command;
    private final DataInputStream stream;

    public Message(int command, byte[] payload) {
        this.command = command;
        this.stream = new DataInputStream(new ByteArrayInputStream(payload));
    }

    public final DataInputStream reader() {
        return this.stream;
    }
}

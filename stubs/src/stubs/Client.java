// Stand-in for the game's server, which cannot be had: one client connection.
package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * One connected client: reads framed requests (byte command, int length, payload) on its own
 * thread and passes each to GameServer.dispatch; send() writes framed answers.
 */
public final class Client implements Runnable {
    private static int counter;

    public final int number;
    private final GameServer server;
    private final Socket socket;
    private final DataOutputStream out;
    /** The logged-in player, or null before login. */
    public Player player;
    public int partnerId;
    /** Owner id of the pond this client looks at, -1 when none. */
    public int viewingPond = -1;

    Client(GameServer server, Socket socket) throws IOException {
        synchronized (Client.class) {
            this.number = ++counter;
        }
        this.server = server;
        this.socket = socket;
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    /** Sends one message; a broken socket just closes this client. */
    public synchronized void send(int command, byte[] payload) {
        try {
            out.writeByte(command);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
            server.log("-> #" + number + " " + command + " (" + payload.length + " bytes)");
        } catch (IOException e) {
            close();
        }
    }

    public void send(int command, Out payload) {
        send(command, payload.bytes());
    }

    /** -50: a message box with this text. */
    public void message(String text) {
        send(Answers.MESSAGE, new Out().u(text));
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                int command;
                try {
                    command = in.readByte();
                } catch (EOFException e) {
                    break;
                }
                int length = in.readInt();
                if (length < 0 || length > 1 << 20) {
                    server.log("#" + number + " bad length " + length + ", closing");
                    break;
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                server.dispatch(this, command, payload);
            }
        } catch (IOException e) {
            // connection dropped
        } finally {
            close();
            server.disconnected(this);
        }
    }
}

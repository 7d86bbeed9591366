package app.alrino;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The connection to the game server. connect() opens socket://host:port on its own thread;
 * requests sent while it opens are queued and written as soon as the socket is up. The same
 * thread then reads the messages and hands each one to PacketHandler2.
 *
 * Framing, both directions: byte command, int payload length, payload.
 */
public final class Session implements Runnable {
    private static Session instance;

    private Thread thread;
    private StreamConnection connection;
    private DataInputStream in;
    private DataOutputStream out;
    /** Frames waiting for the socket to open. */
    private Vector queue = new Vector();
    private String url;

    static {
        Static.regClass(11);
        cinitclone();
    }

    public static void cinitclone() {
        instance = null;
    }

    public static void clears() {
        instance = null;
    }

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    /**
     * Drops any previous connection (without reporting it as lost) and starts opening a new one.
     */
    public final synchronized void connect(String host, int port) {
        close();
        this.url = "socket://" + host + ":" + port;
        this.queue = new Vector();
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Sends one request. Before the socket is open it is queued; with no connection at all it is
     * dropped.
     */
    public final synchronized void send(byte command, byte[] payload) {
        if (this.thread == null) {
            return;
        }
        if (this.out == null) {
            byte[] frame = new byte[5 + payload.length];
            frame[0] = command;
            frame[1] = (byte) (payload.length >> 24);
            frame[2] = (byte) (payload.length >> 16);
            frame[3] = (byte) (payload.length >> 8);
            frame[4] = (byte) payload.length;
            System.arraycopy(payload, 0, frame, 5, payload.length);
            this.queue.addElement(frame);
            return;
        }
        try {
            this.out.writeByte(command);
            this.out.writeInt(payload.length);
            this.out.write(payload);
            this.out.flush();
        } catch (IOException e) {
            // The reader thread sees the broken socket and reports the loss.
            closeStreams();
        }
    }

    public final void run() {
        Thread self = Thread.currentThread();
        MessageHandler handler = PacketHandler2.getInstance();
        DataInputStream input;
        try {
            StreamConnection opened = (StreamConnection) Connector.open(this.url);
            synchronized (this) {
                if (this.thread != self) {
                    opened.close();
                    return;
                }
                this.connection = opened;
                this.in = opened.openDataInputStream();
                DataOutputStream output = opened.openDataOutputStream();
                for (int i = 0; i < this.queue.size(); i++) {
                    output.write((byte[]) this.queue.elementAt(i));
                }
                output.flush();
                this.queue.removeAllElements();
                this.out = output;
                input = this.in;
            }
        } catch (Exception e) {
            synchronized (this) {
                if (this.thread != self) {
                    return;
                }
                close();
            }
            handler.showConnectError();
            return;
        }
        try {
            while (true) {
                byte command = input.readByte();
                int length = input.readInt();
                if (length < 0) {
                    throw new IOException("bad length " + length);
                }
                byte[] payload = new byte[length];
                input.readFully(payload);
                try {
                    // One at a time with the game loop's step and paint, which read what handlers change.
                    synchronized (app.alrino.main.Game.canvas) {
                        handler.onMessage(new Message(command, payload));
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                if (this.thread != self) {
                    return;
                }
                close();
            }
            handler.onConnectionLost();
        }
    }

    private void closeStreams() {
        try {
            if (this.out != null) {
                this.out.close();
            }
        } catch (IOException e) {
        }
        try {
            if (this.in != null) {
                this.in.close();
            }
        } catch (IOException e) {
        }
        try {
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (IOException e) {
        }
        this.out = null;
        this.in = null;
        this.connection = null;
    }

    /** Ends the current connection; its reader thread stops without reporting. */
    private void close() {
        this.thread = null;
        closeStreams();
        this.queue.removeAllElements();
    }
}

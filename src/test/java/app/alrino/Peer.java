/*
 * Opens a second client connection to the test server's port, logs in or registers over the [byte
 * command][int length][payload] framing, and then lets tests drive a table as that player. A
 * daemon reader thread turns each incoming frame into a {command, payload} pair in inbox. await
 * drains that queue and drops every frame whose command does not match, so a frame skipped while
 * waiting for one command is gone for later awaits. join stores room and slot, which request puts
 * in front of every table request, so join must run before request or ready.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.Answers;
import stubs.Out;
import stubs.Requests;

/**
 * Another player for the tests: a plain connection to the stand-in server speaking the wire format
 * [byte command][int length][payload] (requests.md), logged in or registered.
 */
final class Peer {
    final Socket socket;
    final DataOutputStream out;
    /**
     * Each element is {Integer command, byte[] payload}; only the reader thread adds to it, and
     * only await takes from it.
     */
    final LinkedBlockingQueue<Object[]> inbox = new LinkedBlockingQueue<>();
    final String name;
    /**
     * Read from the server's world after the login answer has arrived, so the account exists by
     * then.
     */
    final int id;
    /** The table it sits at (join). */
    int room, slot;

    /** A request body written straight to the stream. */
    interface Body {
        void write(DataOutputStream o) throws IOException;
    }

    Peer(String name, boolean register) throws IOException {
        this.name = name;
        socket = new Socket("127.0.0.1", server.getPort());
        out = new DataOutputStream(socket.getOutputStream());
        // Reads frames forever: one signed command byte (values above 127 come out negative, as in
        // explore's -67), an int length, then exactly that many payload bytes. Any IOException,
        // including end of stream after close, ends the loop without a report.
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int cmd = in.readByte();
                    byte[] p = new byte[in.readInt()];
                    in.readFully(p);
                    inbox.add(new Object[] {cmd, p});
                }
            } catch (IOException e) {
                // closed
            }
        });
        // A daemon thread, so a reader still blocked on the socket does not keep the JVM alive
        // after the tests.
        reader.setDaemon(true);
        reader.start();
        Out o = new Out().u(name).u("123456").u("1.0.0");
        // Registering sends the same builder with one more u("peer") call; logging in sends it as
        // it is.
        send(register ? Requests.REGISTER : Requests.LOGIN, register ? o.u("peer") : o);
        // Blocks for up to 15 seconds; if no LOGIN_DATA frame arrives, the test fails inside the
        // constructor.
        await(Answers.LOGIN_DATA);
        id = server.world.find(name).id;
    }

    void send(int cmd, Out o) throws IOException {
        // The bytes are taken once, and the lambda writes that same array as the body.
        byte[] b = o.bytes();
        send(cmd, d -> d.write(b));
    }

    void send(int cmd, Body body) throws IOException {
        // Builds the body in memory first, so its size is known for the length header, and a body
        // that throws leaves nothing half-written on the socket.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        body.write(new DataOutputStream(b));
        // Header and payload are written under one lock on out, so frames sent from different
        // threads cannot interleave.
        synchronized (out) {
            out.writeByte(cmd);
            out.writeInt(b.size());
            b.writeTo(out);
            out.flush();
        }
    }

    /** The next message with this command (others are skipped). */
    DataInputStream await(int cmd) throws IOException {
        // A 15-second deadline. Polling in 100 ms steps lets the loop check it even while the
        // queue is empty.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            try {
                Object[] m = inbox.poll(100, TimeUnit.MILLISECONDS);
                // The command was boxed when it was added, so this unboxes it and compares the
                // ints.
                if (m != null && (Integer) m[0] == cmd) {
                    return new DataInputStream(new ByteArrayInputStream((byte[]) m[1]));
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        // fail throws, so this return never completes; its generic type only satisfies the
        // method's return type.
        return fail(name + " got no " + cmd);
    }

    void close() throws IOException {
        socket.close();
    }

    // ---- at the tables (TableTest) ----

    private static MatchScreen table() {
        return MatchScreen.getInstance();
    }

    void explore(int game) throws IOException {
        // Sends the game number as one byte with command 60 and waits for a frame with command
        // -67.
        send(60, o -> o.writeByte(game));
        await(-67);
    }

    /** JOIN_ROOM + ROOM_MESSAGE(token, 1) -> TABLE_SETUP; remembers the table. */
    void join(int game, int roomId, String token) throws IOException {
        // Sends the two join requests: game, room and an empty UTF string, then the token with the
        // byte 1. The first two bytes of the command-2 reply, read as signed bytes, become room
        // and slot.
        send(62, o -> { o.writeInt(game); o.writeInt(roomId); o.writeUTF(""); });
        send(63, o -> { o.writeUTF(token); o.writeByte(1); });
        DataInputStream in = await(2);
        room = in.readByte();
        slot = in.readByte();
    }

    /** Joins the MIDlet's table (the token of an invitation names it). */
    void joinMidlet(int game) throws IOException {
        explore(game);
        // The token is "ban:" followed by the MIDlet's tableSlot. The wait ends only once the
        // MIDlet's own table lists this peer's id.
        join(game, table().tableId, "ban:" + table().tableSlot);
        waitFor("the peer at the MIDlet's table", 5000, () -> table().findPlayer(id) != null);
    }

    void request(int cmd, Body rest) throws IOException {
        // Every table request starts with the room and slot bytes stored by join, followed by the
        // caller's own fields.
        send(cmd, o -> { o.writeByte(room); o.writeByte(slot); rest.write(o); });
    }

    void ready() throws IOException {
        // Sends command 68 with true, then waits up to 5 seconds until the MIDlet's table marks
        // this peer ready.
        request(68, o -> o.writeBoolean(true));
        waitFor("the peer's ready mark", 5000, () -> table().findPlayer(id).ready);
    }
}

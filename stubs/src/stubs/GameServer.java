// Stand-in for the game's server, which cannot be had. It answers the MIDlet's requests from an
// in-memory world seeded from stubs/data; nothing is saved.
package stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in game server: a TCP server on 127.0.0.1. Each request is offered to the services
 * in turn (account, pond, social, billing, ...); a request no service answers is logged and
 * ignored. Requests run one at a time with the World locked.
 *
 * Run: java stubs.GameServer [port] (default 5555), or from tests: start(0), getPort(), stop().
 */
public final class GameServer {
    public final World world;
    private final List<Service> services = new ArrayList<Service>();
    private final List<Client> clients = new ArrayList<Client>();
    private ServerSocket serverSocket;
    private Thread acceptThread;
    public volatile boolean verbose;

    public GameServer() throws IOException {
        this(World.load());
    }

    public GameServer(World world) {
        this.world = world;
        services.add(new AccountService(this));
        services.add(new PondService(this));
        services.add(new ShopService(this));
        services.add(new SocialService(this));
        services.add(new QuestService(this));
        services.add(new MenuService());
        services.add(new BillingService());
        services.add(new TableService(this));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        GameServer server = new GameServer();
        server.verbose = true;
        server.start(port);
        System.out.println("stand-in game server on 127.0.0.1:" + server.getPort());
        // the accepting thread is a daemon (so tests end), so main waits for it
        server.acceptThread.join();
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts accepting. */
    public synchronized void start(int port) throws IOException {
        if (serverSocket != null) {
            throw new IllegalStateException("already started");
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket listening = serverSocket;
        acceptThread = new Thread(new Runnable() {
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        Socket s = listening.accept();
                        s.setTcpNoDelay(true);
                        Client c = new Client(GameServer.this, s);
                        synchronized (clients) {
                            clients.add(c);
                        }
                        log("#" + c.number + " connected");
                        Thread t = new Thread(c, "stub-client-" + c.number);
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "stub-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public synchronized int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** Closes the listening socket and every connection. */
    public synchronized void stop() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
        serverSocket = null;
        List<Client> all;
        synchronized (clients) {
            all = new ArrayList<Client>(clients);
        }
        for (Client c : all) {
            c.close();
        }
    }

    /** The connection of a logged-in player, or null if the player is offline. */
    public Client online(int playerId) {
        synchronized (clients) {
            for (Client c : clients) {
                if (c.player != null && c.player.id == playerId) {
                    return c;
                }
            }
        }
        return null;
    }

    void disconnected(Client c) {
        synchronized (clients) {
            clients.remove(c);
        }
        synchronized (world) {
            for (Service s : services) {
                s.disconnected(c);
            }
        }
        log("#" + c.number + " closed");
    }

    void log(String text) {
        if (verbose) {
            System.out.println("[server] " + text);
        }
    }

    /** Offers one request to the services; never lets a failure end the connection's thread. */
    void dispatch(Client client, int request, byte[] payload) {
        log("<- #" + client.number + " request " + request + " (" + payload.length + " bytes)");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        synchronized (world) {
            try {
                for (Service s : services) {
                    if (s.handle(client, request, in)) {
                        return;
                    }
                }
                log("request " + request + " is not answered by this stand-in yet");
            } catch (EOFException e) {
                log("request " + request + ": payload too short");
            } catch (Exception e) {
                System.err.println("[server] request " + request + " failed: " + e);
                e.printStackTrace();
            }
        }
    }
}

// Stand-in for the game's server, which cannot be had: one group of requests.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One group of requests (account, pond, social, ...). GameServer offers each request to its
 * services in turn; the first that returns true has answered it. Handlers run with the World
 * locked, one request at a time.
 */
public interface Service {
    boolean handle(Client client, int request, DataInputStream in) throws IOException;

    /** The connection has closed (World locked); a service drops what it kept for it. */
    default void disconnected(Client client) {
    }
}

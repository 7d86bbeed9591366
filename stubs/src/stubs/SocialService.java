// Stand-in for the game's server, which cannot be had: friends and messages.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Social requests. Answered so far: FRIEND_LIST. Friend requests and answers, delete, chat,
 * ranking, search, diary and gifts are to be added here.
 */
public final class SocialService implements Service {
    private final GameServer server;

    public SocialService(GameServer server) {
        this.server = server;
    }

    public boolean handle(Client client, int request, DataInputStream in) throws IOException {
        switch (request) {
            case Requests.FRIEND_LIST: {
                Player me = client.player;
                if (me == null) {
                    return true;
                }
                Out o = new Out();
                int count = 0;
                for (Integer id : me.friends) {
                    if (server.world.get(id) != null) {
                        count++;
                    }
                }
                o.s(count);
                for (Integer id : me.friends) {
                    Player f = server.world.get(id);
                    if (f != null) {
                        o.i(f.id).u(f.name).b(f.gender).i(f.level).i(f.gold).i(f.dina)
                                .z(server.online(f.id) != null).i(f.avatar).i(f.points).u(f.status);
                    }
                }
                client.send(Answers.FRIEND_LIST, o);
                return true;
            }
            default:
                return false;
        }
    }
}

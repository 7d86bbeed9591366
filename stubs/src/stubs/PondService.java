// Stand-in for the game's server, which cannot be had: ponds.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Pond requests. Answered so far: POND (own pond or any pond by owner id), VISIT, LEAVE_POND.
 * The other pond requests (feed, sell, cure, toys, breed, buy, expand, coins, clean) are to be
 * added here.
 */
public final class PondService implements Service {
    private final GameServer server;

    public PondService(GameServer server) {
        this.server = server;
    }

    public boolean handle(Client client, int request, DataInputStream in) throws IOException {
        switch (request) {
            case Requests.POND:
            case Requests.VISIT: {
                int ownerId = in.readInt();
                if (client.player == null) {
                    return true;
                }
                Player owner = server.world.get(ownerId);
                if (owner == null) {
                    client.message("Không tìm thấy ao của người chơi này");
                    return true;
                }
                if (request == Requests.VISIT && owner != client.player) {
                    owner.diary.add(client.player.name + " đã ghé thăm ao của bạn");
                }
                client.viewingPond = owner.id;
                client.send(Answers.POND, pond(server.world, owner, owner == client.player, System.currentTimeMillis()));
                return true;
            }
            case Requests.LEAVE_POND:
                client.viewingPond = -1;
                return true;
            default:
                return false;
        }
    }

    /** Hours after which a pond counts as dirty: 18, or 48 with the water filter (grocery 9). */
    static int dirtyAfterHours(Player owner) {
        return owner.count(4, 9) > 0 ? 48 : 18;
    }

    /**
     * -7 for owner's pond; own = the receiver is the owner (then the owned stock follows).
     * <pre>
     * i ownerId, s slotCount, slotCount x {l slotId; if != -1: s fishId; if != -1: b category, i status,
     *   i age, i feedTime, b state, s timer, b stage, [s size if fishId is 35-37]},
     * s decoCount x {s id, b 0, z active}, l hoursSinceClean, l condition (2 = dirty),
     * s toyCount x {s toyId; if != -1: i elapsedTime, b cell}, [own: s n x {b type, s id, i quantity}]
     * </pre>
     */
    public static Out pond(World world, Player owner, boolean own, long now) {
        Pond pond = owner.pond;
        Out o = new Out().i(owner.id);
        o.s(pond.slots.size());
        for (int i = 0; i < pond.slots.size(); i++) {
            o.l(i);
            Pond.Fish f = pond.slots.get(i);
            Catalog.Species s = f == null ? null : world.catalog.species(f.species);
            if (s == null) {
                o.s(-1);
                continue;
            }
            o.s(f.species).b(f.category).i(f.grownMinutes(s, now)).i(f.fed)
                    .i((int) ((now - f.lastFed) / 60000L)).b(f.state).s(f.timer).b(f.stage);
            if (f.species == 35 || f.species == 36 || f.species == 37) {
                o.s(f.days);
            }
        }
        int decorations = 0;
        for (Pond.Decoration d : pond.decorations) {
            if (world.catalog.decoration(d.id) != null) {
                decorations++;
            }
        }
        o.s(decorations);
        for (Pond.Decoration d : pond.decorations) {
            if (world.catalog.decoration(d.id) != null) {
                o.s(d.id).b(0).z(d.active);
            }
        }
        long hours = pond.hoursSinceClean(now);
        o.l(hours).l(hours >= dirtyAfterHours(owner) ? 2 : 0);
        o.s(pond.toys.size());
        for (Pond.Toy t : pond.toys) {
            if (t == null || world.catalog.toy(t.id) == null) {
                o.s(-1);
            } else {
                o.s(t.id).i((int) ((now - t.placedAt) / 60000L)).b(t.cell);
            }
        }
        if (own) {
            o.s(owner.stock.size());
            for (Player.Owned item : owner.stock) {
                o.b(item.type).s(item.id).i(item.quantity);
            }
        }
        return o;
    }
}

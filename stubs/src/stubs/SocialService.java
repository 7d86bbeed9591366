// Stand-in for the game's server, which cannot be had: friends and messages.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Social requests: friend list, friend requests and answers, delete, private chat, the three
 * rankings, player search, the diary and gifts. What is meant for a player who is offline (friend
 * requests, answers, chat lines, gift notices) waits in the player's record and is delivered by
 * deliverWaiting() when the player logs in next.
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
                                .z(server.online(f.id) != null).i(f.avatar).i(f.experience).u(f.status);
                    }
                }
                client.send(Answers.FRIEND_LIST, o);
                return true;
            }
            case Requests.ADD_FRIEND: {
                int id = in.readInt();
                Player me = client.player;
                if (me == null) {
                    return true;
                }
                Player target = server.world.get(id);
                if (target == null) {
                    client.message("Người chơi không tồn tại");
                } else if (target == me) {
                    client.message("Không thể thêm bạn");
                } else if (me.friends.contains(target.id)) {
                    client.message(target.name + " đã là bạn của bạn");
                } else if (me.friendRequests.contains(target.id)) {
                    // The target asked first: asking back accepts that request.
                    accept(me, target);
                    deliver(target, Answers.FRIEND_ANSWERED, answer(me, true));
                    client.send(Answers.FRIEND_ANSWERED, answer(target, true));
                } else if (target.friendRequests.add(me.id)) {
                    Client c = server.online(target.id);
                    if (c != null) {
                        c.send(Answers.FRIEND_REQUEST, request(me));
                    }
                }
                return true;
            }
            case Requests.ANSWER_FRIEND: {
                int id = in.readInt();
                boolean accepted = in.readBoolean();
                Player me = client.player;
                if (me == null || !me.friendRequests.remove(id)) {
                    return true;
                }
                Player requester = server.world.get(id);
                if (requester == null) {
                    return true;
                }
                if (accepted) {
                    accept(me, requester);
                }
                deliver(requester, Answers.FRIEND_ANSWERED, answer(me, accepted));
                return true;
            }
            case Requests.DELETE_FRIEND: {
                int id = in.readInt();
                Player me = client.player;
                if (me == null) {
                    return true;
                }
                me.friends.remove(id);
                Player other = server.world.get(id);
                if (other != null) {
                    other.friends.remove(me.id);
                }
                return true;
            }
            case Requests.CHAT: {
                int id = in.readInt();
                String text = in.readUTF().trim();
                Player me = client.player;
                if (me == null || text.length() == 0) {
                    return true;
                }
                Player to = server.world.get(id);
                if (to == null) {
                    client.message("Người chơi không tồn tại");
                    return true;
                }
                Client c = server.online(to.id);
                if (c != null) {
                    c.send(Answers.PRIVATE_MESSAGE, new Out().i(me.id).u(me.name).u(text));
                } else {
                    to.mailbox.add(new Player.Mail(me.id, me.name, text));
                }
                return true;
            }
            case Requests.RANKING: {
                int type = in.readByte();
                if (client.player == null) {
                    return true;
                }
                client.send(Answers.RANKING, ranking(type));
                return true;
            }
            case Requests.SEARCH: {
                String name = in.readUTF().trim().toLowerCase();
                Player me = client.player;
                if (me == null) {
                    return true;
                }
                List<Player> found = new ArrayList<Player>();
                for (Player p : server.world.players()) {
                    if (p != me && found.size() < MAX_ROWS && (p.name.toLowerCase().contains(name)
                            || p.fullName.toLowerCase().contains(name))) {
                        found.add(p);
                    }
                }
                // The client keeps only the players who are online; offline ones are sent all the same.
                Out o = new Out().s(found.size());
                for (Player p : found) {
                    o.i(p.id).u(p.name).i(p.level).i(p.gold).i(p.dina).z(server.online(p.id) != null).i(p.avatar);
                }
                client.send(Answers.SEARCH_RESULTS, o);
                return true;
            }
            case Requests.DIARY: {
                Player me = client.player;
                if (me == null) {
                    return true;
                }
                // Newest first.
                int n = Math.min(me.diary.size(), MAX_DIARY);
                Out o = new Out().s(n);
                for (int i = 0; i < n; i++) {
                    o.u(me.diary.get(me.diary.size() - 1 - i));
                }
                client.send(Answers.DIARY, o);
                return true;
            }
            case Requests.SEND_GIFT: {
                int id = in.readInt();
                int type = in.readByte();
                int itemId = in.readShort();
                int count = in.readShort();
                Player me = client.player;
                if (me == null) {
                    return true;
                }
                String refused = giftRefused(me, id, type, itemId, count);
                if (refused != null) {
                    client.send(Answers.GIFT_SENT, new Out().s(0));
                    client.message(refused);
                    return true;
                }
                Player to = server.world.get(id);
                me.remove(type, itemId, count);
                me.dina -= GIFT_PRICE_DINA;
                to.add(type, itemId, count);
                to.diary.add(me.name + " đã tặng bạn " + count + " " + itemName(server.world.catalog, type, itemId));
                client.send(Answers.GIFT_SENT, new Out().s(1));
                deliver(to, Answers.GIFT_RECEIVED, new Out().u(me.name).b(type).i(count).i(itemId).bytes());
                return true;
            }
            default:
                return false;
        }
    }

    /** Rows of a ranking or search list. */
    static final int MAX_ROWS = 20;
    /** Diary lines sent. */
    static final int MAX_DIARY = 30;
    /** Dina a gift costs the sender (the client charges the same on -60 with 1). */
    static final int GIFT_PRICE_DINA = 5;

    /** Why this gift cannot go, or null when it can. */
    private String giftRefused(Player me, int friendId, int type, int itemId, int count) {
        Player to = server.world.get(friendId);
        if (to == null || to == me || !me.friends.contains(friendId)) {
            return "Chỉ có thể tặng quà cho bạn bè";
        }
        if (count <= 0 || itemName(server.world.catalog, type, itemId) == null) {
            return "Món quà không hợp lệ";
        }
        // The avatar being worn stays with its owner.
        int worn = type == 7 && itemId == me.avatar ? 1 : 0;
        if (me.count(type, itemId) - worn < count) {
            return "Bạn không có đủ vật phẩm để tặng";
        }
        if (me.dina < GIFT_PRICE_DINA) {
            return "Bạn cần " + GIFT_PRICE_DINA + " Dina để gửi tặng";
        }
        return null;
    }

    /** Catalogue name of a stock item (category as in Player.Owned), or null if there is none. */
    static String itemName(Catalog c, int type, int id) {
        switch (type) {
            case 0:
            case 8:
                return c.species(id) == null ? null : c.species(id).name;
            case 2:
                return c.decoration(id) == null ? null : c.decoration(id).name;
            case 3:
                return c.toy(id) == null ? null : c.toy(id).name;
            case 4:
                return c.grocery(id) == null ? null : c.grocery(id).name;
            case 5:
                return c.food(id) == null ? null : c.food(id).name;
            case 7:
                return c.avatar(id) == null ? null : c.avatar(id).name;
            default:
                return null;
        }
    }

    private void accept(Player me, Player requester) {
        server.world.befriend(me, requester);
        me.diary.add("Bạn và " + requester.name + " đã trở thành bạn bè");
        requester.diary.add(me.name + " đã đồng ý kết bạn với bạn");
    }

    /** -52: s type, s n, n x {i id, u name, b gender, i level, i gold, i dina, i avatar, z online, u status, i experience}. */
    private Out ranking(final int type) {
        List<Player> all = new ArrayList<Player>(server.world.players());
        Collections.sort(all, new Comparator<Player>() {
            public int compare(Player a, Player b) {
                long d = type == 1 ? (long) b.gold - a.gold : type == 2 ? (long) b.dina - a.dina
                        : b.level != a.level ? b.level - a.level : (long) b.experience - a.experience;
                return d < 0 ? -1 : d > 0 ? 1 : a.id - b.id;
            }
        });
        int n = Math.min(all.size(), MAX_ROWS);
        Out o = new Out().s(type).s(n);
        for (int i = 0; i < n; i++) {
            Player p = all.get(i);
            o.i(p.id).u(p.name).b(p.gender).i(p.level).i(p.gold).i(p.dina).i(p.avatar)
                    .z(server.online(p.id) != null).u(p.status).i(p.experience);
        }
        return o;
    }

    /** -32 about requester: i id, u name, i level, i gold, i dina, i experience. */
    private static Out request(Player requester) {
        return new Out().i(requester.id).u(requester.name).i(requester.level).i(requester.gold).i(requester.dina)
                .i(requester.experience);
    }

    /** -30 about the player who answered: i id, u name, i level, i gold, i dina, z accepted, i experience. */
    private static byte[] answer(Player p, boolean accepted) {
        return new Out().i(p.id).u(p.name).i(p.level).i(p.gold).i(p.dina).z(accepted).i(p.experience).bytes();
    }

    /** Sends to the player now if online, else keeps it for the next login. */
    private void deliver(Player to, int command, byte[] payload) {
        Client c = server.online(to.id);
        if (c != null) {
            c.send(command, payload);
        } else {
            to.notices.add(new Player.Notice(command, payload));
        }
    }

    /**
     * At login, after the game data: the friend requests still waiting for an answer (-32), the
     * chat lines (-34) and notices (-30, -16) that came while the player was offline.
     */
    static void deliverWaiting(GameServer server, Client client) {
        Player me = client.player;
        if (me == null) {
            return;
        }
        for (Integer id : me.friendRequests) {
            Player requester = server.world.get(id);
            if (requester != null) {
                client.send(Answers.FRIEND_REQUEST, request(requester));
            }
        }
        for (Player.Mail m : me.mailbox) {
            client.send(Answers.PRIVATE_MESSAGE, new Out().i(m.senderId).u(m.sender).u(m.text));
        }
        me.mailbox.clear();
        for (Player.Notice n : me.notices) {
            client.send(n.command, n.payload);
        }
        me.notices.clear();
    }
}

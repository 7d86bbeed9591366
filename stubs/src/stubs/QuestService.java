// Stand-in for the game's server, which cannot be had: quests.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The quest line ("Nhiệm vụ N", -8) and the daily quests ("Nhiệm vụ mỗi ngày N", -40), from
 * stubs/data/quests.txt. Each player's place in them is kept here, in memory. Progress is read
 * from the player's state (pond, stock, balances, friends); daily goals marked "+" count from the
 * moment the quest was accepted.
 *
 * QUEST_BOARD shows the current quest of the line, or, once its goals are met, gives its reward
 * (-21 for Gold and Dina, then -9); the reward's OK (REWARD_OK) brings the next quest. DAILY_QUEST
 * works the same way with -40 and -42; a daily quest has to be accepted first (ACCEPT_QUEST, -41),
 * and while it runs the panel offers "Cứu trợ" (RESCUE): for a few Dina it counts as done.
 */
public final class QuestService implements Service {
    /** questType of a daily quest in -40 / ACCEPT_QUEST. */
    static final int DAILY = 1;

    static final String[] KINDS = {"fish", "deco", "toy", "level", "gold", "friends", "slots", "stock", "clean",
            "exp+", "gold+", "feed+", "clean+"};

    static final class Goal {
        int kind;       // index in KINDS (sent as the goal row's type)
        int type;       // stock: item category
        int id;         // species / decoration / toy / item id; 0 = any
        int amount;
    }

    static final class Quest {
        int id;
        int gold;
        int dina;
        int exp;
        final List<int[]> rewards = new ArrayList<int[]>();   // {type, id, count}
        final List<Goal> goals = new ArrayList<Goal>();
    }

    /** A reward given and not yet confirmed by its OK. */
    static final class Grant {
        int questId;
        int step;
        int rewardCount;
        boolean daily;
    }

    /** One player's place in the quests. */
    static final class State {
        int main;               // index of the current quest of the line
        long day = -1;          // the day the daily quests below belong to
        int daily;              // index of today's current daily quest
        boolean accepted;
        long acceptedAt;
        int baseExperience;
        int baseGold;
        int baseFed;
        Grant pending;
    }

    private final GameServer server;
    final List<Quest> main = new ArrayList<Quest>();
    final List<Quest> daily = new ArrayList<Quest>();
    int perDay = 3;
    int rescuePrice = 5;
    private final Map<Integer, State> states = new HashMap<Integer, State>();

    public QuestService(GameServer server) {
        this.server = server;
        try {
            load();
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public boolean handle(Client client, int request, DataInputStream in) throws IOException {
        switch (request) {
            case Requests.QUEST_BOARD:
                if (client.player != null) {
                    board(client);
                }
                return true;
            case Requests.DAILY_QUEST:
                if (client.player != null) {
                    daily(client);
                }
                return true;
            case Requests.ACCEPT_QUEST: {
                int questId = in.readInt();
                int questType = in.readInt();
                Player p = client.player;
                if (p == null) {
                    return true;
                }
                State st = state(p);
                Quest q = today(st);
                if (q == null || q.id != questId || questType != DAILY) {
                    client.message("Nhiệm vụ này không còn nữa");
                } else if (st.accepted) {
                    client.message("Bạn đã nhận nhiệm vụ này rồi");
                } else {
                    st.accepted = true;
                    st.acceptedAt = System.currentTimeMillis();
                    st.baseExperience = p.experience;
                    st.baseGold = p.gold;
                    st.baseFed = fed(p);
                    client.send(Answers.QUEST_ACCEPTED, new Out().s(st.daily + 1).i(q.id).i(DAILY));
                }
                return true;
            }
            case Requests.RESCUE: {
                int cost = in.readInt();
                Player p = client.player;
                if (p == null) {
                    return true;
                }
                State st = state(p);
                Quest q = today(st);
                if (q == null || !st.accepted) {
                    client.message("Bạn chưa nhận nhiệm vụ nào để được cứu trợ");
                } else if (cost < rescuePrice) {
                    client.message("Cứu trợ cần " + rescuePrice + " Dina");
                } else if (p.dina < rescuePrice) {
                    client.message("Bạn không đủ " + rescuePrice + " Dina để được cứu trợ");
                } else {
                    p.dina -= rescuePrice;
                    client.send(Answers.CURRENCY_DELTA, new Out().b(1).i(-rescuePrice));
                    grant(client, p, q, st.daily + 1, true);
                    st.daily++;
                    st.accepted = false;
                }
                return true;
            }
            case Requests.REWARD_OK: {
                int questId = in.readShort();
                int step = in.readShort();
                int rewardCount = in.readShort();
                Player p = client.player;
                if (p == null) {
                    return true;
                }
                State st = state(p);
                Grant g = st.pending;
                if (g == null || g.questId != questId || g.step != step || g.rewardCount != rewardCount) {
                    return true;
                }
                st.pending = null;
                if (!g.daily) {
                    board(client);
                } else {
                    // After a rescue the daily panel is still open under the reward box: the next
                    // quest refreshes it.
                    daily(client);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /** The current quest of the line: -8, or its reward when its goals are met. */
    private void board(Client client) {
        Player p = client.player;
        State st = state(p);
        if (st.main >= main.size()) {
            client.message("Bạn đã hoàn thành tất cả các nhiệm vụ!");
            return;
        }
        Quest q = main.get(st.main);
        if (done(q, p, st)) {
            grant(client, p, q, st.main + 1, false);
            st.main++;
            return;
        }
        // s questNumber, s gold, s dina, s exp, s n, n x REWARD, b m, m x GOAL
        Out o = new Out().s(st.main + 1).s(q.gold).s(q.dina).s(q.exp);
        rewards(o, q);
        o.b(q.goals.size());
        goals(o, q, p, st);
        client.send(Answers.QUEST_BOARD, o);
    }

    /** Today's current daily quest: -40 (-1 when all are done), or its reward when its goals are met. */
    private void daily(Client client) {
        Player p = client.player;
        State st = state(p);
        Quest q = today(st);
        if (q == null) {
            client.send(Answers.DAILY_QUEST, new Out().b(-1));
            return;
        }
        if (st.accepted && done(q, p, st)) {
            grant(client, p, q, st.daily + 1, true);
            st.daily++;
            st.accepted = false;
            return;
        }
        // b questNumber, i gold, i dina, i exp, i questId, i questType, s n, n x REWARD,
        // z needsRescue, s m, m x GOAL, i rescue cost
        Out o = new Out().b(st.daily + 1).i(q.gold).i(q.dina).i(q.exp).i(q.id).i(DAILY);
        rewards(o, q);
        o.z(st.accepted).s(q.goals.size());
        goals(o, q, p, st);
        o.i(rescuePrice);
        client.send(Answers.DAILY_QUEST, o);
    }

    /**
     * Gives quest q's reward: Gold and Dina (sent as -21, since the client takes the two amounts
     * of -9/-42 off its balances), experience, items; then -9 (the line) or -42 (daily):
     * s questNumber, s questId, s questStep, s gold (0), s dina (0), s rewardCount, i experience,
     * s n, n x REWARD. Its OK comes back as REWARD_OK.
     */
    private void grant(Client client, Player p, Quest q, int number, boolean isDaily) {
        p.gold += q.gold;
        p.dina += q.dina;
        PondService.addExperience(p, q.exp);
        for (int[] r : q.rewards) {
            p.add(r[0], r[1], r[2]);
        }
        if (q.gold != 0) {
            client.send(Answers.CURRENCY_DELTA, new Out().b(0).i(q.gold));
        }
        if (q.dina != 0) {
            client.send(Answers.CURRENCY_DELTA, new Out().b(1).i(q.dina));
        }
        p.diary.add("Bạn đã hoàn thành " + (isDaily ? "nhiệm vụ mỗi ngày " : "nhiệm vụ ") + number);
        Grant g = new Grant();
        g.questId = q.id;
        g.step = number;
        g.rewardCount = q.rewards.size();
        g.daily = isDaily;
        state(p).pending = g;
        Out o = new Out().s(number).s(q.id).s(number).s(0).s(0).s(g.rewardCount).i(q.exp);
        rewards(o, q);
        client.send(isDaily ? Answers.QUEST_REWARD2 : Answers.QUEST_REWARD, o);
    }

    /** s n, n x {b type, s id, s quantity} */
    private static void rewards(Out o, Quest q) {
        o.s(q.rewards.size());
        for (int[] r : q.rewards) {
            o.b(r[0]).s(r[1]).s(r[2]);
        }
    }

    /** m x {b type, u name, s amount, u progress} (the count is written by the caller). */
    private void goals(Out o, Quest q, Player p, State st) {
        for (Goal g : q.goals) {
            int have = progress(g, p, st);
            o.b(g.kind).u(name(g)).s(g.amount)
                    .u(have >= g.amount ? "Đã hoàn thành" : "Tiến độ: " + have + "/" + g.amount);
        }
    }

    private boolean done(Quest q, Player p, State st) {
        for (Goal g : q.goals) {
            if (progress(g, p, st) < g.amount) {
                return false;
            }
        }
        return true;
    }

    /** How far the player is with one goal, from the player's state. */
    private int progress(Goal g, Player p, State st) {
        Pond pond = p.pond;
        long now = System.currentTimeMillis();
        int n = 0;
        switch (g.kind) {
            case 0: // fish
                for (Pond.Fish f : pond.slots) {
                    if (f != null && (g.id == 0 || f.species == g.id)) {
                        n++;
                    }
                }
                return n;
            case 1: // deco
                for (Pond.Decoration d : pond.decorations) {
                    if (d != null && (g.id == 0 || d.id == g.id)) {
                        n++;
                    }
                }
                return n;
            case 2: // toy
                for (Pond.Toy t : pond.toys) {
                    if (t != null && (g.id == 0 || t.id == g.id)) {
                        n++;
                    }
                }
                return n;
            case 3:
                return p.level;
            case 4:
                return p.gold;
            case 5:
                return p.friends.size();
            case 6:
                return pond.slots.size();
            case 7:
                return p.count(g.type, g.id);
            case 8: // clean
                return pond.hoursSinceClean(now) < PondService.dirtyAfterHours(p) ? 1 : 0;
            case 9: // exp+
                return st.accepted ? Math.max(0, p.experience - st.baseExperience) : 0;
            case 10: // gold+
                return st.accepted ? Math.max(0, p.gold - st.baseGold) : 0;
            case 11: // feed+
                return st.accepted ? Math.max(0, fed(p) - st.baseFed) : 0;
            case 12: // clean+
                return st.accepted && pond.lastCleaned > st.acceptedAt ? 1 : 0;
            default:
                return 0;
        }
    }

    /** Feedings of the fish now in the pond. */
    private static int fed(Player p) {
        int n = 0;
        for (Pond.Fish f : p.pond.slots) {
            if (f != null) {
                n += f.fed;
            }
        }
        return n;
    }

    /** The goal's line in the quest panel. */
    private String name(Goal g) {
        Catalog c = server.world.catalog;
        switch (g.kind) {
            case 0:
                return g.id == 0 || c.species(g.id) == null ? "Nuôi cá trong ao" : "Nuôi " + c.species(g.id).name;
            case 1:
                return g.id == 0 || c.decoration(g.id) == null ? "Đặt vật trang trí" : "Đặt " + c.decoration(g.id).name;
            case 2:
                return g.id == 0 || c.toy(g.id) == null ? "Đặt máng ăn" : "Đặt " + c.toy(g.id).name;
            case 3:
                return "Đạt cấp độ";
            case 4:
                return "Có Gold";
            case 5:
                return "Kết bạn";
            case 6:
                return "Mở rộng ao (số chỗ)";
            case 7:
                String item = SocialService.itemName(c, g.type, g.id);
                return "Có " + (item == null ? "vật phẩm" : item) + " trong kho";
            case 8:
                return "Giữ ao sạch sẽ";
            case 9:
                return "Tích lũy kinh nghiệm";
            case 10:
                return "Kiếm thêm Gold";
            case 11:
                return "Cho cá ăn";
            default:
                return "Dọn vệ sinh ao";
        }
    }

    private State state(Player p) {
        State st = states.get(p.id);
        if (st == null) {
            st = new State();
            states.put(p.id, st);
        }
        return st;
    }

    /** Today's current daily quest, or null when today's are all done. A new day starts over. */
    private Quest today(State st) {
        long day = LocalDate.now().toEpochDay();
        if (st.day != day) {
            st.day = day;
            st.daily = 0;
            st.accepted = false;
        }
        if (st.daily >= perDay || daily.isEmpty()) {
            return null;
        }
        return daily.get((int) ((day * perDay + st.daily) % daily.size()));
    }

    /** quests.txt: [main] and [daily] quests, [settings] perday and rescue. */
    private void load() throws IOException {
        DataFiles.read("quests.txt", (section, line) -> {
            if (section.equals("settings")) {
                int eq = line.indexOf('=');
                String key = line.substring(0, eq).trim();
                int value = DataFiles.num(line.substring(eq + 1));
                if (key.equals("perday")) {
                    perDay = value;
                } else if (key.equals("rescue")) {
                    rescuePrice = value;
                } else {
                    throw new IllegalArgumentException("unknown setting " + key);
                }
            } else if (section.equals("main") || section.equals("daily")) {
                (section.equals("main") ? main : daily).add(quest(DataFiles.fields(line)));
            } else {
                throw new IllegalArgumentException("unknown section [" + section + "]");
            }
        });
    }

    private static Quest quest(String[] f) {
        Quest q = new Quest();
        q.id = DataFiles.num(f[0]);
        q.gold = DataFiles.num(f[1]);
        q.dina = DataFiles.num(f[2]);
        q.exp = DataFiles.num(f[3]);
        for (String item : list(f[4])) {
            String[] t = item.split(":");
            q.rewards.add(new int[]{DataFiles.num(t[0]), DataFiles.num(t[1]), DataFiles.num(t[2])});
        }
        for (String item : list(f[5])) {
            String[] t = item.split(":");
            Goal g = new Goal();
            g.kind = -1;
            for (int k = 0; k < KINDS.length; k++) {
                if (KINDS[k].equals(t[0].trim())) {
                    g.kind = k;
                }
            }
            if (g.kind < 0) {
                throw new IllegalArgumentException("unknown goal " + t[0]);
            }
            String arg = t[1].trim();
            if (arg.indexOf('/') >= 0) {
                g.type = DataFiles.num(arg.substring(0, arg.indexOf('/')));
                g.id = DataFiles.num(arg.substring(arg.indexOf('/') + 1));
            } else {
                g.id = DataFiles.num(arg);
            }
            g.amount = DataFiles.num(t[2]);
            q.goals.add(g);
        }
        if (q.goals.isEmpty()) {
            throw new IllegalArgumentException("quest " + q.id + " has no goal");
        }
        return q;
    }

    private static List<String> list(String s) {
        List<String> out = new ArrayList<String>();
        for (String item : s.split(",")) {
            if (item.trim().length() > 0) {
                out.add(item.trim());
            }
        }
        return out;
    }
}

package app.alrino;

import java.io.IOException;

/**
 * Message handler of the mini-game "Tìm cá thất lạc" (pick the lost fish, MatchScreen mode 3),
 * installed as PacketHandler2's fallback when -67 carries 1. The room and table commands are
 * handled by GameScreen.
 */
public final class EventHandler extends GameScreen {
    /** Start a level: b level, z isEat, b n, n x {s creatureId} to choose from, b m, m x {s creatureId} to find. */
    public static final int LEVEL = 20;
    /** Match results: b n, n x {i userId, b currencyIdx, i amount} (as PacketHandler's 21). */
    public static final int RESULTS = 21;
    /** Result of the picks: i code (-1 too slow, other negative wrong, else the user id of a seated player who got it). */
    public static final int PICK_RESULT = 22;
    /** i userId, u text: a player's score label. */
    public static final int LABEL = 23;

    private static EventHandler instance = null;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void cinitclone() {
        instance = null;
    }

    public static void clears() {
        instance = null;
    }

    private EventHandler() {
        this.mode = 3;
    }

    /** Keeps one instance and installs it as the fallback of the main handler. */
    public static void enter() {
        PacketHandler2 core = PacketHandler2.getInstance();
        if (instance == null) {
            instance = new EventHandler();
        }
        core.fallback = instance;
    }

    public final void onMessage(Message message) {
        try {
            switch (message.command) {
                case LEVEL: {
                    int level = message.reader().readByte();
                    boolean isEat = message.reader().readBoolean();
                    Creature[] choose = readCreatures(message);
                    Creature[] real = readCreatures(message);
                    MatchScreen screen = MatchScreen.getInstance();
                    screen.setMode(3);
                    screen.startLevel(choose, real, level, isEat);
                    break;
                }
                case RESULTS: {
                    int count = message.reader().readByte();
                    if (count < 0) {
                        break;
                    }
                    User[] results = new User[count];
                    for (int i = 0; i < count; i++) {
                        results[i] = new User();
                        results[i].id = message.reader().readInt();
                        results[i].resultCurrency = message.reader().readByte();
                        int amount = message.reader().readInt();
                        if (results[i].resultCurrency >= 0 && results[i].resultCurrency < results[i].balance.length) {
                            results[i].balance[results[i].resultCurrency] = amount;
                        }
                    }
                    MatchScreen.getInstance().showResults(results);
                    break;
                }
                case PICK_RESULT:
                    MatchScreen.getInstance().onResult(message.reader().readInt());
                    break;
                case LABEL: {
                    int userId = message.reader().readInt();
                    MatchScreen.getInstance().setLabelById(userId, message.reader().readUTF());
                    break;
                }
                default:
                    super.onMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Creature[] readCreatures(Message message) throws IOException {
        int count = message.reader().readByte();
        Creature[] creatures = new Creature[count < 0 ? 0 : count];
        for (int i = 0; i < creatures.length; i++) {
            creatures[i] = DataManager.getInstance().findCreature(message.reader().readShort(), 0);
        }
        return creatures;
    }
}

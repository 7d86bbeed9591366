// Stand-in for the game's server, which cannot be had: command numbers of its answers.
package stubs;

/**
 * Command numbers of the messages the server sends, as the client's handlers read them
 * (PacketHandler2 for 0 and the negative numbers; GameScreen, PacketHandler and EventHandler for
 * the positive mini-game and table numbers).
 */
public final class Answers {
    private Answers() {
    }

    public static final int DETACH_GAME = 0;
    public static final int LOGIN_DATA = -3;
    public static final int TILE_LIST = -4;
    public static final int CATALOG = -5;
    public static final int FRIEND_LIST = -6;
    public static final int POND = -7;
    public static final int QUEST_BOARD = -8;
    public static final int QUEST_REWARD = -9;
    public static final int FISH_SOLD = -10;
    public static final int COINS_COLLECTED = -11;
    public static final int CURE_ALL = -12;
    public static final int EXPAND = -13;
    public static final int ITEM_BOUGHT = -14;
    public static final int FISH_FED = -15;
    public static final int GIFT_RECEIVED = -16;
    public static final int FISH_RELEASED = -17;
    public static final int OPEN_REQUEST = -18;
    public static final int SELL_ALL = -19;
    public static final int TOY_MOVED = -20;
    public static final int CURRENCY_DELTA = -21;
    public static final int TOY_RENEWED = -23;
    public static final int FISH_SAYS = -24;
    public static final int TOY_REMOVED = -26;
    public static final int FISH_CURED = -28;
    public static final int TANK_CLEANED = -29;
    public static final int FRIEND_ANSWERED = -30;
    public static final int FRIEND_REQUEST = -32;
    public static final int PRIVATE_MESSAGE = -34;
    public static final int SEARCH_RESULTS = -35;
    public static final int TOP_UP_OPTIONS = -36;
    public static final int RECHARGE = -37;
    public static final int ADMIN_MESSAGE = -38;
    public static final int DIARY = -39;
    public static final int DAILY_QUEST = -40;
    public static final int QUEST_ACCEPTED = -41;
    public static final int QUEST_REWARD2 = -42;
    public static final int SERVER_MENU = -46;
    public static final int SERVER_PROMPT = -47;
    public static final int CONFIRM_URL = -48;
    public static final int MESSAGE = -50;
    public static final int RANKING = -52;
    public static final int PROFILE = -53;
    public static final int EXCHANGE = -54;
    public static final int BREED = -59;
    public static final int GIFT_SENT = -60;
    public static final int TOY_PLACED = -61;
    public static final int GAME_MODE = -67;

    // Mini-game tables (GameScreen)
    public static final int ROOMS = 1;
    public static final int TABLE_SETUP = 2;
    public static final int PLAYER_JOINED = 3;
    public static final int PLAYER_LEFT = 4;
    public static final int BET = 5;
    public static final int READY = 6;
    public static final int OWNER = 8;
    public static final int PLAYING = 9;
    public static final int RESULT = 10;
    public static final int MATCH_END = 11;
    public static final int TABLE_CHAT = 12;
    public static final int INVITE_LIST = 13;
    public static final int INVITED = 14;
    // "Vỏ sò bí mật" (PacketHandler)
    public static final int PAIRING_START = 7;
    public static final int PAIR_MADE = 18;
    public static final int PAIRING_NOOP = 19;
    public static final int MATCH_RESULTS = 21;
    // "Tìm cá thất lạc" (EventHandler; 21 as above)
    public static final int LEVEL = 20;
    public static final int PICK_RESULT = 22;
    public static final int LABEL = 23;
}

// Stand-in for the game's server, which cannot be had: request numbers of the client.
package stubs;

/**
 * Request numbers the client sends (client side: the constants in app.alrino.FoodManager).
 * This is the one place the server keeps them. Framing: byte command, int length, payload.
 */
public final class Requests {
    private Requests() {
    }

    // Account
    public static final int PARTNER_ID = 1;
    public static final int LOGIN = 2;
    public static final int REGISTER = 3;
    public static final int FORGOT_PASSWORD = 4;
    public static final int GAME_DATA = 5;
    public static final int PROFILE = 6;
    public static final int AVATAR = 7;

    // Pond
    public static final int POND = 10;
    public static final int VISIT = 11;
    public static final int LEAVE_POND = 12;
    public static final int FISH_TALK = 13;
    public static final int FEED = 14;
    public static final int SELL_FISH = 15;
    public static final int SELL_ALL = 16;
    public static final int CURE_ALL = 17;
    public static final int CURE_FISH = 18;
    public static final int RELEASE_FISH = 19;
    public static final int PLACE_TOY = 20;
    public static final int REMOVE_TOY = 21;
    public static final int MOVE_TOY = 22;
    public static final int RENEW_TOY = 23;
    public static final int BREED = 24;
    public static final int BUY = 25;
    public static final int EXPAND = 26;
    public static final int COLLECT_COINS = 27;
    public static final int CLEAN_TANK = 28;

    // Social
    public static final int FRIEND_LIST = 30;
    public static final int ADD_FRIEND = 31;
    public static final int ANSWER_FRIEND = 32;
    public static final int DELETE_FRIEND = 33;
    public static final int CHAT = 34;
    public static final int RANKING = 35;
    public static final int SEARCH = 36;
    public static final int DIARY = 37;
    public static final int SEND_GIFT = 38;

    // Quests
    public static final int QUEST_BOARD = 40;
    public static final int DAILY_QUEST = 41;
    public static final int ACCEPT_QUEST = 42;
    public static final int RESCUE = 43;
    public static final int REWARD_OK = 44;

    // Billing
    public static final int TOP_UP_LIST = 50;
    public static final int CARD = 51;

    // Server menus and prompts
    public static final int MENU_ACTION = 56;
    public static final int INPUT_REPLY = 57;
    public static final int DIALOG_CHOICE = 58;

    // Mini-games, rooms and tables
    public static final int EXPLORE = 60;
    public static final int ROOM_LIST = 61;
    public static final int JOIN_ROOM = 62;
    public static final int ROOM_MESSAGE = 63;
    public static final int STORE = 64;
    public static final int ROOM = 65;
    public static final int TABLES = 66;
    public static final int LEAVE_TABLE = 67;
    public static final int READY = 68;
    public static final int START = 69;
    public static final int KICK = 70;
    public static final int INVITE_LIST = 71;
    public static final int INVITE = 72;
    public static final int TABLE_CHAT = 73;
    public static final int PAIR = 74;
    public static final int PICKS = 75;
    public static final int TIMEOUT = 76;
}

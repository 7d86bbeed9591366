/*
 * Builds each request to the game server as a command number plus a payload and passes it on
 * through the Session, without waiting for an answer. Every public method follows the same path:
 * begin() empties the one shared byte buffer, the arguments are written into it in order through
 * the shared DataOutputStream, and send(command) flushes it and hands a copy of the bytes to the
 * Session. Because all requests share that buffer, the sending methods are synchronized on the
 * single instance, so two threads cannot mix their payloads. If writing a payload throws, the
 * request is not sent.
 */
package app.alrino;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The request service: every method sends one request to the game server through the Session and
 * returns at once; the answers come back as messages handled by PacketHandler2 (or the installed
 * mini-game handler). The request numbers below are the one place they are kept on the client;
 * the stand-in server keeps the same numbers in stubs.Requests.
 *
 * Framing (both directions): byte command, int payload length, payload. Payload values are
 * written with DataOutputStream, in the order of the method's arguments.
 */
public final class FoodManager {

    // Account
    public static final byte PARTNER_ID = 1;
    /**
     * Command numbers are grouped by tens per area (account from 1, pond from 10, social from 30,
     * quests from 40, billing from 50, prompts from 56, rooms and tables from 60); each one is
     * sent as a single byte.
     */
    public static final byte LOGIN = 2;
    public static final byte REGISTER = 3;
    public static final byte FORGOT_PASSWORD = 4;
    public static final byte GAME_DATA = 5;
    public static final byte PROFILE = 6;
    public static final byte AVATAR = 7;

    // Pond
    public static final byte POND = 10;
    public static final byte VISIT = 11;
    public static final byte LEAVE_POND = 12;
    public static final byte FISH_TALK = 13;
    public static final byte FEED = 14;
    public static final byte SELL_FISH = 15;
    public static final byte SELL_ALL = 16;
    public static final byte CURE_ALL = 17;
    public static final byte CURE_FISH = 18;
    public static final byte RELEASE_FISH = 19;
    public static final byte PLACE_TOY = 20;
    public static final byte REMOVE_TOY = 21;
    public static final byte MOVE_TOY = 22;
    public static final byte RENEW_TOY = 23;
    public static final byte BREED = 24;
    public static final byte BUY = 25;
    public static final byte EXPAND = 26;
    public static final byte COLLECT_COINS = 27;
    public static final byte CLEAN_TANK = 28;

    // Social
    public static final byte FRIEND_LIST = 30;
    public static final byte ADD_FRIEND = 31;
    public static final byte ANSWER_FRIEND = 32;
    public static final byte DELETE_FRIEND = 33;
    public static final byte CHAT = 34;
    public static final byte RANKING = 35;
    public static final byte SEARCH = 36;
    public static final byte DIARY = 37;
    public static final byte SEND_GIFT = 38;

    // Quests
    public static final byte QUEST_BOARD = 40;
    public static final byte DAILY_QUEST = 41;
    public static final byte ACCEPT_QUEST = 42;
    public static final byte RESCUE = 43;
    public static final byte REWARD_OK = 44;

    // Billing
    public static final byte TOP_UP_LIST = 50;
    public static final byte CARD = 51;

    // Server-driven menus and prompts (-46, -47)
    public static final byte MENU_ACTION = 56;
    /**
     * These two answer server prompts by the prompt's byte id: a typed text reply and a yes/no
     * choice.
     */
    public static final byte INPUT_REPLY = 57;
    public static final byte DIALOG_CHOICE = 58;

    // Mini-games, rooms and tables
    public static final byte EXPLORE = 60;
    public static final byte ROOM_LIST = 61;
    public static final byte JOIN_ROOM = 62;
    public static final byte ROOM_MESSAGE = 63;
    public static final byte STORE = 64;
    public static final byte ROOM = 65;
    public static final byte TABLES = 66;
    public static final byte LEAVE_TABLE = 67;
    public static final byte READY = 68;
    public static final byte START = 69;
    public static final byte KICK = 70;
    public static final byte INVITE_LIST = 71;
    public static final byte INVITE = 72;
    public static final byte TABLE_CHAT = 73;
    public static final byte PAIR = 74;
    public static final byte PICKS = 75;
    public static final byte TIMEOUT = 76;

    /**
     * Created lazily by getInstance; set back to null by cinitclone and clears, so the next
     * getInstance builds a fresh manager with an empty buffer.
     */
    private static FoodManager instance;

    /**
     * Reused by every request; begin() resets it instead of allocating a new stream each time.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Wraps the buffer once, so everything written through it lands in the buffer; big-endian, as
     * DataOutputStream always writes.
     */
    private final DataOutputStream out = new DataOutputStream(this.buffer);

    static {
        Static.regClass(10);
        cinitclone();
    }

    public static void cinitclone() {
        instance = null;
    }

    public static void clears() {
        instance = null;
    }

    /**
     * Not synchronized, so two threads calling it first at the same moment could each build an
     * instance; later calls return the one stored.
     */
    public static FoodManager getInstance() {
        if (instance == null) {
            instance = new FoodManager();
        }
        return instance;
    }

    /** Starts a request: empties the payload buffer. */
    private DataOutputStream begin() {
        // Without this reset the bytes of the previous request would stay in front of the new
        // payload, because the buffer is shared.
        this.buffer.reset();
        return this.out;
    }

    /** Hands the payload written since begin() to the Session under the command number. */
    private void send(byte command) {
        try {
            // DataOutputStream over a ByteArrayOutputStream holds no bytes of its own, so the
            // flush cannot lose data; its exception is ignored.
            this.out.flush();
        } catch (IOException e) {
        }
        // toByteArray returns a copy, so the next begin() clearing the buffer does not change what
        // the Session was given; a request with no payload hands over an empty array.
        Session.getInstance().send(command, this.buffer.toByteArray());
    }

    // ---- account ----

    public final synchronized void sendPartnerId(int partnerId) {
        try {
            // Four-byte payload: the int in big-endian order.
            begin().writeInt(partnerId);
            send(PARTNER_ID);
        } catch (IOException e) {
        }
    }

    public final synchronized void login(String user, String pass, String version) {
        try {
            // Each writeUTF puts a two-byte length and then the modified UTF-8 bytes, so user "ab"
            // takes 4 bytes; a string whose encoding exceeds 65535 bytes throws, and the request
            // is then dropped silently.
            DataOutputStream o = begin();
            o.writeUTF(user);
            o.writeUTF(pass);
            o.writeUTF(version);
            send(LOGIN);
        } catch (IOException e) {
        }
    }

    /**
     * Same layout as login with the client info string appended as a fourth field.
     */
    public final synchronized void register(String user, String pass, String version, String clientInfo) {
        try {
            DataOutputStream o = begin();
            o.writeUTF(user);
            o.writeUTF(pass);
            o.writeUTF(version);
            o.writeUTF(clientInfo);
            send(REGISTER);
        } catch (IOException e) {
        }
    }

    public final synchronized void requestPassword(String user, String clientInfo) {
        try {
            DataOutputStream o = begin();
            o.writeUTF(user);
            o.writeUTF(clientInfo);
            send(FORGOT_PASSWORD);
        } catch (IOException e) {
        }
    }

    /**
     * Called first thing when the login data (-3) arrives: asks for the game data of the new
     * session — the catalogues (-5 groups 0-7), the tile list (-4) and the game mode (-67).
     */
    public final synchronized void requestGameData() {
        // begin() is still needed with no payload, so that bytes left from the last request are
        // not sent along.
        begin();
        send(GAME_DATA);
    }

    public final synchronized void sendProfile(String name, String fullName, String status, int gender) {
        try {
            DataOutputStream o = begin();
            o.writeUTF(name);
            o.writeUTF(fullName);
            o.writeUTF(status);
            // writeByte keeps only the low eight bits, so the gender code must fit in one byte.
            o.writeByte(gender);
            send(PROFILE);
        } catch (IOException e) {
        }
    }

    /** Avatar change; applied locally, no answer. */
    public final synchronized void sendAvatar(String name, int avatarId) {
        try {
            DataOutputStream o = begin();
            o.writeUTF(name);
            // Payload is the name's UTF field followed by the four-byte avatar id.
            o.writeInt(avatarId);
            send(AVATAR);
        } catch (IOException e) {
        }
    }

    // ---- pond ----

    /** Pond of a user (-67 with 0 asks for the own pond this way). */
    public final synchronized void load(int userId) {
        try {
            // The pond owner's user id, four bytes; the same request serves the own pond and any
            // other.
            begin().writeInt(userId);
            send(POND);
        } catch (IOException e) {
        }
    }

    public final synchronized void loadGame(int userId) {
        // Sends exactly the POND request of load; the lock is already held, and Java locks are
        // re-entrant, so the nested synchronized call does not block.
        load(userId);
    }

    public final synchronized void visit(int userId) {
        try {
            begin().writeInt(userId);
            send(VISIT);
        } catch (IOException e) {
        }
    }

    /** Leaving the pond for the menu; no answer. */
    public final synchronized void leavePond() {
        begin();
        send(LEAVE_POND);
    }

    public final synchronized void sendAction(int slot, byte code) {
        try {
            DataOutputStream o = begin();
            // Slot as two bytes and the code as one: a 3-byte payload.
            o.writeShort(slot);
            o.writeByte(code);
            send(FISH_TALK);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendFeed(int pondOwnerId, int slot, int foodId) {
        try {
            DataOutputStream o = begin();
            // Payload is 4 + 2 + 2 = 8 bytes: owner id, slot, food id.
            o.writeInt(pondOwnerId);
            o.writeShort(slot);
            o.writeShort(foodId);
            send(FEED);
        } catch (IOException e) {
        }
    }

    public final synchronized void sellFish(int slot) {
        try {
            // The fish's pond slot as a two-byte short; only the low 16 bits of the int are
            // written.
            begin().writeShort(slot);
            send(SELL_FISH);
        } catch (IOException e) {
        }
    }

    /** Sell all: step 0 asks for the quote (-19 step 0). */
    public final synchronized void startSellAll(int step) {
        try {
            // Step 0 asks for the quote and step 1 confirms it; the step travels as one byte.
            begin().writeByte(step);
            send(SELL_ALL);
        } catch (IOException e) {
        }
    }

    /** Confirms the sell-all quote (-19 step 1). */
    public final void confirmSellAll() {
        // Not synchronized itself, but startSellAll takes the lock, so the shared buffer is still
        // written by one thread at a time; the same holds for confirmCureAll and confirmExpand.
        startSellAll(1);
    }

    /** Cure all: step 0 asks for the quote (-12 step 0). */
    public final synchronized void startCure(int step) {
        try {
            begin().writeByte(step);
            send(CURE_ALL);
        } catch (IOException e) {
        }
    }

    /** Confirms the cure-all quote (-12 step 1). */
    public final void confirmCureAll() {
        // Same two-step pattern as selling all, under the CURE_ALL command.
        startCure(1);
    }

    public final synchronized void useMedicine(int slot) {
        try {
            begin().writeShort(slot);
            send(CURE_FISH);
        } catch (IOException e) {
        }
    }

    /** Releases a stored fish of this species id into the pond as male (0) or female (8). */
    public final synchronized void releaseFish(int fishId, short category) {
        try {
            DataOutputStream o = begin();
            // The species id as a short, then the category as a single byte: 0 for male, 8 for
            // female, per the method comment.
            o.writeShort(fishId);
            o.writeByte(category);
            send(RELEASE_FISH);
        } catch (IOException e) {
        }
    }

    /** Places a stored toy in the pond; the first argument is always 0. */
    public final synchronized void placeToy(int slot, int toyId) {
        try {
            // Payload is slot then toy id, two bytes each, 4 bytes in all.
            DataOutputStream o = begin();
            o.writeShort(slot);
            o.writeShort(toyId);
            send(PLACE_TOY);
        } catch (IOException e) {
        }
    }

    public final synchronized void deleteDecor(int toyId) {
        try {
            begin().writeShort(toyId);
            send(REMOVE_TOY);
        } catch (IOException e) {
        }
    }

    public final synchronized void moveToy(int toyId, int cell) {
        try {
            DataOutputStream o = begin();
            o.writeShort(toyId);
            // The target cell goes as one byte, so it must lie in -128..127 (or 0..255 read
            // unsigned).
            o.writeByte(cell);
            send(MOVE_TOY);
        } catch (IOException e) {
        }
    }

    public final synchronized void renew(short toyId, short currency) {
        try {
            DataOutputStream o = begin();
            o.writeShort(toyId);
            // The currency is declared short but written as one byte, so only its low eight bits
            // travel.
            o.writeByte(currency);
            send(RENEW_TOY);
        } catch (IOException e) {
        }
    }

    public final synchronized void requestBreed(int maleSlot, int femaleSlot) {
        try {
            DataOutputStream o = begin();
            o.writeShort(maleSlot);
            o.writeShort(femaleSlot);
            send(BREED);
        } catch (IOException e) {
        }
    }

    public final synchronized void buy(int category, int id, short quantity, int currency) {
        try {
            DataOutputStream o = begin();
            // Payload order is category (1 byte), item id (2), quantity (2), currency (1): 6
            // bytes; buy(2, 15, 1, 0) sends 02 000F 0001 00.
            o.writeByte(category);
            o.writeShort(id);
            o.writeShort(quantity);
            o.writeByte(currency);
            send(BUY);
        } catch (IOException e) {
        }
    }

    /** Pond expansion: step 0 asks for the price (-13 step 0). */
    public final synchronized void startExpand(int step) {
        try {
            begin().writeByte(step);
            send(EXPAND);
        } catch (IOException e) {
        }
    }

    /** Confirms the expansion price (-13 step 1). */
    public final void confirmExpand() {
        // Step 1 confirms the price received for step 0.
        startExpand(1);
    }

    public final synchronized void collectCoins(int pondOwnerId) {
        try {
            begin().writeInt(pondOwnerId);
            send(COLLECT_COINS);
        } catch (IOException e) {
        }
    }

    public final synchronized void cleanTank() {
        // Empty payload; the server knows the pond from the session.
        begin();
        send(CLEAN_TANK);
    }

    // ---- social ----

    /** Friend list (-6). */
    public final synchronized void requestFriendList() {
        begin();
        send(FRIEND_LIST);
    }

    public final synchronized void addFriend(int userId) {
        try {
            begin().writeInt(userId);
            send(ADD_FRIEND);
        } catch (IOException e) {
        }
    }

    public final synchronized void respondRequest(int userId, boolean accept) {
        try {
            DataOutputStream o = begin();
            o.writeInt(userId);
            // writeBoolean writes one byte, 1 for accept and 0 for refuse, after the four-byte
            // user id.
            o.writeBoolean(accept);
            send(ANSWER_FRIEND);
        } catch (IOException e) {
        }
    }

    public final synchronized void deleteFriend(int userId) {
        try {
            begin().writeInt(userId);
            send(DELETE_FRIEND);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendChat(int userId, String text) {
        try {
            DataOutputStream o = begin();
            o.writeInt(userId);
            // Private chat to a user; the table chat overload further down sends under TABLE_CHAT
            // with the table prefix.
            o.writeUTF(text);
            send(CHAT);
        } catch (IOException e) {
        }
    }

    /** Ranking (-52): 0 level, 1 fame, 2 wealth. */
    public final synchronized void requestList(int type) {
        try {
            // The ranking type as one byte: 0 level, 1 fame, 2 wealth.
            begin().writeByte(type);
            send(RANKING);
        } catch (IOException e) {
        }
    }

    public final synchronized void searchFriend(String name) {
        try {
            begin().writeUTF(name);
            send(SEARCH);
        } catch (IOException e) {
        }
    }

    public final synchronized void requestDiary() {
        begin();
        send(DIARY);
    }

    public final synchronized void sendGift(int friendId, int type, int id, int count) {
        try {
            DataOutputStream o = begin();
            o.writeInt(friendId);
            o.writeByte(type);
            o.writeShort(id);
            // Payload is friend id (4), type (1), item id (2), count (2): 9 bytes.
            o.writeShort(count);
            send(SEND_GIFT);
        } catch (IOException e) {
        }
    }

    // ---- quests ----

    public final synchronized void requestQuests() {
        begin();
        send(QUEST_BOARD);
    }

    public final synchronized void requestDailyQuest() {
        begin();
        send(DAILY_QUEST);
    }

    public final synchronized void acceptQuest(int questId, int questType) {
        try {
            DataOutputStream o = begin();
            o.writeInt(questId);
            o.writeInt(questType);
            send(ACCEPT_QUEST);
        } catch (IOException e) {
        }
    }

    public final synchronized void rescue(int cost) {
        try {
            begin().writeInt(cost);
            send(RESCUE);
        } catch (IOException e) {
        }
    }

    public final synchronized void rewardOk(int questId, int questStep, int rewardCount) {
        try {
            DataOutputStream o = begin();
            // All three values go as shorts, so each must fit in 16 bits.
            o.writeShort(questId);
            o.writeShort(questStep);
            o.writeShort(rewardCount);
            send(REWARD_OK);
        } catch (IOException e) {
        }
    }

    // ---- billing ----

    public final synchronized void requestTopUp() {
        begin();
        send(TOP_UP_LIST);
    }

    public final synchronized void submitCard(String cardNo, String serial, String option) {
        try {
            DataOutputStream o = begin();
            o.writeUTF(cardNo);
            o.writeUTF(serial);
            o.writeUTF(option);
            send(CARD);
        } catch (IOException e) {
        }
    }

    // ---- server menus and prompts ----

    public final synchronized void menuAction(int actionId) {
        try {
            // The server menu action id must fit in one byte.
            begin().writeByte(actionId);
            send(MENU_ACTION);
        } catch (IOException e) {
        }
    }

    public final synchronized void inputReply(int id, String text) {
        try {
            DataOutputStream o = begin();
            o.writeByte(id);
            o.writeUTF(text);
            send(INPUT_REPLY);
        } catch (IOException e) {
        }
    }

    public final synchronized void dialogChoice(int id, boolean choice) {
        try {
            DataOutputStream o = begin();
            o.writeByte(id);
            // Prompt id as one byte, then the choice as one boolean byte; DialogChoiceAction sends
            // true here.
            o.writeBoolean(choice);
            send(DIALOG_CHOICE);
        } catch (IOException e) {
        }
    }

    // ---- mini-games, rooms and tables ----

    /** Enters mini-game 1 (lost fish) or 2 (secret shell); answered by -67 with the same value. */
    public final synchronized void explore(int game) {
        try {
            // The mini-game number, 1 or 2, as one byte.
            begin().writeByte(game);
            send(EXPLORE);
        } catch (IOException e) {
        }
    }

    /** Called by -67 with 1 or 2: asks for the room list of the mini-game just entered. */
    public final synchronized void requestRoomList() {
        begin();
        send(ROOM_LIST);
    }

    public final synchronized void joinRoom(int serverId, int roomId, String password) {
        try {
            DataOutputStream o = begin();
            o.writeInt(serverId);
            o.writeInt(roomId);
            // An empty password still takes two bytes, the zero length of the UTF field.
            o.writeUTF(password);
            send(JOIN_ROOM);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendMessage(String text, byte kind) {
        try {
            DataOutputStream o = begin();
            o.writeUTF(text);
            o.writeByte(kind);
            send(ROOM_MESSAGE);
        } catch (IOException e) {
        }
    }

    public final synchronized void requestStore(int storeId) {
        try {
            begin().writeInt(storeId);
            send(STORE);
        } catch (IOException e) {
        }
    }

    public final synchronized void requestRoom(byte tableId) {
        try {
            begin().writeByte(tableId);
            send(ROOM);
        } catch (IOException e) {
        }
    }

    public final synchronized void requestTables(byte tableId) {
        try {
            begin().writeByte(tableId);
            send(TABLES);
        } catch (IOException e) {
        }
    }

    private void writeTable(DataOutputStream o, byte tableId, byte tableSlot) throws IOException {
        // Shared prefix of every table request: table id then table slot, one byte each, written
        // before the request's own fields.
        o.writeByte(tableId);
        o.writeByte(tableSlot);
    }

    public final synchronized void sendLeave(byte tableId, byte tableSlot) {
        try {
            // The two table bytes are the whole payload here, as in sendStart, requestInviteList
            // and sendTimeout.
            writeTable(begin(), tableId, tableSlot);
            send(LEAVE_TABLE);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendReady(byte tableId, byte tableSlot, boolean ready) {
        try {
            DataOutputStream o = begin();
            writeTable(o, tableId, tableSlot);
            o.writeBoolean(ready);
            send(READY);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendStart(byte tableId, byte tableSlot) {
        try {
            writeTable(begin(), tableId, tableSlot);
            send(START);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendKick(byte tableId, byte tableSlot, int userId) {
        try {
            DataOutputStream o = begin();
            writeTable(o, tableId, tableSlot);
            o.writeInt(userId);
            send(KICK);
        } catch (IOException e) {
        }
    }

    public final synchronized void requestInviteList(byte tableId, byte tableSlot) {
        try {
            writeTable(begin(), tableId, tableSlot);
            send(INVITE_LIST);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendInvite(byte tableId, byte tableSlot, int userId) {
        try {
            DataOutputStream o = begin();
            writeTable(o, tableId, tableSlot);
            o.writeInt(userId);
            send(INVITE);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendChat(byte tableId, byte tableSlot, String text) {
        try {
            DataOutputStream o = begin();
            writeTable(o, tableId, tableSlot);
            o.writeUTF(text);
            send(TABLE_CHAT);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendPair(byte tableId, byte tableSlot, int index1, int index2) {
        try {
            DataOutputStream o = begin();
            writeTable(o, tableId, tableSlot);
            o.writeByte(index1);
            o.writeByte(index2);
            send(PAIR);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendPicks(byte tableId, byte tableSlot, int[] picks) {
        try {
            DataOutputStream o = begin();
            writeTable(o, tableId, tableSlot);
            // The count goes first as one byte, so the server knows how many picks follow; only
            // the low eight bits of the length are written.
            o.writeByte(picks.length);
            for (int i = 0; i < picks.length; i++) {
                // Each pick is one byte; picks {3, 7} at table 1 slot 0 give the payload 01 00 02
                // 03 07.
                o.writeByte(picks[i]);
            }
            send(PICKS);
        } catch (IOException e) {
        }
    }

    public final synchronized void sendTimeout(byte tableId, byte tableSlot) {
        try {
            // Same two-byte payload as leaving the table, told apart only by the TIMEOUT command
            // number.
            writeTable(begin(), tableId, tableSlot);
            send(TIMEOUT);
        } catch (IOException e) {
        }
    }
}

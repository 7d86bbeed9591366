package app.alrino;

import app.alrino.main.Game;

import java.io.IOException;
import java.util.Vector;

/**
 * Base of the mini-game message handlers (PacketHandler: "Vỏ sò bí mật", EventHandler: "Tìm cá
 * thất lạc"). PacketHandler2 passes every command it does not handle itself to the installed
 * handler; what a subclass does not handle comes here: the shared room and table commands below,
 * which drive the table screen (MatchScreen). Not a screen despite the name.
 *
 * Player record (PLAYER) in these messages: i id, u name, i level, i gold, i dina,
 * i avatar (+1), z ready. An empty seat has id -1.
 */
public class GameScreen {
    /** Room list: i storeId, u title, b n, n x {i serverId, i roomId, u label, u token}. */
    public static final int ROOMS = 1;
    /** Joined a table: b tableId, b tableSlot, i ownerId, i bet, u status, b n, n x PLAYER (one per seat). */
    public static final int TABLE_SETUP = 2;
    /** b seat, PLAYER. */
    public static final int PLAYER_JOINED = 3;
    /** i userId. */
    public static final int PLAYER_LEFT = 4;
    /** i bet. */
    public static final int BET = 5;
    /** i userId, z ready. */
    public static final int READY = 6;
    /** i ownerId (the table's host changed). */
    public static final int OWNER = 8;
    /** No payload: the match has started. */
    public static final int PLAYING = 9;
    /** i userId, i amount, u text. */
    public static final int RESULT = 10;
    /** No payload: the match is over, back to waiting. */
    public static final int MATCH_END = 11;
    /** i userId, u text. */
    public static final int TABLE_CHAT = 12;
    /** b n, n x {i id, u name, i level}. */
    public static final int INVITE_LIST = 13;
    /** u text, i serverId, i roomId, u token: an invitation to a table. */
    public static final int INVITED = 14;

    /** The handler that showed the last room list; ShowStoreAction asks for its store again. */
    public static GameScreen current;

    /** Store (room list) this handler shows, refreshed by ShowStoreAction. */
    public int storeId;
    /** MatchScreen mode of this handler's game: 2 pairing (PacketHandler), 3 pick the fish (EventHandler). */
    public int mode = 2;

    static {
        Static.regClass(12);
        cinitclone();
    }

    public static void cinitclone() {
        current = null;
    }

    public static void clears() {
        current = null;
    }

    public void onMessage(Message message) {
        try {
            switch (message.command) {
                case ROOMS: {
                    current = this;
                    this.storeId = message.reader().readInt();
                    String title = message.reader().readUTF();
                    int count = message.reader().readByte();
                    Vector items = new Vector();
                    for (int i = 0; i < count; i++) {
                        int serverId = message.reader().readInt();
                        int roomId = message.reader().readInt();
                        String label = message.reader().readUTF();
                        String token = message.reader().readUTF();
                        items.addElement(new MenuItem(label, new ServerCallAction(this, serverId, roomId, token)));
                    }
                    items.addElement(new MenuItem("Làm mới", new ShowStoreAction(this)));
                    items.addElement(new MenuItem("Đóng", new CloseRoomsAction()));
                    Game.hideLoading();
                    Game.showMenu(title, items);
                    break;
                }
                case TABLE_SETUP: {
                    byte tableId = message.reader().readByte();
                    byte tableSlot = message.reader().readByte();
                    int ownerId = message.reader().readInt();
                    int bet = message.reader().readInt();
                    String status = message.reader().readUTF();
                    int count = message.reader().readByte();
                    Vector players = new Vector();
                    for (int i = 0; i < count; i++) {
                        players.addElement(readPlayer(message));
                    }
                    MatchScreen table = MatchScreen.getInstance();
                    table.setMode(this.mode);
                    table.setupTable(tableId, tableSlot, players, ownerId, bet, status);
                    Game.hideLoading();
                    table.show();
                    break;
                }
                case PLAYER_JOINED: {
                    int seat = message.reader().readByte();
                    MatchScreen.getInstance().seatPlayer(readPlayer(message), seat);
                    break;
                }
                case PLAYER_LEFT:
                    MatchScreen.getInstance().clearSeat(message.reader().readInt());
                    break;
                case BET:
                    MatchScreen.getInstance().setBet(message.reader().readInt());
                    break;
                case READY: {
                    int userId = message.reader().readInt();
                    MatchScreen.getInstance().setReady(userId, message.reader().readBoolean());
                    break;
                }
                case OWNER:
                    MatchScreen.getInstance().updateCommands(message.reader().readInt());
                    break;
                case PLAYING:
                    MatchScreen.getInstance().markPlaying();
                    break;
                case RESULT: {
                    int userId = message.reader().readInt();
                    int amount = message.reader().readInt();
                    MatchScreen.getInstance().showResult(userId, amount, message.reader().readUTF());
                    break;
                }
                case MATCH_END:
                    MatchScreen.getInstance().startMatch();
                    break;
                case TABLE_CHAT: {
                    int userId = message.reader().readInt();
                    MatchScreen.getInstance().addMessage(userId, message.reader().readUTF());
                    break;
                }
                case INVITE_LIST: {
                    int count = message.reader().readByte();
                    Vector candidates = new Vector();
                    for (int i = 0; i < count; i++) {
                        User user = new User();
                        user.id = message.reader().readInt();
                        user.name = message.reader().readUTF();
                        user.level = message.reader().readInt();
                        user.levelText = "Lv " + user.level;
                        candidates.addElement(user);
                    }
                    MatchScreen.getInstance().showInviteMenu(candidates);
                    break;
                }
                case INVITED: {
                    String text = message.reader().readUTF();
                    int serverId = message.reader().readInt();
                    int roomId = message.reader().readInt();
                    String token = message.reader().readUTF();
                    Game.showConfirm(text, new ServerCallAction(this, serverId, roomId, token));
                    break;
                }
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads one PLAYER record. */
    protected static User readPlayer(Message message) throws IOException {
        User user = new User();
        user.id = message.reader().readInt();
        user.name = message.reader().readUTF();
        user.level = message.reader().readInt();
        user.levelText = "Lv " + user.level;
        user.balance[0] = message.reader().readInt();
        user.balance[1] = message.reader().readInt();
        user.avatar = message.reader().readInt() - 1;
        user.ready = message.reader().readBoolean();
        return user;
    }
}

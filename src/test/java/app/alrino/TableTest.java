/*
 * Drives the MIDlet end to end through the mini-game tables. Each test starts from the player's
 * own pond and navigates by simulated key presses. It then checks both the client's MatchScreen
 * state and the seating and gold kept by the server's TableService and world. A second player is a
 * Peer on its own socket, and each awaited answer is read field by field in the order the test
 * expects. Tests run in @Order sequence against one running emulator, so cleanUp closes every
 * peer, waits until each seat is freed and returns to the pond before the next test.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.*;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Tables and mini-games: the MIDlet by keys, a second player over a plain socket. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TableTest {
    /**
     * Room-menu titles of the two games: enterGame maps game 1 to LOST_FISH and any other number
     * to SHELL, and the room menu's message must equal the chosen title.
     */
    static final String SHELL = "Vỏ sò bí mật", LOST_FISH = "Tìm cá thất lạc";
    /**
     * Static so the counter keeps rising across test instances; with the time part it keeps
     * account names apart. For example, millis ending in 12345 and a third peer give "ban12345x3".
     */
    static int peers;
    /**
     * Peers created during the current test; cleanUp closes their sockets and empties nothing
     * else.
     */
    final List<Peer> open = new ArrayList<>();

    /** A second player: a fresh account on its own connection, closed after the test. */
    Peer peer() throws IOException {
        Peer p = new Peer("ban" + System.currentTimeMillis() % 100000 + "x" + (++peers), true);
        open.add(p);
        return p;
    }

    /**
     * Logs in as demo only when the login screen shows, so a session left from an earlier test is
     * reused.
     */
    @BeforeEach
    void ownPond() throws Exception {
        start();
        if (Game.currentScreen == Game.loginScreen) {
            resetLogin();
            login("demo", "123456");
        }
        backToPond();
    }

    @AfterEach
    void cleanUp() throws IOException {
        // All sockets are closed first, so the server can free the seats in parallel before any
        // wait starts.
        for (Peer p : open) {
            p.socket.close();
        }
        for (Peer p : open) {
            waitFor("the peer's seat freed", 5000, () -> tables().tableOf(p.id) == null);
        }
        // Leaves the MIDlet's own seat, if any, and restores the pond for the next test.
        backToPond();
    }

    /**
     * Resets the client step by step. It leaves a held seat on the server, clears the chat bar,
     * hides the popup, and closes up to five stacked dialogs. It reloads the pond if another
     * screen or another owner's pond is showing, then dismisses every pending message.
     */
    static void backToPond() {
        int me = me();
        if (tables().tableOf(me) != null) {
            // Leaves using the table and slot the MatchScreen holds; the wait then confirms the
            // server dropped the seat.
            FoodManager.getInstance().sendLeave(table().tableId, table().tableSlot);
            waitFor("the seat freed", 5000, () -> tables().tableOf(me) == null);
        }
        // chatsAtTheTable sets sending through type(); clearing the text and the flag starts the
        // next test with the chat bar closed.
        ChatInput.getInstance().popup.setText("");
        ChatInput.getInstance().sending = false;
        Game.popupMenu.visible = false;
        // Bounded at five closes, so a dialog that keeps reopening cannot hold the loop.
        for (int i = 0; i < 5 && Game.dialog.open; i++) {
            Game.dialog.close();
        }
        // Navigator.ownerId differs from me while a friend's pond is shown, which also needs a
        // reload.
        if (Game.currentScreen != Game.screen || Navigator.ownerId != me) {
            FoodManager.getInstance().loadGame(me);
        }
        waitForOwnPond();
        // A short pause lets late messages arrive before the loop dismisses them.
        sleep(300);
        while (message() != null) {
            dismiss();
        }
    }

    static int me() {
        return AlriNoMidlet.player.id;
    }

    static MatchScreen table() {
        return MatchScreen.getInstance();
    }

    /**
     * Finds the TableService among the server's services list. JUnit's generic fail throws, so the
     * return type still fits when none is found.
     */
    static stubs.TableService tables() {
        for (Object s : (List<?>) get(server, "services")) {
            if (s instanceof stubs.TableService) {
                return (stubs.TableService) s;
            }
        }
        return fail("no TableService");
    }

    /** Labels of the open menu box, else of the popup menu. */
    static List<String> menu() {
        // Reads the items of the dialog when it is open, even if a popup is also visible;
        // otherwise it reads the popup's items.
        Vector<?> items = (Vector<?>) (Game.dialog.open ? get(Game.dialog, "items") : get(Game.popupMenu, "items"));
        List<String> labels = new ArrayList<>();
        for (Object i : items) {
            labels.add(((MenuItem) i).label);
        }
        return labels;
    }

    /** Chooses the entry starting with label in the open menu (box or popup): down to it, fire. */
    static void pick(String label) {
        // Waits up to 10 s for a menu-kind dialog, or a visible popup with no dialog over it,
        // holding an entry with this prefix.
        waitFor("a menu with " + label, 10000, () -> (Game.dialog.open && Game.dialog.kind == DialogBox.MENU
                || !Game.dialog.open && Game.popupMenu.visible) && menu().stream().anyMatch(l -> l.startsWith(label)));
        // The first entry with the prefix wins, and DOWN is pressed that many times, so the cursor
        // must start on entry 0. For example, pick("Đóng") in ["Phòng 1…", "Phòng 2…", "Đóng"]
        // presses DOWN twice, then FIRE.
        int index = 0;
        while (!menu().get(index).startsWith(label)) {
            index++;
        }
        press(DOWN, index);
        press(FIRE);
    }

    /** Own pond -> Chọn -> Khám phá -> the game: the room menu. */
    static void enterGame(int game) {
        // FIRE on the own pond opens the popup that holds "Khám phá".
        press(FIRE);
        pick("Khám phá");
        pick(game == 1 ? LOST_FISH : SHELL);
        waitFor("the room menu", 10000, () -> Game.dialog.open && Game.dialog.kind == DialogBox.MENU
                && (game == 1 ? LOST_FISH : SHELL).equals(message()));
    }

    /** From the pond into room 1 of the game: the MIDlet sits at the fullest table with room. */
    static void sitDown(int game) {
        enterGame(game);
        pick("Phòng 1");
        // Seated means three things at once: MatchScreen is current, no dialog is open, and the
        // server has a seat for me.
        waitFor("the table", 10000, () -> Game.currentScreen == table() && !Game.dialog.open && tables().tableOf(me()) != null);
    }

    static void tableMenu(String entry) {
        // The left soft key opens the table menu whose entry pick then chooses.
        press(SOFT_LEFT);
        pick(entry);
    }

    /** A peer hosts table 21 in room 1 of the shell game; the MIDlet sits down beside it. */
    Peer hostInRoom1() throws IOException {
        Peer p = peer();
        // The peer explores game 2 and hosts table 21 first, so the MIDlet's sitDown lands at the
        // fullest table with room, which is the peer's.
        p.explore(2);
        p.join(2, 21, "phong:1");
        sitDown(2);
        return p;
    }

    /** The MIDlet sits down in room 1 of the game; a peer joins its table. */
    Peer peerAtTable(int game) throws IOException {
        // The MIDlet sits down first and hosts; the peer then joins its table.
        sitDown(game);
        Peer p = peer();
        p.joinMidlet(game);
        return p;
    }

    /** The match is over and the MIDlet won the peer's 100 Gold: the result panel shows its rank. */
    static void wonAgainst(Peer p, int gold, int peerGold, String rank) throws IOException {
        // Answer 21 must start with the byte 2, and answer 11 follows. The panel is up once the
        // screen is locked with "Đóng" on the right key.
        DataInputStream in = p.await(21);
        assertEquals(2, in.readByte());
        p.await(11);
        waitFor("the result panel", 5000, () -> table().locked && "Đóng".equals(right()));
        assertEquals(rank, table().findPlayer(me()).rankText);
        // gold and peerGold are server balances read before the match; the winner gains exactly
        // the other's 100.
        assertEquals(gold + 100, server.world.get(me()).gold);
        assertEquals(peerGold - 100, server.world.get(p.id).gold);
    }

    /**
     * The right soft key's label is used as the table's state: "Sẵn sàng" for a seated guest, "Bắt
     * đầu" for the host, "Chọn" during play, and "Đóng" on panels.
     */
    static String right() {
        return table().rightCommand == null ? null : table().rightCommand.label;
    }

    @Test
    @Order(1)
    void choosesAMiniGame() {
        enterGame(2);
        // The handler PacketHandler2 falls back to depends on the chosen game: PacketHandler for
        // game 2, EventHandler for game 1.
        assertTrue(PacketHandler2.getInstance().fallback instanceof PacketHandler);
        assertTrue(menu().get(0).startsWith("Phòng 1: 100 Gold"), menu().toString());
        pick("Đóng");
        waitFor("the menu closed", 3000, () -> !Game.dialog.open);
        assertSame(Game.screen, Game.currentScreen);
        enterGame(1);
        assertTrue(PacketHandler2.getInstance().fallback instanceof EventHandler);
    }

    @Test
    @Order(2)
    void findsAndJoinsATable() throws IOException {
        Peer p = hostInRoom1();
        assertEquals(21, table().tableId);
        assertEquals(p.slot, table().tableSlot);
        assertEquals(p.name, table().findPlayer(p.id).name);
        // Element 2 of the seat record is compared with the host's id.
        assertEquals(p.id, tables().tableOf(me())[2], "the first seated hosts");
        assertEquals("Sẵn sàng", right());
        // Answer 3 carries one leading byte, skipped here, before the id of the player who sat
        // down.
        DataInputStream in = p.await(3);
        in.readByte();
        assertEquals(me(), in.readInt(), "the host sees the MIDlet sit down");
    }

    @Test
    @Order(3)
    void findsAnotherTable() throws IOException {
        Peer p = hostInRoom1();
        tableMenu("Tìm bàn chơi");
        // After "Tìm bàn chơi" the MIDlet sits alone at another slot. The peer sees answer 4 with
        // the MIDlet's id, and the MIDlet hosts, hence "Bắt đầu".
        waitFor("another table", 10000, () -> table().tableSlot != p.slot && !Game.dialog.open);
        assertEquals(me(), p.await(4).readInt());
        assertNull(table().findPlayer(p.id));
        assertEquals(me(), tables().tableOf(me())[2]);
        assertEquals("Bắt đầu", right());
        // a client that drops leaves its seat
        p.socket.close();
        waitFor("the dropped peer's seat", 5000, () -> tables().tableOf(p.id) == null);
    }

    @Test
    @Order(4)
    void getsReady() throws IOException {
        Peer p = hostInRoom1();
        // The right key toggles readiness: each press sends answer 6 (id, flag) to the peer, and
        // the label flips between the two texts.
        press(SOFT_RIGHT);
        DataInputStream in = p.await(6);
        assertEquals(me(), in.readInt());
        assertTrue(in.readBoolean());
        waitFor("Không sẵn sàng", 5000, () -> "Không sẵn sàng".equals(right()) && !Game.dialog.open);
        press(SOFT_RIGHT);
        in = p.await(6);
        assertEquals(me(), in.readInt());
        assertFalse(in.readBoolean());
        waitFor("Sẵn sàng", 5000, () -> "Sẵn sàng".equals(right()));
    }

    @Test
    @Order(5)
    void startsAsHost() throws IOException {
        // The host's start is refused twice, first when alone and then while the peer is not
        // ready. The expected texts carry no spaces, as awaitMessage's results are compared here
        // with whitespace removed.
        sitDown(2);
        assertEquals("Bắt đầu", right());
        press(SOFT_RIGHT);
        assertEquals("Chưađủngườichơi", awaitMessage());
        dismiss();
        Peer p = peer();
        p.joinMidlet(2);
        press(SOFT_RIGHT);
        assertEquals("Cònngườichưasẵnsàng", awaitMessage());
        dismiss();
        p.ready();
        press(SOFT_RIGHT);
        // The first byte of answer 7 is the board size that playsThePairingGame reads as its
        // length.
        assertEquals(16, p.await(7).readByte());
        waitFor("the match", 5000, () -> table().playing && "Chọn".equals(right()) && !Game.dialog.open);
    }

    @Test
    @Order(6)
    void invitesAPlayer() throws IOException {
        sitDown(2);
        Peer p = peer();
        // The peer must be in game 2 to appear in the invite list.
        p.explore(2);
        tableMenu("Mời");
        ItemListScreen2 list = ItemListScreen2.getInstance();
        waitFor("the invite list", 5000, () -> Game.currentScreen == list);
        // Moves down until the peer's row is selected before the right key sends the invite.
        while (list.getSelectedItem().id != p.id) {
            press(DOWN);
        }
        press(SOFT_RIGHT);
        assertEquals(("Đã gửi lời mời tham gia bàn chơi tới " + p.name).replaceAll("\\s+", ""), awaitMessage());
        DataInputStream in = p.await(14);
        assertTrue(in.readUTF().contains(AlriNoMidlet.player.name));
        // Answer 14 carries the inviter's text, the game, the table id and a string that the peer
        // passes back to join. The join must seat it at the MIDlet's table and slot.
        int game = in.readInt(), roomId = in.readInt();
        p.join(game, roomId, in.readUTF());
        assertArrayEquals(new int[] {table().tableId, table().tableSlot}, new int[] {p.room, p.slot});
        waitFor("the invited player seated", 5000, () -> table().findPlayer(p.id) != null);
        dismiss();
        press(FIRE);
        waitFor("back at the table", 5000, () -> Game.currentScreen == table());
    }

    @Test
    @Order(7)
    void kicksAPlayer() throws IOException {
        Peer p = peerAtTable(2);
        tableMenu("Đuổi");
        pick(p.name);
        // The kicked peer gets answer 1 and then a -50 message naming the removal.
        p.await(1);
        assertTrue(p.await(-50).readUTF().contains("ra khỏi bàn"));
        waitFor("the seat cleared", 5000, () -> table().findPlayer(p.id) == null);
        assertNull(tables().tableOf(p.id));
    }

    @Test
    @Order(8)
    void befriendsATablePlayer() throws IOException {
        Peer p = peerAtTable(2);
        tableMenu("Kết bạn");
        pick(p.name);
        assertEquals(("Đã gửi lời mời kết bạn đến " + p.name).replaceAll("\\s+", ""), awaitMessage());
        p.await(-32);
        assertTrue(server.world.get(p.id).friendRequests.contains(me()));
    }

    @Test
    @Order(9)
    void viewsTableInfo() throws IOException {
        Peer p = peerAtTable(2);
        int[] before = screen();
        tableMenu("Thông tin");
        waitFor("the seat panel", 3000, () -> table().hidden && "Đóng".equals(right()) && table().leftCommand == null);
        // The panel counts as painted when the screen pixels differ from those taken before the
        // menu opened.
        assertFalse(java.util.Arrays.equals(before, screen()), "the panel is painted");
        press(SOFT_RIGHT);
        waitFor("the table keys", 3000, () -> !table().hidden && "Bắt đầu".equals(right()));
    }

    @Test
    @Order(10)
    void chatsAtTheTable() throws IOException {
        Peer p = peerAtTable(2);
        // Typing opens the chat bar (sending becomes true), and FIRE sends the line, which reaches
        // the peer as answer 12 (id, text).
        type("chao");
        waitFor("the chat bar", 3000, () -> ChatInput.getInstance().sending);
        press(FIRE);
        DataInputStream in = p.await(12);
        assertEquals(me(), in.readInt());
        assertEquals("chao", in.readUTF());
        p.request(73, o -> o.writeUTF("xin chao"));
        // The peer's line arrives through request 73 and must appear in the screen's messages with
        // the label "name: ".
        waitFor("the peer's line", 5000, () -> {
            for (Object line : (Vector<?>) get(table(), "messages")) {
                if ("xin chao".equals(get(line, "value")) && (p.name + ": ").equals(get(line, "label"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    @Order(11)
    void leavesTheTable() throws IOException {
        Peer p = peerAtTable(2);
        tableMenu("Rời bàn");
        waitFor("the room menu", 5000, () -> Game.dialog.open && SHELL.equals(message()));
        assertEquals(me(), p.await(4).readInt());
        assertEquals(p.id, p.await(8).readInt(), "the peer hosts now");
        assertNull(tables().tableOf(me()));
        pick("Đóng");
        waitForOwnPond();
    }

    /** Moves the MatchScreen cursor to cell (n cells; arrow keys add step / 1, modulo n). */
    static void moveTo(int cell, int n, int step, int bigKey, int smallKey) {
        // The forward distance is taken modulo n, and floorMod keeps it non-negative when the cell
        // lies behind the cursor. For example, with n=16, step=4, cursor 14 and cell 3: d=5, one
        // big key (14→2), then one small key (2→3).
        int d = Math.floorMod(cell - (Integer) get(table(), "cursor"), n);
        press(bigKey, d / step);
        press(smallKey, d % step);
        waitFor("the cursor on " + cell, 3000, () -> (Integer) get(table(), "cursor") == cell);
    }

    @Test
    @Order(12)
    void playsThePairingGame() throws IOException {
        Peer p = peerAtTable(2);
        p.ready();
        int gold = server.world.get(me()).gold, peerGold = server.world.get(p.id).gold;
        int shown = AlriNoMidlet.player.getBalance(0);
        press(SOFT_RIGHT);
        DataInputStream in = p.await(7);
        // Each tile is two bytes folded as a*1000+b, so two tiles match only when both bytes
        // match; (2,5) gives 2005.
        int[] board = new int[in.readByte()];
        for (int i = 0; i < board.length; i++) {
            board[i] = in.readByte() * 1000 + in.readByte();
        }
        waitFor("the board", 5000, () -> table().playing && !Game.dialog.open);
        // a mismatch, then select on the first tile's face-down pair while both still show
        int first = -1, pair = 0, other = -1;
        // Searches for a first tile whose pair is preceded by a tile of another face. For example,
        // if first=0 has its pair at 5, other is 4; if tile 4 shows the same face as tile 0, first
        // moves on to 1.
        while (other < 0 || other == first || board[other] == board[first]) {
            first++;
            // The empty loop stops at the lowest index, other than first, with first's face.
            for (pair = 0; pair == first || board[pair] != board[first]; pair++) { }
            other = (pair + 15) % 16; // one key up from the pair
        }
        moveTo(first, 16, 4, RIGHT, DOWN);
        press(SOFT_RIGHT);
        moveTo(other, 16, 4, RIGHT, DOWN);
        press(SOFT_RIGHT);
        // Steps from other onto pair while the mismatch still shows; the select that follows must
        // not count as a pair.
        hold(DOWN, 60);
        hold(SOFT_RIGHT, 60);
        sleep(1000);
        assertEquals(-1, table().matched[pair], "no pair from a tile never shown");
        boolean[] done = new boolean[16];
        // Each unmatched tile a is paired with the next later tile of the same face. done marks
        // both, so b is skipped when the outer loop reaches it, and every pair sends answer 18
        // with my id.
        for (int a = 0; a < 16; a++) {
            for (int b = a + 1; b < 16 && !done[a]; b++) {
                if (board[a] == board[b]) {
                    done[a] = done[b] = true;
                    moveTo(a, 16, 4, RIGHT, DOWN);
                    press(SOFT_RIGHT);
                    moveTo(b, 16, 4, RIGHT, DOWN);
                    press(SOFT_RIGHT);
                    in = p.await(18);
                    assertEquals(me(), in.readInt());
                }
            }
        }
        assertEquals("Bạnthậtxuấtsắc", awaitMessage());
        press(FIRE);
        wonAgainst(p, gold, peerGold, "8/8");
        // The balance the client shows follows the server's by the same 100.
        assertEquals(shown + 100, AlriNoMidlet.player.getBalance(0));
        press(SOFT_RIGHT);
        waitFor("the table keys", 3000, () -> !table().locked && "Bắt đầu".equals(right()));
    }

    @Test
    @Order(13)
    void playsThePickTheFishGame() throws IOException {
        Peer p = peerAtTable(1);
        p.ready();
        int gold = server.world.get(me()).gold, peerGold = server.world.get(p.id).gold;
        press(SOFT_RIGHT);
        // Each of the four levels follows one path. Answer 20 gives the level, a flag set only at
        // level 0, the lost values and the cells. The peer then sends request 76 and gets -1 from
        // answer 22, and the MIDlet picks after the reveal.
        for (int level = 0; level < 4; level++) {
            DataInputStream in = p.await(20);
            assertEquals(level, in.readByte());
            assertEquals(level == 0, in.readBoolean());
            List<Short> lost = new ArrayList<>();
            for (int i = in.readByte(); i > 0; i--) {
                lost.add(in.readShort());
            }
            short[] cells = new short[in.readByte()];
            for (int i = 0; i < cells.length; i++) {
                cells[i] = in.readShort();
            }
            p.request(76, o -> { });
            assertEquals(-1, p.await(22).readInt(), "the peer is too slow");
            int lv = level;
            waitFor("the reveal of level " + level, 15000, () -> (Integer) get(table(), "level") == lv
                    && (Boolean) get(table(), "revealed"));
            // The picks are the cell indices whose value is among the lost ones.
            List<Integer> picks = new ArrayList<>();
            for (int c = 0; c < cells.length; c++) {
                if (lost.contains(cells[c])) {
                    picks.add(c);
                }
            }
            if (level == 2) { // x, y, x again (un-chosen), z, x: the picks are y, z, x
                // [x, y, z] becomes [x, y, x, z, x]: the second x un-chooses it and the last
                // chooses it again. This needs at least two lost cells at level 2.
                picks.add(2, picks.get(0));
                picks.add(picks.get(0));
            }
            for (int c : picks) {
                // With step equal to n, only RIGHT is pressed, d times, because d/step is always
                // 0.
                moveTo(c, cells.length, cells.length, LEFT, RIGHT);
                press(SOFT_RIGHT);
            }
            in = p.await(23);
            assertEquals(me(), in.readInt());
            assertEquals((level + 1) + "/4", in.readUTF());
            assertEquals(me(), p.await(22).readInt());
        }
        wonAgainst(p, gold, peerGold, "4/4");
    }
}

/*
 * Drives the emulated game through its friends feature with key presses and clicks, then checks
 * both the client's screens and the server's world model. All tests share one emulator session and
 * one logged-in account, so @Order fixes their sequence, and each test starts where the previous
 * one left the UI: homeFromAVisit expects the visited pond that test 3 ends in. Peer opens a
 * second player's raw connection, so a test can send requests and await answers and play both
 * sides of a friend request. openFriends and friendMenu encode fixed key paths, so a change in
 * menu order breaks them.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.*;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.io.DataInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.Answers;
import stubs.Out;
import stubs.Requests;

/** Friends and visits, against the stand-in server and a second player on a raw connection. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FriendsTest {

    @BeforeAll
    static void begin() throws Exception {
        start();
        // Six extra friends, registered and befriended while holding the world's monitor, make the
        // friend list taller than the screen, so friendListOpens has something to scroll.
        synchronized (server.world) { // a list taller than its window
            for (int i = 0; i < 6; i++) {
                server.world.befriend(demo(), server.world.register("row" + i, "123456"));
            }
        }
        login("demo", "123456");
    }

    /**
     * Looked up on each call rather than kept, so assertions see the server's current friend set.
     */
    static stubs.Player demo() {
        return server.world.find("demo");
    }

    /**
     * One instance serves the friend list, the search results and other lists, so checks compare
     * Game.currentScreen against it by identity.
     */
    static ItemListScreen2 list() {
        return ItemListScreen2.getInstance();
    }

    /** "Chọn" in the own pond -> "Bạn bè", waits for the list. */
    static void openFriends() {
        // Requires the own pond: ownerId must equal the logged-in player's id, because a visited
        // pond's menu has a different layout and RIGHT three times would land elsewhere.
        waitFor("the own pond", 5000, () -> Game.currentScreen == Game.screen && Navigator.ownerId == AlriNoMidlet.player.id);
        press(FIRE);
        // Three steps right from the menu's first entry reach the friends entry; the count is tied
        // to the menu's order.
        press(RIGHT, 3);
        press(FIRE);
        waitFor("the friends", 5000, () -> Game.currentScreen == list());
    }

    /** The friend list's "Menu": 0 Xóa, 1 Xem thông tin, 2 Tìm kiếm, 3 Đóng. */
    static void friendMenu(int index) {
        press(SOFT_LEFT);
        press(DOWN, index);
        press(FIRE);
    }

    @Test
    @Order(1)
    void friendListOpens() {
        openFriends();
        // The client's row count must match the server's friend set, including the six rows added
        // in begin.
        assertEquals(demo().friends.size(), list().getItemCount());
        assertEquals("lan", ((User) list().getSelectedItem()).name);
        assertEquals("Thăm ao", list().centerCommand.label);
        press(UP); // from the first row to the last, scrolled into view
        // Both conditions are needed: scrollY equals scrollTarget once the scroll has settled, and
        // a positive value proves the list actually moved.
        waitFor("the scroll", 3000, () -> Layout.scrollY == Layout.scrollTarget && Layout.scrollY > 0);
        // Top of the last row on screen, each row advancing 54 pixels; for example, with 8 rows,
        // lineHeight 16 and scrollY 300 this is 25 + 16 + 7 * 54 - 300 = 119.
        int top = 25 + Screen.lineHeight + (list().getItemCount() - 1) * 54 - Layout.scrollY;
        assertTrue(top + 50 < H - Game.softKeyHeight, "the last row in the window");
        int[] px = screen();
        // Sampling 2 and 48 pixels below the row's top at x = 125 checks the highlight near both
        // edges, so a row drawn at a wrong offset fails one of them; the mask drops the alpha
        // byte.
        assertEquals(0x54bc00, px[(top + 2) * W + 125] & 0xffffff, "the selected row's bar");
        assertEquals(0x54bc00, px[(top + 48) * W + 125] & 0xffffff, "the selected row's bar");
        friendMenu(3);
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(2)
    void friendInfoShows() {
        openFriends();
        friendMenu(1);
        FriendInfoScreen info = FriendInfoScreen.getInstance();
        waitFor("the info", 3000, () -> Game.currentScreen == info);
        assertEquals("lan", info.user.name);
        // balance[0] holds gold on the client, compared with the server's record for the same
        // player.
        assertEquals(server.world.find("lan").gold, info.user.balance[0]);
        press(FIRE); // Đóng
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(3)
    void friendsPondIsVisitedAndFed() {
        stubs.Player lan = server.world.find("lan");
        // Counted before the visit, to show that loading another player's pond leaves the own
        // warehouse unchanged.
        int decor = DataManager.getInstance().decorStock.size();
        openFriends();
        press(FIRE); // Thăm ao
        // Waiting also for no open dialog keeps the next key presses from going to a dialog
        // instead of the pond.
        waitFor("lan's pond", 5000, () -> Navigator.ownerId == lan.id && Game.currentScreen == Game.screen
                && !Game.dialog.open);
        assertTrue(decor > 0);
        assertEquals(decor, DataManager.getInstance().decorStock.size(), "the own decorations stay in the warehouse");
        assertEquals(lan.pond.slots.size(), Game.screen.slots.length);
        click(W - 40, 20); // lan's avatar, top right
        waitFor("lan's profile", 3000, () -> Game.currentScreen == ProfileScreen.getInstance());
        assertEquals("lan", ProfileScreen.getInstance().user.name);
        press(FIRE); // Đóng
        waitFor("lan's pond", 3000, () -> Game.currentScreen == Game.screen);
        // Quantity of the first food before feeding, or 0 for an empty stock.
        int food = DataManager.getInstance().foodStock.size() > 0
                ? ((BonusItem) DataManager.getInstance().foodStock.elementAt(0)).quantity : 0;
        press(FIRE); // the visit menu: Cửa hàng, Cho ăn, Bạn bè
        press(RIGHT);
        press(FIRE);
        assertEquals("Cho ăn", Game.screen.centerCommand.label);
        press(FIRE); // the food row
        press(FIRE); // the first food: pellets fall, hungry fish eat them
        // The quantity only drops once a fish eats a pellet, hence the long limit.
        waitFor("a fish fed", 30000, () -> ((BonusItem) DataManager.getInstance().foodStock.elementAt(0)).quantity < food);
    }

    @Test
    @Order(4)
    void homeFromAVisit() {
        // The second SOFT_RIGHT is sent only after the right key reads the functions label, so it
        // opens that menu.
        press(SOFT_RIGHT);
        waitFor("the keys", 3000, () -> "Chức năng".equals(Game.screen.rightCommand.label));
        press(SOFT_RIGHT); // Chức năng -> Về nhà
        press(FIRE);
        waitForOwnPond();
        // Back home, the slot count must match the own pond again, not the visited one.
        assertEquals(demo().pond.slots.size(), Game.screen.slots.length);
    }

    @Test
    @Order(5)
    void playerIsFoundAndAsked() throws Exception {
        Peer hoa = new Peer("hoa", false);
        openFriends();
        friendMenu(2); // Tìm kiếm
        waitFor("the name box", 3000, () -> Game.currentDialog == Game.inputDialog);
        type("hoa");
        press(FIRE);
        waitFor("the results", 5000, () -> Game.currentScreen == list() && list().getItemCount() == 1);
        press(SOFT_RIGHT); // Kết bạn
        // awaitMessage returns the text with its white space removed, as the expected strings
        // show.
        assertEquals("Đãgửilờimờikếtbạnđếnhoa", awaitMessage());
        dismiss();
        // hoa receives the request starting with demo's id; answering true with that id makes the
        // server add hoa to demo's friends, checked below.
        assertEquals(demo().id, hoa.await(Answers.FRIEND_REQUEST).readInt());
        hoa.send(Requests.ANSWER_FRIEND, new Out().i(demo().id).z(true));
        assertEquals("hoađãnhậnlờikếtbạn", awaitMessage());
        dismiss();
        assertTrue(demo().friends.contains(hoa.id));
        hoa.close();
        press(FIRE); // Đóng
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(6)
    void friendRequestIsAccepted() throws Exception {
        // The roles are reversed from the previous test: tom asks, and demo must accept through
        // the inbox.
        Peer tom = new Peer("tom_peer", true);
        tom.send(Requests.ADD_FRIEND, new Out().i(demo().id));
        // The request arrives as an unread message, so the wait is on the unread counter.
        waitFor("the request", 5000, () -> Navigator.unreadMessages > 0);
        press(SOFT_LEFT);
        press(DOWN, 4);
        press(FIRE); // Tin nhắn
        ChatPanel chat = ChatPanel.getInstance();
        waitFor("the inbox", 3000, () -> Game.currentScreen == chat);
        // With a pending request, the inbox's left key is the accept action.
        assertEquals("Có", chat.leftCommand.label);
        press(SOFT_LEFT); // Có
        DataInputStream answer = tom.await(Answers.FRIEND_ANSWERED);
        assertEquals(demo().id, answer.readInt());
        assertTrue(demo().friends.contains(tom.id));
        tom.close();
        // No key is pressed here: after the answer the client returns to the pond without further
        // input.
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(7)
    void friendIsDeleted() {
        openFriends();
        int count = list().getItemCount();
        User first = (User) list().getSelectedItem();
        friendMenu(0); // Xóa
        waitFor("the row to go", 3000, () -> list().getItemCount() == count - 1);
        // The row disappears locally first; the server update is waited for separately, and the
        // link must be gone on both players' sides.
        waitFor("the server", 3000, () -> !demo().friends.contains(first.id));
        assertFalse(server.world.get(first.id).friends.contains(demo().id));
    }
}

/*
 * Walks the login menu, the pond menu and the own-info screens through key presses on one emulator
 * session, checking client state, server records and RMS. The @Order sequence matters: tests 1 and
 * 2 run on the login screen, test 3 logs in and leaves own info open for test 4, test 8 drops the
 * connection to get back to login, and tests 9 and 10 use the login menu again, the last one
 * ending the MIDlet. loginMenu and pondMenu encode menu positions as key counts.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.*;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The login menu, own info and profile, avatar, top-up, options, connection loss. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {

    @BeforeAll
    static void begin() throws Exception {
        start();
    }

    /** Login screen "Menu" entry: 2 forum, 3 update, 4 clear data, 5 guide, 6 about, 7 exit. */
    static void loginMenu(int index) {
        press(SOFT_LEFT);
        press(DOWN, index);
        press(FIRE);
    }

    /** Pond "Menu" entry: 5 own info, 6 top-up, -1 (the last) options. */
    static void pondMenu(int index) {
        press(SOFT_LEFT);
        if (index < 0) {
            // UP from the first entry goes to the bottom, so -1 reaches the last entry whatever
            // the menu's length.
            press(UP, -index);
        } else {
            press(DOWN, index);
        }
        press(FIRE);
    }

    @Test
    @Order(1)
    void guideAndAboutShow() {
        loginMenu(5);
        waitFor("the guide", 3000, () -> Game.currentScreen == MessageScreen.instance);
        press(DOWN); // the guide is longer than its box
        // scrollY is read by name through get; it turns negative as the text moves up.
        waitFor("the text to move", 3000, () -> (Integer) get(MessageScreen.instance, "scrollY") < 0);
        press(SOFT_LEFT);
        waitFor("the login screen", 3000, () -> Game.currentScreen == Game.loginScreen);
        loginMenu(5); // opened again: from the top
        waitFor("the guide", 3000, () -> Game.currentScreen == MessageScreen.instance);
        assertEquals(0, get(MessageScreen.instance, "scrollY"));
        press(SOFT_LEFT);
        waitFor("the login screen", 3000, () -> Game.currentScreen == Game.loginScreen);
        loginMenu(6);
        assertTrue(awaitMessage().startsWith("Thiênđườngcá"));
        dismiss();
    }

    @Test
    @Order(2)
    void forumAndUpdateAskFirst() {
        loginMenu(2);
        assertEquals("Bạncómuốnchuyểnđếndiễnđànkhông?", awaitMessage());
        // SOFT_RIGHT answers each prompt; the last two checks confirm that the box closes and the
        // login screen stays current.
        press(SOFT_RIGHT);
        loginMenu(3);
        assertTrue(awaitMessage().startsWith("Bạncómuốnchuyểnđếntrangcậpnhật"));
        press(SOFT_RIGHT);
        waitFor("the box to close", 3000, () -> message() == null);
        assertSame(Game.loginScreen, Game.currentScreen);
    }

    @Test
    @Order(3)
    void ownInfoIsEdited() {
        login("demo", "123456");
        click(20, 20); // the own avatar, top left
        // The avatar click and menu entry 5 open the same own-info instance, checked one after the
        // other.
        waitFor("own info", 3000, () -> Game.currentScreen == PlayerInfoScreen.getInstance());
        press(FIRE); // Đóng
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
        pondMenu(5);
        waitFor("own info", 3000, () -> Game.currentScreen == PlayerInfoScreen.getInstance());
        press(SOFT_LEFT);
        press(FIRE); // Sửa thông tin
        OptionMenu form = OptionMenu.getInstance();
        waitFor("the form", 3000, () -> Game.currentScreen == form);
        // Index 1 holds the status and index 3 the gender, as the checks below show.
        InputField[] fields = RegisterScreen.getFields(RegisterScreen.getInstance());
        press(DOWN);
        retype(fields[1], "ca vang");
        // Two more rows down reach the gender field, whose centre key opens a two-entry menu; DOWN
        // then FIRE picks the second entry.
        press(DOWN, 2);
        press(FIRE); // gender menu: Nam, Nữ
        press(DOWN);
        press(FIRE);
        assertEquals("Nữ", fields[3].getText());
        press(SOFT_RIGHT);
        assertEquals("Bạncómuốncậpnhậtthôngtincánhânkhông?", awaitMessage());
        press(FIRE);
        assertEquals("Thôngtincánhâncủabạnđãđượccậpnhật", awaitMessage());
        dismiss();
        stubs.Player demo = server.world.find("demo");
        assertEquals("ca vang", demo.status);
        // The second gender entry is stored as 1 on the server.
        assertEquals(1, demo.gender);
        assertEquals("ca vang", AlriNoMidlet.player.status);
        // The confirmation returns to own info, which test 4 starts from.
        assertSame(PlayerInfoScreen.getInstance(), Game.currentScreen);
    }

    @Test
    @Order(4)
    void avatarIsChanged() {
        assertSame(PlayerInfoScreen.getInstance(), Game.currentScreen);
        press(SOFT_LEFT);
        press(DOWN);
        press(FIRE); // Đổi Avatar: the warehouse on tab 7
        WarehouseScreen w = WarehouseScreen.getInstance();
        // selectedCategory counts from 0, so 6 is the seventh tab named above.
        waitFor("the avatar tab", 3000, () -> Game.currentScreen == w && w.selectedCategory == 6);
        waitFor("the key label", 3000, () -> "Đổi Avatar".equals(w.centerCommand.label));
        press(FIRE);
        assertEquals("BạncómuốnđổiAvatarnàykhông?", awaitMessage());
        press(FIRE);
        waitFor("the new avatar", 3000, () -> AlriNoMidlet.player.avatar == 1);
        // The client records avatar 1 and the server 2 for the same choice; both are awaited
        // because the server side is updated over the connection.
        waitFor("the server", 3000, () -> server.world.find("demo").avatar == 2);
        press(SOFT_LEFT);
        press(DOWN);
        press(FIRE); // Đóng: back to own info
        waitFor("own info", 3000, () -> Game.currentScreen == PlayerInfoScreen.getInstance());
        press(FIRE);
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(5)
    void optionsBlockFriendRequests() {
        pondMenu(-1);
        assertEquals("Tùychọn", awaitMessage());
        // Each FIRE on the options box toggles blocking; the second toggle below restores it so
        // later friend requests still get through.
        press(FIRE);
        assertEquals("Đãchặnlờimờikếtbạn", awaitMessage());
        dismiss();
        assertEquals(1, AlriNoMidlet.player.blockFriendRequests);
        // The flag is also kept in RMS under addFriendStatus.
        assertEquals(1, RandomUtil.loadInt("addFriendStatus"));
        pondMenu(-1);
        press(FIRE);
        assertEquals("Đãnhậnlờimờikếtbạn", awaitMessage());
        dismiss();
        assertEquals(0, AlriNoMidlet.player.blockFriendRequests);
    }

    @Test
    @Order(6)
    void topUpCardIsNotPaid() {
        // Gold before the top-up, to show that a failed card leaves it unchanged.
        int gold = AlriNoMidlet.player.balance[0];
        pondMenu(6);
        waitFor("the top-up list", 5000, () -> Game.currentScreen == ItemListScreen2.getInstance());
        press(SOFT_RIGHT); // Chọn: the card
        OptionMenu form = OptionMenu.getInstance();
        waitFor("the card form", 3000, () -> Game.currentScreen == form);
        // Card number first, then DOWN to the second field.
        type("123456789");
        press(DOWN);
        type("987654");
        press(SOFT_RIGHT); // Gửi
        assertEquals("Thẻchưađượcthanhtoán.Nạptiềnkhôngthànhcông", awaitMessage());
        dismiss();
        assertSame(Game.screen, Game.currentScreen);
        assertEquals(gold, AlriNoMidlet.player.balance[0]);
    }

    @Test
    @Order(7)
    void serverMenuChangesCurrency() {
        int gold = AlriNoMidlet.player.balance[0], dina = AlriNoMidlet.player.balance[1];
        pondMenu(7); // Đổi Dina lấy Gold: a number prompt, then a confirmation
        waitFor("the prompt", 5000, () -> Game.currentDialog == Game.inputDialog);
        int[] px = screen();
        // Every pixel of the bottom soft-key strip, from row H - softKeyHeight to the end, must
        // differ from opaque white.
        for (int i = W * (H - Game.softKeyHeight); i < W * H; i++) {
            assertNotEquals(0xffffffff, px[i], "the pond's white labels under the prompt's");
        }
        type("2");
        press(FIRE);
        // 2 Dina give 400 Gold in this answer, 200 per Dina.
        assertEquals("Đổi2Dinalấy400Gold?", awaitMessage());
        press(FIRE);
        assertEquals("Bạnđãđổi2Dinalấy400Gold", awaitMessage());
        dismiss();
        assertEquals(gold + 400, AlriNoMidlet.player.balance[0]);
        assertEquals(dina - 2, AlriNoMidlet.player.balance[1]);
        pondMenu(8); // Quà tặng hằng ngày: -21
        assertEquals("Bạnnhậnđược350Goldquàtặnghằngngày", awaitMessage());
        dismiss();
        // 750 = 400 from the exchange + the 350 gift.
        assertEquals(gold + 750, AlriNoMidlet.player.balance[0]);
        assertEquals(server.world.find("demo").gold, AlriNoMidlet.player.balance[0]);
    }

    @Test
    @Order(8)
    void lostConnectionGoesBackToLogin() {
        // Closing the server side of demo's connection makes the client show the loss and return
        // to login.
        server.online(AlriNoMidlet.player.id).close();
        assertEquals("Mấtkếtnối", awaitMessage());
        dismiss();
        assertSame(Game.loginScreen, Game.currentScreen);
    }

    @Test
    @Order(9)
    void clearDataDropsTheImageCache() throws Exception {
        // Images cached during the earlier tests are RMS stores whose names start with img_;
        // clearing data must delete all of them.
        assertTrue(imageStores() > 0);
        loginMenu(4);
        waitFor("the cache to go", 3000, () -> imageStores() == 0);
        assertSame(Game.loginScreen, Game.currentScreen);
    }

    private static int imageStores() {
        // listRecordStores returns null when no store exists, hence the null check in the loop.
        String[] names = RecordStore.listRecordStores();
        int n = 0;
        for (int i = 0; names != null && i < names.length; i++) {
            n += names[i].startsWith("img_") ? 1 : 0;
        }
        return n;
    }

    @Test
    @Order(10)
    void exitAsksThenEnds() {
        loginMenu(7);
        assertTrue(awaitMessage().startsWith("ThếGiớiGameMobile"));
        press(FIRE);
        // After the exit the emulator's current MIDlet is no longer the game's instance.
        waitFor("the end", 3000, () -> org.microemu.MIDletBridge.getCurrentMIDlet() != AlriNoMidlet.instance);
    }
}

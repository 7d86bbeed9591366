/*
 * Drives the login screen's account jobs by key presses through Emulator and checks the message
 * box text, the client's player and the server's world. All tests share one running MIDlet and
 * server, started once by start(). The order annotations matter: test 5 registers and leaves the
 * client on its new pond, and resetLogin cannot bring the login screen back from there.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.*;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The account jobs of the login screen, against the stand-in server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AccountTest {

    /**
     * start() returns at once after the first test; resetLogin closes a message box an earlier
     * test left open and leaves register or forgot mode.
     */
    @BeforeEach
    void loginScreen() throws Exception {
        start();
        resetLogin();
    }

    /** Menu -> Đăng ký (first entry) or Quên mật khẩu (second). */
    private static void menuEntry(int index) {
        // The left soft key opens the login menu, DOWN moves index rows and FIRE picks the row.
        press(SOFT_LEFT);
        press(DOWN, index);
        press(FIRE);
    }

    @Test
    @Order(1)
    void loginScreenChecksShowTheirMessages() {
        // A null confirm skips the repeat field; retype with "" only clears the field.
        // awaitMessage strips white space, so the expected texts have none.
        fillLogin("", "", null);
        press(FIRE);
        assertEquals("Vuilòngnhậpđầyđủthôngtin", awaitMessage());
        dismiss();

        menuEntry(0);
        assertTrue(Game.loginScreen.registerMode);
        // The password and its repeat differ in the last letter.
        fillLogin("newfish", "abc", "abd");
        press(FIRE);
        assertEquals("Mậtkhẩukhôngchínhxác", awaitMessage());
        dismiss();

        // the keypad cannot type '!' into the account field; the phone's editor can
        retype(Game.loginScreen.confirmField, "abc");
        // After retype the focus is still on the repeat field; focus presses DOWN until the rows
        // cycle back to the account field.
        focus(Game.loginScreen.userField);
        phoneEditor(Game.loginScreen.userField, "new fish!");
        press(FIRE);
        assertEquals("Tàikhoảnkhôngđượccókýtựđặtbiệt", awaitMessage());
        // The refused name must not have reached the server's world.
        assertNull(server.world.find("new fish!"));
    }

    @Test
    @Order(2)
    void wrongPasswordIsRefused() {
        fillLogin("demo", "654321", null);
        press(FIRE);
        assertEquals("Saimậtkhẩu", awaitMessage());
        // A refused login stays on the login screen with the empty pre-login User, whose id is 0.
        assertSame(Game.loginScreen, Game.currentScreen);
        assertEquals(0, AlriNoMidlet.player.id);
    }

    @Test
    @Order(3)
    void takenAccountNameIsRefused() {
        menuEntry(0);
        fillLogin("lan", "abc", "abc");
        press(FIRE);
        assertEquals("Tàikhoảnlanđãcóngườisửdụng", awaitMessage());
        // The existing account keeps its password.
        assertEquals("123456", server.world.find("lan").password);
    }

    @Test
    @Order(4)
    void forgottenPasswordIsAnswered() {
        menuEntry(1);
        assertTrue(Game.loginScreen.forgotMode);
        fillLogin("minh", null, null);
        press(FIRE);
        assertEquals("Mậtkhẩucủatàikhoảnminhlà:123456", awaitMessage());
    }

    @Test
    @Order(5)
    void registeringOpensTheNewAccountsPond() {
        menuEntry(0);
        fillLogin("ca_moi7", "pass42", "pass42");
        press(FIRE);
        // The new account must exist on the server, be the logged-in player and have its pond's
        // slot count on the pond screen.
        waitForOwnPond();
        stubs.Player p = server.world.find("ca_moi7");
        assertNotNull(p);
        assertEquals("pass42", p.password);
        assertEquals(p.id, AlriNoMidlet.player.id);
        assertEquals("ca_moi7", AlriNoMidlet.player.name);
        assertEquals(p.pond.slots.size(), Game.screen.slots.length);
    }
}

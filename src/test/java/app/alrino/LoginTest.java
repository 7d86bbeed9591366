/*
 * Checks the login flow in one test: the remember option starts ticked, a failed login with it
 * unticked stores nothing, and a successful login with it ticked stores the account and password.
 * A new LoginScreen reads what was kept, so constructing one after each login exposes the stored
 * state.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.*;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import org.junit.jupiter.api.Test;

/** Log in into the own pond; "Nhớ thông tin" keeps account and password in RMS. */
class LoginTest {

    /** Moves to the "Nhớ thông tin" row (no field focused) and presses its centre key. */
    private static void toggleRemember() {
        LoginScreen s = Game.loginScreen;
        // Up to three DOWN presses move the focus off the two text fields; the loop stops as soon
        // as neither is focused.
        for (int i = 0; i < 3 && (s.userField.focused || s.passField.focused); i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    void loginOpensTheOwnPondAndTheLoginIsRemembered() throws Exception {
        start();
        assertTrue(Game.loginScreen.rememberLogin, "ticked on a first start");
        toggleRemember();
        assertFalse(Game.loginScreen.rememberLogin);
        // A wrong password keeps the client on the login screen, so its error only needs
        // dismissing.
        fillLogin("demo", "999999", null);
        press(FIRE);
        awaitMessage();
        dismiss();
        LoginScreen next = new LoginScreen();
        assertEquals("", next.userField.getText() + next.passField.getText());
        assertFalse(next.rememberLogin);

        // Ticked again before the good login, so this time the pair is saved.
        toggleRemember();
        login("demo", "123456");
        stubs.Player demo = server.world.find("demo");
        assertEquals(demo.id, AlriNoMidlet.player.id);
        int fish = 0;
        for (Slot slot : Game.screen.slots) {
            fish += slot.fish == null ? 0 : 1;
        }
        // Occupied slots are counted as non-null entries on the server and as slots with a fish on
        // the client.
        assertEquals(demo.pond.slots.stream().filter(f -> f != null).count(), fish);
        assertTrue(fish > 0);

        next = new LoginScreen();
        assertEquals("demo", next.userField.getText());
        assertEquals("123456", next.passField.getText());
        assertTrue(next.rememberLogin);
    }
}

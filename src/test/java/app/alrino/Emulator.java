package app.alrino;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * The test harness: the stand-in server and the MIDlet (MicroEmulator Headless) in this JVM,
 * started once; keys go in through the display as the player would press them, results are read
 * from the program's state and from the painted screen.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, BACKSPACE = -8;
    static final int W = 240, H = 320;

    static stubs.GameServer server;
    static DisplayAccess display;

    private Emulator() {
    }

    /** Starts the server and the MIDlet (once per JVM) and waits for the login screen. */
    static synchronized void start() throws Exception {
        if (display != null) {
            return;
        }
        server = new stubs.GameServer();
        server.start(0);
        String jad = new String(Files.readAllBytes(Paths.get("alrino.jad")), StandardCharsets.UTF_8)
                .replaceAll("(?m)^Server-Port:.*$", "Server-Port: " + server.getPort());
        File copy = File.createTempFile("alrino", ".jad");
        copy.deleteOnExit();
        Files.write(copy.toPath(), jad.getBytes(StandardCharsets.UTF_8));
        org.microemu.app.Headless.main(new String[] {"--logCallLocation", "false", "--appclassloader", "system",
            "--resizableDevice", "" + W, "" + H, "app.alrino.main.AlriNoMidlet", "--propertiesjad", copy.getPath()});
        waitFor("the login screen", 20000, () -> {
            try {
                display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            } catch (Throwable t) {
                return false;
            }
            return display != null && display.getCurrent() != null && Game.currentScreen != null
                    && Game.currentScreen == Game.loginScreen;
        });
    }

    /** Waits until the condition holds; fails the test after ms. */
    static void waitFor(String what, long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            sleep(50);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One key press and release, then two frames for the game loop to take it. */
    static void press(int key) {
        hold(key, 60);
        sleep(100);
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    static void hold(int key, long ms) {
        display.keyPressed(key);
        sleep(ms);
        display.keyReleased(key);
    }

    /**
     * Types into the focused field as on a phone keypad: letters by their char code, digits after
     * '#' twice (abc -> ABC -> 123), '#' once more back to abc.
     */
    static void type(String text) {
        boolean digits = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean digit = c >= '0' && c <= '9';
            if (digit != digits) {
                tap('#', digit ? 2 : 1);
                digits = digit;
            }
            tap(c, 1);
        }
        if (digits) {
            tap('#', 1);
        }
        sleep(150);
    }

    /** A tap of the pointer at (x, y), then two frames for the game loop to take it. */
    static void click(int x, int y) {
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        sleep(100);
    }

    /** Key presses that only go to the focused field (queued in order, none is lost). */
    private static void tap(int key, int times) {
        for (int i = 0; i < times; i++) {
            display.keyPressed(key);
            display.keyReleased(key);
        }
    }

    /** Deletes the focused field's text with the clear key and types text. */
    static void retype(InputField field, String text) {
        assertTrue(field.focused, "field not focused");
        tap(BACKSPACE, field.getText().length());
        type(text);
    }

    /**
     * Taps the focused field, which opens the phone's own editor (a TextBox), types text there
     * and confirms it with the editor's OK command.
     */
    static void phoneEditor(InputField field, String text) {
        assertTrue(field.focused, "field not focused");
        display.pointerPressed(field.x + field.width / 2, field.y + field.height / 2);
        display.pointerReleased(field.x + field.width / 2, field.y + field.height / 2);
        waitFor("the phone's editor", 3000, () -> display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display.getCurrent();
        box.setString(text);
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            for (Object c : (Vector<?>) commands.invoke(box)) {
                if (((Command) c).getCommandType() == Command.OK) {
                    display.commandAction((Command) c, box);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        waitFor("the game canvas", 3000, () -> display.getCurrent() == Game.canvas);
        sleep(100);
    }

    /** Back to a plain login screen: no box open, login mode (via Menu -> Đăng nhập). */
    static void resetLogin() {
        if (message() != null) {
            dismiss();
        }
        if (Game.loginScreen.registerMode || Game.loginScreen.forgotMode) {
            press(SOFT_LEFT);
            press(FIRE);
        }
    }

    /** Presses down until the field has the focus (the rows cycle). */
    static void focus(InputField field) {
        for (int i = 0; i < 3 && !field.focused; i++) {
            press(DOWN);
        }
    }

    /** On the login screen: fills account, password (not in forgot mode) and the repeated password. */
    static void fillLogin(String user, String pass, String confirm) {
        LoginScreen s = Game.loginScreen;
        focus(s.userField);
        retype(s.userField, user);
        if (!s.forgotMode) {
            focus(s.passField);
            retype(s.passField, pass);
        }
        if (confirm != null) {
            focus(s.confirmField);
            retype(s.confirmField, confirm);
        }
    }

    /** Logs in from the login screen and waits for the player's own pond. */
    static void login(String user, String pass) {
        fillLogin(user, pass, null);
        press(FIRE);
        waitForOwnPond();
    }

    static void waitForOwnPond() {
        waitFor("the own pond", 15000, () -> Game.currentScreen == Game.screen && AlriNoMidlet.player.id > 0
                && Navigator.ownerId == AlriNoMidlet.player.id && Game.screen.slots != null);
    }

    /** A (private) field of o or of its superclasses. */
    static Object get(Object o, String field) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + field);
    }

    /** The text of the open message box (lines joined by spaces), or null. */
    static String message() {
        if (Game.dialog == null || !Game.dialog.open || Game.dialog.kind == DialogBox.WAIT) {
            return null;
        }
        return String.join(" ", (String[]) get(Game.dialog, "lines"));
    }

    /** Waits for a message box and returns its text with the white space taken out. */
    static String awaitMessage() {
        waitFor("a message", 10000, () -> message() != null);
        return message().replaceAll("\\s+", "");
    }

    /** Closes the open message box with its OK key. */
    static void dismiss() {
        press(FIRE);
        waitFor("the box to close", 3000, () -> !Game.dialog.open);
    }

    /** Paints the current display into W x H ARGB pixels. */
    static int[] screen() {
        Image img = Image.createImage(W, H);
        display.paint(img.getGraphics());
        int[] px = new int[W * H];
        img.getRGB(px, 0, W, 0, 0, W, H);
        return px;
    }
}

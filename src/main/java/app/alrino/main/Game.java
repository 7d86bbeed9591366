package app.alrino.main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.alrino.Action;
import app.alrino.BaseScreen;
import app.alrino.BonusItem;
import app.alrino.BubblePainter;
import app.alrino.Cloud;
import app.alrino.InputField;
import app.alrino.DialogBox;
import app.alrino.Layout;
import app.alrino.LoginScreen;
import app.alrino.MenuItem;
import app.alrino.MessageDialog;
import app.alrino.Navigator;
import app.alrino.PopupMenu;
import app.alrino.Screen;
import app.alrino.Static;

/**
 * The game canvas and the static facade every screen uses: display and world geometry, key and
 * pointer state, the current screen, the popup menu, the modal box and the loop thread.
 *
 * Each frame runs currentScreen.update(), the list scroller, then the input of the topmost layer
 * (box, else currentDialog, else popup menu, else the screen), and repaints: the screen, then the
 * popup menu, currentDialog and the box over it.
 *
 * Key flags are indexed like the keypad: 2 up, 8 down, 4 left, 6 right, 5 fire (arrows and the
 * digits 2/4/5/6/8 set the same flag; while a text field has focus, digits, '*' and '#' only
 * type), other digits their own number, 10 '*', 11 '#', 12 the left
 * soft key, 13 the right soft key. keys[] is one-shot (the consumer clears it), keyHeld[] is true
 * while the key is down, digitKeys[] is one-shot by digit.
 */
public final class Game extends Canvas implements Runnable {

    /** Milliseconds per frame. */
    private static final int FRAME_TIME = 50;

    // Display geometry.
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /** Height of the soft-key bar at the bottom of the screen. */
    public static int softKeyHeight;
    /** Width of the text panel of message screens. */
    public static int dialogWidth;
    /** Pixels a text box scrolls per up/down press. */
    public static int scrollStep;
    // Pond (world) geometry: the pond is twice the display wide and scrolls sideways.
    public static int worldWidth;
    public static int worldHeight;
    /** The water surface is waterHeight above the world bottom. */
    public static int waterHeight;
    /** Sand strip plus soft-key bar at the world bottom; fish stay above it. */
    public static int groundHeight;

    // Keys.
    public static boolean[] keys;
    public static boolean[] keyHeld;
    public static boolean[] digitKeys;

    // Pointer.
    /** One-shot: set by a press and by every drag step, cleared by the consumer. */
    public static boolean pointerPressed;
    public static int pointerX;
    public static int pointerY;
    /** Where the current press began. */
    public static int pressX;
    public static int pressY;
    /** Samples of the current press and drag ({x, y} arrays); emptied on release. */
    public static Vector pointerEvents;

    // Screens and layers.
    public static Game canvas;
    public static Screen currentScreen;
    /** The pond screen. */
    public static Navigator screen;
    public static LoginScreen loginScreen;
    public static PopupMenu popupMenu;
    /** The modal box: message, confirmation, notice, wait or titled menu. */
    public static DialogBox dialog;
    /** The server's input prompt; shown by making it currentDialog. */
    public static MessageDialog inputDialog;
    /** A soft-key dialog drawn and served over the current screen, or null. */
    public static BaseScreen currentDialog;
    /** The shared list scroller. */
    public static Layout scroller;
    public static Thread thread;

    private static boolean running;
    /** Raw key codes waiting to be handed to the top layer's onKey on the loop thread. */
    private static Vector rawKeys;

    static {
        Static.regClass(0);
        cinitclone();
    }

    public static void cinitclone() {
        keys = new boolean[20];
        keyHeld = new boolean[20];
        digitKeys = new boolean[10];
        pointerEvents = new Vector();
        rawKeys = new Vector();
        softKeyHeight = 22;
        scrollStep = 15;
    }

    public static void clears() {
        keys = null;
        keyHeld = null;
        digitKeys = null;
        pointerEvents = null;
        rawKeys = null;
        canvas = null;
        currentScreen = null;
        screen = null;
        loginScreen = null;
        popupMenu = null;
        dialog = null;
        inputDialog = null;
        currentDialog = null;
        scroller = null;
        thread = null;
    }

    public Game() {
        setFullScreenMode(true);
    }

    /**
     * Waits (up to a second) for the canvas to be on screen, so the full-screen size is known,
     * then takes the geometry from it.
     */
    public final void waitUntilShown() {
        for (int i = 0; i < 50 && !isShown(); ++i) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        setSize(getWidth(), getHeight());
    }

    /** Display size w x h; everything else is derived from it. */
    private static void setSize(int w, int h) {
        screenWidth = w;
        screenHeight = h;
        centerX = w >> 1;
        centerY = h >> 1;
        dialogWidth = w - 40;
        worldWidth = w << 1;
        worldHeight = h;
        waterHeight = h - 40;
        groundHeight = softKeyHeight + 20;
        if (Screen.softKeyAreas != null) {
            Screen.layoutSoftKeys();
        }
    }

    protected final void sizeChanged(int w, int h) {
        setSize(w, h);
    }

    /** Starts the loop thread. */
    public static void start() {
        running = true;
        thread = new Thread(canvas);
        thread.start();
    }

    /** Stops the loop thread (before the MIDlet hands over to the platform and exits). */
    public static void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            long begin = System.currentTimeMillis();
            try {
                synchronized (this) {
                    step();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            repaint();
            serviceRepaints();
            long rest = FRAME_TIME - (System.currentTimeMillis() - begin);
            try {
                Thread.sleep(rest > 10 ? rest : 10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void step() {
        InputField.typing = InputField.editing;
        InputField.editing = null;
        Screen current = currentScreen;
        if (current == null) {
            return;
        }
        int code;
        while ((code = nextRawKey()) != Integer.MIN_VALUE) {
            if (dialog.open || popupMenu.visible) {
                continue;
            }
            if (currentDialog != null) {
                currentDialog.onKey(code);
            } else {
                currentScreen.onKey(code);
            }
        }
        current.update();
        if (scroller.active) {
            scroller.update();
        }
        if (dialog.open) {
            dialog.handleInput();
        } else if (currentDialog != null) {
            currentDialog.handleInput();
        } else if (popupMenu.visible) {
            popupMenu.handleInput();
        } else {
            currentScreen.handleInput();
        }
    }

    private static int nextRawKey() {
        synchronized (rawKeys) {
            if (rawKeys.size() == 0) {
                return Integer.MIN_VALUE;
            }
            Integer code = (Integer) rawKeys.elementAt(0);
            rawKeys.removeElementAt(0);
            return code.intValue();
        }
    }

    protected final synchronized void paint(Graphics g) {
        if (getWidth() != screenWidth || getHeight() != screenHeight) {
            setSize(getWidth(), getHeight());
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        Screen current = currentScreen;
        if (current == null) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            return;
        }
        try {
            current.paint(g);
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, screenWidth, screenHeight);
            if (popupMenu.visible) {
                popupMenu.paint(g);
            }
            BaseScreen overlay = currentDialog;
            if (overlay != null) {
                // A blank bar first: the dialog's labels replace the screen's.
                BubblePainter.drawSoftKeys(g, null, null, null);
                overlay.paintSoftKeys(g);
            }
            if (dialog.open) {
                dialog.paint(g);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** Flag index of a key code, or -1. */
    private int keyIndex(int code) {
        if (code >= '0' && code <= '9') {
            return InputField.typing != null ? -1 : code - '0';
        }
        if ((code == '*' || code == '#') && InputField.typing != null) {
            return -1;
        }
        switch (code) {
            case '*':
                return 10;
            case '#':
                return 11;
            case -6:
                return 12;
            case -7:
                return 13;
        }
        int action;
        try {
            action = getGameAction(code);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        switch (action) {
            case UP:
                return 2;
            case DOWN:
                return 8;
            case LEFT:
                return 4;
            case RIGHT:
                return 6;
            case FIRE:
                return 5;
        }
        return -1;
    }

    protected final void keyPressed(int code) {
        int k = keyIndex(code);
        if (k >= 0) {
            keys[k] = true;
            keyHeld[k] = true;
        }
        if (code >= '0' && code <= '9') {
            digitKeys[code - '0'] = true;
        }
        synchronized (rawKeys) {
            rawKeys.addElement(new Integer(code));
        }
    }

    protected final void keyReleased(int code) {
        int k = keyIndex(code);
        if (k >= 0) {
            keyHeld[k] = false;
        }
    }

    protected final void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        pressX = x;
        pressY = y;
        pointerEvents.removeAllElements();
        pointerEvents.addElement(new int[] {x, y});
        pointerPressed = true;
    }

    protected final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        // Only the newest samples matter; the first one marks the press.
        if (pointerEvents.size() >= 16) {
            pointerEvents.removeElementAt(1);
        }
        pointerEvents.addElement(new int[] {x, y});
        pointerPressed = true;
    }

    protected final void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerEvents.removeAllElements();
    }

    /** Whether the pointer is inside the w x h rectangle at (x, y), in screen coordinates. */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /** Clears the one-shot key flags. */
    public static void resetKeys() {
        for (int i = 0; i < keys.length; ++i) {
            keys[i] = false;
        }
        for (int i = 0; i < digitKeys.length; ++i) {
            digitKeys[i] = false;
        }
    }

    /**
     * Called when a server answer has arrived or the screen changed: closes the wait box and
     * drops pending key and pointer input.
     */
    public static void refresh() {
        hideLoading();
        dropInput();
    }

    /** The old screen is told it is leaving while it is still current; input is dropped. */
    public static void beforeScreenChange() {
        if (currentScreen != null) {
            currentScreen.onHide();
        }
        dropInput();
    }

    private static void dropInput() {
        resetKeys();
        pointerPressed = false;
        pointerEvents.removeAllElements();
    }

    /**
     * Rows start..end-1 of a list of count rows that are at least partly visible in a window of
     * viewHeight at offset scrollY; extra rows are added at the end.
     */
    public static Cloud visibleRange(int scrollY, int rowHeight, int count, int extra, int viewHeight) {
        Cloud range = new Cloud();
        range.start = scrollY / rowHeight;
        if (range.start < 0) {
            range.start = 0;
        }
        range.end = range.start + viewHeight / rowHeight + extra;
        if (range.end > count) {
            range.end = count;
        }
        return range;
    }

    /** The box to fill: a new one stacked over an open menu box, else the one box. */
    private static DialogBox box() {
        if (dialog.open) {
            if (dialog.kind == DialogBox.MENU) {
                DialogBox top = new DialogBox();
                top.below = dialog;
                dialog = top;
            }
        } else {
            dialog.below = null;
        }
        return dialog;
    }

    /** A message box; its OK closes it. The text may hold line breaks. */
    public static void showMessage(String text) {
        box().set(DialogBox.MESSAGE, text, null, "OK", null);
    }

    /** A yes/no box: Có runs action (which closes the box itself), Không closes it. */
    public static void showConfirm(String text, Action action) {
        box().set(DialogBox.CONFIRM, text, action, null, null);
    }

    /** A message box whose OK closes it and then runs action. */
    public static void showNotice(String text, Action action) {
        box().set(DialogBox.NOTICE, text, action, "OK", null);
    }

    /** A titled box listing items; each item closes the box when it is done. */
    public static void showMenu(String title, Vector items) {
        box().set(DialogBox.MENU, title, null, null, items);
    }

    /**
     * Quest reward notice: the rewards' labels under the quest number; ok names the key and its
     * action runs after the box closes.
     */
    public static void showReward(short questNumber, short questId, short questStep, short rewardCount, Vector rewards,
            MenuItem ok) {
        StringBuffer text = new StringBuffer("Hoàn thành nhiệm vụ ").append(questNumber);
        for (int i = 0; i < rewards.size(); ++i) {
            text.append('\n').append(((BonusItem) rewards.elementAt(i)).name);
        }
        box().set(DialogBox.NOTICE, text.toString(), ok.action, ok.label, null);
    }

    /** A wait box with no keys; hideLoading or refresh closes it. */
    public static void showWait(String text) {
        box().set(DialogBox.WAIT, text, null, null, null);
    }

    /** Closes the box if it is a wait box. */
    public static void hideLoading() {
        if (dialog != null && dialog.open && dialog.kind == DialogBox.WAIT) {
            dialog.close();
        }
    }

    /** Closes the topmost layer: the box, else currentDialog, else the popup menu. */
    public static void closeDialog() {
        if (dialog.open) {
            dialog.close();
        } else if (currentDialog != null) {
            currentDialog = null;
        } else if (popupMenu.visible) {
            popupMenu.visible = false;
        }
    }

    /**
     * After an action from a box has opened another screen: closes the box and drops the input
     * that chose it.
     */
    public static void refreshScreen() {
        closeDialog();
        refresh();
    }
}

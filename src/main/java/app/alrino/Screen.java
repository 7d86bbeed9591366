package app.alrino;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.alrino.main.Game;

/**
 * Base of every screen and full overlay held in Game.currentScreen. The soft keys and their
 * handling come from BaseScreen: leftCommand is the left soft key (key 12), centerCommand the
 * fire key (5) and rightCommand the right soft key (13).
 */
public abstract class Screen extends BaseScreen {

    /** Text line height; input fields are lineHeight + 2 tall. */
    public static int lineHeight;
    /** Shared list scroll of the popup lists: current and target offset, eased per frame. */
    public static int scrollPos;
    public static int scrollTarget;
    public static int scrollDelta;
    public static int scrollVelocity;
    /** Pond camera easing, one step and one carried remainder per axis. */
    public static int scrollStepX;
    public static int scrollStepY;
    public static int scrollRemainderX;
    public static int scrollRemainderY;
    /** Slide-in offset of a popup screen; starts below the screen and is halved per frame. */
    public static int slideOffset;
    /** Touch areas of the left, centre and right soft keys, 40x22 each. */
    public static Cloud[] softKeyAreas;
    /** Menu entries sent by the server (-46). */
    public static Vector menuCommands;

    public int left;
    public int top;
    public int width;
    public int height;
    public int selectedRow;

    static {
        Static.regClass(1);
        cinitclone();
    }

    public static void cinitclone() {
        lineHeight = TextUtil.font.getHeight();
        menuCommands = new Vector();
        softKeyAreas = new Cloud[3];
        for (int i = 0; i < 3; ++i) {
            softKeyAreas[i] = new Cloud();
        }
        layoutSoftKeys();
    }

    public static void clears() {
        menuCommands = null;
        softKeyAreas = null;
    }

    /**
     * Puts the three touch areas on the soft-key bar: left edge, centre, right edge.
     */
    public static void layoutSoftKeys() {
        int y = Game.screenHeight - 22;
        softKeyAreas[0].x = 0;
        softKeyAreas[0].y = y;
        softKeyAreas[1].x = Game.centerX - 20;
        softKeyAreas[1].y = y;
        softKeyAreas[2].x = Game.screenWidth - 40;
        softKeyAreas[2].y = y;
    }

    /**
     * Makes this the current screen. The old screen is told it is leaving while it is still
     * current.
     */
    public void show() {
        Game.beforeScreenChange();
        Game.currentScreen = this;
        Game.canvas.setFullScreenMode(true);
    }

    /** Called while this screen is still current, just before another one replaces it. */
    public void onHide() {
    }

    /**
     * Leaves an overlay for the screen beneath it. A screen that overlays nothing has nowhere to
     * return to.
     */
    public void close() {
    }

    /** Per-frame step that does not read input. Overlays run their parent's. */
    public void update() {
    }

    /**
     * Per-frame input: the shared list scroller while a list is set up, then the soft keys.
     */
    public void handleInput() {
        if (Game.scroller.active) {
            Game.scroller.handleInput(this);
        }
        super.handleInput();
    }

    /**
     * Draws the soft-key bar in screen coordinates; subclasses draw their content first.
     */
    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        BubblePainter.drawSoftKeys(g, this.leftCommand, this.centerCommand, this.rightCommand);
    }
}

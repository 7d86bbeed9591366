/*
 * Shows a scrollable text message over the screen that was current when setMessage ran, and that
 * screen keeps being painted and updated underneath. setMessage wraps the text, turns its height
 * into a scroll limit and resets scrolling. update maps the up and down keys to a scroll target,
 * and paint eases toward that target and clamps it before drawing. setMessage must run before
 * paint or update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class MessageScreen extends BaseScreen {

    /**
     * Built eagerly by cinitclone during class initialisation; clears sets it back to null.
     */
    public static MessageScreen instance;
    private String title;
    private String[] lines;
    private int boxWidth;
    private int boxHeight;
    private BaseScreen previousScreen;
    private int minScroll;
    private int originX;
    private int originY;
    private int scrollY;
    private int targetScrollY;

    static {
        Static.regClass(37);
        cinitclone();
    }

    public static void cinitclone() {
        instance = new MessageScreen();
    }

    /**
     * title goes to the popup renderer, and only text is wrapped into the scrollable lines.
     */
    public void setMessage(String title, String text) {
        previousScreen = GameCanvas.currentScreen;
        this.title = title;
        boxWidth = GameCanvas.popupWidth;
        boxHeight = GameCanvas.height - GameCanvas.bottomBarHeight - 40;
        originX = (GameCanvas.width - boxWidth) / 2;
        originY = (GameCanvas.height - boxHeight) / 2;
        PopupRenderer.getInstance().showOptions(title,
                GameCanvas.width - 40, GameCanvas.height - 40, 1);
        lines = TextRenderer.font.wrap(text, boxWidth - 16);
        int yOffset = originY + 5;
        int n = lines.length;
        for (int i = 0; i < n; i++) {
            if (lines[i].length() > 0) {
                yOffset += 15;
            }
        }
        // Lowest allowed scroll offset, negative only when the lines run past the area above the
        // bottom bar. For example, height 320, bar 30, originY 35 and 30 lines give 40 + 450 =
        // 490, so minScroll is 280 - 490 = -210.
        minScroll = -yOffset + GameCanvas.height - GameCanvas.bottomBarHeight - 10;
        // A new message starts at its top, whatever the last one was scrolled to.
        scrollY = 0;
        targetScrollY = 0;
        super.onShow();
    }

    public MessageScreen() {
        leftCommand = new Command("Đóng", new MessageCloseAction(this));
    }

    public void paint(Graphics g) {
        previousScreen.paint(g);
        PopupRenderer.getInstance().paint(g);
        g.translate(originX, originY);
        if (scrollY != targetScrollY) {
            // Spring step on the inherited velocity fields: velocity gains twice the gap, the
            // position moves by velocity/16, and the low four bits stay as carry. A gap of -30
            // from rest moves -4 and keeps 4.
            scrollAccel = (targetScrollY - scrollY) << 1;
            scrollVel += scrollAccel;
            scrollY += scrollVel >> 4;
            scrollVel &= 0x0f;
            if (scrollY > 0) { scrollY = 0; targetScrollY = 0; }
            if (scrollY < minScroll) { scrollY = minScroll; targetScrollY = scrollY; }
        }
        g.setClip(0, 10, boxWidth, boxHeight - 5);
        g.translate(0, scrollY);
        int ly = 10;
        int n = lines.length;
        for (int i = 0; i < n; i++) {
            if (lines[i].length() > 0) {
                TextRenderer.drawText(g, lines[i], 10, ly, 3801117, 4);
                ly += 15;
            }
        }
        super.paint(g);
    }

    public void update() {
        previousScreen.update();
        if (GameCanvas.keys[2]) {
            if (minScroll < 0)
                targetScrollY = scrollY + GameCanvas.scrollStep;
            GameCanvas.keys[2] = false;
        } else if (GameCanvas.keys[8]) {
            if (minScroll < 0)
                targetScrollY = scrollY - GameCanvas.scrollStep;
            GameCanvas.keys[8] = false;
        }
    }

    public void dismiss() {
        previousScreen.onShow();
    }

    public static void clears() { instance = null; }

}

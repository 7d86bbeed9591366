package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * Modal, scrollable text box drawn over the screen that was current when open() ran. cinitclone
 * creates the instance during static initialisation, and clears() drops it.
 */
public final class MessageScreen extends Screen {
    public static MessageScreen instance;
    private String title;
    private String[] lines;
    private int panelWidth;
    private int panelHeight;   // visible scroll window height in pixels
    private int panelX;
    private int panelY;
    private int scrollY;       // current scroll offset applied as a translate
    private int targetScrollY; // desired scroll offset (converges on scrollY each frame)
    private int minScrollY;    // most-negative scroll offset, stops scrolling past the last line
    private Screen previousScreen;

    static {
        Static.regClass(37);
        cinitclone();
    }

    public MessageScreen() {
        this.leftCommand = new MenuItem("Đóng", new MessageCloseAction(this));
    }
	public static void cinitclone() {
		instance = new MessageScreen();
	}
    // Open the message box. Wraps the text, sizes the scrollable window, and computes
    // how far up it can scroll so the final line aligns near the bottom of the screen.
    public final void open(String title, String message) {
        this.previousScreen = Game.currentScreen;
        this.title = title;
        String text = message;
        MessageScreen screen = this;
        screen.panelWidth = Game.dialogWidth;
        screen.panelHeight = Game.screenHeight - Game.softKeyHeight - 40;
        screen.panelX = (Game.screenWidth - screen.panelWidth) / 2;
        screen.panelY = (Game.screenHeight - screen.panelHeight) / 2;
        // Show the BubblePainter dialog box with the given title; drawn behind our text.
        BubblePainter.getInstance().open(screen.title, Game.screenWidth - 40, Game.screenHeight - 40, 1);
        // Word-wrap the text to fit panelWidth minus left/right 8px padding.
        screen.lines = TextUtil.font.wrap(text, screen.panelWidth - 16);
        int textBottom = screen.panelY + 5;
        // Only non-empty lines count, at 15 px each, matching paint, which gives blank lines no
        // height.
        for (int i = 0, count = screen.lines.length; i < count; ++i) {
            if (screen.lines[i].length() > 0) {
                textBottom += 15;
            }
        }
        // minScrollY is a negative translate value; it allows the last line to reach
        // the bottom of the screen (10px margin) but not past it.
        screen.minScrollY = -textBottom + Game.screenHeight - Game.softKeyHeight - 10;
        // A new text starts at its top.
        screen.scrollY = screen.targetScrollY = 0;
        super.show();
    }

    public final void paint(Graphics graphics) {
        this.previousScreen.paint(graphics);
        BubblePainter.getInstance().paint(graphics);
        graphics.translate(this.panelX, this.panelY);
        // Eases scrollY toward targetScrollY.
        if (this.scrollY != this.targetScrollY) {
            // Uses a shift of 1 instead of the warehouse's 2, so it covers about an eighth of the
            // gap per frame. Screen.scrollVelocity is shared static state.
            Screen.scrollDelta = this.targetScrollY - this.scrollY << 1;
            Screen.scrollVelocity += Screen.scrollDelta;
            this.scrollY += Screen.scrollVelocity >> 4;
            Screen.scrollVelocity &= 15;
            // Hard limits: clamp to top (0) and bottom (minScrollY).
            if (this.scrollY > 0) {
                this.targetScrollY = 0;
                this.scrollY = 0;
            }
            if (this.scrollY < this.minScrollY) {
                this.scrollY = this.targetScrollY = this.minScrollY;
            }
        }
        // Clip to the visible panel area so text doesn't draw outside the box.
        graphics.setClip(0, 10, this.panelWidth, this.panelHeight - 5);
        graphics.translate(0, this.scrollY);
        int lineY = 10;
        for (int i = 0, count = this.lines.length; i < count; ++i) {
            if (this.lines[i].length() > 0) {
                TextUtil.drawText(graphics, this.lines[i], 10, lineY, 3801117, 4);
                lineY += 15;
            }
        }
        super.paint(graphics);
    }

    public final void update() {
        this.previousScreen.update();
        if (Game.keys[2]) {
            // Scroll up (show earlier lines), but only if content overflows the panel.
            if (this.minScrollY < 0) {
                this.targetScrollY = this.scrollY + Game.scrollStep;
            }
            Game.keys[2] = false;
            // The early return means up and down are never both applied in the same frame.
            return;
        }
        if (Game.keys[8]) {
            // Scroll down (show later lines), but only if content overflows the panel.
            if (this.minScrollY < 0) {
                this.targetScrollY = this.scrollY - Game.scrollStep;
            }
            Game.keys[8] = false;
        }
    }

    public final void close() {
        this.previousScreen.show();
    }
	public static void clears() {
		instance = null;
	}
}

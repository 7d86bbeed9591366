package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * The scroll indicator of a list or chat view: a thin bar as tall as the view, with a thumb whose
 * size and place show which part of the content is visible. Nothing is drawn while the content
 * fits the view.
 */
public final class HeaderBar {

    private static HeaderBar instance;

    private int viewHeight;

    private int contentHeight;

    private int position;

    static {
        Static.regClass(8);
        cinitclone();
    }

    public static HeaderBar getInstance() {
        if (instance == null) {
            instance = new HeaderBar();
        }
        return instance;
    }

    /** Sets the view height, the content height and the current scroll offset. */
    public final void init(int viewHeight, int contentHeight, int position) {
        this.viewHeight = viewHeight;
        this.contentHeight = contentHeight;
        this.position = position;
    }

    /**
     * Takes the current scroll offset. target is where the owner is easing to; the owner moves
     * position towards it itself, so only position is shown.
     */
    public final void update(int position, int target) {
        this.position = position;
    }

    public final void paint(Graphics g, int x, int y) {
        if (this.contentHeight <= this.viewHeight || this.viewHeight <= 0) {
            return;
        }
        int thumbHeight = this.viewHeight * this.viewHeight / this.contentHeight;
        if (thumbHeight < 8) {
            thumbHeight = 8;
        }
        int pos = this.position;
        int maxPos = this.contentHeight - this.viewHeight;
        if (pos < 0) {
            pos = 0;
        }
        if (pos > maxPos) {
            pos = maxPos;
        }
        int thumbY = y + (this.viewHeight - thumbHeight) * pos / maxPos;
        g.setColor(4679168);
        g.fillRect(x + 1, y, 2, this.viewHeight);
        g.setColor(16776960);
        g.fillRect(x, thumbY, 4, thumbHeight);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}

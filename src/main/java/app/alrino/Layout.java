package app.alrino;

import app.alrino.main.Game;

/**
 * The shared list scroller (Game.scroller). A list sets it up with its geometry; while set up, it
 * moves the current screen's selectedRow with the up/down keys and taps, scrolls with drags, and
 * eases scrollY toward scrollTarget each frame. Lists read the offset from Layout.scrollY.
 */
public final class Layout {

    public static int scrollY;
    public static int scrollTarget;
    private static int scrollRemainder;

    public boolean active;
    private int x;
    private int y;
    private int rowWidth;
    private int rowHeight;
    private int contentHeight;
    private int viewHeight;
    private int rowCount;
    /** scrollY when the current press began; drags scroll from there. */
    private int pressScroll;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public static void cinitclone() {
        scrollY = 0;
        scrollTarget = 0;
        scrollRemainder = 0;
    }

    public static void clears() {
        scrollY = 0;
        scrollTarget = 0;
        scrollRemainder = 0;
    }

    /**
     * x, y: top-left of the list on screen; rows are rowWidth x rowHeight; content is
     * contentWidth x contentHeight and shows through a viewWidth x viewHeight window. Lists scroll
     * only vertically, so the widths only bound the touch area. The offset is kept (clamped to the
     * new content), so re-measuring a list after a removal does not jump to the top.
     */
    public final void setup(int x, int y, int rowWidth, int rowHeight, int contentWidth, int contentHeight, int viewWidth,
            int viewHeight, int rowCount) {
        this.x = x;
        this.y = y;
        this.rowWidth = rowWidth < viewWidth ? rowWidth : viewWidth;
        this.rowHeight = rowHeight;
        this.contentHeight = contentHeight;
        this.viewHeight = viewHeight;
        this.rowCount = rowCount;
        this.active = true;
        clamp();
        if (scrollY > scrollTarget) {
            scrollY = scrollTarget;
        }
    }

    /** Drops the list: no rows, offset back to 0. */
    public final void reset() {
        this.active = false;
        this.rowCount = 0;
        scrollY = 0;
        scrollTarget = 0;
        scrollRemainder = 0;
    }

    /**
     * Up/down move the selection (wrapping at both ends) and keep it in view. A press on a row
     * selects it; dragging scrolls the list with the pointer.
     */
    public final void handleInput(Screen screen) {
        if (Game.keys[2]) {
            Game.keys[2] = false;
            if (this.rowCount > 0) {
                screen.selectedRow = screen.selectedRow > 0 ? screen.selectedRow - 1 : this.rowCount - 1;
                follow(screen.selectedRow);
            }
        } else if (Game.keys[8]) {
            Game.keys[8] = false;
            if (this.rowCount > 0) {
                screen.selectedRow = screen.selectedRow < this.rowCount - 1 ? screen.selectedRow + 1 : 0;
                follow(screen.selectedRow);
            }
        }
        if (Game.pointerPressed && Game.isPointerIn(this.x, this.y, this.rowWidth, this.viewHeight)) {
            if (Game.pointerEvents.size() <= 1) {
                // The press itself: pick the row under it.
                this.pressScroll = scrollY;
                int row = (Game.pressY - this.y + scrollY) / this.rowHeight;
                if (row >= 0 && row < this.rowCount) {
                    screen.selectedRow = row;
                }
            } else {
                scrollTarget = this.pressScroll - (Game.pointerY - Game.pressY);
                clamp();
            }
        }
    }

    /** Eases scrollY a quarter of the way to scrollTarget, carrying the fraction in 4 bits. */
    public final void update() {
        if (scrollY != scrollTarget) {
            scrollRemainder += scrollTarget - scrollY << 2;
            scrollY += scrollRemainder >> 4;
            scrollRemainder &= 15;
        }
    }

    private void follow(int row) {
        int rowTop = row * this.rowHeight;
        if (rowTop < scrollTarget) {
            scrollTarget = rowTop;
        } else if (rowTop + this.rowHeight > scrollTarget + this.viewHeight) {
            scrollTarget = rowTop + this.rowHeight - this.viewHeight;
        }
        clamp();
    }

    private void clamp() {
        int max = this.contentHeight - this.viewHeight;
        if (scrollTarget > max) {
            scrollTarget = max;
        }
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
    }
}

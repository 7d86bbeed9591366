package app.alrino;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.alrino.main.Game;

/**
 * The popup menu (Game.popupMenu): a list of MenuItem opened over the current screen, either as a
 * text list above the soft-key bar or as a row of icon cells. Choosing an entry closes the menu
 * and then runs the entry's action; an action that wants the menu back sets visible and keepOpen
 * again (the pond reopens it with fresh entries when the server answers).
 */
public final class PopupMenu {

    public boolean visible;
    public boolean keepOpen;
    private Vector items;
    private int selected;
    /** First entry shown when there are more entries than fit. */
    private int first;
    private int shown;
    /** 0: text list at the left edge, 1: at the right edge. */
    private int side;
    private boolean iconRow;
    private int x;
    private int y;
    private int cellWidth;
    private final MenuItem chooseKey;
    private final MenuItem closeKey;

    public PopupMenu() {
        this.chooseKey = new MenuItem("Chọn", null);
        this.closeKey = new MenuItem("Đóng", null);
    }

    /**
     * Opens a text list; side 0 puts it at the left edge, 1 at the right edge.
     */
    public final void open(Vector items, int side) {
        this.items = items;
        this.side = side;
        this.iconRow = false;
        this.selected = 0;
        this.first = 0;
        this.visible = true;
    }

    /**
     * Opens a row of icon cells, each cellWidth wide, centred on x; entries draw their picture at
     * (cell left, y) and the selected entry's label is shown above the row.
     */
    public final void open(Vector items, int x, int y, int cellWidth) {
        this.items = items;
        this.iconRow = true;
        this.x = x;
        this.y = y;
        this.cellWidth = cellWidth;
        this.selected = 0;
        this.first = 0;
        this.visible = true;
    }

    /** Closes the menu and forgets its entries. */
    public final void clear() {
        this.visible = false;
        this.keepOpen = false;
        this.items = null;
    }

    private int rowHeight() {
        return Screen.lineHeight + 6;
    }

    /** How many entries fit at once. */
    private int capacity() {
        int n;
        if (this.iconRow) {
            n = (Game.screenWidth - 16) / this.cellWidth;
        } else {
            n = (Game.screenHeight - Game.softKeyHeight - 16) / rowHeight();
        }
        return n < 1 ? 1 : n;
    }

    private int listWidth() {
        int w = 80;
        for (int i = 0; i < this.items.size(); ++i) {
            int lw = TextUtil.smallFont.stringWidth(((MenuItem) this.items.elementAt(i)).label) + 24;
            if (lw > w) {
                w = lw;
            }
        }
        return w > Game.screenWidth - 4 ? Game.screenWidth - 4 : w;
    }

    private void layout() {
        int cap = capacity();
        this.shown = this.items.size() < cap ? this.items.size() : cap;
        if (this.selected < this.first) {
            this.first = this.selected;
        } else if (this.selected >= this.first + this.shown) {
            this.first = this.selected - this.shown + 1;
        }
    }

    /**
     * Up/left and down/right move the selection (wrapping), fire or the left soft key chooses,
     * the right soft key closes. A tap on an entry chooses it, a tap elsewhere closes the menu.
     * The menu is modal: every key press of the frame is used up here.
     */
    public final void handleInput() {
        int count = this.items == null ? 0 : this.items.size();
        if (count == 0) {
            this.visible = false;
            Game.resetKeys();
            return;
        }
        layout();
        if (Game.pointerPressed) {
            Game.pointerPressed = false;
            int hit = entryAt();
            if (hit >= 0) {
                this.selected = hit;
                choose();
            } else if (Game.isPointerIn(Screen.softKeyAreas[0].x, Screen.softKeyAreas[0].y, 40, 22)) {
                choose();
            } else {
                this.visible = false;
                this.keepOpen = false;
            }
            Game.resetKeys();
            return;
        }
        if (Game.keys[2] || Game.keys[4]) {
            this.selected = this.selected > 0 ? this.selected - 1 : count - 1;
        } else if (Game.keys[8] || Game.keys[6]) {
            this.selected = this.selected < count - 1 ? this.selected + 1 : 0;
        }
        if (Game.keys[5] || Game.keys[12]) {
            Game.resetKeys();
            choose();
            return;
        }
        if (Game.keys[13]) {
            this.visible = false;
            this.keepOpen = false;
        }
        Game.resetKeys();
    }

    private void choose() {
        MenuItem item = (MenuItem) this.items.elementAt(this.selected);
        this.visible = false;
        this.keepOpen = false;
        if (item.action != null) {
            item.action.run();
        }
    }

    /** Index of the entry under the pointer, or -1. */
    private int entryAt() {
        int i = 0;
        while (i < this.shown) {
            if (this.iconRow) {
                if (Game.isPointerIn(cellLeft(i), this.y - 14, this.cellWidth, 40)) {
                    return this.first + i;
                }
            } else if (Game.isPointerIn(listLeft(), rowTop(i), listWidth(), rowHeight())) {
                return this.first + i;
            }
            ++i;
        }
        return -1;
    }

    private int cellLeft(int i) {
        return this.x - this.shown * this.cellWidth / 2 + i * this.cellWidth;
    }

    private int listLeft() {
        return this.side == 0 ? 2 : Game.screenWidth - listWidth() - 2;
    }

    /** Top of shown row i; the list sits just above the soft-key bar. */
    private int rowTop(int i) {
        return Game.screenHeight - Game.softKeyHeight - 4 - (this.shown - i) * rowHeight();
    }

    public final void paint(Graphics g) {
        if (this.items == null || this.items.size() == 0) {
            return;
        }
        layout();
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        if (this.iconRow) {
            int rowW = this.shown * this.cellWidth;
            BubblePainter.drawPanel(g, cellLeft(0) - 8, this.y - 20, rowW + 16, 52);
            int i = 0;
            while (i < this.shown) {
                int index = this.first + i;
                if (index == this.selected) {
                    g.setColor(0xf1f005);
                    g.drawRect(cellLeft(i), this.y - 14, this.cellWidth - 1, 40);
                }
                ((MenuItem) this.items.elementAt(index)).paint(g, cellLeft(i), this.y);
                g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
                ++i;
            }
            MenuItem current = (MenuItem) this.items.elementAt(this.selected);
            TextUtil.drawText(g, current.label, this.x, this.y - 22 - TextUtil.font.getHeight(), 0xffffff, 0x740504, 17);
        } else {
            int w = listWidth();
            int left = listLeft();
            BubblePainter.drawPanel(g, left - 2, rowTop(0) - 6, w + 4, this.shown * rowHeight() + 10);
            int i = 0;
            while (i < this.shown) {
                int index = this.first + i;
                MenuItem item = (MenuItem) this.items.elementAt(index);
                BubblePainter.drawButton(g, index == this.selected, left, rowTop(i), w, rowHeight(), left + 8, item.label);
                g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
                item.paint(g, left, rowTop(i));
                ++i;
            }
        }
        BubblePainter.drawSoftKeys(g, this.chooseKey, null, this.closeKey);
    }
}

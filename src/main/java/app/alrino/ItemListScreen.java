/*
 * Shows a modal breeding list over whatever screen was current when it was shown. open takes one
 * Vector per tab, and refreshList rebuilds the labels, list size and scroll range for the selected
 * tab. Each frame, update slides the panel in and eases the shared Screen scroll position.
 * handleInput moves the cursor by keys or touch, switches tabs with digit or left/right keys, and
 * then lets BaseScreen fire the soft keys. paint draws the tabs, the rows with a cursor bar and
 * detail popup, and a brief for the Fish under the cursor. List elements are cast to
 * InventoryItem, and the element under the cursor to Fish.
 */
package app.alrino;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.alrino.main.Game;

public final class ItemListScreen extends Screen {

    private static ItemListScreen instance;
    /**
     * Number of tabs, equal to lists.length.
     */
    private int count;
    public int selected = 0;
    public int cursor = 0;
    /**
     * Pixel size of one cell; the constructor uses it only to size the panel.
     */
    private int itemSize = 43;
    /**
     * Rows needed at three items per row, never fewer than minRows.
     */
    private int rowCount;
    private int minRows = 3;
    private Vector[] lists;
    private Screen background;
    /**
     * Marked row on every tab except tab 0, or -1 for none. It is painted orange, and
     * removeSelected removes it from lists[1].
     */
    public int tab1Selected = -1;
    /**
     * Marked row on tab 0, or -1 for none. It is painted orange, and removeSelected removes it
     * from lists[0].
     */
    public int tab0Selected = -1;
    /**
     * The male and female picks for breeding, -1 meaning unchosen. GrillAction needs both to be
     * set.
     */
    public int maleIndex = -1;
    public int femaleIndex = -1;
    private String[] indexLabels;
    private int listWidth;
    private int listHeight;
    /**
     * Largest scroll offset: the list height in pixels minus the 144-pixel visible area, and never
     * below 0.
     */
    private int maxScroll;
    private String[] tabLabels;
    private InfoPopup infoPopup;

    static {
        Static.regClass(16);
        cinitclone();
    }

    public static ItemListScreen getInstance() {
        if (instance == null) {
            instance = new ItemListScreen();
            return instance;
        }
        return instance;
    }

    @Override
    public final void show() {
        // Remembers the screen underneath, which update, paint and close all use. show must
        // therefore run before any of them.
        this.background = Game.currentScreen;
        // Starts the panel 50 pixels below the screen so that update slides it up.
        Screen.slideOffset = Game.screenHeight + 50;
        super.show();
    }

    @Override
    public final void close() {
        if (VirtualKeyboard.getInstance().visible) {
            VirtualKeyboard.getInstance().visible = false;
        }
        Game.scroller.reset();
        // Returns to the remembered screen instead of keeping a screen stack.
        this.background.show();
        System.gc();
    }

    public ItemListScreen() {
        // With itemSize 43 and minRows 3 the panel is 172 + 42 = 214 pixels wide and 129 + 8 + 60
        // = 197 pixels tall, centred on the screen.
        width = (this.itemSize << 2) + 12 + 30;
        height = this.itemSize * this.minRows + 2 * (this.minRows + 1) + 60;
        left = Game.centerX - width / 2;
        top = (Game.screenHeight - height) / 2;
        rightCommand = new MenuItem("Đóng", new CloseListAction(this));
        leftCommand = new MenuItem("Lai cá", new GrillAction(this));
        if (this.infoPopup == null) {
            // The popup is made here at row 0 with empty text, before any list exists.
            this.infoPopup = new InfoPopup(3, this.cursor * Screen.lineHeight + 1 + Screen.lineHeight / 2, 130, "");
        }
    }

    /**
     * Each Vector in lists becomes one tab, labelled "1" to count. The array must not be empty,
     * since refreshList reads lists[0].
     */
    public void open(Vector[] lists, MenuItem command) {
        this.selected = 0;
        this.centerCommand = null;
        this.centerCommand = command;
        this.lists = null;
        this.lists = lists;
        this.count = this.lists.length;
        this.tabLabels = new String[this.count];
        for (int i = 0; i < this.count; ++i) {
            this.tabLabels[i] = String.valueOf(i + 1);
        }
        // Scroll is reset to the top before the list is rebuilt.
        Screen.slideOffset = Game.screenHeight;
        Screen.scrollTarget = 0;
        Screen.scrollPos = 0;
        this.refreshList();
    }

    public void refreshList() {
        // Switching tabs or reopening always starts at the first row.
        this.selectedRow = 0;
        this.indexLabels = null;
        this.indexLabels = new String[this.lists[this.selected].size()];
        for (int i = 0; i < this.lists[this.selected].size(); ++i) {
            this.indexLabels[i] = new StringBuffer(String.valueOf(i + 1)).append(" ").toString();
        }
        // Rounds up to whole rows: 7 items give 7/3 = 2 rows, plus 1 for the remainder, so 3 rows.
        this.rowCount = this.lists[this.selected].size() / 3;
        if (this.lists[this.selected].size() % 3 != 0) {
            this.rowCount = this.lists[this.selected].size() / 3 + 1;
        }
        if (this.rowCount < this.minRows) {
            this.rowCount = this.minRows;
        }
        this.listHeight = 0;
        this.listWidth = 0;
        for (int i = 0; i < this.lists[this.selected].size(); ++i) {
            this.listHeight += Screen.lineHeight;
        }
        // listWidth starts at 0 and gains 10, so the minimum always leaves it at 100.
        this.listWidth += 10;
        if (this.listWidth < 100) {
            this.listWidth = 100;
        }
        this.listHeight += 4;
        // More than 5 items caps the list height at 5 rows plus 4 pixels.
        if (this.lists[this.selected].size() > 5) {
            this.listHeight = Screen.lineHeight * 5 + 4;
        }
        this.cursor = 0;
        // Example with lineHeight 16 and 12 items: 192 − 144 = 48.
        this.maxScroll = this.lists[this.selected].size() * Screen.lineHeight - 144;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        // The scroll keeps the cursor four rows below the top of the view. With the cursor at 0
        // the target is negative and clamps to 0.
        Screen.scrollTarget = this.cursor * Screen.lineHeight - 4 * Screen.lineHeight;
        if (Screen.scrollTarget > this.maxScroll) {
            Screen.scrollTarget = this.maxScroll;
        }
        if (Screen.scrollTarget < 0) {
            Screen.scrollTarget = 0;
        }
        // At either end of the list the view snaps to the target instead of easing.
        if (this.cursor == this.lists[this.selected].size() - 1 || this.cursor == 0) {
            Screen.scrollPos = Screen.scrollTarget;
        }
        // On an empty tab the cursor is 0, which is not below size 0, so no popup text is set.
        if (this.cursor < this.lists[this.selected].size()) {
            InventoryItem ii = (InventoryItem) this.lists[this.selected].elementAt(this.cursor);
            if (ii == null) {
                return;
            }
            if (this.infoPopup == null) {
                this.infoPopup = new InfoPopup(3, this.cursor * Screen.lineHeight + 1 + Screen.lineHeight / 2, 130, new StringBuffer(String.valueOf(this.cursor + 1)).append(" ").append(ii.name).toString());
                this.infoPopup.setVisible(true);
            } else {
                this.updateDetail();
            }
        }
    }

    @Override
    public final void update() {
        this.background.update();
        if (Screen.slideOffset != 0) {
            // Halves the remaining offset each frame, for example 300, 150, 75, 37, 18 and so on
            // down to 0. A value of -1 would never change, because 1 >> 1 is 0, so the next line
            // snaps it to 0.
            Screen.slideOffset += -Screen.slideOffset >> 1;
        }
        if (Screen.slideOffset == -1) {
            Screen.slideOffset = 0;
        }
        this.updateScrollPosition();
        if (this.infoPopup != null) {
            this.infoPopup.update();
        }
    }

    @Override
    public final void handleInput() {
        int ratio;
        int n;
        int i;
        int dy = 0;
        boolean refreshDetail = false;
        if (Game.pointerPressed) {
            // Inside the panel but outside the 70×25 title button, each tab button is 60×20, the
            // first is 25 pixels below the top, and each next one is 20 lower. A hit selects that
            // tab, fires the soft keys and returns at once. A hit on the title button rebuilds the
            // current list.
            if (Game.isPointerIn(this.left, this.top, this.width, this.height)) {
                if (!Game.isPointerIn(55 + this.left, 5 + this.top, 70, 25)) {
                    n = 0;
                    i = 25;
                    while (n < this.count) {
                        if (Game.isPointerIn(5 + this.left, i + this.top, 60, 20)) {
                            this.selectItem(n);
                            super.handleInput();
                            return;
                        }
                        i += 20;
                        ++n;
                    }
                } else {
                    this.refreshList();
                }
            }
            // Within the list area, dy is the drag since the press. It is multiplied by the
            // content height divided by twice (listHeight + 15), if that quotient is not 0.
            // Example with 20 items at lineHeight 16: listHeight is 84, and 320 / 198 = 1, so dy
            // stays as it is.
            if (Game.isPointerIn(this.left + 60, this.top + 25, this.width - 60, this.height - 25)) {
                dy = Game.pointerY - Game.pressY;
                ratio = this.lists[this.selected].size() * Screen.lineHeight / (this.listHeight + 15 << 1);
                if (ratio != 0) {
                    dy *= ratio;
                }
                if (Game.pointerPressed) {
                    Screen.scrollTarget = Screen.scrollPos + dy;
                    if (Screen.scrollTarget < 0) {
                        Screen.scrollTarget = 0;
                    }
                    if (Screen.scrollTarget > this.maxScroll) {
                        Screen.scrollTarget = this.maxScroll;
                    }
                    int listTop = this.top + 25;
                    boolean tapped = dy == 0;
                    refreshDetail = tapped;
                    // Row under the press, measured from the list top plus the scroll target.
                    // Example: target 32 and a press 50 pixels below the list top give row (32 +
                    // 50) / 16 = 5. Tapping the row already under the cursor without dragging sets
                    // key 5, and super.handleInput then fires the centre item in the same call.
                    int row = (Screen.scrollTarget + Game.pressY - listTop) / Screen.lineHeight;
                    if (this.cursor == row && dy == 0) {
                        Game.keys[5] = true;
                    }
                    this.cursor = row;
                    if (this.cursor < 0) {
                        this.cursor = 0;
                    }
                    if (this.cursor >= this.lists[this.selected].size()) {
                        this.cursor = this.lists[this.selected].size() > 0 ? this.lists[this.selected].size() - 1 : 0;
                    }
                    this.updateDetail();
                }
            } else if (!Game.isPointerIn(this.left, this.top, this.width, this.height) && !Game.isPointerIn(0, Game.screenHeight - Game.softKeyHeight, Game.screenWidth, Game.softKeyHeight)) {
                Game.keys[13] = true;
            }
        }
        // Digit key n + 1 selects tab n, so key 1 selects tab 0. A digit key that switches tabs
        // leaves n below count.
        n = 0;
        while (n < this.count) {
            if (Game.digitKeys[n + 1]) {
                this.selectItem(n);
                Game.digitKeys[n + 1] = false;
                break;
            }
            ++n;
        }
        // a number key that switched tabs skips the cursor keys this frame
        if (n >= this.count) {
            // Up wraps from the first row to the last, and down wraps from the last row to the
            // first.
            if (Game.keys[2]) {
                refreshDetail = true;
                Game.keys[2] = false;
                --this.cursor;
                if (this.cursor < 0) {
                    this.cursor = this.lists[this.selected].size() > 0 ? this.lists[this.selected].size() - 1 : 0;
                }
                this.updateDetail();
            } else if (Game.keys[8]) {
                refreshDetail = true;
                Game.keys[8] = false;
                ++this.cursor;
                if (this.cursor > this.lists[this.selected].size() - 1) {
                    this.cursor = 0;
                }
                this.updateDetail();
            }
            // Left and right pass selected ± 1, and selectItem wraps these around the ends.
            if (Game.keys[4]) {
                this.selectItem(this.selected - 1);
                Game.keys[4] = false;
            } else if (Game.keys[6]) {
                this.selectItem(this.selected + 1);
                Game.keys[6] = false;
            }
            // After a cursor move or a tap, the view follows the cursor by the same rule
            // refreshList uses.
            if (refreshDetail) {
                Screen.scrollTarget = this.cursor * Screen.lineHeight - 4 * Screen.lineHeight;
                if (Screen.scrollTarget > this.maxScroll) {
                    Screen.scrollTarget = this.maxScroll;
                }
                if (Screen.scrollTarget < 0) {
                    Screen.scrollTarget = 0;
                }
                if (this.cursor == this.lists[this.selected].size() - 1 || this.cursor == 0) {
                    Screen.scrollPos = Screen.scrollTarget;
                }
            }
        }
        super.handleInput();
    }

    /**
     * Moves the popup to the cursor row and shows the 1-based number and the item name. The
     * popup's y is the centre of the row: cursor · lineHeight + 1 + lineHeight / 2.
     */
    public void updateDetail() {
        if (this.cursor < this.lists[this.selected].size()) {
            InventoryItem ii = (InventoryItem) this.lists[this.selected].elementAt(this.cursor);
            if (ii == null) {
                return;
            }
            this.infoPopup.setText(new StringBuffer(String.valueOf(this.cursor + 1)).append(" ").append(ii.name).toString());
            this.infoPopup.setY(this.cursor * Screen.lineHeight + 1 + Screen.lineHeight / 2);
            this.infoPopup.setX(3);
            this.infoPopup.setVisible(true);
        }
    }

    /**
     * Wraps by only one step: count becomes 0 and -1 becomes count − 1, and any other value is
     * kept as it is. With 3 tabs, 3 goes to 0 and -1 goes to 2. Digit and arrow keys only ever
     * pass values that this keeps in range.
     */
    private void selectItem(int idx) {
        this.selected = idx;
        if (this.selected == this.count) {
            this.selected = 0;
        }
        if (this.selected < 0) {
            this.selected = this.count - 1;
        }
        this.refreshList();
    }

    @Override
    public final void paint(Graphics g) {
        // The screen underneath is painted first so that the panel overlays it. After the
        // translate, all coordinates are relative to the panel.
        this.background.paint(g);
        g.translate(left, top);
        BubblePainter.drawBox(g, 0, 0, width, height - 20, 0x54bc00, 0x263700, 0);
        int i = 25;
        int n = 0;
        // The selected tab is a wider, brighter frame at x 5, and the other tabs are narrower
        // frames at x 25.
        while (n < this.count) {
            if (n == this.selected) {
                BubblePainter.drawFrame(g, 5, i, 60, 20, 0xe7fb34, 0x6f9200, 2, 2);
                GameAssets.instance.drawNumberIcon(g, n, 30, i + 5, 0);
            } else {
                BubblePainter.drawFrame(g, 25, i, 50, 20, 0xa5e300, 0x541c07, 1, 2);
                GameAssets.instance.drawNumberIcon(g, n, 35, i + 5, 0);
            }
            TextUtil.drawText(g, this.tabLabels[n], 20, i + 2, 0xffff00, 0, 0);
            i += 20;
            ++n;
        }
        BubblePainter.drawFrame(g, 55, 5, 70, 25, 0xe7fb34, 0x6f9200, 2, 0);
        TextUtil.drawText(g, "Lai cá", 90, 6, 0xffffff, 0x740404, 5);
        BubblePainter.drawBox(g, 55, 20, 145, 155, 0xd8ff08, 0x6f9200, 2);
        g.setColor(0x25684d);
        g.fillRect(60, 25, 135, 145);
        if (this.lists[this.selected] != null) {
            g.setClip(60, 25, 135, 144);
            // Clips to the 135×144 view, then shifts up by the scroll position so that row n is
            // drawn at n · lineHeight.
            g.translate(60, 25 - Screen.scrollPos);
            Object lastItem = null;
            n = 0;
            while (n < this.lists[this.selected].size()) {
                if (n == this.cursor) {
                    g.setColor(0x54bc00);
                    g.fillRect(-1, n * Screen.lineHeight + 1, 135, Screen.lineHeight);
                }
                // Tab 0 marks tab0Selected and other tabs mark tab1Selected. The orange bar is
                // drawn after the cursor bar, so it covers the cursor bar on the same row.
                if (this.selected == 0) {
                    if (this.tab0Selected != -1 && n == this.tab0Selected) {
                        g.setColor(0xff9408);
                        g.fillRect(-1, this.tab0Selected * Screen.lineHeight + 1, 135, Screen.lineHeight);
                    }
                } else if (this.tab1Selected != -1 && n == this.tab1Selected) {
                    g.setColor(0xff9408);
                    g.fillRect(-1, this.tab1Selected * Screen.lineHeight + 1, 135, Screen.lineHeight);
                }
                // The cursor row's text comes from the popup instead of the stored labels.
                if (n == this.cursor) {
                    this.infoPopup.paint(g, 0xffffff);
                } else {
                    InventoryItem currentItem = (InventoryItem) this.lists[this.selected].elementAt(n);
                    String name = currentItem.name;
                    String index = this.indexLabels[n];
                    TextUtil.drawText(g, index, 3, 4 + n * Screen.lineHeight, 0xffffff, 0);
                    TextUtil.drawText(g, name, 3 + TextUtil.smallFont.stringWidth(index), 4 + n * Screen.lineHeight, 0xffffff, 0);
                }
                ++n;
            }
            // Back to absolute screen coordinates for the fish brief and the soft keys.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            if (this.cursor < this.lists[this.selected].size()) {
                // The element under the cursor must be a Fish. Its brief is right-aligned by name
                // width and placed one row below the cursor, in screen coordinates.
                Fish fish = (Fish) this.lists[this.selected].elementAt(this.cursor);
                fish.drawBrief(g, Game.screenWidth - TextUtil.smallFont.stringWidth(fish.name), 4 + (this.cursor + 1) * Screen.lineHeight + this.top + 25 - Screen.scrollPos);
            }
        }
        super.paint(g);
    }

    /**
     * Removes the marked row from lists[0] and lists[1] by their stored indexes, then clears all
     * four picks. Both marks must be valid indexes, and at least two tabs must exist.
     */
    public void removeSelected() {
        this.lists[0].removeElementAt(this.tab0Selected);
        this.lists[1].removeElementAt(this.tab1Selected);
        this.tab0Selected = -1;
        this.tab1Selected = -1;
        this.maleIndex = -1;
        this.femaleIndex = -1;
    }

    /**
     * The same easing as ChatLog.scroll, applied to Screen's shared scroll fields. It takes one
     * step per frame.
     */
    public void updateScrollPosition() {
        if (Screen.scrollPos != Screen.scrollTarget) {
            Screen.scrollDelta = Screen.scrollTarget - Screen.scrollPos << 2;
            Screen.scrollVelocity += Screen.scrollDelta;
            Screen.scrollPos += Screen.scrollVelocity >> 4;
            Screen.scrollVelocity &= 15;
        }
    }

    public static void cinitclone() {
    }

    /**
     * Drops the singleton so that getInstance builds a new one.
     */
    public static void clears() {
        ItemListScreen.instance = null;
    }
}

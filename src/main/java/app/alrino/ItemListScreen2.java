/*
 * Singleton pop-up list of inventory items, drawn in a bubble over the screen that was current
 * when it opened. A caller opens it with open or openFullScreen, which remember that screen. It
 * then fills it with showItems or refreshItems, which set the row height and configure the shared
 * header bar and scroller from the item count. paint draws the parent first, then only the rows in
 * the visible window, highlighting selectedRow, and update forwards to the parent and the header
 * bar. close clears the commands, resets the scroller and shows the parent again.
 */
package app.alrino;

import app.alrino.main.Game;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen2 extends Screen {
    private static ItemListScreen2 instance;
    private Vector items = null;
    private MenuItem closeButton;
    private Screen parentScreen;
    public int row;
    private int itemHeight;

    static {
        Static.regClass(19);
        cinitclone();
    }

    public static ItemListScreen2 getInstance() {
        if (instance == null) {
            instance = new ItemListScreen2();
        }
        return instance;
    }

    /**
     * Compact layout: 36px rows on a 40px stride, matching the itemHeight + 4 stride used by
     * paint, so 5 items give a scroll content height of 200.
     */
    public final void showItems(Vector items) {
        this.items = items;
        itemHeight = 36;
        HeaderBar.getInstance().init(Game.screenHeight - 74, this.items.size() * 40, Layout.scrollY);
        Game.scroller.setup(
                20,
                Screen.lineHeight + 25,
                Game.screenWidth - 40,
                40,
                Game.screenWidth - 40,
                this.items.size() * 40,
                Game.screenWidth - 40,
                Game.screenHeight - Screen.lineHeight * 3 - 20,
                this.items.size());
    }

    /**
     * Unlike showItems, this uses the taller 50px layout from layoutList.
     */
    public final void refreshItems(Vector items) {
        this.items = items;
        layoutList();
    }

    /**
     * Resets the highlight to the first row and puts the built-in close button in the centre slot;
     * the caller supplies the side commands.
     */
    public final void open(String title, MenuItem leftCmd, MenuItem rightCmd) {
        selectedRow = 0;
        leftCommand = null;
        leftCommand = leftCmd;
        centerCommand = closeButton;
        rightCommand = null;
        rightCommand = rightCmd;
        parentScreen = Game.currentScreen;
        BubblePainter.getInstance().open(title, Game.screenWidth - 40, Game.screenHeight - 40, 1);
        super.show();
    }

    /**
     * Takes the centre command from the caller instead of closeButton, and switches screens by
     * hand (beforeScreenChange, making this current, full-screen canvas) instead of calling
     * super.show().
     */
    public final void openFullScreen(String title, MenuItem leftCmd, MenuItem rightCmd, MenuItem closeCmd) {
        selectedRow = 0;
        leftCommand = null;
        leftCommand = leftCmd;
        centerCommand = closeCmd;
        rightCommand = rightCmd;
        // Must be read before Game.currentScreen is replaced below; otherwise parentScreen would
        // be this screen, and paint and update would recurse into themselves.
        parentScreen = Game.currentScreen;
        BubblePainter.getInstance().open(title, Game.screenWidth - 40, Game.screenHeight - 40, 1);
        Game.beforeScreenChange();
        Game.currentScreen = this;
        Game.canvas.setFullScreenMode(true);
    }

    /**
     * Tall layout: 50px rows on a 54px stride, so 3 items give a content height of 162. The
     * viewport is screenHeight minus 4 line heights minus 20; with a 16px line height on a 320px
     * screen that is 236.
     */
    private void layoutList() {
        itemHeight = 50;
        HeaderBar.getInstance().init(Game.screenHeight - 74, items.size() * 54, Layout.scrollY);
        Game.scroller.setup(
                20,
                Screen.lineHeight + 46,
                Game.screenWidth - 40,
                54,
                Game.screenWidth - 40,
                items.size() * 54,
                Game.screenWidth - 40,
                Game.screenHeight - (Screen.lineHeight << 2) - 20,
                items.size());
    }

    public ItemListScreen2() {
        // The close button's action resets the navigator's list type and calls close on this
        // instance.
        closeButton = new MenuItem("Đóng", new ItemListCloseListener(this));
    }

    /**
     * items and parentScreen must already be set; paint dereferences both without a check.
     */
    public final void paint(Graphics g) {
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        parentScreen.paint(g);
        BubblePainter.getInstance().paint(g);
        int startY = 25 + Screen.lineHeight;
        g.translate(0, startY);
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        HeaderBar.getInstance().paint(g, Game.screenWidth - 30, 0);
        // window.start and window.end bound the rows drawn for the current scroll offset, using
        // the same itemHeight + 4 stride as the layout methods.
        Cloud window = Game.visibleRange(
                Layout.scrollY,
                itemHeight + 4,
                items.size(),
                1,
                Game.screenHeight - 40);
        // Offset of the first visible row within the whole list, e.g. start 3 on a 54px stride
        // gives 162; the -scrollY translation below turns it into a screen position.
        int rowTop = 0 + ((itemHeight + 4) * window.start);
        // The list clip gets 10 extra pixels of height on screens narrower than 150.
        g.setClip(
                25,
                0,
                Game.screenWidth - 55,
                Game.screenHeight - 50 - Screen.lineHeight + (Game.screenWidth < 150 ? 10 : 0));
        g.translate(25, -Layout.scrollY);
        // The public field is the loop index, so after paint it holds window.end.
        for (row = window.start; row < window.end; ++row) {
            // Only the selected row gets a filled block behind it, and it is painted with the
            // highlight flag set to true.
            if (row == selectedRow) {
                BubblePainter.fillBlock(
                        g,
                        0,
                        rowTop,
                        Game.screenWidth - 50,
                        itemHeight);
                InventoryItem item = (InventoryItem) items.elementAt(row);
                item.paint(
                        g,
                        0,
                        rowTop,
                        Game.screenWidth - 50,
                        itemHeight,
                        true);
            } else {
                InventoryItem item = (InventoryItem) items.elementAt(row);
                item.paint(
                        g,
                        0,
                        rowTop,
                        Game.screenWidth - 50,
                        itemHeight,
                        false);
            }
            rowTop += itemHeight + 4;
        }
        // The base paint runs last, so whatever it draws sits on top of the list.
        super.paint(g);
    }

    public final void handleInput() {
        super.handleInput();
    }

    /**
     * Re-lays the list in the tall 50px layout, whichever layout was in use before.
     */
    public final void removeItem(InventoryItem item) {
        items.removeElement(item);
        layoutList();
    }

    public final int getItemCount() {
        return items.size();
    }

    public final void update() {
        parentScreen.update();
        HeaderBar.getInstance().update(Layout.scrollY, Layout.scrollTarget);
    }

    /**
     * Returns null rather than throwing when the list is empty or has shrunk below the highlighted
     * row.
     */
    public final InventoryItem getSelectedItem() {
        if (selectedRow < 0 || selectedRow >= items.size()) {
            return null;
        }
        return (InventoryItem) items.elementAt(selectedRow);
    }

    /**
     * parentScreen stays set after closing; only the commands and the scroller are cleared.
     */
    public final void close() {
        rightCommand = centerCommand = leftCommand = null;
        Game.scroller.reset();
        parentScreen.show();
    }

    public static void cinitclone() {}

    /**
     * Drops the singleton, so the next getInstance builds a fresh screen with a new close button.
     */
    public static void clears() {
        instance = null;
    }
}

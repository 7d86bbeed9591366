/*
 * Runs a tabbed inventory popup drawn over the screen that was current when it was shown. open
 * takes one Vector per tab plus the pick command, and refreshList rebuilds the chosen tab's
 * labels, scroll limit and detail box while resetting the selection to the first row. handleInput
 * turns taps, drags and keys into selectedTab, selectedIndex and targetScroll. update and
 * animateScroll ease the slide-in and the list scroll, and paint draws the tabs, the rows and the
 * selected item's info. The action classes read selectedTab, selectedIndex and itemLists directly.
 * paint, update and handleInput need open to have run and onShow to have recorded parentScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.FishWorldMidlet;
import main.GameCanvas;

public final class WarehouseScreen extends BaseScreen {

    /**
     * Lazily created by getInstance; clears drops it, so the next call builds a fresh screen.
     */
    private static WarehouseScreen instance;
    private int unitSize;
    private int visibleRows;
    private int pageCount;
    private String[] itemLabels;
    public Vector[] itemLists;
    private DetailBox detailBox;
    private int tabCount;
    public int selectedIndex;
    private int contentHeight;
    private int listHeight;
    private String[] indexLabels;
    public int selectedTab;
    private BaseScreen parentScreen;
    private int maxScroll;

    static {
        Static.regClass(36);
        cinitclone();
    }

    public static WarehouseScreen getInstance() {
        if (instance == null) instance = new WarehouseScreen();
        return instance;
    }

    public void onShow() {
        // consume pending key presses
        for (int i = 0; i < GameCanvas.pressed.length; i++)
            if (GameCanvas.pressed[i]) GameCanvas.pressed[i] = false;
        // The screen current at this moment is painted and updated underneath, and exitScreen
        // returns to it.
        parentScreen = GameCanvas.currentScreen;
        // Starts the slide offset past the canvas bottom; update halves it toward 0 each frame.
        slideOffset = GameCanvas.height + 50;
        super.onShow();
    }

    /**
     * Both branches empty the canvas cache and reshow the parent. With the hatchery open, the
     * hatchery is also restarted for the game, and a collection is requested afterwards.
     */
    public void exitScreen() {
        if (HatcheryManager.getInstance().opened) {
            GameCanvas.cache.clear();
            parentScreen.onShow();
            HatcheryManager.getInstance().start(FishWorldMidlet.game);
        } else {
            GameCanvas.cache.clear();
            parentScreen.onShow();
        }
        System.gc();
    }

    public WarehouseScreen() {
        unitSize = 43;
        selectedTab = 0;
        selectedIndex = 0;
        visibleRows = 3;
        // 43*4 + 12 + 30 gives a popup 214 pixels wide; the height below is 3*43 + 2*4 + 60 = 197.
        width = unitSize * 4 + 12 + 30;
        height = visibleRows * unitSize + 2 * (visibleRows + 1) + 60;
        left = GameCanvas.centerX - width / 2;
        top = (GameCanvas.height - height) / 2;
        leftCommand = new Command("Chọn", new WarehouseMenuAction(this));
        rightCommand = new Command("Cửa hàng", new BackAction(this));
        // Created with empty text, so refreshList normally updates this box rather than building
        // one.
        if (detailBox == null)
            detailBox = new DetailBox(3,
                    selectedIndex * rowHeight + 1 + rowHeight / 2, 130, "");
    }

    public void open(Vector[] inventoryLists, Command actionCommand) {
        // With the hatchery open the screen starts on tab 6, so inventoryLists then needs at least
        // seven entries. Otherwise the last selected tab is kept, and it must also be within the
        // new array.
        if (HatcheryManager.getInstance().opened) selectedTab = 6;
        pickCommand = actionCommand;
        itemLists = null;
        itemLists = inventoryLists;
        tabCount = itemLists.length;
        // Tab captions are 1-based: three tabs give "1", "2", "3".
        indexLabels = new String[tabCount];
        for (int i = 0; i < tabCount; i++)
            indexLabels[i] = String.valueOf(i + 1);
        // Each open restarts the slide and puts the list back at its top.
        slideOffset = GameCanvas.height;
        targetScroll = 0;
        scrollPos = 0;
        refreshList();
    }

    private void refreshList() {
        focusIndex = 0;
        itemLabels = null;
        itemLabels = new String[itemLists[selectedTab].size()];
        for (int i = 0; i < itemLists[selectedTab].size(); i++)
            itemLabels[i] = String.valueOf(i + 1) + " ";

        // Rows are grouped in threes, rounded up and never under visibleRows: 10 items give 4, 7
        // give 3, and 2 give 3.
        pageCount = itemLists[selectedTab].size() / 3;
        if (itemLists[selectedTab].size() % 3 != 0)
            pageCount = itemLists[selectedTab].size() / 3 + 1;
        if (pageCount < visibleRows) pageCount = visibleRows;

        contentHeight = 0;
        listHeight = 0;
        // Visible list height is one rowHeight per item plus 4, capped at five rows once there are
        // more than five items; handleInput uses it to scale drags.
        for (int i = 0; i < itemLists[selectedTab].size(); i++)
            contentHeight += rowHeight;

        listHeight += 10;
        if (listHeight < 100) listHeight = 100;

        contentHeight += 4;
        if (itemLists[selectedTab].size() > 5)
            contentHeight = rowHeight * 5 + 4;
        selectedIndex = 0;
        // 144 is the list clip height in paint, so maxScroll lets the last row reach the bottom.
        // With rowHeight 20, 10 items give 200 - 144 = 56, and 7 items give 0.
        maxScroll = itemLists[selectedTab].size() * rowHeight - 144;
        if (maxScroll < 0) maxScroll = 0;

        // Places the selected row fifth from the top, clamped to 0..maxScroll. With the selection
        // reset to 0 here this is always 0, and scrollPos snaps to it.
        targetScroll = selectedIndex * rowHeight - 4 * rowHeight;
        if (targetScroll > maxScroll) targetScroll = maxScroll;
        if (targetScroll < 0) targetScroll = 0;

        if (selectedIndex == itemLists[selectedTab].size() - 1 || selectedIndex == 0)
            scrollPos = targetScroll;

        // Guards an empty tab, where index 0 has no entry and the detail box keeps its old text.
        if (selectedIndex < itemLists[selectedTab].size()) {
            ItemEntry entry = (ItemEntry) itemLists[selectedTab].elementAt(selectedIndex);
            if (entry != null) {
                if (detailBox == null) {
                    detailBox = new DetailBox(3,
                            selectedIndex * rowHeight + 1 + rowHeight / 2, 130,
                            String.valueOf(selectedIndex + 1) + " " + entry.name);
                    detailBox.setVisible(true);
                } else {
                    updateDetail();
                }
            }
        }
    }

    public void update() {
        parentScreen.update();
        // Halves the slide offset toward 0: 100, 50, 25, 12, 6, 3, 1, 0.
        if (slideOffset != 0) slideOffset += (-slideOffset) >> 1;
        // From below zero, -1 + (1 >> 1) stays -1 forever, so it is snapped to 0.
        if (slideOffset == -1) slideOffset = 0;
        if (detailBox != null) detailBox.tick();
        animateScroll();
    }

    public void handleInput() {
        boolean scrolled = false;
        if (GameCanvas.pointerPressed) {
            if (GameCanvas.inRect(left, top, width, height)) {
                // The title box at x 55..125 resets the list to its first row; otherwise the tab
                // column is hit-tested.
                if (GameCanvas.inRect(left + 60 - 5, top + 5, 70, 25)) {
                    refreshList();
                } else {
                    // Tab t occupies y from top+25+20t for 20 pixels and x 5..65 from left, so a
                    // tap at top+68 picks tab 2. The early return skips the list and key handling.
                    int ty = 25;
                    for (int t = 0; t < tabCount; t++) {
                        if (GameCanvas.inRect(left + 5, ty + top, 60, 20)) {
                            selectTab(t);
                            super.handleInput();
                            return;
                        }
                        ty += 20;
                    }
                }
            }

            if (GameCanvas.inRect(left + 60, top + 25, width - 60, height - 25)) {
                int dragDelta = GameCanvas.pointerY - GameCanvas.pointerDownY;
                // Drags are scaled by how many times the whole list exceeds twice the visible
                // height plus 15. 40 rows of 20 over contentHeight 104 give 800/238 = 3, while
                // short lists give 0 and stay unscaled.
                int pageStep = (itemLists[selectedTab].size() * rowHeight) / ((contentHeight + 15) << 1);
                if (pageStep != 0) dragDelta *= pageStep;

                if (GameCanvas.pointerPressed) {
                    targetScroll = scrollPos + dragDelta;
                    if (targetScroll < 0) targetScroll = 0;
                    if (targetScroll > maxScroll) targetScroll = maxScroll;
                    int localY = top + 25;
                    boolean notDragging = (dragDelta == 0);
                    // A tap without a drag counts as a position change, so the scroll target below
                    // is recomputed around the new selection; a drag keeps its own target.
                    scrolled = notDragging;
                    // Row under the press point, measured from the list's top edge plus the scroll
                    // target; it is compared with the old selection before clamping.
                    int clickedIdx = (targetScroll + GameCanvas.pointerDownY - localY) / rowHeight;
                    // tapping the already selected row acts as fire
                    if (selectedIndex == clickedIdx && notDragging)
                        GameCanvas.keys[5] = true;
                    selectedIndex = clickedIdx;
                    if (selectedIndex >= itemLists[selectedTab].size())
                        selectedIndex = itemLists[selectedTab].size() - 1;
                    // Clamped to 0 last, so an empty tab leaves 0, not -1.
                    if (selectedIndex < 0) selectedIndex = 0;
                    updateDetail();
                }
            } else if (!GameCanvas.inRect(left, top, width, height)
                    && !GameCanvas.inRect(0, GameCanvas.height - GameCanvas.bottomBarHeight,
                           GameCanvas.width, GameCanvas.bottomBarHeight)) {
                // A tap outside the popup and off the bottom bar raises key 13.
                GameCanvas.keys[13] = true;
            }
        }

        boolean posChanged = scrolled;
        // number keys jump straight to a tab
        for (int i = 0; i < tabCount; i++) {
            // Key 1 selects tab 0, key 2 selects tab 1, and so on up to tabCount.
            if (GameCanvas.pressed[i + 1]) {
                selectTab(i);
                GameCanvas.pressed[i + 1] = false;
                super.handleInput();
                return;
            }
        }

        if (GameCanvas.keys[2]) {
            posChanged = true;
            GameCanvas.keys[2] = false;
            // Moving up from the first row wraps to the last; an empty tab stays at 0.
            selectedIndex--;
            if (selectedIndex < 0) {
                if (itemLists[selectedTab].size() > 0)
                    selectedIndex = itemLists[selectedTab].size() - 1;
                else
                    selectedIndex = 0;
            }
            updateDetail();
        } else if (GameCanvas.keys[8]) {
            posChanged = true;
            GameCanvas.keys[8] = false;
            selectedIndex++;
            // Moving past the last row wraps to 0. An empty tab gives size - 1 = -1, so this also
            // lands on 0.
            if (selectedIndex > itemLists[selectedTab].size() - 1) selectedIndex = 0;
            updateDetail();
        }

        if (GameCanvas.keys[4]) {
            // selectTab wraps -1 and tabCount, so moving left from tab 0 goes to the last tab.
            selectTab(selectedTab - 1);
            GameCanvas.keys[4] = false;
        } else if (GameCanvas.keys[6]) {
            selectTab(selectedTab + 1);
            GameCanvas.keys[6] = false;
        }

        if (posChanged) {
            // Same placement as refreshList: the selection sits fifth from the top, so row 9
            // targets 5 rows down before clamping. Jumps to the first or last row snap instead of
            // easing across the list.
            targetScroll = selectedIndex * rowHeight - 4 * rowHeight;
            if (targetScroll > maxScroll) targetScroll = maxScroll;
            if (targetScroll < 0) targetScroll = 0;
            if (selectedIndex == itemLists[selectedTab].size() - 1 || selectedIndex == 0)
                scrollPos = targetScroll;
        }

        // The action label follows the tab only while PondScreen.ownerId matches the game's pondMode.
        // Otherwise no pick command is offered. Tabs 3 to 5 get an empty label.
        if (PondScreen.ownerId == FishWorldMidlet.game.pondMode) {
            switch (selectedTab) {
                case 0: pickCommand.label = "Thả cá";   break;
                case 1: pickCommand.label = "Thả cá";   break;
                case 2: pickCommand.label = "Sử dụng";  break;
                case 3: pickCommand.label = "";          break;
                case 4: pickCommand.label = "";          break;
                case 5: pickCommand.label = "";          break;
                case 6: pickCommand.label = "Đổi Avatar"; break;
            }
        } else {
            switch (selectedTab) {
                case 0: case 1: case 2: case 3: case 4: case 5: case 6:
                    pickCommand = null;
            }
        }
        super.handleInput();
    }

    public void updateDetail() {
        // Returns without change before open, for a missing tab Vector, or when the index is past
        // the end, which includes every empty tab.
        if (itemLists == null) return;
        if (itemLists[selectedTab] == null) return;
        if (selectedIndex >= itemLists[selectedTab].size()) return;
        ItemEntry entry = (ItemEntry) itemLists[selectedTab].elementAt(selectedIndex);
        if (entry != null) {
            // The caption is the 1-based row number and the name, so index 2 named A gives "3 A";
            // the position comes from the row's vertical middle.
            detailBox.setText(String.valueOf(selectedIndex + 1) + " " + entry.name);
            detailBox.setX(selectedIndex * rowHeight + 1 + rowHeight / 2);
            detailBox.setAnchor(3);
            detailBox.setVisible(true);
        }
    }

    /**
     * Wraps by one step only: tabCount becomes 0 and -1 becomes the last tab, so callers pass
     * values from -1 to tabCount. The selection always goes back to the first row.
     */
    public void selectTab(int tab) {
        selectedTab = tab;
        if (selectedTab == tabCount) selectedTab = 0;
        if (selectedTab < 0) selectedTab = tabCount - 1;
        refreshList();
    }

    public void paint(Graphics g) {
        // The parent is painted first as the backdrop, then everything is drawn relative to the
        // popup's top-left corner.
        parentScreen.paint(g);
        g.translate(left, top);
        PopupRenderer.drawTiledBox(g, 0, 0, width, height - 20,
                5553152, 2504448, 0);
        int ty = 25;
        for (int i = 0; i < tabCount; i++) {
            // Tabs 0 and 1 show number sprites, and later tabs show icon i - 1. The selected tab
            // is drawn from x 5 at width 60, the others from x 25 at width 50.
            if (i < 2) {
                if (i == selectedTab) {
                    PopupRenderer.drawBox(g, 5, ty, 60, 20,
                            15203124, 7311872, 2, 2);
                    Assets.sprites.drawNumber(g, i, 30, ty + 5, 0);
                } else {
                    PopupRenderer.drawBox(g, 25, ty, 50, 20,
                            10871552, 5512199, 1, 2);
                    Assets.sprites.drawNumber(g, i, 35, ty + 5, 0);
                }
            } else {
                if (i == selectedTab) {
                    PopupRenderer.drawBox(g, 5, ty, 60, 20,
                            15203124, 7311872, 2, 2);
                    Assets.sprites.drawIcon(g, i - 1, 30, ty, 0);
                } else {
                    PopupRenderer.drawBox(g, 25, ty, 50, 20,
                            10871552, 5512199, 1, 2);
                    Assets.sprites.drawIcon(g, i - 1, 35, ty, 0);
                }
            }
            TextRenderer.drawOutlinedText(g, indexLabels[i], 20, ty + 2, 0xffff00, 0, 0);
            ty += 20;
        }

        PopupRenderer.drawBox(g, 55, 5, 70, 25,
                15203124, 7311872, 2, 0);
        TextRenderer.drawOutlinedText(g, "Kho", 90, 6,
                0xffffff, 7603204, 5);

        PopupRenderer.drawTiledBox(g, 55, 20, 145, 155,
                14221064, 7311872, 2);
        g.setColor(0x25684D);
        g.fillRect(60, 25, 135, 145);

        if (itemLists[selectedTab] != null) {
            // Clip height 144 matches the 144 subtracted in maxScroll; rows are drawn at 4 +
            // i*rowHeight, shifted up by scrollPos.
            g.setClip(60, 25, 135, 144);
            g.translate(60, 25 - scrollPos);
            String lastName = null;
            for (int i = 0; i < itemLists[selectedTab].size(); i++) {
                ItemEntry entry = (ItemEntry) itemLists[selectedTab].elementAt(i);
                lastName = entry.name;
                // The selected row gets a filled bar and the detail box instead of its label and
                // name.
                if (i == selectedIndex) {
                    g.setColor(5553152);
                    g.fillRect(-1, selectedIndex * rowHeight + 1, 136, rowHeight);
                    detailBox.draw(g, 0xffffff);
                } else {
                    TextRenderer.drawText(g, itemLabels[i], 3, 4 + i * rowHeight,
                            0xffffff, 0);
                    TextRenderer.drawText(g, lastName,
                            3 + TextRenderer.labelFont.width(itemLabels[i]),
                            4 + i * rowHeight, 0xffffff, 0);
                }
            }
            // Undoes every translation so far, then restores a full-canvas clip for the info
            // drawing below.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

            if (selectedIndex < itemLists[selectedTab].size()) {
                // Tabs 0 and 1 hold Fish and use its own info drawing, while other tabs use
                // ItemEntry.draw. Both are placed just below the selected row in screen
                // coordinates, right-aligned by name width.
                if (selectedTab == 0 || selectedTab == 1) {
                    Fish fish = (Fish) itemLists[selectedTab].elementAt(selectedIndex);
                    fish.drawItemInfo(g,
                            GameCanvas.width - TextRenderer.labelFont.width(fish.name),
                            4 + (selectedIndex + 1) * rowHeight + top + 25 - scrollPos);
                } else {
                    ItemEntry entry = (ItemEntry) itemLists[selectedTab].elementAt(selectedIndex);
                    entry.draw(g,
                            GameCanvas.width - TextRenderer.labelFont.width(entry.name),
                            4 + (selectedIndex + 1) * rowHeight + top + 25 - scrollPos);
                }
            }
        }
        super.paint(g);
    }

    // eases the list scroll position toward its target
    public void animateScroll() {
        if (scrollPos != targetScroll) {
            // The gain is four times the gap, twice MessageScreen's, and the low four velocity
            // bits carry over. A gap of 40 from rest moves 10, then a gap of 30 moves 7 and keeps
            // 8.
            scrollAccel = (targetScroll - scrollPos) << 2;
            scrollVel += scrollAccel;
            scrollPos += scrollVel >> 4;
            scrollVel &= 0x0f;
        }
    }

    public static void cinitclone() {}

    public static void clears() { instance = null; }

}

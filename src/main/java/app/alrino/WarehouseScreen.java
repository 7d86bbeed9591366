package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Singleton overlay for the player's warehouse. It paints, updates and exits through the screen it
 * was opened over. Each category is a numbered tab on the left, and a scrollable list of that
 * category's items sits on the right. setCategories must run before the first paint or input,
 * since both index categories.
 */
public final class WarehouseScreen extends Screen {
    /**
     * Created lazily by getInstance and dropped by clears(), so the next getInstance builds a
     * fresh panel.
     */
    private static WarehouseScreen instance;
    // A list of vectors; each element is a category of inventory items.
    public Vector[] categories;

    public int selectedCategory = 0;
    public int selectedItem = 0;
    private String[] itemLabels;

    private Screen backdrop; // game screen behind the warehouse UI
    private String[] categoryLabels;

    private int cellSize = 43;
    private int rowCount;
    private int columnCount = 3;
    private int categoryCount;
    private int panelWidth;
    private int listContentHeight;
    private int maxScroll;

    // Popup shown over the selected item name.
    private InfoPopup infoPopup;

    static {
        Static.regClass(36);
        cinitclone();
    }

    public static WarehouseScreen getInstance() {
        if (instance == null) {
            instance = new WarehouseScreen();
        }
        return instance;
    }

    public final void show() {
        // Clear all digit key states to prevent accidental category switches.
        for (int i = 0; i < Game.digitKeys.length; ++i) {
            if (Game.digitKeys[i]) {
                Game.digitKeys[i] = false;
            }
        }

        // Game.currentScreen is read before super.show(); update, paint and exitScreen all
        // delegate to this backdrop.
        this.backdrop = Game.currentScreen;
        // The panel starts 50 px below the bottom edge, and update() halves the gap each frame.
        Screen.slideOffset = Game.screenHeight + 50;
        super.show();
    }

    /**
     * Both branches reset the shared list scroller and return to the backdrop. Avatar mode
     * additionally restarts PlayerInfoScreen after the backdrop is shown.
     */
    public final void exitScreen() {
        if (PlayerInfoScreen.getInstance().isAvatarMode) {
            Game.scroller.reset();
            this.backdrop.show();
            PlayerInfoScreen.getInstance().show(AlriNoMidlet.player);
        } else {
            Game.scroller.reset();
            this.backdrop.show();
        }

        System.gc();
    }

    public WarehouseScreen() {
        // Fixed size: width 43*4 + 12 + 30 = 214, and height 43*3 + 2*(3 + 1) + 60 = 197. The
        // panel is centred on screen.
        this.width = this.cellSize * 4 + 12 + 30;
        this.height = this.cellSize * this.columnCount + 2 * (this.columnCount + 1) + 60;
        this.left = Game.centerX - this.width / 2;
        this.top = (Game.screenHeight - this.height) / 2;
        this.leftCommand = new MenuItem("Chọn", new GiftMenuAction(this));
        this.rightCommand = new MenuItem("Cửa hàng", new WarehouseBackAction(this));

        // The popup starts with empty text at the row-0 position (1 + rowHeight/2); refreshPreview
        // fills it in later.
        if (this.infoPopup == null) {
            this.infoPopup = new InfoPopup(3, this.selectedItem * Screen.lineHeight + 1 + Screen.lineHeight / 2, 130, "");
        }
    }

    public final void setCategories(Vector[] categories, MenuItem centerCommand) {
        // Avatar mode opens on category 6, so the array must then have at least 7 entries.
        // Otherwise the previous selectedCategory is kept and must still be below
        // categories.length.
        if (PlayerInfoScreen.getInstance().isAvatarMode) {
            this.selectedCategory = 6;
        }

        this.centerCommand = centerCommand;
        this.categories = null;
        this.categories = categories;

        // Generate sequential number labels "1", "2", "3", ... for each category button.
        this.categoryCount = this.categories.length;
        this.categoryLabels = new String[this.categoryCount];

        for (int i = 0; i < this.categoryCount; ++i) {
            this.categoryLabels[i] = String.valueOf(i + 1);
        }

        // Animate the panel sliding up from below the screen.
        Screen.slideOffset = Game.screenHeight;
        Screen.scrollTarget = 0;
        Screen.scrollPos = 0;
        this.rebuildItems();
    }

    // Rebuild the numbered row labels and list metrics for the current category.
    public final void rebuildItems() {
        // Nothing to rebuild before the warehouse was first opened (a fish released from the pond).
        if (this.categories == null) {
            return;
        }
        this.selectedRow = 0;
        this.itemLabels = null;
        this.itemLabels = new String[this.categories[this.selectedCategory].size()];

        for (int i = 0; i < this.categories[this.selectedCategory].size(); ++i) {
            this.itemLabels[i] = (i + 1) + " ";
        }

        // Rows of three, rounded up, with a minimum of 3 rows. For example, 7 items give 3 rows
        // and 10 items give 4.
        this.rowCount = this.categories[this.selectedCategory].size() / 3;
        if (this.categories[this.selectedCategory].size() % 3 != 0) {
            this.rowCount = this.categories[this.selectedCategory].size() / 3 + 1;
        }

        if (this.rowCount < this.columnCount) {
            this.rowCount = this.columnCount;
        }

        this.listContentHeight = 0;
        this.panelWidth = 0;

        for (int i = 0; i < this.categories[this.selectedCategory].size(); ++i) {
            this.listContentHeight += Screen.lineHeight;
        }

        this.panelWidth += 10;

        if (this.panelWidth < 100) {
            this.panelWidth = 100;
        }

        this.listContentHeight += 4;

        // Limit the visible height to 5 rows.
        if (this.categories[this.selectedCategory].size() > 5) {
            this.listContentHeight = Screen.lineHeight * 5 + 4;
        }

        // Reset selection and recalculate scroll boundaries.
        this.selectedItem = 0;
        // 144 is the height of the list clip used in paint. With 20 items and a 16 px row, the
        // list scrolls at most 320 - 144 = 176 px. Short lists clamp to 0.
        this.maxScroll = this.categories[this.selectedCategory].size() * Screen.lineHeight - 144;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        // selectedItem is 0 here, so the target is negative, clamps to 0, and the check below snaps
        // straight to the top.
        Screen.scrollTarget = this.selectedItem * Screen.lineHeight - 4 * Screen.lineHeight;
        if (Screen.scrollTarget > this.maxScroll) {
            Screen.scrollTarget = this.maxScroll;
        }

        if (Screen.scrollTarget < 0) {
            Screen.scrollTarget = 0;
        }

        if (this.selectedItem == this.categories[this.selectedCategory].size() - 1 || this.selectedItem == 0) {
            // For the last or first item, snap immediately without the slide animation.
            Screen.scrollPos = Screen.scrollTarget;
        }

        // An empty category skips this block, leaving the popup's previous text and visibility as
        // they were.
        if (this.selectedItem < this.categories[this.selectedCategory].size()) {
            InventoryItem item = (InventoryItem)this.categories[this.selectedCategory].elementAt(this.selectedItem);
            if (item != null) {
                if (this.infoPopup == null) {
                    // Create the popup if not yet initialised.
                    this.infoPopup = new InfoPopup(3, this.selectedItem * Screen.lineHeight + 1 + Screen.lineHeight / 2, 130,
                            (this.selectedItem + 1) + " " + item.name);
                    this.infoPopup.setVisible(true);
                } else {
                    this.refreshPreview();
                }
            }
        }
    }

    public final void update() {
        this.backdrop.update();
        // Ease the panel into view by halving the remaining offset each frame.
        if (Screen.slideOffset != 0) {
            // The shift rounds toward negative infinity. 3 goes to 1 and then to 0, but -1 would
            // stay at -1 forever because 1 >> 1 is 0.
            Screen.slideOffset += -Screen.slideOffset >> 1;
        }

        // Snap to exactly on-screen once the animation is near completion.
        if (Screen.slideOffset == -1) {
            Screen.slideOffset = 0;
        }

        if (this.infoPopup != null) {
            this.infoPopup.update();
        }

        this.scrollToTarget();
    }

    public final void handleInput() {
        boolean scrollToSelection = false;
        if (Game.pointerPressed) {
            // Both the header and tab tests use coordinates relative to the panel. Tab i covers y
            // 25 + 20*i for 20 px.
            if (Game.isPointerIn(this.left, this.top, this.width, this.height)) {
                // Tapping the "Kho" header rebuilds the list; otherwise check the category tabs.
                if (!Game.isPointerIn(55 + this.left, 5 + this.top, 70, 25)) {
                    int tabY = 25;

                    for (int tab = 0; tab < this.categoryCount; ++tab) {
                        if (Game.isPointerIn(5 + this.left, tabY + this.top, 60, 20)) {
                            this.selectCategory(tab);
                            super.handleInput();
                            // A tab tap returns early, so digit and arrow keys are ignored for
                            // that frame.
                            return;
                        }

                        tabY += 20;
                    }
                } else {
                    this.rebuildItems();
                }
            }

            if (Game.isPointerIn(this.left + 60, this.top + 25, this.width - 60, this.height - 25)) {
                // Item list area: scrollable swipe + tap to select.
                int dragDelta = Game.pointerY - Game.pressY;
                // Scale the drag by how much longer the list is than the visible area.
                int dragScale = this.categories[this.selectedCategory].size() * Screen.lineHeight / (this.listContentHeight + 15 << 1);
                if (dragScale != 0) {
                    dragDelta *= dragScale;
                }

                if (Game.pointerPressed) {
                    Screen.scrollTarget = Screen.scrollPos + dragDelta;
                    if (Screen.scrollTarget < 0) {
                        Screen.scrollTarget = 0;
                    }

                    if (Screen.scrollTarget > this.maxScroll) {
                        Screen.scrollTarget = this.maxScroll;
                    }

                    int listTop = this.top + 25;
                    // A drag delta of 0 counts as a tap, so the scroll follows the selection.
                    if (dragDelta == 0) {
                        scrollToSelection = true;
                    }
                    // The pressed row is found in list coordinates from the drag start point. A
                    // second tap on the row that is already selected, with no movement, raises
                    // Game.keys[5].
                    int row = (Screen.scrollTarget + Game.pressY - listTop) / Screen.lineHeight;
                    if (this.selectedItem == row && dragDelta == 0) {
                        Game.keys[5] = true;
                    }

                    this.selectedItem = row;
                    // Clamped to 0 and size-1. An empty category leaves 0.
                    if (this.selectedItem < 0) {
                        this.selectedItem = 0;
                    }

                    if (this.selectedItem >= this.categories[this.selectedCategory].size()) {
                        if (this.categories[this.selectedCategory].size() > 0) {
                            this.selectedItem = this.categories[this.selectedCategory].size() - 1;
                        } else {
                            this.selectedItem = 0;
                        }
                    }

                    this.refreshPreview();
                }
            } else if (!Game.isPointerIn(this.left, this.top, this.width, this.height) && !Game.isPointerIn(0, Game.screenHeight - Game.softKeyHeight, Game.screenWidth, Game.softKeyHeight)) {
                // Pressed outside the panel and outside the soft-key bar.
                Game.keys[13] = true;
            }
        }

        // Digit key k+1 selects category k, so Game.digitKeys needs more than categoryCount
        // entries. A digit hit breaks out before the arrow handling and the label update, and drops
        // the steering flag of its index (4 left, 6 right) so the next frame does not step the tab.
        int key = 0;

        // Numeric key shortcuts (keys 1–N) to jump directly to a category.
        while (true) {
            if (key >= this.categoryCount) {
                if (Game.keys[2]) {
                    scrollToSelection = true;
                    Game.keys[2] = false;
                    // Up wraps to the last row and down wraps to row 0. An empty category stays at
                    // 0.
                    --this.selectedItem;
                    if (this.selectedItem < 0) {
                        if (this.categories[this.selectedCategory].size() > 0) {
                            this.selectedItem = this.categories[this.selectedCategory].size() - 1;
                        } else {
                            this.selectedItem = 0;
                        }
                    }

                    this.refreshPreview();
                } else if (Game.keys[8]) {
                    scrollToSelection = true;
                    Game.keys[8] = false;
                    ++this.selectedItem;
                    if (this.selectedItem > this.categories[this.selectedCategory].size() - 1) {
                        this.selectedItem = 0;
                    }

                    this.refreshPreview();
                }

                // selectCategory wraps these ±1 steps at both ends.
                if (Game.keys[4]) {
                    this.selectCategory(this.selectedCategory - 1);
                    Game.keys[4] = false;
                } else if (Game.keys[6]) {
                    this.selectCategory(this.selectedCategory + 1);
                    Game.keys[6] = false;
                }

                if (scrollToSelection) {
                    // Adjust scroll position to keep the selected item visible.
                    Screen.scrollTarget = this.selectedItem * Screen.lineHeight - 4 * Screen.lineHeight;
                    if (Screen.scrollTarget > this.maxScroll) {
                        Screen.scrollTarget = this.maxScroll;
                    }

                    if (Screen.scrollTarget < 0) {
                        Screen.scrollTarget = 0;
                    }

                    if (this.selectedItem == this.categories[this.selectedCategory].size() - 1 || this.selectedItem == 0) {
                        Screen.scrollPos = Screen.scrollTarget;
                    }
                }

                // Update the middle soft-key label to match the current category's action.
                if (Navigator.ownerId == AlriNoMidlet.player.id) {
                    switch (this.selectedCategory) {
                        case 0:
                        case 1:
                            this.centerCommand.label = "Thả cá";
                            break;
                        case 2:
                            this.centerCommand.label = "Sử dụng";
                            break;
                        case 3:
                            this.centerCommand.label = "";
                            break;
                        case 4:
                            this.centerCommand.label = "";
                            break;
                        case 5:
                            this.centerCommand.label = "";
                            break;
                        case 6:
                            this.centerCommand.label = "Đổi Avatar";  //  AVATAR MODE
                            break;
                        default:
                    }
                } else {
                    switch (this.selectedCategory) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            this.centerCommand = null;
                            break;
                        default:
                    }
                }
                break;
            }

            if (Game.digitKeys[key + 1]) {
                this.selectCategory(key);
                Game.digitKeys[key + 1] = false;
                Game.keys[key + 1] = false;
                break;
            }

            ++key;
        }

        super.handleInput();
    }

    // Move the highlighted item to reflect the current selectedItem and update popup text/position.
    public final void refreshPreview() {
        if (this.categories != null && this.categories[this.selectedCategory] != null) {
            if (this.selectedItem < this.categories[this.selectedCategory].size()) {
                InventoryItem item = (InventoryItem)this.categories[this.selectedCategory].elementAt(this.selectedItem);
                if (item != null) {
                    this.infoPopup.setText((this.selectedItem + 1) + " " + item.name);
                    this.infoPopup.setY(this.selectedItem * Screen.lineHeight + 1 + Screen.lineHeight / 2);
                    this.infoPopup.setX(3);
                    this.infoPopup.setVisible(true);
                }
            }
        }
    }

    // Switch to the given category, wrapping around at both ends.
    public final void selectCategory(int category) {
        this.selectedCategory = category;
        if (this.selectedCategory == this.categoryCount) {
            this.selectedCategory = 0;
        }

        if (this.selectedCategory < 0) {
            this.selectedCategory = this.categoryCount - 1;
        }

        this.rebuildItems();
    }

    public final void paint(Graphics graphics) {
        this.backdrop.paint(graphics);
        graphics.translate(this.left, this.top);
        // Main panel background.
        BubblePainter.drawBox(graphics, 0, 0, this.width, this.height - 20, 5553152, 2504448, 0);
        int tabY = 25;

        int index;
        for (index = 0; index < this.categoryCount; ++index) {
            // The first two tabs use drawNumberIcon; the others use drawIcon.
            if (index < 2) {
                if (index == this.selectedCategory) {
                    // Selected tab: drawn wider, in the highlight colours.
                    BubblePainter.drawFrame(graphics, 5, tabY, 60, 20, 15203124, 7311872, 2, 2);
                    GameAssets.instance.drawNumberIcon(graphics, index, 30, tabY + 5, 0);
                } else {
                    BubblePainter.drawFrame(graphics, 25, tabY, 50, 20, 10871552, 5512199, 1, 2);
                    GameAssets.instance.drawNumberIcon(graphics, index, 35, tabY + 5, 0);
                }
            } else if (index == this.selectedCategory) {
                // Tabs from 2 on use icon index - 1.
                BubblePainter.drawFrame(graphics, 5, tabY, 60, 20, 15203124, 7311872, 2, 2);
                GameAssets.instance.drawIcon(graphics, index - 1, 30, tabY, 0);
            } else {
                BubblePainter.drawFrame(graphics, 25, tabY, 50, 20, 10871552, 5512199, 1, 2);
                GameAssets.instance.drawIcon(graphics, index - 1, 35, tabY, 0);
            }

            // The category number is drawn on top of every tab at x 20.
            TextUtil.drawText(graphics, this.categoryLabels[index], 20, tabY + 2, 16776960, 0, 0);
            tabY += 20;
        }

        BubblePainter.drawFrame(graphics, 55, 5, 70, 25, 15203124, 7311872, 2, 0);
        TextUtil.drawText(graphics, "Kho", 90, 6, 16777215, 7603204, 5);
        BubblePainter.drawBox(graphics, 55, 20, 145, 155, 14221064, 7311872, 2);
        graphics.setColor(2451533);
        graphics.fillRect(60, 25, 135, 145);
        if (this.categories[this.selectedCategory] != null) {
            // Clip the item list area to avoid drawing outside the panel.
            graphics.setClip(60, 25, 135, 144);
            // Rows are laid out from 0 in list coordinates, and the scroll offset moves them under
            // the clip.
            graphics.translate(60, 25 - Screen.scrollPos);
            String itemName = null;

            // Every element is cast to InventoryItem. Categories 0 and 1 are also cast to Fish
            // below, so their elements must be both.
            for (index = 0; index < this.categories[this.selectedCategory].size(); ++index) {
                InventoryItem item = (InventoryItem)this.categories[this.selectedCategory].elementAt(index);
                itemName = item.name;
                if (index == this.selectedItem) {
                    // Selected item: filled highlight bar with the popup drawn over it.
                    graphics.setColor(5553152);
                    graphics.fillRect(-1, this.selectedItem * Screen.lineHeight + 1, 136, Screen.lineHeight);
                    this.infoPopup.paint(graphics, 16777215);
                } else {
                    TextUtil.drawText(graphics, this.itemLabels[index], 3, 4 + index * Screen.lineHeight, 16777215, 0);
                    TextUtil.drawText(graphics, itemName, 3 + TextUtil.smallFont.stringWidth(this.itemLabels[index]), 4 + index * Screen.lineHeight, 16777215, 0);
                }
            }

            // This clears the panel offset as well, so the preview coordinates below are absolute
            // screen positions.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            if (this.selectedItem < this.categories[this.selectedCategory].size()) {
                if (this.selectedCategory != 0 && this.selectedCategory != 1) {
                    // Non-fish items use the generic drawPreview method.
                    InventoryItem selected = (InventoryItem)this.categories[this.selectedCategory].elementAt(this.selectedItem);
                    // y is just below the selected row on screen: 4 + (row+1)*rowHeight + top + 25
                    // - scrollPos.
                    selected.drawPreview(graphics, Game.screenWidth - TextUtil.smallFont.stringWidth(selected.name), 4 + (this.selectedItem + 1) * Screen.lineHeight + this.top + 25 - Screen.scrollPos);
                } else {
                    // Fish categories use drawDetailed.
                    Fish fish = (Fish)this.categories[this.selectedCategory].elementAt(this.selectedItem);
                    fish.drawDetailed(graphics, Game.screenWidth - TextUtil.smallFont.stringWidth(fish.name), 4 + (this.selectedItem + 1) * Screen.lineHeight + this.top + 25 - Screen.scrollPos);
                }
            }
        }

        super.paint(graphics);
    }

    // Eases scrollPos toward scrollTarget.
    public final void scrollToTarget() {
        if (Screen.scrollPos != Screen.scrollTarget) {
            Screen.scrollDelta = Screen.scrollTarget - Screen.scrollPos << 2;
            Screen.scrollVelocity += Screen.scrollDelta;
            Screen.scrollPos += Screen.scrollVelocity >> 4;
            Screen.scrollVelocity &= 15;
        }
    }

    public static void cinitclone() {}

	/**
	 * Drops the singleton; a later getInstance builds a new one.
	 */
	public static void clears() {
		instance = null;
	}
}

package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Singleton shop, drawn over the screen that was current when show() ran. Each catalogue list is a
 * numbered tab on the left and its rows are listed on the right. Navigator.buyItem reads the
 * selection and runs the purchase in stages: the first "Mua" sets confirmed (for a fish, after the
 * gender menu has set confirmedGender and confirmed), which shows the quantity box; the next "Mua"
 * opens the currency menu with that quantity. The buy, close and gender actions reset the two
 * flags and the quantity.
 */
public final class ShopScreen extends Screen {
    private static ShopScreen instance;

    /** One catalogue list per tab (set by open). */
    public Vector[] categories;
    /** Current tab. Callers may set it (and selectedItem) before or after open(). */
    public int selectedCategory = 0;
    /** Current row of the current tab. */
    public int selectedItem = 0;
    /** Amount to buy, shown and edited while confirmed is set. */
    public short quantity = 1;
    /** Purchase stage: set by the first "Mua" (or the gender choice); shows the quantity box. */
    public boolean confirmed;
    /** A gender was chosen in the gender menu for the selected fish. */
    public boolean confirmedGender;

    private Screen backdrop;
    private String[] tabLabels;
    private int rowHeight;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int scrollY;
    private int targetScrollY;
    /** Updates since the last typed digit; digits typed within 40 updates form a two-digit amount. */
    private int keyTimer;
    private int blinkPhase;

    static {
        Static.regClass(33);
        cinitclone();
    }

    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }

    public ShopScreen() {
        this.rightCommand = new MenuItem("Đóng", new ShopCloseAction(this));
    }

    /**
     * Opens the shop over the current screen at the previously chosen tab and row, with no
     * purchase under way.
     */
    public final void show() {
        if (Game.currentScreen != this) {
            this.backdrop = Game.currentScreen;
        }
        this.resetPurchase();
        super.show();
    }

    /**
     * Sets the tab lists and the buy command. The tab and row chosen beforehand are kept (clamped to
     * the lists).
     */
    public final void open(Vector[] tabs, MenuItem buyCommand) {
        this.categories = tabs;
        this.centerCommand = buyCommand;
        this.tabLabels = new String[tabs.length];
        for (int i = 0; i < tabs.length; ++i) {
            this.tabLabels[i] = String.valueOf(i + 1);
        }
        this.layout();
        this.clampSelection();
        this.scrollToSelection();
        this.scrollY = this.targetScrollY;
    }

    /**
     * Switches to a tab (wrapping at both ends) and its first row.
     */
    public final void switchTab(int tab) {
        this.selectedCategory = tab;
        if (this.selectedCategory >= this.categories.length) {
            this.selectedCategory = 0;
        }
        if (this.selectedCategory < 0) {
            this.selectedCategory = this.categories.length - 1;
        }
        this.selectedItem = 0;
        this.resetPurchase();
        this.scrollToSelection();
        this.scrollY = this.targetScrollY;
    }

    /**
     * Leaves the shop: drops a purchase under way and shows the screen it was opened over.
     */
    public final void close() {
        this.resetPurchase();
        this.backdrop.show();
    }

    private void resetPurchase() {
        this.confirmed = false;
        this.confirmedGender = false;
        this.quantity = 1;
    }

    private void layout() {
        this.width = Game.screenWidth - 20;
        if (this.width > 220) {
            this.width = 220;
        }
        this.left = (Game.screenWidth - this.width) / 2;
        this.top = 10;
        this.height = Game.screenHeight - Game.softKeyHeight - 20;
        this.rowHeight = Screen.lineHeight + 6;
        this.listX = this.left + 44;
        this.listY = this.top + 26;
        this.listWidth = this.width - 52;
        // The lower part of the panel is kept for the details and the quantity box.
        this.listHeight = (this.height - 110) / this.rowHeight * this.rowHeight;
        if (this.listHeight < this.rowHeight * 3) {
            this.listHeight = this.rowHeight * 3;
        }
    }

    /** Top of the area under the list: the selected entry's info box, or the quantity box. */
    private int detailY() {
        return this.listY + this.listHeight + 4;
    }

    private Vector currentList() {
        return this.categories[this.selectedCategory];
    }

    private void clampSelection() {
        if (this.selectedCategory < 0 || this.selectedCategory >= this.categories.length) {
            this.selectedCategory = 0;
        }
        if (this.selectedItem >= this.currentList().size()) {
            this.selectedItem = this.currentList().size() - 1;
        }
        if (this.selectedItem < 0) {
            this.selectedItem = 0;
        }
    }

    private void scrollToSelection() {
        int maxScroll = this.currentList().size() * this.rowHeight - this.listHeight;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        // Keeps the selected row inside the visible window.
        if (this.selectedItem * this.rowHeight < this.targetScrollY) {
            this.targetScrollY = this.selectedItem * this.rowHeight;
        } else if ((this.selectedItem + 1) * this.rowHeight > this.targetScrollY + this.listHeight) {
            this.targetScrollY = (this.selectedItem + 1) * this.rowHeight - this.listHeight;
        }
        if (this.targetScrollY > maxScroll) {
            this.targetScrollY = maxScroll;
        }
        if (this.targetScrollY < 0) {
            this.targetScrollY = 0;
        }
    }

    private void selectRow(int row) {
        if (row != this.selectedItem) {
            this.selectedItem = row;
            // A purchase under way belongs to the row it was started on.
            this.resetPurchase();
        }
        this.scrollToSelection();
    }

    /** Steps the quantity, wrapping within 1..99. */
    private void changeQuantity(int delta) {
        int amount = this.quantity + delta;
        if (amount <= 0) {
            amount = 99;
        }
        if (amount > 99) {
            amount = 1;
        }
        this.quantity = (short) amount;
    }

    public final void update() {
        this.backdrop.update();
        this.clampSelection();
        if (this.scrollY != this.targetScrollY) {
            int step = (this.targetScrollY - this.scrollY) / 2;
            this.scrollY = step == 0 ? this.targetScrollY : this.scrollY + step;
        }
        this.keyTimer++;
    }

    public final void handleInput() {
        // Digit n selects tab n. The keypad digits also raise the steering flag of the same index
        // (2 up, 4 left, 5 fire, 6 right), which is dropped so the digit only picks the tab.
        for (int tab = 0; tab < this.categories.length && tab + 1 < Game.digitKeys.length; ++tab) {
            if (Game.digitKeys[tab + 1]) {
                Game.digitKeys[tab + 1] = false;
                Game.keys[tab + 1] = false;
                this.switchTab(tab);
            }
        }
        int size = this.currentList().size();
        if (Game.pointerPressed) {
            if (Game.isPointerIn(this.left, this.top, this.width, this.height)) {
                int tabY = this.listY;
                for (int tab = 0; tab < this.categories.length; ++tab) {
                    if (Game.isPointerIn(this.left + 6, tabY, 34, 20)) {
                        this.switchTab(tab);
                        Game.pointerPressed = false;
                        super.handleInput();
                        return;
                    }
                    tabY += 22;
                }
                if (Game.isPointerIn(this.listX, this.listY, this.listWidth, this.listHeight)) {
                    int row = (Game.pointerY - this.listY + this.scrollY) / this.rowHeight;
                    if (row < size) {
                        if (row == this.selectedItem) {
                            // A second tap on the selected row presses "Mua".
                            Game.keys[5] = true;
                        } else {
                            this.selectRow(row);
                        }
                    }
                } else if (this.confirmed) {
                    int numberY = this.detailY() + Screen.lineHeight + 6;
                    int centerX = this.left + this.width / 2;
                    if (Game.isPointerIn(centerX - 50, numberY - 4, 40, 20)) {
                        this.changeQuantity(-1);
                    } else if (Game.isPointerIn(centerX + 10, numberY - 4, 40, 20)) {
                        this.changeQuantity(1);
                    }
                }
            } else if (!Game.isPointerIn(0, Game.screenHeight - Game.softKeyHeight, Game.screenWidth, Game.softKeyHeight)) {
                // A tap outside the panel and outside the soft-key bar closes the shop.
                Game.keys[13] = true;
            }
        }
        if (Game.keys[2]) {
            Game.keys[2] = false;
            if (size > 0) {
                this.selectRow(this.selectedItem > 0 ? this.selectedItem - 1 : size - 1);
            }
        } else if (Game.keys[8]) {
            Game.keys[8] = false;
            if (size > 0) {
                this.selectRow(this.selectedItem < size - 1 ? this.selectedItem + 1 : 0);
            }
        }
        if (Game.keys[4]) {
            Game.keys[4] = false;
            if (this.confirmed) {
                this.changeQuantity(-1);
            } else {
                this.switchTab(this.selectedCategory - 1);
            }
        } else if (Game.keys[6]) {
            Game.keys[6] = false;
            if (this.confirmed) {
                this.changeQuantity(1);
            } else {
                this.switchTab(this.selectedCategory + 1);
            }
        }
        super.handleInput();
    }

    /**
     * While the quantity box shows, digit keys type the amount: a digit typed within 40 updates of a
     * single non-zero digit is appended (1 then 2 gives 12), otherwise it starts a new amount. The
     * digit's tab and steering flags are dropped, so typing neither switches tabs nor moves.
     */
    public final void onKey(int keyCode) {
        if (this.confirmed && keyCode >= 48 && keyCode <= 57) {
            int digit = keyCode - 48;
            Game.digitKeys[digit] = false;
            Game.keys[digit] = false;
            if (this.keyTimer <= 40 && this.quantity > 0 && this.quantity < 10) {
                this.quantity = (short) (this.quantity * 10 + digit);
            } else {
                this.quantity = (short) digit;
            }
            this.keyTimer = 0;
        }
        super.onKey(keyCode);
    }

    public final void paint(Graphics g) {
        this.backdrop.paint(g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        BubblePainter.drawPanel(g, this.left, this.top + 15, this.width, this.height - 15);
        BubblePainter.drawFrame(g, this.left + this.width / 2 - 50, this.top, 100, 17, 10871552, 4679168, 1, 0);
        TextUtil.drawText(g, "Cửa hàng", this.left + this.width / 2, this.top + 2, 3801118, 1);

        int tabY = this.listY;
        for (int tab = 0; tab < this.categories.length; ++tab) {
            if (tab == this.selectedCategory) {
                BubblePainter.drawFrame(g, this.left + 6, tabY, 34, 20, 15203124, 5512199, 2, 2);
            } else {
                BubblePainter.drawFrame(g, this.left + 6, tabY, 34, 20, 16485684, 5512199, 1, 2);
            }
            TextUtil.drawText(g, this.tabLabels[tab], this.left + 23, tabY + 3, 16776960, 1);
            tabY += 22;
        }

        Vector list = this.currentList();
        g.setColor(2451533);
        g.fillRect(this.listX, this.listY, this.listWidth, this.listHeight);
        g.setClip(this.listX, this.listY, this.listWidth, this.listHeight);
        int rowY = this.listY - this.scrollY;
        for (int i = 0; i < list.size(); ++i) {
            if (rowY + this.rowHeight > this.listY && rowY < this.listY + this.listHeight) {
                Tile item = (Tile) list.elementAt(i);
                if (i == this.selectedItem) {
                    BubblePainter.fillBlock(g, this.listX, rowY, this.listWidth, this.rowHeight);
                }
                TextUtil.drawText(g, item.name, this.listX + 3, rowY + 3, i == this.selectedItem ? 16776960 : 16777215, 4);
            }
            rowY += this.rowHeight;
        }
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        if (this.confirmed) {
            // The quantity box with blinking arrows; its arrow boxes match handleInput.
            int centerX = this.left + this.width / 2;
            int numberY = this.detailY() + Screen.lineHeight + 6;
            String amount = String.valueOf(this.quantity);
            int textWidth = TextUtil.font.stringWidth(amount);
            TextUtil.drawText(g, "Số lượng", centerX, this.detailY() + 2, 16777215, 7603204, 1);
            TextUtil.drawText(g, amount, centerX, numberY, 16776960, 7603204, 1);
            BubblePainter.drawArrows(g, centerX - 10 - (textWidth >> 1), numberY, textWidth + 20, this.blinkPhase);
            this.blinkPhase = 2 - this.blinkPhase;
        } else if (this.selectedItem < list.size()) {
            // The catalogue entry's own info box (pictures, prices, details).
            ((Tile) list.elementAt(this.selectedItem)).drawPreview(g, this.left + 8, this.detailY());
        }
        super.paint(g);
    }

    public static void cinitclone() {}

    /**
     * Drops the singleton; the next getInstance builds a new one.
     */
    public static void clears() {
        instance = null;
    }
}

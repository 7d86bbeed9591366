package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Catalogue row: one entry of a -5 group (fish, pond slots, decorations, troughs, groceries,
 * food, tile types, avatars) or of the -4 list. The shared catalogue object is what the shop
 * lists, the lookups return and the mini-games draw.
 */
public class Tile extends InventoryItem {
    /**
     * Catalogue category: 0 fish (8 once the shop's gender menu picked female), 1 pond slot,
     * 2 decoration, 3 trough, 4 grocery, 5 food, 6 tile type, 7 avatar. It is what a purchase
     * sends.
     */
    public int category;
    /** Price in Gold (0) and Dina (1); 0 means not sold for that currency. */
    public int[] prices = new int[2];
    public int value;
    public int iconId;
    public int requiredLevel;
    /** Position in the wire order of its group; the group's sprite arrays and sheets use it. */
    public int index;
    /** Info text of the panel and tooltip, and the box size it needs. */
    public Vector lines;
    public int boxWidth;
    public int boxHeight;
    /** Own sprite (fish, decorations); the others draw their frame of the group's sheet. */
    protected Sprite sprite;

    public Tile() {
    }

    public void setIndex(int index) {
        this.index = index;
        this.updateSize();
    }

    /**
     * Takes width and height from the picture, once the group's image is there.
     */
    public void updateSize() {
        Sprite s = this.getSprite();
        if (s != null) {
            this.width = s.frameWidth;
            this.height = s.frameHeight;
        }
    }

    /**
     * The sheet or sprite this entry is drawn from, or null while its image is missing.
     */
    public Sprite getSprite() {
        if (this.sprite != null) {
            return this.sprite;
        }
        GameAssets assets = GameAssets.instance;
        switch (this.category) {
            case 2:
                if (assets.decorationSprites != null && this.index < assets.decorationSprites.length) {
                    return assets.decorationSprites[this.index];
                }
                return null;
            case 3:
                // the shop sheet, else the trough's own animation
                if (assets.toySprite != null) {
                    return assets.toySprite;
                }
                if (assets.toySprites != null && this.index < assets.toySprites.length) {
                    return assets.toySprites[this.index];
                }
                return null;
            case 4:
                return assets.grocerySprite;
            case 5:
                return assets.foodSprite;
            case 7:
                return assets.avatarSprite;
            default:
                return null;
        }
    }

    /**
     * Frame of the picture: one row per entry in the group sheets (troughs, groceries, food,
     * avatars), the first frame of an own sprite.
     */
    protected int getFrame() {
        if (this.sprite != null) {
            return 0;
        }
        if (this.category == 4 || this.category == 5 || this.category == 7 || (this.category == 3 && GameAssets.instance.toySprite != null)) {
            return this.index;
        }
        return 0;
    }

    /**
     * Draws the picture with its top-left corner at (x, y). Entries without a picture draw
     * nothing. Creature animates when animate is set.
     */
    public void draw(Graphics g, int x, int y, boolean animate) {
        Sprite s = this.getSprite();
        if (s != null) {
            s.drawFrame(this.getFrame(), x, y, 0, g);
        }
    }

    /**
     * Shop info text: the Gold and Dina prices (the two lines next to the picture).
     */
    public void refreshInfoLines() {
        this.startInfoLines();
        this.measureInfoBox();
    }

    /**
     * Empties (or creates) lines and adds the two price lines. A price of 0 gives an empty line.
     */
    protected final void startInfoLines() {
        // The existing list is reused, so repeated calls do not pile up lines.
        if (this.lines != null) {
            this.lines.removeAllElements();
        } else {
            this.lines = new Vector();
        }
        String line = "";
        if (this.prices[0] > 0) {
            line = "Gold " + this.prices[0];
        }
        this.lines.addElement(line);
        line = "";
        if (this.prices[1] > 0) {
            line = " Dina " + this.prices[1];
        }
        this.lines.addElement(line);
    }

    /**
     * Box size for lines: 18 px per line, the two first lines widened by the picture, 20 px of
     * margin; a picture taller than 30 px adds its extra height (a 40 px one adds 22).
     */
    protected final void measureInfoBox() {
        int maxWidth = -999;
        int totalHeight = 0;
        for (int size = this.lines.size(), i = 0; i < size; ++i) {
            String line = (String) this.lines.elementAt(i);
            int lineWidth;
            // the two price lines leave room for the item icon
            if (i == 0 || i == 1) {
                lineWidth = TextUtil.font.stringWidth(line) + this.width;
            } else {
                lineWidth = TextUtil.font.stringWidth(line);
            }
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
            }
            totalHeight += 18;
        }
        if (this.height > 30) {
            totalHeight += this.height - 18;
        }
        this.boxWidth = maxWidth + 20;
        this.boxHeight = totalHeight;
    }

    /**
     * Shop info box of the selected entry: the info text beside the picture.
     */
    public void drawPreview(Graphics g, int x, int y) {
        this.refreshInfoLines();
        this.drawPanel(g, x, y);
    }

    /**
     * Info panel of boxWidth x boxHeight (measured by the caller) at (x, y), moved back onto the
     * screen if it would leave it: the picture top left, the first two lines beside it, the rest
     * below it.
     */
    public void drawPanel(Graphics g, int x, int y) {
        if (this.lines == null) {
            return;
        }
        int w = this.boxWidth;
        int h = this.boxHeight + 8;
        if (x + w > Game.screenWidth) {
            x = Game.screenWidth - w;
        }
        if (x < 0) {
            x = 0;
        }
        if (y + h > Game.screenHeight) {
            y = Game.screenHeight - h;
        }
        if (y < 0) {
            y = 0;
        }
        BubblePainter.drawPanel(g, x, y, w, h);
        this.draw(g, x + 5, y + 4, true);
        int extra = this.height > 30 ? this.height - 18 : 0;
        for (int size = this.lines.size(), i = 0; i < size; ++i) {
            String line = (String) this.lines.elementAt(i);
            if (i < 2) {
                TextUtil.drawText(g, line, x + 10 + this.width, y + 4 + i * 18, 0xffffff, 7603204, Graphics.LEFT | Graphics.TOP);
            } else {
                TextUtil.drawText(g, line, x + 10, y + 4 + i * 18 + extra, 0xffffff, 7603204, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Tooltip of boxWidth x boxHeight at (x, y): the lines on a white rounded box, no picture.
     * The caller has already placed it.
     */
    public void drawTooltip(Graphics g, int x, int y) {
        if (this.lines == null) {
            return;
        }
        g.setColor(0xffffff);
        g.fillRoundRect(x, y, this.boxWidth, this.boxHeight + 4, 8, 8);
        g.setColor(0);
        g.drawRoundRect(x, y, this.boxWidth, this.boxHeight + 4, 8, 8);
        for (int size = this.lines.size(), i = 0; i < size; ++i) {
            TextUtil.drawText(g, (String) this.lines.elementAt(i), x + 10, y + 3 + i * 18, 0, Graphics.LEFT | Graphics.TOP);
        }
    }
}

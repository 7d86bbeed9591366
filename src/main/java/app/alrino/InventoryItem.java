package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * Root of every entry a list shows: catalogue rows (Tile), owned items (BonusItem), players
 * (User) and top-up options (PaymentOption).
 */
public class InventoryItem {
    public int id;
    public String name;
    /** Size of the entry's picture (sprite frame), 0 while it has none. */
    public int width;
    public int height;

    /**
     * One row of ItemListScreen2 (diary entries use this; players and top-up options draw their
     * own rows). The name sits 5 px in, centred on the row; the selected row is yellow.
     */
    public void paint(Graphics g, int x, int y, int width, int height, boolean selected) {
        if (this.name != null) {
            TextUtil.drawText(g, this.name, x + 5, y + height / 2, selected ? 0xffff00 : 0xffffff, Graphics.LEFT | Graphics.VCENTER);
        }
    }

    /**
     * Info box of the selected warehouse entry, drawn at (x, y) and kept on screen. This base shows
     * only the name; BonusItem adds the picture and the count.
     */
    public void drawPreview(Graphics g, int x, int y) {
        if (this.name == null) {
            return;
        }
        int w = TextUtil.font.stringWidth(this.name) + 20;
        if (x + w > Game.screenWidth) {
            x = Game.screenWidth - w;
        }
        BubblePainter.drawPanel(g, x, y, w, 24);
        TextUtil.drawText(g, this.name, x + 10, y + 12, 0xffffff, 7603204, Graphics.LEFT | Graphics.VCENTER);
    }
}

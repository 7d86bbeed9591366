package app.alrino;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An item the player owns or gets: a stack of `quantity` items of category `type` (the catalogue
 * category, 0/8 for male/female fish) and catalogue id `id`. Quest rewards and diary lines use it
 * as it is; the owned kinds are its subclasses (Fish, Slot, PlacedItem, Trough, GroceryItem,
 * FoodItem, AvatarItem).
 */
public class BonusItem extends InventoryItem {
    public int type;
    public int quantity;

    public BonusItem() {
    }

    /**
     * Takes the name of the catalogue row of this item's type with the given id.
     */
    public final void setNameFrom(int catalogId) {
        Tile entry = DataManager.getInstance().findEntry(this.type, catalogId);
        if (entry != null) {
            this.name = entry.name;
        }
    }

    /**
     * Draws the item's picture (its catalogue row's) with the top-left corner at (x, y). Fish
     * draws its own sprite.
     */
    public void paint(Graphics g, int x, int y, boolean animate) {
        Tile entry = DataManager.getInstance().findEntry(this.type, this.id);
        if (entry != null) {
            entry.draw(g, x, y, animate);
        }
    }

    /**
     * Warehouse info box: the picture with the count beside it.
     */
    public void drawPreview(Graphics g, int x, int y) {
        Tile entry = DataManager.getInstance().findEntry(this.type, this.id);
        if (entry == null) {
            super.drawPreview(g, x, y);
            return;
        }
        if (entry.lines != null) {
            entry.lines.removeAllElements();
        } else {
            entry.lines = new Vector();
        }
        entry.lines.addElement(this.name != null ? this.name : entry.name);
        entry.lines.addElement(new StringBuffer("Số lượng ").append(this.quantity).toString());
        entry.updateSize();
        entry.measureInfoBox();
        entry.drawPanel(g, x, y);
    }
}

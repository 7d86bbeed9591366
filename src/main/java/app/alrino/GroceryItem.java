package app.alrino;

/**
 * Owned groceries and tools (type 4), the stock of one grocery id: fuel (1-4), breeding stone
 * (6), medicine (7), breeding machine (8), the item that slows pond fouling (9).
 */
public final class GroceryItem extends BonusItem {

    public GroceryItem() {
        this.type = 4;
    }
}

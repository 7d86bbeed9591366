package app.alrino;

/**
 * Grocery or tool, catalogue group 4 (ids: 1-4 fuel, 5 pond licence, 6 breeding stone,
 * 7 medicine, 8 breeding machine, 9 slows pond fouling).
 */
public final class GroceryInfo extends Tile {
    public int effectValue;

    public GroceryInfo() {
    }
}

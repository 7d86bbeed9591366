package app.alrino;

/**
 * Fish food, catalogue group 5.
 */
public final class FoodInfo extends Tile {
    public byte nutrition;

    public FoodInfo() {
    }
}

package app.alrino;

/**
 * Catalogue group 1: the ids of the pond-slot items (owned type 1). The rows carry only an id.
 */
public final class PlacedItemInfo extends Tile {

    public PlacedItemInfo() {
    }
}

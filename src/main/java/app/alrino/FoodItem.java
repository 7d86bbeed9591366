package app.alrino;

/**
 * Owned fish food (type 5), the stock of one food id; the feed menu lists them.
 */
public final class FoodItem extends BonusItem {

    public FoodItem() {
        this.type = 5;
    }
}

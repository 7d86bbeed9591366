package app.alrino;

/**
 * "Đóng" of the shop: leaves it and drops a purchase under way.
 */
public final class ShopCloseAction implements Action {
    private final ShopScreen owner;

    ShopCloseAction(ShopScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.close();
    }
}

package app.alrino;

/**
 * "Lượm tiền" in the pond functions: asks the server for the coins the grown fish have dropped.
 * The answer (-11) pans to the coin pot and adds them.
 */
public final class PickMoneyAction implements Action {
    private FishTankMenu menu;

    PickMoneyAction(FishTankMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        FoodManager.getInstance().collectCoins(Navigator.ownerId);
    }
}

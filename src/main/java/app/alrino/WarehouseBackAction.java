package app.alrino;

public final class WarehouseBackAction implements Action {
    private WarehouseScreen owner;

    WarehouseBackAction(WarehouseScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Leaves the warehouse before opening the shop.
        this.owner.exitScreen();
        Navigator.getInstance().openBuyMenu();
        // Open the shop on the category that matches the warehouse category the user was on.
        if (this.owner.selectedCategory >= 2) {
            ShopScreen.getInstance().switchTab(this.owner.selectedCategory - 1);
        } else {
            ShopScreen.getInstance().switchTab(0);
        }
    }
}

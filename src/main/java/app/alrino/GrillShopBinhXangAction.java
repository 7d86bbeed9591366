package app.alrino;

import app.alrino.main.Game;

public final class GrillShopBinhXangAction implements Action {

    private GrillAction owner;

    GrillShopBinhXangAction(GrillAction owner) {
        this.owner = owner;
    }

    public final void run() {
        // Closes the list and opens the buy menu at tab 4, item 0, the same place as
        // GrillShopAllAction.
        this.owner.screen.close();
        ShopScreen.getInstance().selectedCategory = 4;
        ShopScreen.getInstance().selectedItem = 0;
        Navigator.getInstance().openBuyMenu();
        Game.closeDialog();
    }
}

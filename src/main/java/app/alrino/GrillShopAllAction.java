package app.alrino;

import app.alrino.main.Game;

public final class GrillShopAllAction implements Action {

    private GrillAction owner;

    GrillShopAllAction(GrillAction owner) {
        this.owner = owner;
    }

    public final void run() {
        // Closes the list, then opens the buy menu at tab 4, item 0, and closes the dialog.
        this.owner.screen.close();
        ShopScreen.getInstance().selectedCategory = 4;
        ShopScreen.getInstance().selectedItem = 0;
        Navigator.getInstance().openBuyMenu();
        Game.closeDialog();
    }
}

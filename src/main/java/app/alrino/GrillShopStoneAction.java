package app.alrino;

import app.alrino.main.Game;

public final class GrillShopStoneAction implements Action {

    private GrillAction owner;

    GrillShopStoneAction(GrillAction owner) {
        this.owner = owner;
    }

    /**
     * Closes the list, then opens the buy menu at tab 4, item 5, and closes the dialog.
     */
    public final void run() {
        this.owner.screen.close();
        ShopScreen.getInstance().selectedItem = 5;
        ShopScreen.getInstance().selectedCategory = 4;
        Navigator.getInstance().openBuyMenu();
        Game.closeDialog();
    }
}

package app.alrino;

import app.alrino.main.Game;

public final class GrillShopMachineAction implements Action {

    private GrillAction owner;

    GrillShopMachineAction(GrillAction owner) {
        this.owner = owner;
    }

    /**
     * Closes the list, then opens the buy menu at tab 4, item 7, and closes the dialog.
     */
    public final void run() {
        this.owner.screen.close();
        ShopScreen.getInstance().selectedItem = 7;
        ShopScreen.getInstance().selectedCategory = 4;
        Navigator.getInstance().openBuyMenu();
        Game.closeDialog();
    }
}

package app.alrino;

import app.alrino.main.Game;

public final class GrillShopBinhXangAction implements Action {

    private GrillAction owner;

    GrillShopBinhXangAction(GrillAction owner) {
        this.owner = owner;
    }

    public final void run() {
        // Closes the list and opens the buy menu at tab 4, category 0, the same place as
        // GrillShopAllAction.
        this.owner.screen.close();
        ShopState.getInstance().tab = 4;
        ShopState.getInstance().category = 0;
        PondScreen.getInstance().openBuyMenu();
        Game.closeDialog();
    }
}

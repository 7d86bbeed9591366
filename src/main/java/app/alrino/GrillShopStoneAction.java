package app.alrino;

import app.alrino.main.Game;

public final class GrillShopStoneAction implements Action {

    private GrillAction owner;

    GrillShopStoneAction(GrillAction owner) {
        this.owner = owner;
    }

    /**
     * Closes the list, then opens the buy menu at tab 4, category 5, and closes the dialog.
     */
    public final void run() {
        this.owner.screen.close();
        ShopState.getInstance().category = 5;
        ShopState.getInstance().tab = 4;
        PondScreen.getInstance().openBuyMenu();
        Game.closeDialog();
    }
}

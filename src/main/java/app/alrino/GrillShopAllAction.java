package app.alrino;

import app.alrino.main.Game;

public final class GrillShopAllAction implements Action {

    private GrillAction owner;

    GrillShopAllAction(GrillAction owner) {
        this.owner = owner;
    }

    public final void run() {
        // Closes the list, then opens the buy menu at tab 4, category 0, and closes the dialog.
        this.owner.screen.close();
        ShopState.getInstance().tab = 4;
        ShopState.getInstance().category = 0;
        PondScreen.getInstance().openBuyMenu();
        Game.closeDialog();
    }
}

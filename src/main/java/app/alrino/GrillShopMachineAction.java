package app.alrino;

import app.alrino.main.Game;

public final class GrillShopMachineAction implements Action {

    private GrillAction owner;

    GrillShopMachineAction(GrillAction owner) {
        this.owner = owner;
    }

    /**
     * Closes the list, then opens the buy menu at tab 4, category 7, and closes the dialog.
     */
    public final void run() {
        this.owner.screen.close();
        ShopState.getInstance().category = 7;
        ShopState.getInstance().tab = 4;
        PondScreen.getInstance().openBuyMenu();
        Game.closeDialog();
    }
}

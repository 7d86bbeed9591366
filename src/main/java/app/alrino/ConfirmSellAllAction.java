package app.alrino;

import app.alrino.main.Game;

/**
 * Yes in "Bán tất cả cần N Dina ...": sends the second step of selling all grown fish. The answer
 * (-19 step 1) charges the Dina and removes the fish; the server refuses it when the Dina is short.
 */
public final class ConfirmSellAllAction implements Action {
    ConfirmSellAllAction(Navigator tank, int dinaCost) {
    }

    public final void run() {
        FoodManager.getInstance().confirmSellAll();
        Game.closeDialog();
    }
}

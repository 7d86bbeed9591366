package app.alrino;

import app.alrino.main.Game;

/**
 * Yes in "Giá giấy phép loại K ... Bạn có muốn mua": buys the pond licence (second step of the
 * expansion). The answer (-13) charges the price and reports the larger pond.
 */
public final class ConfirmExpandAction implements Action {
    ConfirmExpandAction(Navigator tank) {
    }

    public final void run() {
        FoodManager.getInstance().confirmExpand();
        Game.closeDialog();
    }
}

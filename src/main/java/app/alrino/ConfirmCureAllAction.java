package app.alrino;

import app.alrino.main.Game;

/**
 * Yes in "Chữa bệnh tất cả cần P viên thuốc và D Dina ...": sends the second step of curing all
 * sick fish. The answer (-12 step 1) charges the Dina and cures them; the server refuses it when
 * pills or Dina are short.
 */
public final class ConfirmCureAllAction implements Action {
    ConfirmCureAllAction(Navigator tank, int pills, int dinaCost) {
    }

    public final void run() {
        FoodManager.getInstance().confirmCureAll();
        Game.closeDialog();
    }
}

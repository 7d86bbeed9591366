/*
 * Calls startExpand with 0 on the food manager, then closes the dialog.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ResetPendingAction implements Action {
   ResetPendingAction(Navigator navigator) {
   }

   public final void run() {
      FoodManager.getInstance().startExpand(0);
      Game.closeDialog();
   }
}

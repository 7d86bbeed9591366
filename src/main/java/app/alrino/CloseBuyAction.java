package app.alrino;

import app.alrino.main.Game;

public final class CloseBuyAction implements Action {
   CloseBuyAction(Navigator navigator) {
   }

   public final void run() {
      Game.closeDialog();
      // Restores the same navigator state as a successful purchase.
      ScreenNavigator.getInstance().busy = false;
      ScreenNavigator.getInstance().locked = false;
      ScreenNavigator.getInstance().mode = 1;
   }
}

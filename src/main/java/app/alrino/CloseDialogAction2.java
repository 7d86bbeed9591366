package app.alrino;

import app.alrino.main.Game;

public final class CloseDialogAction2 implements Action {
   CloseDialogAction2(Navigator navigator) {
   }

   public final void run() {
      Game.closeDialog();
      // Only the lock is released; the busy flag is left unchanged.
      ScreenNavigator.getInstance().locked = false;
   }
}

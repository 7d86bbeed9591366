package app.alrino;

import app.alrino.main.Game;

public final class CloseRenewAction implements Action {
   CloseRenewAction(RenewMenuAction owner) {
   }

   public final void run() {
      Game.closeDialog();
      // Closing also clears the navigator's busy and locked flags.
      ScreenNavigator.getInstance().busy = false;
      ScreenNavigator.getInstance().locked = false;
   }
}

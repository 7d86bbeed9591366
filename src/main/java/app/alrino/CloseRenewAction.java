package app.alrino;

import app.alrino.main.Game;

public final class CloseRenewAction implements Action {
   CloseRenewAction(RenewMenuAction owner) {
   }

   public final void run() {
      Game.closeDialog();
      // Closing also clears the shop's two purchase-stage flags.
      ShopScreen.getInstance().confirmed = false;
      ShopScreen.getInstance().confirmedGender = false;
   }
}

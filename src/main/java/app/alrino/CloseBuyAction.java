package app.alrino;

import app.alrino.main.Game;

public final class CloseBuyAction implements Action {
   CloseBuyAction(Navigator navigator) {
   }

   public final void run() {
      Game.closeDialog();
      // Restores the same shop state as a successful purchase.
      ShopScreen.getInstance().confirmed = false;
      ShopScreen.getInstance().confirmedGender = false;
      ShopScreen.getInstance().quantity = 1;
   }
}

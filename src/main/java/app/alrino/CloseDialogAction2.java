package app.alrino;

import app.alrino.main.Game;

public final class CloseDialogAction2 implements Action {
   CloseDialogAction2(Navigator navigator) {
   }

   public final void run() {
      Game.closeDialog();
      // Only the gender choice is released; confirmed is left unchanged.
      ShopScreen.getInstance().confirmedGender = false;
   }
}

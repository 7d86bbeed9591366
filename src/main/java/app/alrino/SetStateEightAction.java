package app.alrino;

import app.alrino.main.Game;

public final class SetStateEightAction implements Action {
   private final Tile entry;

   SetStateEightAction(Navigator navigator, Tile entry) {
      this.entry = entry;
   }

   public final void run() {
      // Same sequence as the idle action, but stores category 8; flags remain set.
      ShopScreen.getInstance().confirmedGender = true;
      this.entry.category = 8;
      ShopScreen.getInstance().confirmed = true;
      Game.closeDialog();
   }
}

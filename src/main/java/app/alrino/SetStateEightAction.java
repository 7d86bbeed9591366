package app.alrino;

import app.alrino.main.Game;

public final class SetStateEightAction implements Action {
   private final Tile state;

   SetStateEightAction(Navigator navigator, Tile state) {
      this.state = state;
   }

   public final void run() {
      // Same sequence as the idle action, but stores state 8; flags remain set.
      ShopScreen.getInstance().confirmedGender = true;
      this.state.category = 8;
      ShopScreen.getInstance().confirmed = true;
      Game.closeDialog();
   }
}

package app.alrino;

import app.alrino.main.Game;

public final class SetStateIdleAction implements Action {
   private final Tile state;

   SetStateIdleAction(Navigator navigator, Tile state) {
      this.state = state;
   }

   public final void run() {
      // Both flags stay set after the dialog closes; close and buy actions clear them.
      ShopScreen.getInstance().confirmedGender = true;
      this.state.category = 0;
      ShopScreen.getInstance().confirmed = true;
      Game.closeDialog();
   }
}

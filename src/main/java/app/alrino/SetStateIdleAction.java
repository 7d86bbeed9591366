/*
 * Sets both shop flags, stores category 0 on the entry and closes the dialog; the buy and
 * close-buy actions clear the flags later.
 */
package app.alrino;

import app.alrino.main.Game;

public final class SetStateIdleAction implements Action {
   private final Tile entry;

   SetStateIdleAction(Navigator navigator, Tile entry) {
      this.entry = entry;
   }

   public final void run() {
      ShopScreen.getInstance().confirmedGender = true;
      this.entry.category = 0;
      ShopScreen.getInstance().confirmed = true;
      Game.closeDialog();
   }
}

/*
 * Renews the selected decoration with the first currency when the balance covers two thirds of its
 * purchase price, then closes the dialog.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class RenewWithGoldAction implements Action {
   private RenewMenuAction owner;

   RenewWithGoldAction(RenewMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      // renewal costs two thirds of the purchase price
      if(AlriNoMidlet.player.balance[0] < this.owner.owner.owner.troughs[this.owner.owner.owner.selectedIndex].priceInfo.prices[0] * 2 / 3)
         Game.showMessage("Không đủ tiền");
      else {
         // Reached when balance[0] covers the cost, e.g. price 90 gives 90*2/3 = 60; the final
         // argument 0 matches that balance slot.
         FoodManager.getInstance().renew((short)this.owner.owner.owner.troughs[this.owner.owner.owner.selectedIndex].id, (short)0);
         Game.closeDialog();
      }
   }
}

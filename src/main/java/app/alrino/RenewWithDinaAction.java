/*
 * Renews the selected decoration with the second currency when the balance covers two thirds of
 * its purchase price, then closes the dialog.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class RenewWithDinaAction implements Action {
   private RenewMenuAction owner;

   RenewWithDinaAction(RenewMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      // renewal costs two thirds of the purchase price
      if(AlriNoMidlet.player.balance[1] < this.owner.owner.owner.troughs[this.owner.owner.owner.selectedIndex].priceInfo.prices[1] * 2 / 3)
         Game.showMessage("Không đủ tiền");
      else {
         // Reached when balance[1] covers the cost, e.g. price 100 gives 100*2/3 = 66 after
         // integer truncation; the final argument 1 matches that balance slot.
         FoodManager.getInstance().renew((short)this.owner.owner.owner.troughs[this.owner.owner.owner.selectedIndex].id, (short)1);
         Game.closeDialog();
      }
   }
}

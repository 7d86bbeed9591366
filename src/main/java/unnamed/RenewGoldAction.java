/*
 * Renews the selected pond slot with currency 0 when money[0] covers two thirds of the slot's
 * prices[0].
 */
package unnamed;

import main.FishWorldMidlet;
import app.alrino.GameScreen;

public final class RenewGoldAction implements Action {
   private RenewOptionMenu parent;

   RenewGoldAction(RenewOptionMenu parent) {
      this.parent = parent;
   }

   public final void run() {
      // The shift doubles the price before integer division, so a price of 45 gives 90 / 3 = 30.
      if(FishWorldMidlet.player.money[0] < (this.parent.menu.owner.fishPools[this.parent.menu.owner.selectedIndex].info.prices[0] << 1) / 3) {
         GameScreen.showDialog("Không đủ tiền");
      } else {
         // The last argument, 0, selects the same currency as money[0].
         ChatStore.getInstance().renew((short)this.parent.menu.owner.fishPools[this.parent.menu.owner.selectedIndex].id, (short)0);
         GameScreen.closeDialog();
      }
   }
}

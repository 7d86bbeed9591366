/*
 * Renews the selected pond slot with currency 1 when money[1] covers two thirds of the slot's
 * prices[1].
 */
package unnamed;

import main.FishWorldMidlet;
import app.alrino.GameScreen;

public final class RenewDinaAction implements Action {
   private RenewOptionMenu parent;

   RenewDinaAction(RenewOptionMenu parent) {
      this.parent = parent;
   }

   public final void run() {
      // (price << 1) / 3 is two thirds rounded down, so a price of 100 gives 200 / 3 = 66.
      if(FishWorldMidlet.player.money[1] < (this.parent.menu.owner.fishPools[this.parent.menu.owner.selectedIndex].info.prices[1] << 1) / 3) {
         GameScreen.showDialog("Không đủ tiền");
      } else {
         // The last argument, 1, selects the same currency as money[1].
         ChatStore.getInstance().renew((short)this.parent.menu.owner.fishPools[this.parent.menu.owner.selectedIndex].id, (short)1);
         GameScreen.closeDialog();
      }
   }
}

/*
 * Follows the same purchase flow, but charges money[0] against prices[0] and passes currency index
 * 0 to the buy request.
 */
package unnamed;

import main.FishWorldMidlet;
import app.alrino.GameScreen;

public final class BuyGoldAction implements Action {
   private final short amount;
   private final Item item;

   BuyGoldAction(PondScreen screen, short amount, Item item) {
      this.amount = amount;
      this.item = item;
   }

   public final void run() {
      String message;
      if(amount <= 0) {
         message = "Số lượng mua phải lớn hơn 0";
         GameScreen.showDialog(message);
      } else if(FishWorldMidlet.player.money[0] < item.prices[0] * amount) {
         message = "Không đủ tiền";
         GameScreen.showDialog(message);
         // On insufficient funds buyMode is still reset to 1, and the dialog stays open.
         GameFlags.getInstance().buyMode = 1;
      } else {
         // The flags are cleared only after the request is sent and the dialog is closed.
         ChatStore.getInstance().buyItem(item.kind, item.id, amount, 0);
         GameScreen.closeDialog();
         GameFlags.getInstance().selectMode = false;
         GameFlags.getInstance().saleMode = false;
         GameFlags.getInstance().buyMode = 1;
      }
   }
}

/*
 * Checks a purchase paid from money[1] and sends the buy request. On success it clears the
 * selection and sale flags and sets buyMode to 1.
 */
package unnamed;

import main.FishWorldMidlet;
import app.alrino.GameScreen;

public final class BuyDinaAction implements Action {
   private final short amount;
   private final Item item;

   BuyDinaAction(PondScreen screen, short amount, Item item) {
      this.amount = amount;
      this.item = item;
   }

   public final void run() {
      String message;
      // The checks run in order: a non-positive amount first, then the balance against unit price
      // times amount. For example, price 30 and amount 4 need money[1] of at least 120.
      if(this.amount <= 0) {
         message = "Số lượng mua phải lớn hơn 0";
         GameScreen.showDialog(message);
      } else if(FishWorldMidlet.player.money[1] < item.prices[1] * this.amount) {
         message = "Không đủ tiền";
         GameScreen.showDialog(message);
      } else {
         // The trailing 1 is the currency index that matches money[1] and prices[1].
         ChatStore.getInstance().buyItem(item.kind, item.id, this.amount, 1);
         GameScreen.closeDialog();
         GameFlags.getInstance().selectMode = false;
         GameFlags.getInstance().saleMode = false;
         GameFlags.getInstance().buyMode = 1;
      }
   }
}

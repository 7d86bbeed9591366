/*
 * Buys a shop item with the second currency. It checks quantity, then balance, and on success
 * sends the purchase and returns the shop to its unconfirmed state with quantity 1.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class BuyDinaAction implements Action {
   private final short quantity;
   private final Tile item;

   BuyDinaAction(Navigator navigator, short quantity, Tile item) {
      this.quantity = quantity;
      this.item = item;
   }

   public final void run() {
      // Zero or negative quantities are rejected before any price arithmetic.
      if(this.quantity <= 0) {
         Game.showMessage("Số lượng mua phải lớn hơn 0");
      } else if(AlriNoMidlet.player.balance[1] < this.item.prices[1] * this.quantity) {
         // Unlike the gold purchase, a shortage leaves the quantity unchanged and the dialog open.
         Game.showMessage("Không đủ tiền");
      } else {
         // Reached only when balance[1] >= prices[1] * quantity, e.g. price 50 and quantity 3 need
         // at least 150; the final argument 1 matches that balance slot.
         FoodManager.getInstance().buy(this.item.category, this.item.id, this.quantity, 1);
         Game.closeDialog();
         ShopScreen.getInstance().confirmedGender = false;
         ShopScreen.getInstance().confirmed = false;
         ShopScreen.getInstance().quantity = 1;
      }
   }
}

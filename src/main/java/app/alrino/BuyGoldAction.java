/*
 * Buys a shop item with the first currency. It rejects a non-positive quantity, checks balance[0]
 * against price times quantity, and on success sends the purchase and clears the shop's
 * confirmation flags.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class BuyGoldAction implements Action {
   private final short quantity;
   private final Tile item;

   BuyGoldAction(Navigator navigator, short quantity, Tile item) {
      this.quantity = quantity;
      this.item = item;
   }

   public final void run() {
      // A quantity of 0 or less never reaches the balance check.
      if(this.quantity <= 0) {
         Game.showMessage("Số lượng mua phải lớn hơn 0");
      } else if(AlriNoMidlet.player.balance[0] < this.item.prices[0] * this.quantity) {
         Game.showMessage("Không đủ tiền");
         // The quantity returns to 1 on a shortage, but the dialog stays open.
         ShopScreen.getInstance().quantity = 1;
      } else {
         // Reached only when balance[0] >= prices[0] * quantity, e.g. price 20 and quantity 5 need
         // 100; the final argument 0 matches that balance slot.
         FoodManager.getInstance().buy(this.item.category, this.item.id, this.quantity, 0);
         Game.closeDialog();
         ShopScreen.getInstance().confirmedGender = false;
         ShopScreen.getInstance().confirmed = false;
         ShopScreen.getInstance().quantity = 1;
      }
   }
}

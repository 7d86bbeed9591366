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

   /**
    * Total cost is price times quantity: 3 items at 50 need 150 gold.
    */
   public final void run() {
      if(this.quantity <= 0) {
         Game.showMessage("Số lượng mua phải lớn hơn 0");
      } else if(AlriNoMidlet.player.currency[0] < this.item.prices[0] * this.quantity) {
         Game.showMessage("Không đủ tiền");
         // Mode returns to 1 on a shortage, but the dialog stays open.
         ScreenNavigator.getInstance().mode = 1;
      } else {
         ChatStore.getInstance().buy(this.item.state, this.item.id, this.quantity, 0);
         Game.closeDialog();
         ScreenNavigator.getInstance().locked = false;
         ScreenNavigator.getInstance().busy = false;
         ScreenNavigator.getInstance().mode = 1;
      }
   }
}

/*
 * Shows a renewal dialog with one entry for each currency whose purchase price is positive, plus a
 * close entry. A slot priced only in prices[0] offers just the gold choice.
 */
package unnamed;

import java.util.Vector;
import app.alrino.GameScreen;

public final class RenewOptionMenu implements Action {
   final DeleteRenewMenu menu;

   RenewOptionMenu(DeleteRenewMenu menu) {
      this.menu = menu;
   }

   public final void run() {
      Vector items = new Vector();
      // When both prices are zero, the dialog offers only the close entry.
      if(this.menu.owner.fishPools[this.menu.owner.selectedIndex].info.prices[0] > 0)
         items.addElement(new MenuItem("Gold", new RenewGoldAction(this)));
      if(this.menu.owner.fishPools[this.menu.owner.selectedIndex].info.prices[1] > 0)
         items.addElement(new MenuItem("Dina", new RenewDinaAction(this)));
      items.addElement(new MenuItem("Đóng", new CloseAction(this)));
      GameScreen.showDialog("Gia hạn trang trí\nGiá bằng 2/3 giá mua", items);
   }
}

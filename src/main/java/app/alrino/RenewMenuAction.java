/*
 * Shows the renewal dialog for the selected decoration, with one payment entry for each currency
 * the item is priced in, plus close.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class RenewMenuAction implements Action {
   final DecorMenuAction owner;

   RenewMenuAction(DecorMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector commands = new Vector();
      // offer only the currencies the item has a price in
      if(this.owner.owner.troughs[this.owner.owner.selectedIndex].priceInfo.prices[0] > 0)
         commands.addElement(new MenuItem("Gold", new RenewWithGoldAction(this)));
      if(this.owner.owner.troughs[this.owner.owner.selectedIndex].priceInfo.prices[1] > 0)
         commands.addElement(new MenuItem("Dina", new RenewWithDinaAction(this)));
      // Close is always added, so an item priced in neither currency still gets a dialog holding
      // only that entry.
      commands.addElement(new MenuItem("Đóng", new CloseRenewAction(this)));
      Game.showMenu("Gia hạn trang trí\nGiá bằng 2/3 giá mua", commands);
   }
}

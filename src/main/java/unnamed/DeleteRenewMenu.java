/*
 * Offers delete or renew for the pond's selected slot. Both child actions read owner.fishPools at
 * owner.selectedIndex only when they run.
 */
package unnamed;

import java.util.Vector;
import app.alrino.GameScreen;

public final class DeleteRenewMenu implements Action {
   final PondScreen owner;

   DeleteRenewMenu(PondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector items;
      (items = new Vector()).addElement(new MenuItem("Xóa bỏ", new DeleteAction(this)));
      items.addElement(new MenuItem("Gia hạn", new RenewOptionMenu(this)));
      GameScreen.popupMenu.showMenu(items, 0);
   }
}

/*
 * Builds the ranking popup with three ranking entries and a close entry. Child actions reach the
 * pond screen through owner to read and set tabIndex: the first entry uses 1, the second 2 and the
 * third 0.
 */
package unnamed;

import java.util.Vector;
import app.alrino.GameScreen;

//排名菜单界面
public final class RankMenu implements Action {
   final PondScreen owner;

   RankMenu(PondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector items = new Vector();
      items.addElement(new MenuItem("Đại ngư hiệu", new RankOneAction(this)));
      items.addElement(new MenuItem("Đại ngư phú", new RankTwoAction(this)));
      // The third and close items are built first, but the menu order still follows the addElement
      // calls.
      MenuItem thirdItem = new MenuItem("Đại ngư thụ", new RankThreeAction(this));
      MenuItem closeItem = new MenuItem("Đóng", new ClearRankAction(this));
      items.addElement(thirdItem);
      items.addElement(closeItem);
      GameScreen.popupMenu.showMenu(items, 0);
   }
}

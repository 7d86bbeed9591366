/*
 * Builds a five-entry popup of fish operations. Each entry's action receives this menu and reaches
 * the tank through its panel field.
 */
package unnamed;

import java.util.Vector;
import app.alrino.GameScreen;

//鱼的操作菜单
public final class AnimalMenu implements Action {
   /**
    * Child actions such as SellAction2 and ViewInfoAction read panel.tank from here.
    */
   final TankSubMenuAction panel;

   AnimalMenu(TankSubMenuAction panel) {
      this.panel = panel;
   }

   public final void run() {
      Vector items;
      (items = new Vector()).addElement(new MenuItem("Xem thông tin", new ViewInfoAction(this)));
      items.addElement(new MenuItem("Bán", new SellAction2(this)));
      items.addElement(new MenuItem("Chữa bệnh", new RefreshAction(this)));
      items.addElement(new MenuItem("Cho ăn", new SaveAction(this)));
      items.addElement(new MenuItem("Lai cá", new SaveGameAction(this)));
      GameScreen.popupMenu.showMenu(items, 1);
   }
}

/*
 * Builds the friend-list popup with delete, view, search and close entries. Each action is given
 * this menu, but none of their constructors keep it.
 */
package unnamed;

import java.util.Vector;
import app.alrino.GameScreen;

//好友菜单列表
public final class FriendMenu implements Action {
   FriendMenu(PondScreen screen) {
   }

   public final void run() {
      Vector items = new Vector();
      items.addElement(new MenuItem("Xóa", new DeleteFriendAction(this)));
      items.addElement(new MenuItem("Xem thông tin", new ViewFriendAction(this)));
      items.addElement(new MenuItem("Tìm kiếm", new SearchFriendAction(this)));
      items.addElement(new MenuItem("Đóng", new ClearSelectionAction(this)));
      GameScreen.popupMenu.showMenu(items, 0);
   }
}

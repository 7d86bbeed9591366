/*
 * Sends a friend request for the user selected in the shared item list, refusing when that entry
 * is the player.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class AddFriendAction implements Action {
   AddFriendAction(Navigator navigator) {
   }

   public final void run() {
      InventoryItem friend = (User)ItemListScreen2.getInstance().getSelectedItem();
      // Ids are compared, so the player's own entry is caught even as a separate object.
      if(friend.id == AlriNoMidlet.player.id) {
         Game.showMessage("Không thể thêm bạn");
      } else {
         FoodManager.getInstance().addFriend(friend.id);
         Game.showMessage(new StringBuffer("Đã gửi lời mời kết bạn đến ").append(friend.name).toString());
      }
   }
}

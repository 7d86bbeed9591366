/*
 * Sends a friend request for the entry selected in the item list and reports the result in a
 * dialog.
 */
package unnamed;

import main.FishWorldMidlet;
import app.alrino.GameScreen;

public final class AddFriendAction implements Action {
   AddFriendAction(PondScreen screen) {
   }

   public final void run() {
      ItemEntry friend;
      // Comparing the selection's id with the local player's id stops players from adding
      // themselves.
      if((friend = (Friend)ItemListScreen.getInstance().getSelectedItem()).id == FishWorldMidlet.player.id) {
         GameScreen.showDialog("Không thể thêm bạn");
      } else {
         ChatStore.getInstance().addFriend(friend.id);
         GameScreen.showDialog(new StringBuffer("Đã gửi lời mời kết bạn đến ").append(friend.name).toString());
      }
   }
}

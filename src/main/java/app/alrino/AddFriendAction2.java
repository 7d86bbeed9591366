package app.alrino;

import app.alrino.main.Game;

/**
 * Sends a friend request to a player at the table. The alert confirms sending only.
 */
public final class AddFriendAction2 implements Action {
   private final int friendId;
   private final String friendName;

   AddFriendAction2(FriendListAction menu, int friendId, String friendName) {
      this.friendId = friendId;
      this.friendName = friendName;

   }
   public final void run() {
      FoodManager.getInstance().addFriend(this.friendId);
      Game.showMessage((new StringBuffer("Đã gửi lời mời kết bạn đến ")).append(this.friendName).toString());
   }
}

package app.alrino;

import app.alrino.main.Game;

/**
 * userId is taken from players when the menu opens. The alert confirms sending only.
 */
public final class InviteFriendAction implements Action {
   private final int userId;
   private final String friendName;

   InviteFriendAction(FriendsAction menu, int userId, String friendName) {
      this.userId = userId;
      this.friendName = friendName;
   }

   public final void run() {
      FoodManager.getInstance().addFriend(this.userId);
      Game.showMessage((new StringBuffer("Đã gửi lời mời kết bạn đến ")).append(this.friendName).toString());
   }
}

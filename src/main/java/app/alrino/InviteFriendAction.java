package app.alrino;

import app.alrino.main.Game;

/**
 * seatId holds a userId taken from players, not a seat index. The alert confirms sending only.
 */
public final class InviteFriendAction implements Action {
   private final int seatId;
   private final String friendName;

   InviteFriendAction(FriendsAction menu, int seatId, String friendName) {
      this.seatId = seatId;
      this.friendName = friendName;
   }

   public final void run() {
      FoodManager.getInstance().addFriend(this.seatId);
      Game.showMessage((new StringBuffer("Đã gửi lời mời kết bạn đến ")).append(this.friendName).toString());
   }
}

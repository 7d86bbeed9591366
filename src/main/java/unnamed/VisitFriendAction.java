/*
 * Starts a visit to the selected friend's pond by closing the list, showing loading, requesting
 * the visit and setting the visit screen's friend and options. Selecting oneself does nothing.
 */
package unnamed;

import main.FishWorldMidlet;
import app.alrino.GameScreen;

//拜访好友
public final class VisitFriendAction implements Action {
   private PondScreen owner;

   VisitFriendAction(PondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Friend friend;
      if((friend = (Friend)ItemListScreen.getInstance().getSelectedItem()) != null) {
         if(friend.id != FishWorldMidlet.player.id) {//非自己
            ItemListScreen.getInstance().close();//只有拜访其它人的鱼池才关闭
            GameScreen.showLoading("Xin chờ");
            ChatStore.getInstance().visitFriend(friend.id);
            GameScreen.visitScreen.friend = friend;
            // The visit screen reuses the pond's menu options built for this owner.
            GameScreen.visitScreen.options = PondScreen.getMenuOptions(this.owner);
            System.gc();
         }
      } else {
         // A null selection is reported as having no friends.
         GameScreen.showDialog("Không có bạn bè");
      }
   }
}

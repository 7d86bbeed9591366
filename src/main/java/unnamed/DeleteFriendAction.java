/*
 * Deletes the selected friend through ChatStore, then removes it from the visible list and the
 * shared friends vector.
 */
package unnamed;

import app.alrino.GameScreen;

public final class DeleteFriendAction implements Action {
   //删除朋友是直接从好友列表中删除
   DeleteFriendAction(FriendMenu menu) {
   }

   public final void run() {
      // The item-count check keeps getSelectedItem from running on an empty list, which shows a
      // dialog instead.
      if(ItemListScreen.getInstance().getItemCount() > 0) {
         ItemEntry friend = (Friend)ItemListScreen.getInstance().getSelectedItem();
         ChatStore.getInstance().deleteFriend(friend.id);
         ItemListScreen.getInstance().removeItem(friend);
         FriendData.getInstance().friends.removeElement(friend);
      } else {
         GameScreen.showDialog("Không có bạn bè");
      }
   }
}

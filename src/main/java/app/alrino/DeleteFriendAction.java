/*
 * Deletes the selected friend by sending the removal through the food manager, then dropping the
 * entry locally; with an empty list it only shows a message.
 */
package app.alrino;

import app.alrino.main.Game;

public final class DeleteFriendAction implements Action {
   DeleteFriendAction(FriendMenuAction owner) {
   }

   public final void run() {
      if(ItemListScreen2.getInstance().getItemCount() > 0) {
         InventoryItem friend = (User)ItemListScreen2.getInstance().getSelectedItem();
         FoodManager.getInstance().deleteFriend(friend.id);
         // The same object leaves both the visible list and the stored friends, keeping them in
         // step.
         ItemListScreen2.getInstance().removeItem(friend);
         DataManager.getInstance().friends.removeElement(friend);
      } else {
         Game.showMessage("Không có bạn bè");
      }
   }
}

/*
 * Opens the info screen for the selected friend. An empty list does nothing, and a non-empty list
 * with no selection shows a message instead.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ShowFriendInfoAction implements Action {
   ShowFriendInfoAction(Navigator navigator) {
   }

   public final void run() {
      if(ItemListScreen2.getInstance().getItemCount() > 0) {
         ItemListScreen2.getInstance().close();
         User friend;
         if((friend = (User)ItemListScreen2.getInstance().getSelectedItem()) != null) {
            FriendInfoScreen.getInstance().show(friend);
            return;
         }

         Game.showMessage("Không có thông tin");
      }

   }
}

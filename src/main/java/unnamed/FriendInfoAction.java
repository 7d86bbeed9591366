/*
 * Closes the list and shows the selected friend's details through PetManager. Nothing happens when
 * the list is empty.
 */
package unnamed;

import app.alrino.GameScreen;

public final class FriendInfoAction implements Action {
   FriendInfoAction(PondScreen screen) {
   }

   public final void run() {
      if(ItemListScreen.getInstance().getItemCount() > 0) {
         ItemListScreen.getInstance().close();
         Friend friend;
         if((friend = (Friend)ItemListScreen.getInstance().getSelectedItem()) != null) {
            PetManager.getInstance().showInfo(friend);
         } else {
            // This dialog appears only when the list has entries but the selection is null.
            GameScreen.showDialog("Không có thông tin");
         }
      }
   }
}

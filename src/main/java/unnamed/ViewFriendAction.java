/*
 * Closes the friend list and shows the selected friend's details through PetManager. A null
 * selection is ignored.
 */
package unnamed;

public final class ViewFriendAction implements Action {
   ViewFriendAction(FriendMenu menu) {
   }

   public final void run() {
      ItemListScreen.getInstance().close();
      Friend friend;
      if((friend = (Friend)ItemListScreen.getInstance().getSelectedItem()) != null)
         PetManager.getInstance().showInfo(friend);
   }
}

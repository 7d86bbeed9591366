/*
 * Closes the item list and shows the selected friend's info screen; with no selection it does
 * nothing.
 */
package app.alrino;

public final class ViewFriendInfoAction implements Action {
   ViewFriendInfoAction(FriendMenuAction owner) {
   }

   public final void run() {
      ItemListScreen2.getInstance().close();
      User friend;
      if((friend = (User)ItemListScreen2.getInstance().getSelectedItem()) != null) {
         FriendInfoScreen.getInstance().show(friend);
      }
   }
}

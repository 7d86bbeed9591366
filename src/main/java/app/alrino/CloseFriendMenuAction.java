/*
 * Sets the navigator's list type to -1 and closes the shared item list, dismissing the friend
 * menu.
 */
package app.alrino;

public final class CloseFriendMenuAction implements Action {
   CloseFriendMenuAction(FriendMenuAction owner) {
   }

   public final void run() {
      if(Navigator.getInstance().listType != -1) {
         Navigator.getInstance().listType = -1;
      }

      ItemListScreen2.getInstance().close();
   }
}

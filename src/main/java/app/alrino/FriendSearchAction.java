/*
 * Swaps the item list for the friend search screen, closing the list first.
 */
package app.alrino;

public final class FriendSearchAction implements Action {
   FriendSearchAction(FriendMenuAction owner) {
   }

   public final void run() {
      ItemListScreen2.getInstance().close();
      FriendSearchScreen.getInstance().showSearch();
   }
}

/*
 * Closes the item list before Refresher opens its search.
 */
package unnamed;

public final class SearchFriendAction implements Action {
   SearchFriendAction(FriendMenu menu) {
   }

   public final void run() {
      ItemListScreen.getInstance().close();
      Refresher.getInstance().openSearch();
   }
}

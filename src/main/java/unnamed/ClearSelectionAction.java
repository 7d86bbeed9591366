/*
 * Closes the friend list and resets the pond's tabIndex to -1, as the ranking close action does.
 */
package unnamed;

//好友列表界面选择关闭
public final class ClearSelectionAction implements Action {
   ClearSelectionAction(FriendMenu menu) {
   }

   public final void run() {
      if(PondScreen.getInstance().tabIndex != -1)
         PondScreen.getInstance().tabIndex = -1;

      ItemListScreen.getInstance().close();
   }
}

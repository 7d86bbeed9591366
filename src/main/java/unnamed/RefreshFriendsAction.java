/*
 * Closes the list, opens a chat tab with the selected friend, and clears the pending message
 * count. Unlike the open-friend action, it leaves the chat panel's active flag alone.
 */
package unnamed;

import app.alrino.GameScreen;

public final class RefreshFriendsAction implements Action {
   RefreshFriendsAction(PondScreen screen) {
   }

   public final void run() {
      ItemListScreen.getInstance().close();
      ItemEntry friend;
      if((friend = (Friend)ItemListScreen.getInstance().getSelectedItem()) != null) {
         ChatPanel.getInstance().openTab(friend.id, friend.name);
         ChatPanel.getInstance().open(GameScreen.currentScreen);
      }

      PondScreen.pendingMessages = 0;
   }
}

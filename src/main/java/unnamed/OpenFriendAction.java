/*
 * Closes the list, deactivates the chat panel, and opens a chat tab with the selected friend on
 * the current screen. It then zeroes the pending message count, even when nothing is selected.
 */
package unnamed;

import app.alrino.GameScreen;

public final class OpenFriendAction implements Action {
   OpenFriendAction(PondScreen screen) {
   }

   public final void run() {
      ItemListScreen.getInstance().close();
      ChatPanel.getInstance().active = false;
      ItemEntry friend;
      if((friend = (Friend)ItemListScreen.getInstance().getSelectedItem()) != null) {
         ChatPanel.getInstance().openTab(friend.id, friend.name);
         ChatPanel.getInstance().open(GameScreen.currentScreen);
      }

      PondScreen.pendingMessages = 0;
   }
}

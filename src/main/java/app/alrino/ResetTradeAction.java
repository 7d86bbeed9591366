/*
 * Closes the item list, marks the chat panel not ready, opens the chat tab for the selected friend
 * if there is one, and clears the unread count.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ResetTradeAction implements Action {
   ResetTradeAction(Navigator navigator) {
   }

   public final void run() {
      ItemListScreen2.getInstance().close();
      ChatPanel.getInstance().ready = false;
      InventoryItem friend;
      if((friend = (User)ItemListScreen2.getInstance().getSelectedItem()) != null) {
         ChatPanel.getInstance().selectTab(friend.id, friend.name);
         ChatPanel.getInstance().show(Game.screen);
      }

      Navigator.unreadMessages = 0;
   }
}

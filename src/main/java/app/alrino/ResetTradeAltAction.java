/*
 * Repeats the chat-opening steps but leaves the chat panel's ready flag untouched; the unread
 * counter is cleared even when nothing is selected.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ResetTradeAltAction implements Action {
   ResetTradeAltAction(Navigator navigator) {
   }

   public final void run() {
      ItemListScreen2.getInstance().close();
      InventoryItem friend;
      if((friend = (User)ItemListScreen2.getInstance().getSelectedItem()) != null) {
         ChatPanel.getInstance().selectTab(friend.id, friend.name);
         ChatPanel.getInstance().show(Game.screen);
      }

      Navigator.unreadMessages = 0;
   }
}

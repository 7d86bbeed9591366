/*
 * Message item of TableMenuAction. It works the same as ShowInboxAction: open the chat panel when
 * tabs exist, reset the unread counter, or report that there are no messages.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ShowMessagesAction implements Action {
   ShowMessagesAction(TableMenuAction menu) {
   }

   public final void run() {
      if (ChatPanel.getInstance().tabs.size() > 0) {
         ChatPanel.getInstance().show(Game.screen);
         Navigator.unreadMessages = 0;
      } else {
         Game.showMessage("Không có tin nhắn đến");
      }
   }
}

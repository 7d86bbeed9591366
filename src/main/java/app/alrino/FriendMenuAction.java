/*
 * Builds the friend popup with four entries (delete, view info, search and close) and opens it;
 * each handler receives this menu, though none of them keeps it.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class FriendMenuAction implements Action {
   FriendMenuAction(Navigator navigator) {
      
   }

   public final void run() {
      Vector commands;
      (commands = new Vector()).addElement(new MenuItem("Xóa", new DeleteFriendAction(this)));
      commands.addElement(new MenuItem("Xem thông tin", new ViewFriendInfoAction(this)));
      commands.addElement(new MenuItem("Tìm kiếm", new FriendSearchAction(this)));
      commands.addElement(new MenuItem("Đóng", new CloseFriendMenuAction(this)));
      Game.popupMenu.open(commands, 0);
   }
}

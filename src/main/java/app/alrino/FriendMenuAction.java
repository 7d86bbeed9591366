package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class FriendMenuAction implements Action {
   FriendMenuAction(Navigator navigator) {
      
   }

   /**
    * Each entry is passed this action, though none of their constructors keeps it.
    */
   public final void run() {
      Vector commands;
      (commands = new Vector()).addElement(new Command("Xóa", new DeleteFriendAction(this)));
      commands.addElement(new Command("Xem thông tin", new ViewFriendInfoAction(this)));
      commands.addElement(new Command("Tìm kiếm", new FriendSearchAction(this)));
      commands.addElement(new Command("Đóng", new CloseFriendMenuAction(this)));
      Game.menu.showMenu(commands, 0);
   }
}

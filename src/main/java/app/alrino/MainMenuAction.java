package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

/**
 * Shown when ownerId is not the local player. Unlike TableMenuAction, it has no invite or
 * kick items.
 */
public final class MainMenuAction implements Action {
   final Table owner;

   MainMenuAction(Table owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector items;
      (items = new Vector()).addElement(new MenuItem("Tin nhắn", new ShowInboxAction(this)));
      items.addElement(new MenuItem("Thông tin", new ShowProfileAction(this)));
      items.addElement(new MenuItem("Kết bạn", new FriendListAction(this)));
      items.addElement(new MenuItem("Tìm bàn chơi", new TableSearchAction(this)));
      items.addElement(new MenuItem("Rời bàn", new ExitMenuAction(this)));
      Game.popupMenu.open(items, 0);
   }
}

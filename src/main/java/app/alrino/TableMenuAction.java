/*
 * Owner's menu for a table, offered by updateCommands when ownerId is the local player. Each item
 * wraps an Action that keeps this menu as its owner and reaches the table through it. All items
 * open in one popup list.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

/**
 * Shown when ownerId is the local player (see updateCommands). It has MainMenuAction's items
 * plus invite and kick.
 */
public final class TableMenuAction implements Action {
   final Table owner;

   TableMenuAction(Table owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector items;
      (items = new Vector()).addElement(new MenuItem("Tin nhắn", new ShowMessagesAction(this)));
      items.addElement(new MenuItem("Thông tin", new ShowInfoAction(this)));
      items.addElement(new MenuItem("Mời", new InviteAction(this)));
      items.addElement(new MenuItem("Kết bạn", new FriendsAction(this)));
      // This item re-requests the table list through RefreshAction instead of opening a search.
      items.addElement(new MenuItem("Tìm bàn chơi", new RefreshAction(this)));
      // Lists the other seated players, leaving out the owner, and sends a kick for the one
      // chosen.
      items.addElement(new MenuItem("Đuổi", new ExchangeMenuAction(this)));
      items.addElement(new MenuItem("Rời bàn", new LeaveAction(this)));
      Game.popupMenu.open(items, 0);
   }
}

/*
 * Builds a popup of the table's occupied seats. Each entry runs ExchangeAction with that seat's
 * user id. An empty list shows a message instead of a popup.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class ExchangeMenuAction implements Action {
   final TableMenuAction owner;

   ExchangeMenuAction(TableMenuAction owner) {
      this.owner = owner;
   }

   /**
    * Lists occupied seats for kicking. Unlike FriendsAction, it excludes ownerId rather than
    * the local userId.
    */
   public final void run() {
      Vector items = new Vector();

      for(int seat = 0; seat < this.owner.owner.players.length; ++seat) {
         int userId;
         // A seat is left out if it is null, if it was emptied (id -1) or if it holds the owner.
         // For example, seats holding owner 7, user 9 and a cleared entry give one entry, for user
         // 9.
         if (this.owner.owner.players[seat] != null && (userId = this.owner.owner.players[seat].id) != -1 && userId != this.owner.owner.ownerId) {
            items.addElement(new MenuItem(this.owner.owner.players[seat].name, new ExchangeAction(this, userId)));
         }
      }

      // Game.popupMenu.open is called only with a non-empty list.
      if (items.size() > 0) {
         Game.popupMenu.open(items, 0);
      } else {
         Game.showMessage("Không có người chơi");
      }
   }
}

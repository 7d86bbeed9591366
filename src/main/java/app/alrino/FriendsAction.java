/*
 * Friend item of TableMenuAction. It lists each other seated player and attaches
 * InviteFriendAction, which also sends a friend request. When no one qualifies, a message is shown
 * instead.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.Vector;

public final class FriendsAction implements Action {
   private TableMenuAction owner;

   FriendsAction(TableMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector items = new Vector();

      for(int seat = 0; seat < this.owner.owner.players.length; ++seat) {
         if (this.owner.owner.players[seat] == null) {
            continue;
         }
         int userId = this.owner.owner.players[seat].id;
         String name = this.owner.owner.players[seat].name;
         // The same filter as FriendListAction. Emptied seats and the local player's own id never
         // get an entry.
         if (userId != -1 && userId != AlriNoMidlet.player.id) {
            items.addElement(new MenuItem(this.owner.owner.players[seat].name, new InviteFriendAction(this, userId, name)));
         }
      }

      if (items.size() > 0) {
         Game.popupMenu.open(items, 0);
      } else {
         Game.showMessage("Không có người chơi");
      }
   }
}

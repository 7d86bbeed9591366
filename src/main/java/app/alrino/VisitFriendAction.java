/*
 * Starts a visit to the selected friend. It closes the list, shows a wait message, sends the visit
 * request, records the friend as the screen's partner and sets the right command.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class VisitFriendAction implements Action {
   private Navigator owner;

   VisitFriendAction(Navigator owner) {
      this.owner = owner;
   }

   public final void run() {
      User friend;
      if((friend = (User)ItemListScreen2.getInstance().getSelectedItem()) != null) {
         // Selecting oneself does nothing; the no-friends message appears only when there is no
         // selection at all.
         if(friend.id != AlriNoMidlet.player.id) {
            ItemListScreen2.getInstance().close();
            Game.showWait("Xin chờ");
            FoodManager.getInstance().visit(friend.id);
            Game.screen.partner = friend;
            Game.screen.rightCommand = Navigator.getFunctionCommand(this.owner);
            System.gc();
         }
      } else {
         Game.showMessage("Không có bạn bè");
      }
   }
}

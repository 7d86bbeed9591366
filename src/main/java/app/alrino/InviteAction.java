/*
 * Invite item of TableMenuAction. It asks the server for a list of players who can be invited,
 * unless the table is already full.
 */
package app.alrino;

import app.alrino.main.Game;

public final class InviteAction implements Action {
   private TableMenuAction owner;

   InviteAction(TableMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      // Only seats whose id is not -1 are counted. On a two-seat table with both seats taken, 2 >=
      // 2 refuses with a message.
      if (Table.getSeatedCount(this.owner.owner) >= this.owner.owner.maxPlayers) {
       Game.showMessage("Bàn chơi đã đầy, không thể mời thêm");
      } else {
         FoodManager.getInstance().requestInviteList(this.owner.owner.tableId, this.owner.owner.tableSlot);
      }

   }
}

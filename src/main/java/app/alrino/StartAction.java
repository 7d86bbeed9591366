package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class StartAction implements Action {
   private Table table;

   StartAction(Table table) {
      this.table = table;
   }

   /**
    * A seat blocks the start only if it is occupied, not ready, not the owner and not the local
    * player. Only a count of exactly one is refused.
    */
   public final void run() {
      boolean notReady = false;
      int seatedCount = 0;
      if (this.table.players != null) {
         for(int seat = 0; seat < this.table.maxPlayers; ++seat) {
            if (this.table.players[seat] != null && this.table.players[seat].id != -1) {
               if (!this.table.players[seat].ready && this.table.players[seat].id != AlriNoMidlet.player.id && !this.table.players[seat].isOwner) {
                  notReady = true;
                  break;
               }

               ++seatedCount;
            }
         }
      }

      if (notReady) {
         Game.showMessage("Còn người chưa sẵn sàng");
      } else if (seatedCount == 1) {
         Game.showMessage("Chưa đủ người chơi");
      } else {
         Game.showWait("Xin chờ");
         FoodManager.getInstance().sendStart(this.table.tableId, this.table.tableSlot);
      }
   }
}

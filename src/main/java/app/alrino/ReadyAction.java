/*
 * Ready command of the table. It toggles the local ready state and sends it to the server, but
 * refuses during a game or when the bet cannot be covered.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class ReadyAction implements Action {
   private Table table;

   ReadyAction(Table table) {
      this.table = table;
   }

   public final void run() {
      if (this.table.playing) {
         Game.showMessage("Bàn đang chơi, không thể sẵn sàng");
      } else if (AlriNoMidlet.player.getBalance(0) < this.table.betAmount) {
         Game.showMessage("Không đủ tiền cược");
      } else {
         // The local flag flips before the server replies. Table.setReady later sets it to the
         // value the server reports.
         this.table.ready = !this.table.ready;
         Game.showWait("Xin chờ");
         FoodManager.getInstance().sendReady(this.table.tableId, this.table.tableSlot, this.table.ready);
      }

   }
}

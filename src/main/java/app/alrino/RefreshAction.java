/*
 * "Find table" item of TableMenuAction. It shows a wait message and requests the table list for
 * this table's id.
 */
package app.alrino;

import app.alrino.main.Game;

public final class RefreshAction implements Action {
   private TableMenuAction owner;

   RefreshAction(TableMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      Game.showWait("Xin chờ");
      FoodManager.getInstance().requestTables(this.owner.owner.tableId);
   }
}

/*
 * Reached from TableSearchAction. It sets active on the object three links up the owner chain,
 * shows a wait message and requests the table list for that object's tableId.
 */
package app.alrino;

import app.alrino.main.Game;

public final class LeaveWaitAction implements Action {
   private TableSearchAction owner;

   LeaveWaitAction(TableSearchAction owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.owner.owner.active = true;
      Game.showWait("Xin chờ");
      FoodManager.getInstance().requestTables(this.owner.owner.owner.tableId);
   }
}

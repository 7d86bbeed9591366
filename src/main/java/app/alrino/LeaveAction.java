/*
 * Leave item of TableMenuAction. During a game it asks for confirmation and runs
 * LeaveConfirmAction on yes. Otherwise it leaves the table at once.
 */
package app.alrino;

import app.alrino.main.Game;

public final class LeaveAction implements Action {
   final TableMenuAction owner;

   LeaveAction(TableMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      if (this.owner.owner.playing) {
       Game.showConfirm("Sân Chơi Di Động \n www.playzone.example", new LeaveConfirmAction(this));
      } else {
         Table.leaveTableFor(this.owner.owner);
      }

   }
}

package app.alrino;

import app.alrino.main.Game;

/**
 * "Tìm bàn chơi" in the table menu of a player who does not own the table. During a match,
 * looking for another table means giving this one up, so it asks first, like ExitMenuAction;
 * otherwise LeaveWaitAction asks for the table list at once.
 */
public final class TableSearchAction implements Action {
   final MainMenuAction owner;

   TableSearchAction(MainMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      if (this.owner.owner.playing) {
         Game.showConfirm("Sân Chơi Di Động \n www.playzone.example", new LeaveWaitAction(this));
      } else {
         new LeaveWaitAction(this).run();
      }
   }
}

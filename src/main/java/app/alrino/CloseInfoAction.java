/*
 * Ends the info view that ShowInfoAction opened and gives the table its normal soft keys back.
 */
package app.alrino;

public final class CloseInfoAction implements Action {
   private ShowInfoAction owner;

   CloseInfoAction(ShowInfoAction owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.owner.owner.hidden = false;
      // updateCommands does nothing while hidden is set, so hidden has to be cleared first.
      this.owner.owner.owner.updateCommands(this.owner.owner.owner.ownerId);
   }
}

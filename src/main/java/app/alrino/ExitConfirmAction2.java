/*
 * Runs when the exit prompt of ExitMenuAction is confirmed, and leaves the table reached through
 * MainMenuAction.
 */
package app.alrino;

public final class ExitConfirmAction2 implements Action {
   private ExitMenuAction owner;

   ExitConfirmAction2(ExitMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      Table.leaveTableFor(this.owner.owner.owner);
   }
}

/*
 * Runs when the leave prompt of LeaveAction is confirmed, and leaves the table two links up the
 * owner chain.
 */
package app.alrino;

public final class LeaveConfirmAction implements Action {
   private LeaveAction owner;

   LeaveConfirmAction(LeaveAction owner) {
      this.owner = owner;
   }

   public final void run() {
      Table.leaveTableFor(this.owner.owner.owner);
   }
}

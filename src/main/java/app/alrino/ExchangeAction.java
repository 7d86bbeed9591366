package app.alrino;

/**
 * targetSeat holds a userId, and is sent as the kick target for this table and slot.
 */
public final class ExchangeAction implements Action {
   private ExchangeMenuAction owner;
   private final int targetSeat;

   ExchangeAction(ExchangeMenuAction owner, int targetSeat) {
      this.owner = owner;
      this.targetSeat = targetSeat;
   }

   public final void run() {
      FoodManager.getInstance().sendKick(this.owner.owner.owner.tableId, this.owner.owner.owner.tableSlot, this.targetSeat);
   }
}

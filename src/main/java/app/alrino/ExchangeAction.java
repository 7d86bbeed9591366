package app.alrino;

/**
 * Sends the kick of the player with targetId (a user id) from this table and slot.
 */
public final class ExchangeAction implements Action {
   private ExchangeMenuAction owner;
   private final int targetId;

   ExchangeAction(ExchangeMenuAction owner, int targetId) {
      this.owner = owner;
      this.targetId = targetId;
   }

   public final void run() {
      FoodManager.getInstance().sendKick(this.owner.owner.owner.tableId, this.owner.owner.owner.tableSlot, this.targetId);
   }
}

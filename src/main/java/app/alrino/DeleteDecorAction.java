/*
 * Sends a delete request for the decoration in the navigator's selected trough slot; an empty slot
 * sends nothing.
 */
package app.alrino;

public final class DeleteDecorAction implements Action {
   private DecorMenuAction owner;

   DeleteDecorAction(DecorMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      if(this.owner.owner.troughs[this.owner.owner.selectedIndex] != null)
         FoodManager.getInstance().deleteDecor(this.owner.owner.troughs[this.owner.owner.selectedIndex].id);

   }
}

/*
 * Sends a delete request for the pond's selected slot and does nothing when that slot is empty.
 */
package unnamed;

public final class DeleteAction implements Action {
   private DeleteRenewMenu menu;

   DeleteAction(DeleteRenewMenu menu) {
      this.menu = menu;
   }

   public final void run() {
      if(this.menu.owner.fishPools[this.menu.owner.selectedIndex] != null)
         ChatStore.getInstance().deleteFish(this.menu.owner.fishPools[this.menu.owner.selectedIndex].id);
   }
}

/*
 * Switches the pond to state 2, rebuilds its select menu, and sends the selected slot's count only
 * when that slot exists and is not full.
 */
package unnamed;

public final class SelectFishAction implements Action {
   private PondScreen owner;

   SelectFishAction(PondScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      PondScreen.state = 2;
      this.owner.selectMenu = PondScreen.getMenuSelect(this.owner);
      // For example, count 3 with max 5 is sent, while count 5 of 5 is skipped.
      if(this.owner.fishPools[this.owner.selectedIndex] != null&&this.owner.fishPools[this.owner.selectedIndex].count != this.owner.fishPools[this.owner.selectedIndex].max)
         ChatStore.getInstance().setFishSlot(this.owner.fishPools[this.owner.selectedIndex].id, this.owner.fishPools[this.owner.selectedIndex].count);
   }
}

/*
 * Calls startMoveFish on the tank reached through the animal menu's panel.
 */
package unnamed;

public final class ViewInfoAction implements Action {
   private AnimalMenu parent;

   ViewInfoAction(AnimalMenu parent) {
      this.parent = parent;
   }

   public final void run() {
      this.parent.panel.tank.startMoveFish();
   }
}

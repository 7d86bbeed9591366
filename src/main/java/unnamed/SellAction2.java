/*
 * Starts selling on the tank reached through the animal menu's panel.
 */
package unnamed;

//卖鱼动作开始 选择要卖的鱼
public final class SellAction2 implements Action {
   private AnimalMenu parent;

   SellAction2(AnimalMenu parent) {
      this.parent = parent;
   }

   public final void run() {
      this.parent.panel.tank.startSelling();
   }
}

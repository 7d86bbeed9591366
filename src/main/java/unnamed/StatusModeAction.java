/*
 * Turns on selection and sale mode like the sale-mode action, but sets the target's kind to 8.
 */
package unnamed;

import app.alrino.GameScreen;

public final class StatusModeAction implements Action {
   private final Item target;

   StatusModeAction(PondScreen screen, Item target) {
      this.target = target;
   }

   public final void run() {
      GameFlags.getInstance().selectMode = true;
      this.target.kind = 8;
      GameFlags.getInstance().saleMode = true;
      GameScreen.closeDialog();
   }
}

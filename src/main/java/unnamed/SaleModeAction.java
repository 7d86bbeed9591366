/*
 * Turns on selection and sale mode, sets the target item's kind to 0, and closes the dialog.
 */
package unnamed;

import app.alrino.GameScreen;

public final class SaleModeAction implements Action {
   private final Item target;

   SaleModeAction(PondScreen screen, Item target) {
      this.target = target;
   }

   public final void run() {
      GameFlags.getInstance().selectMode = true;
      this.target.kind = 0;
      GameFlags.getInstance().saleMode = true;
      GameScreen.closeDialog();
   }
}

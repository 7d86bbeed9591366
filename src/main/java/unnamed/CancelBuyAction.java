/*
 * Aborts a purchase by closing the dialog, clearing sale and select modes, and setting buyMode
 * back to 1.
 */
package unnamed;

import app.alrino.GameScreen;

public final class CancelBuyAction implements Action {
   CancelBuyAction(PondScreen screen) {
   }

   public final void run() {
      GameScreen.closeDialog();
      GameFlags.getInstance().saleMode = false;
      GameFlags.getInstance().selectMode = false;
      GameFlags.getInstance().buyMode = 1;
   }
}

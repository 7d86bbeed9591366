/*
 * Closes the renewal dialog and clears sale and select modes, leaving buyMode unchanged.
 */
package unnamed;

import app.alrino.GameScreen;

public final class CloseAction implements Action {
   CloseAction(RenewOptionMenu menu) {
   }

   public final void run() {
      GameScreen.closeDialog();
      GameFlags.getInstance().saleMode = false;
      GameFlags.getInstance().selectMode = false;
   }
}

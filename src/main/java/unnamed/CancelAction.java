/*
 * Closes the current dialog and leaves select mode, without touching the sale or buy flags.
 */
package unnamed;

import app.alrino.GameScreen;

public final class CancelAction implements Action {
   CancelAction(PondScreen screen) {
   }

   public final void run() {
      GameScreen.closeDialog();
      GameFlags.getInstance().selectMode = false;
   }
}

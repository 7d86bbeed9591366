/*
 * Sends mode 0 to ChatStore and closes the current dialog.
 */
package unnamed;

import app.alrino.GameScreen;

public final class ResetAction implements Action {
   ResetAction(PondScreen screen) {
   }

   public final void run() {
      ChatStore.getInstance().setMode(0);
      GameScreen.closeDialog();
   }
}

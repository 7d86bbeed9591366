/*
 * Closes whatever dialog Game has open. The dialog passed to the constructor is not kept.
 */
package app.alrino;

import app.alrino.main.Game;

public final class CloseDialogAction implements Action {

    CloseDialogAction(MessageDialog dialog) {
    }

    public final void run() {
        Game.closeDialog();
    }
}

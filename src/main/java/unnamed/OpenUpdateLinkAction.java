/*
 * Confirm action of the update dialog: it hands FishWorldMidlet.updateUrl to the platform, then
 * runs GameCanvas.saveAndClose and ends the MIDlet.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.FishWorldMidlet;
import main.GameCanvas;

public final class OpenUpdateLinkAction
implements Action {
    private UpdateMenuAction updatePrompt;

    OpenUpdateLinkAction(UpdateMenuAction updateMenuAction) {
        this.updatePrompt = updateMenuAction;
    }

    public final void execute() {
        try {
            FishWorldMidlet.instance.platformRequest(FishWorldMidlet.updateUrl);
            // The game stops only once the platform has taken the link.
            GameCanvas.saveAndClose();
            LoginScreen.exitGame();
            FishWorldMidlet.instance.notifyDestroyed();
        }
        catch (ConnectionNotFoundException connectionNotFoundException) {
            // On failure only the stack trace is printed; saveAndClose and the exit calls are
            // skipped, so the game keeps running.
            connectionNotFoundException.printStackTrace();
        }
    }
}

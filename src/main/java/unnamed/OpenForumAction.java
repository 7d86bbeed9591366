/*
 * Confirm action of the forum dialog: it asks the platform to open a fixed forum link, then runs
 * GameCanvas.saveAndClose and ends the MIDlet.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.FishWorldMidlet;
import main.GameCanvas;

public final class OpenForumAction
implements Action {
    private ForumPromptAction forumPrompt;

    OpenForumAction(ForumPromptAction forumPromptAction) {
        this.forumPrompt = forumPromptAction;
    }

    public final void execute() {
        try {
            FishWorldMidlet.instance.platformRequest("http://m.forum.example");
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

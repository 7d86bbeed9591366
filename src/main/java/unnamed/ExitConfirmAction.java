/*
 * Confirm step of the exit dialog: running it ends the MIDlet through LoginScreen.exitGame.
 */
package unnamed;

public final class ExitConfirmAction
implements Action {
    private ExitPromptAction exitPrompt;

    ExitConfirmAction(ExitPromptAction exitPromptAction) {
        this.exitPrompt = exitPromptAction;
    }

    public final void execute() {
        LoginScreen.exitGame();
    }
}

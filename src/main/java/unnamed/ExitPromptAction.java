/*
 * First step of Exit in the login menu: it shows a dialog whose confirm action is an
 * ExitConfirmAction, and that action does the exiting.
 */
package unnamed;

import main.GameCanvas;

public final class ExitPromptAction
implements Action {
    final LoginScreen screen;

    ExitPromptAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        GameCanvas.showDialog("Th\u1ebf Gi\u1edbi Game Mobile \n www.games.example", new ExitConfirmAction(this));
    }
}

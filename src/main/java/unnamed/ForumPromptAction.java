/*
 * Forum entry of the login menu: it shows a dialog whose confirm action is an OpenForumAction,
 * which opens the forum link and ends the application.
 */
package unnamed;

import main.GameCanvas;

public final class ForumPromptAction
implements Action {
    final LoginScreen screen;

    ForumPromptAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        GameCanvas.showDialog("B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n \u0111\u1ebfn di\u1ec5n \u0111\u00e0n kh\u00f4ng?", new OpenForumAction(this));
    }
}

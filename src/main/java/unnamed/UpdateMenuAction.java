/*
 * Update entry of the login menu: it shows a dialog whose confirm action is an
 * OpenUpdateLinkAction, which opens the update link and ends the game.
 */
package unnamed;

import main.GameCanvas;

public final class UpdateMenuAction
implements Action {
    final LoginScreen screen;

    UpdateMenuAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        GameCanvas.showDialog("B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n \u0111\u1ebfn trang c\u1eadp nh\u1eadt phi\u00ean b\u1ea3n m\u1edbi kh\u00f4ng ?", new OpenUpdateLinkAction(this));
    }
}

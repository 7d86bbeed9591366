/*
 * About entry of the login menu; it shows a fixed three-line message through
 * GameCanvas.showMessage.
 */
package unnamed;

import main.GameCanvas;

public final class ShowAboutAction
implements Action {
    ShowAboutAction(LoginScreen screen) {
    }

    public final void execute() {
        GameCanvas.showMessage("Thi\u00ean \u0111\u01b0\u1eddng c\u00e1\nB\u1ea3n quy\u1ec1n thu\u1ed9c Example Studio\nCSKH : 01.23.456.789");
    }
}

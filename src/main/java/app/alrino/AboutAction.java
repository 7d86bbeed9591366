/*
 * Menu action that, when run, shows a fixed informational message in the game's message box.
 */
package app.alrino;

import app.alrino.main.Game;

public final class AboutAction implements Action
{
    AboutAction(final LoginScreen loginScreen) {
    }
    
    public final void run() {
        Game.showMessage("Thi\u00ean \u0111\u01b0\u1eddng c\u00e1\nB\u1ea3n quy\u1ec1n thu\u1ed9c c\u00f4ng ty Example\nCSKH : 01.23.456.789");
    }
}

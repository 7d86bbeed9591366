package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

/**
 * "Chức năng" while visiting another player's pond: a menu whose entry "Về nhà" goes back to the
 * player's own pond.
 */
public final class MainMenuScreen implements Action {
    final Navigator core;

    MainMenuScreen(Navigator core) {
        this.core = core;
    }

    public final void run() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Về nhà", new LoadGameAction(this)));
        Game.popupMenu.open(items, 1);
    }
}

package app.alrino;

import app.alrino.main.Game;

/**
 * Clears every layer opened over the pond (box, popup menu, overlay screens), so that
 * Navigator.refreshWorld shows the bare pond again.
 */
public final class ModalManager {
    private static ModalManager instance;

    static {
        Static.regClass(44);
        cinitclone();
    }

    public static ModalManager getInstance() {
        if (instance == null) {
            instance = new ModalManager();
        }
        return instance;
    }

    public final void clear() {
        Game.closeDialog();
        Game.popupMenu.visible = false;
        if (Game.currentScreen != Game.screen) {
            Game.screen.show();
        }
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }
}

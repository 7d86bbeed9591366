package app.alrino;

import app.alrino.main.Game;

/**
 * "Đóng" of the options menu.
 */
public final class CloseOptionsAction implements Action {
    CloseOptionsAction(OptionsScreen owner) {
    }

    public final void run() {
        Game.closeDialog();
    }
}

package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class ConfirmAction implements Action {

    private final String label;
    private final String hint;
    private RegisterScreen screen;

    ConfirmAction(RegisterScreen screen, String label, String hint) {
        this.screen = screen;
        this.label = label;
        this.hint = hint;
    }

    /**
     * Sends the player's profile with this label and hint, then closes the prompt's dialog and
     * shows a waiting screen.
     */
    public final void run() {
        FoodManager.getInstance().sendProfile(AlriNoMidlet.player.name, this.label, this.hint, AlriNoMidlet.gender);
        this.screen.dialog.dispose();
        Game.showWait("Xin chờ");
    }
}

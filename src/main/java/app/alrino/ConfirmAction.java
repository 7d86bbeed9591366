package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class ConfirmAction implements Action {

    private final String fullName;
    private final String status;
    private RegisterScreen screen;

    ConfirmAction(RegisterScreen screen, String fullName, String status) {
        this.screen = screen;
        this.fullName = fullName;
        this.status = status;
    }

    /**
     * Sends the player's profile with this full name and status, then closes the form's dialog and
     * shows a waiting screen.
     */
    public final void run() {
        FoodManager.getInstance().sendProfile(AlriNoMidlet.player.name, this.fullName, this.status, AlriNoMidlet.gender);
        this.screen.dialog.dispose();
        Game.showWait("Xin chờ");
    }
}

package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

/**
 * "Đóng" of the room menu (GameScreen ROOMS). Over the pond it only closes the menu. Over a table
 * the player has just left there is nothing to go back to, so the own pond is asked for; its -7
 * makes the pond the current screen again.
 */
public final class CloseRoomsAction implements Action {

    public final void run() {
        Game.closeDialog();
        if (Game.currentScreen instanceof Table) {
            Game.showWait("Xin chờ");
            FoodManager.getInstance().loadGame(AlriNoMidlet.player.id);
        }
    }
}

/*
 * Drops the screen's partner, restores the alternate right command and shows a wait message. It
 * then asks FoodManager to load the current player's game by id.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class LoadGameAction implements Action {
	private MainMenuScreen state;

	LoadGameAction(MainMenuScreen state) {
		this.state = state;
	}

	public final void run() {
		Game.screen.partner = null;
		Game.screen.rightCommand = Navigator.getAltFunctionCommand(this.state.core);
		Game.showWait("Xin chờ");

		FoodManager.getInstance().loadGame(AlriNoMidlet.player.id);
	}
}

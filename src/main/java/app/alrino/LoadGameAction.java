package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class LoadGameAction implements Action {
	private MainMenuScreen state;

	LoadGameAction(MainMenuScreen state) {
		this.state = state;
	}

	/**
	 * The partner is cleared first, so the alternate command matches a tank without a partner, as
	 * in ToggleViewAction.
	 */
	public final void perform() {
		Game.navigator.partner = null;
		Game.navigator.functionCommand = Navigator.getAltFunctionCommand(this.state.core);
		Game.showInfo("Xin chờ");

		ChatStore.getInstance().loadGame(AlriNoMidlet.constants.id);
	}
}

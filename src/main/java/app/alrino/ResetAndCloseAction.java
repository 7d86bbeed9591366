package app.alrino;

import app.alrino.main.Game;

public final class ResetAndCloseAction implements Action {
	private Navigator tank;

	ResetAndCloseAction(Navigator tank) {
		this.tank = tank;
	}

	/**
	 * The mode is reset to 0 before the buy menu opens.
	 */
	public final void perform() {
		ScreenNavigator.getInstance().mode = 0;
		this.tank.openBuyMenu();
		Game.refreshScreen();
	}
}

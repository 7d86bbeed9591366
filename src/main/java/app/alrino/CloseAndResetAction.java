package app.alrino;

import app.alrino.main.Game;

public final class CloseAndResetAction implements Action {
	private Navigator tank;

	CloseAndResetAction(Navigator tank) {
		this.tank = tank;
	}

	/**
	 * The buy menu opens before mode 0 is set, the reverse of ResetAndCloseAction.
	 */
	public final void perform() {
		this.tank.openBuyMenu();
		ScreenNavigator.getInstance().mode = 0;
		Game.refreshScreen();
	}
}

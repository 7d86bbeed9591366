package app.alrino;

import app.alrino.main.Game;

public final class CloseAndResetAction implements Action {
	private Navigator tank;

	CloseAndResetAction(Navigator tank) {
		this.tank = tank;
	}

	/**
	 * The buy menu opens before shop tab 0 is selected, the reverse of ResetAndCloseAction.
	 */
	public final void run() {
		this.tank.openBuyMenu();
		ShopScreen.getInstance().selectedCategory = 0;
		Game.refreshScreen();
	}
}

package app.alrino;

import app.alrino.main.Game;

public final class ResetAndCloseAction implements Action {
	private Navigator tank;

	ResetAndCloseAction(Navigator tank) {
		this.tank = tank;
	}

	/**
	 * Shop tab 0 is selected before the buy menu opens.
	 */
	public final void run() {
		ShopScreen.getInstance().selectedCategory = 0;
		this.tank.openBuyMenu();
		Game.refreshScreen();
	}
}

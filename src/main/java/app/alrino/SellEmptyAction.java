package app.alrino;

import app.alrino.main.Game;

public final class SellEmptyAction implements Action {
	private SellListAction parent;

	SellEmptyAction(SellListAction action) {
		this.parent = action;
	}

	/**
	 * Mode 3 is set before the buy menu opens.
	 */
	public final void perform() {
		ScreenNavigator.getInstance().mode = 3;
		this.parent.tank.openBuyMenu();
		Game.refreshScreen();
	}
}

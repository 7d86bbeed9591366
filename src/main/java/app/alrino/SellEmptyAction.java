package app.alrino;

import app.alrino.main.Game;

public final class SellEmptyAction implements Action {
	private SellListAction parent;

	SellEmptyAction(SellListAction action) {
		this.parent = action;
	}

	/**
	 * Shop tab 3 (food) is selected before the buy menu opens.
	 */
	public final void run() {
		ShopScreen.getInstance().selectedCategory = 3;
		this.parent.tank.openBuyMenu();
		Game.refreshScreen();
	}
}

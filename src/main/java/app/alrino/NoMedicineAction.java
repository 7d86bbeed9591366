package app.alrino;

import app.alrino.main.Game;

public final class NoMedicineAction implements Action {
	private CureFishMenuAction parent;

	NoMedicineAction(CureFishMenuAction action) {
		this.parent = action;
	}

	/**
	 * Shop tab 4, row 6 (the medicine) is selected before the buy menu opens.
	 */
	public final void run() {
		ShopScreen.getInstance().selectedItem = 6;
		ShopScreen.getInstance().selectedCategory = 4;
		this.parent.tank.openBuyMenu();
		Game.refreshScreen();
	}
}

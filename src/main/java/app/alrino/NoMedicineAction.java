package app.alrino;

import app.alrino.main.Game;

public final class NoMedicineAction implements Action {
	private CureFishMenuAction parent;

	NoMedicineAction(CureFishMenuAction action) {
		this.parent = action;
	}

	/**
	 * Tab 6 and mode 4 are set before the buy menu opens.
	 */
	public final void perform() {
		ScreenNavigator.getInstance().tab = 6;
		ScreenNavigator.getInstance().mode = 4;
		this.parent.tank.openBuyMenu();
		Game.refreshScreen();
	}
}

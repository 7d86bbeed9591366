/*
 * Sets warehouse tab 0 before opening the tank's select menu, then redraws, so the menu opens on
 * that tab.
 */
package app.alrino;

import app.alrino.main.Game;

public final class CloseTankAction implements Action {
	private Navigator tank;

	CloseTankAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		WarehouseScreen.getInstance().selectedCategory = 0;
		this.tank.openSelectMenu();
		Game.refreshScreen();
	}
}

/*
 * Sets warehouse tab 1 before opening the tank's select menu, then redraws; tab 0 is set by
 * CloseTankAction.
 */
package app.alrino;

import app.alrino.main.Game;

public final class OpenTankAction implements Action {
	private Navigator tank;

	OpenTankAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		WarehouseScreen.getInstance().selectedCategory = 1;
		this.tank.openSelectMenu();
		Game.refreshScreen();
	}
}

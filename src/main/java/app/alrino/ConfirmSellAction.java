/*
 * Releases the bound fish by id with code 0, keeps the popup menu shown and open, and turns the
 * tank's first-list flag on.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ConfirmSellAction implements Action {
	private Navigator tank;
	private final Fish fish;

	ConfirmSellAction(Navigator tank, Fish fish) {
		this.tank = tank;
		this.fish = fish;
	}

	public final void run() {
		FoodManager.getInstance().releaseFish(this.fish.id, (short) 0);
		Game.popupMenu.visible = true;
		Game.popupMenu.keepOpen = true;
		Navigator.setShowFirstList(this.tank, true);
	}
}

/*
 * Calls FoodManager.startSellAll(0) when the selected slot's fish reports canSell. An empty slot
 * and a fish that cannot be sold get the same message.
 */
package app.alrino;

import app.alrino.main.Game;

public final class TreatStartAction implements Action {
	private Navigator tank;

	TreatStartAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		if (this.tank.slots[this.tank.selectedIndex].fish != null) {
			if (this.tank.slots[this.tank.selectedIndex].fish.canSell()) {
				FoodManager.getInstance().startSellAll(0);
			} else {
				Game.showMessage("Đã hết");
			}

		} else {
			Game.showMessage("Đã hết");
		}

	}
}

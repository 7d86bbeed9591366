/*
 * Starts a cure through FoodManager when the tank's selected slot holds a sick fish; an empty slot
 * and a healthy fish both get the same message.
 */
package app.alrino;

import app.alrino.main.Game;

public final class CureFishAction implements Action {
	private Navigator tank;

	CureFishAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		if (this.tank.slots[this.tank.selectedIndex].fish != null) {
			if (this.tank.slots[this.tank.selectedIndex].fish.isSick()) {
				FoodManager.getInstance().startCure(0);
			} else {
				Game.showMessage("Không có cá bệnh");
			}

		} else {
			Game.showMessage("Không có cá bệnh");
		}

	}
}

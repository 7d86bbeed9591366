/*
 * Sells the selected fish through FoodManager only if it passes every check. The last three
 * species are never sold, and a fish that is sick or hungry, has life above 0 or has state -52
 * gets a refusal message.
 */
package app.alrino;

import app.alrino.main.Game;

public final class SellFishAction implements Action {
	private Navigator tank;

	SellFishAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		// selectedIndex must index a non-null slot.
		if (this.tank.slots[this.tank.selectedIndex].fish != null) {
			if (this.tank.slots[this.tank.selectedIndex].fish.id == Fish.typeCount - 1
					|| this.tank.slots[this.tank.selectedIndex].fish.id == Fish.typeCount - 2
					|| this.tank.slots[this.tank.selectedIndex].fish.id == Fish.typeCount - 3) {
				Game.showMessage("Cá đặc biệt, không bán được");
			} else if (this.tank.slots[this.tank.selectedIndex].fish.life > 0
					|| this.tank.slots[this.tank.selectedIndex].fish.state == -52
					|| this.tank.slots[this.tank.selectedIndex].fish.isHungry()
					|| this.tank.slots[this.tank.selectedIndex].fish.isSick()) {
				// Messages follow a fixed priority: a fish that is both sick and hungry only gets
				// the sick message.
				if (this.tank.slots[this.tank.selectedIndex].fish.isSick()) {
					Game.showMessage("Cá bệnh, không bán được");
				} else if (this.tank.slots[this.tank.selectedIndex].fish.isHungry()) {
					Game.showMessage("Cá đói, không bán được");
				} else if (this.tank.slots[this.tank.selectedIndex].fish.life > 0
						|| this.tank.slots[this.tank.selectedIndex].fish.state == -52) {
					Game.showMessage("Cá chưa trưởng thành, không bán được");
				}
			} else {
				// The poisoned flag is set on the fish before the sale request, which is keyed by
				// the fish's slot.
				this.tank.slots[this.tank.selectedIndex].fish.poisoned = true;
				FoodManager.getInstance().sellFish(this.tank.slots[this.tank.selectedIndex].fish.slot);
			}
		} else {
			Game.showMessage("Đã hết");
		}

	}
}

/*
 * Handles picking one food from SellListAction's popup. It repeats the hungry-fish check, then
 * fills Navigator's shared pellets array with Visitor objects and records the food's id in the
 * static Fish.foodId.
 */
package app.alrino;

import app.alrino.main.Game;

public final class SellListItemAction implements Action {
	private SellListAction parent;
	private final FoodItem food;

	SellListItemAction(SellListAction parent, FoodItem food) {
		this.parent = parent;
		this.food = food;
	}

	public final void run() {
		// Same scan as SellListAction: it stops at the first hungry fish, or shows a message and
		// returns at the last slot.
		for (Navigator.setLoopIndex(this.parent.tank, 0); Navigator
				.getLoopIndex(this.parent.tank) < this.parent.tank.slots.length; Navigator.setLoopIndex(this.parent.tank,
						Navigator.getLoopIndex(this.parent.tank) + 1)) {
			if (this.parent.tank.slots[Navigator.getLoopIndex(this.parent.tank)] != null) {
				if (this.parent.tank.slots[Navigator.getLoopIndex(this.parent.tank)].fish != null) {
					if (this.parent.tank.slots[Navigator.getLoopIndex(this.parent.tank)].fish.isHungry()) {
						break;
					}

					if (Navigator.getLoopIndex(this.parent.tank) == this.parent.tank.slots.length - 1) {
						Game.showMessage("Không có cá đói");
						return;
					}
				}
			} else if (Navigator.getLoopIndex(this.parent.tank) == this.parent.tank.slots.length - 1) {
				Game.showMessage("Không có cá đói");
				return;
			}
		}

		// Creates the smaller of the item count and slot count and keeps existing slots; for
		// example, count 2 with slot count 5 fills pellets[0] and pellets[1].
		if (this.food.quantity < Navigator.getSlotCount(this.parent.tank)) {
			// Indexes must fit in pellets; its length is not checked here.
			for (int i = 0; i < this.food.quantity; i++) {
				if (Navigator.pellets[i] == null) {
					Navigator.pellets[i] = new Visitor();
				}
			}
		} else {
			for (int i = 0; i < Navigator.getSlotCount(this.parent.tank); i++) {
				if (Navigator.pellets[i] == null) {
					Navigator.pellets[i] = new Visitor();
				}
			}
		}

		// foodId is a static field, so the last food picked replaces any earlier one.
		Fish.foodId = this.food.id;
	}
}

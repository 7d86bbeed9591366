package app.alrino;

import app.alrino.main.Game;

public final class SellListItemAction implements Action {
	private SellListAction parent;
	private final FoodItem fish;

	SellListItemAction(SellListAction parent, FoodItem fish) {
		this.parent = parent;
		this.fish = fish;
	}

	/**
	 * Repeats the hungry fish check before any slot is created.
	 */
	public final void run() {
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
		// example, count 2 with slot count 5 fills fishes[0] and fishes[1].
		if (this.fish.quantity < Navigator.getSlotCount(this.parent.tank)) {
			for (int i = 0; i < this.fish.quantity; i++) {
				if (Navigator.fishes[i] == null) {
					Navigator.fishes[i] = new Visitor();
				}
			}
		} else {
			for (int i = 0; i < Navigator.getSlotCount(this.parent.tank); i++) {
				if (Navigator.fishes[i] == null) {
					Navigator.fishes[i] = new Visitor();
				}
			}
		}

		// The item id is recorded only after the slots exist.
		Fish.foodId = this.fish.id;
	}
}

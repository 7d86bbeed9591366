/*
 * Applies the chosen food. It repeats the hungry-fish scan from FoodMenuAction, then makes sure
 * the static swimming-fish array has an entry at each index up to the food count or the pond's
 * slot limit, whichever is smaller. It also records the food type for Fish.
 */
package unnamed;

import main.GameCanvas;

public final class FoodPickAction implements Action
{
	private FoodMenuAction parent;
	private final DecorItem2 item;

	FoodPickAction(final FoodMenuAction parent, final DecorItem2 item) {
		this.parent = parent;
		this.item = item;
	}

	public final void execute() {
		PondScreen.setLoopIndex(this.parent.tank, 0);
		while (PondScreen.getLoopIndex(this.parent.tank) < this.parent.tank.fishSlots.length) {
			if (this.parent.tank.fishSlots[PondScreen.getLoopIndex(
					this.parent.tank)] != null) {
				if (this.parent.tank.fishSlots[PondScreen.getLoopIndex(
						this.parent.tank)].fish != null) {
					if (this.parent.tank.fishSlots[PondScreen.getLoopIndex(
							this.parent.tank)].fish.isHungry()) {
						break;
					}
					else if (PondScreen.getLoopIndex(this.parent.tank) == this.parent.tank.fishSlots.length - 1) {
						GameCanvas.showMessage("Không có cá đói");
						return;
					}
				}
			}
			else if (PondScreen.getLoopIndex(this.parent.tank) == this.parent.tank.fishSlots.length - 1) {
				GameCanvas.showMessage("Không có cá đói");
				return;
			}
			PondScreen.setLoopIndex(this.parent.tank, PondScreen.getLoopIndex(
					this.parent.tank) + 1);
		}
		// Entries that are already set are kept. For example, a count of 3 with a limit of 5 fills
		// indexes 0 to 2, and a count of 7 fills indexes 0 to 4.
		if (this.item.count < PondScreen.getMaxSlots(this.parent.tank)) {
			for (int i = 0; i < this.item.count; ++i) {
				if (PondScreen.fishes[i] == null) {
					PondScreen.fishes[i] = new SwimmingFish();
				}
			}
		}
		else {
			for (int j = 0; j < PondScreen.getMaxSlots(this.parent.tank); ++j) {
				if (PondScreen.fishes[j] == null) {
					PondScreen.fishes[j] = new SwimmingFish();
				}
			}
		}
		// The food type is set even when no new swimming fish were created.
		Fish.feedType = this.item.typeId;
	}
}

/*
 * Records the fish under the breed panel's cursor as the first or second breeding choice,
 * depending on which side of the panel is active. Side 0 reads from the first list and side 1 from
 * the second. A cursor outside the chosen list, or a null entry, leaves the panel unchanged.
 */
package unnamed;

import java.util.Vector;

public final class FishSelectionAction implements Action
{
	private final Vector fishes;
	private final Vector otherFishes;

	FishSelectionAction(final PondScreen pondScreen, final Vector fishes, final Vector otherFishes) {
		this.fishes = fishes;
		this.otherFishes = otherFishes;
	}

	public final void execute() {
		Fish fish;
		// n stays -1 unless the active side is 1, so any side other than 0 or 1 fails the bounds
		// check below and returns.
		int n = -1;
		if (BreedPanel.getInstance().activeSide == 0) {
			final int b = BreedPanel.getInstance().cursor;
			if (b < 0 || b >= this.fishes.size()) {
				return;
			}
			fish = (Fish) this.fishes.elementAt(b);
			if (fish == null) {
				return;
			}
			BreedPanel.getInstance().firstFishId = fish.id;
			BreedPanel.getInstance().firstIndex = b;
		}
		else {
			if (BreedPanel.getInstance().activeSide == 1) {
				n = BreedPanel.getInstance().cursor;
			}
			if (n < 0 || n >= this.otherFishes.size()) {
				return;
			}
			fish = (Fish) this.otherFishes.elementAt(n);
			if (fish == null) {
				return;
			}
			BreedPanel.getInstance().secondFishId = fish.id;
			BreedPanel.getInstance().secondIndex = n;
		}
	}
}

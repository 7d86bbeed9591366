/*
 * Records the fish under the item-list cursor as a breeding pick: on tab 0 it comes from the
 * female list, on tab 1 from the male list. The fish's slot and its list index are stored back on
 * ItemListScreen. A cursor outside the list, or any other tab value, leaves everything unchanged.
 */
package app.alrino;

import java.util.Vector;

public final class SelectFishAction implements Action {
	private final Vector females;
	private final Vector males;

	SelectFishAction(Navigator tank, Vector females, Vector males) {
		this.females = females;
		this.males = males;
	}

	public final void run() {
		Fish selectedItem = null;
		int selectedItemIndex = 0;
		if (ItemListScreen.getInstance().selected == 0) {
			selectedItemIndex = ItemListScreen.getInstance().cursor;
			// Example: with three females, cursor 3 fails the range check, so femaleIndex keeps
			// its old value.
			if (selectedItemIndex >= 0 && selectedItemIndex < this.females.size()) {
				selectedItem = (Fish) this.females.elementAt(selectedItemIndex);
				if (selectedItem != null) {
					ItemListScreen.getInstance().femaleIndex = selectedItem.slot;
					ItemListScreen.getInstance().tab0Selected = selectedItemIndex;
				}
			}
		} else if (ItemListScreen.getInstance().selected == 1) {
			selectedItemIndex = -1;
			if (ItemListScreen.getInstance().selected == 1) {
				selectedItemIndex = ItemListScreen.getInstance().cursor;
			}

			if (selectedItemIndex >= 0 && selectedItemIndex < this.males.size()) {
				selectedItem = (Fish) this.males.elementAt(selectedItemIndex);
				if (selectedItem != null) {
					ItemListScreen.getInstance().maleIndex = selectedItem.slot;
					// The second list's index is stored in tab1Selected.
					ItemListScreen.getInstance().tab1Selected = selectedItemIndex;
				}
			}
		}

	}
}

package app.alrino;

import java.util.Vector;

public final class SelectFishAction implements Action {
	private final Vector shopItems;
	private final Vector otherItems;

	SelectFishAction(Navigator tank, Vector consumables, Vector furniture) {
		this.shopItems = consumables;
		this.otherItems = furniture;
	}

	/**
	 * Stores the slot and index of the cursor item for list 0 or 1; any other selection changes
	 * nothing.
	 */
	public final void run() {
		Fish selectedItem = null;
		int selectedItemIndex = 0;
		if (ItemListScreen.getInstance().selected == 0) {
			selectedItemIndex = ItemListScreen.getInstance().cursor;
			// An out-of-range cursor or a null entry leaves the stored values unchanged.
			if (selectedItemIndex >= 0 && selectedItemIndex < this.shopItems.size()) {
				selectedItem = (Fish) this.shopItems.elementAt(selectedItemIndex);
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

			if (selectedItemIndex >= 0 && selectedItemIndex < this.otherItems.size()) {
				selectedItem = (Fish) this.otherItems.elementAt(selectedItemIndex);
				if (selectedItem != null) {
					ItemListScreen.getInstance().maleIndex = selectedItem.slot;
					// The second list's index is stored in tab1Selected.
					ItemListScreen.getInstance().tab1Selected = selectedItemIndex;
				}
			}
		}

	}
}

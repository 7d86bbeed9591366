/*
 * Drives feeding from the tank menu. It first requires at least one hungry fish, then either
 * confirms the count typed in the feed dialog or lists the food stock as a popup. The loop counter
 * is kept on Navigator through setLoopIndex, the same counter SellListItemAction uses.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class SellListAction implements Action {
	final Navigator tank;

	SellListAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		// Breaks at the first hungry fish; reaching the last slot without one shows a message and
		// returns.
		for (Navigator.setLoopIndex(this.tank, 0); Navigator
				.getLoopIndex(this.tank) < this.tank.slots.length; Navigator.setLoopIndex(this.tank, Navigator
						.getLoopIndex(this.tank) + 1)) {
			if (this.tank.slots[Navigator.getLoopIndex(this.tank)] != null) {
				if (this.tank.slots[Navigator.getLoopIndex(this.tank)].fish != null) {
					if (this.tank.slots[Navigator.getLoopIndex(this.tank)].fish.isHungry()) {
						break;
					}

					if (Navigator.getLoopIndex(this.tank) == this.tank.slots.length - 1) {
						Game.showMessage("Không có cá đói");
						return;
					}
				}
			} else if (Navigator.getLoopIndex(this.tank) == this.tank.slots.length - 1) {
				Game.showMessage("Không có cá đói");
				return;
			}
		}

		if (Navigator.isFeedDialogOpen(this.tank)) {
			// The count must be between 1 and getMaxFeed. With a maximum of 5, a count of 0 or 6
			// only shows the range message, while 3 closes the dialog and becomes the slot count.
			if (Navigator.getFeedCount(this.tank) <= Navigator.getMaxFeed(this.tank)
					&& Navigator.getFeedCount(this.tank) > 0) {
				Navigator.setFeedDialogOpen(this.tank, false);
				Navigator.setSlotCount(this.tank, Navigator.getFeedCount(this.tank));
			} else {
				Game.showMessage(
						"Số lượng thức ăn phải từ 1 đến " + Navigator.getMaxFeed(this.tank));
			}

		} else {
			Vector slotMenuItems = new Vector();
			// Each food entry shows name(quantity) and binds a SellListItemAction to that
			// FoodItem. An empty stock instead offers SellEmptyAction, which opens the shop on tab
			// 3.
			int optionCount = DataManager.getInstance().foodStock.size();
			for (Navigator.setLoopIndex(this.tank, 0); Navigator.getLoopIndex(this.tank) < optionCount; Navigator
					.setLoopIndex(this.tank, Navigator.getLoopIndex(this.tank) + 1)) {
				FoodItem selectedItem = (FoodItem) DataManager.getInstance().foodStock
						.elementAt(Navigator.getLoopIndex(this.tank));
				slotMenuItems.addElement(new SellItemMenuItem(this,
						selectedItem.name + "(" + selectedItem.quantity + ")", new SellListItemAction(this, selectedItem),
						selectedItem));
			}

			if (slotMenuItems.size() > 0) {
				Game.popupMenu.open(slotMenuItems, Game.centerX, Game.screenHeight - 65,
						GameAssets.instance.listSkin.getWidth());
			} else {
				Game.showConfirm("Vui lòng mua tại cửa hàng", new SellEmptyAction(this));
			}
		}
	}
}

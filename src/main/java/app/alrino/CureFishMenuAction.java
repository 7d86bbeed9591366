/*
 * Treats the selected fish with medicine when the grocery stock holds an item with id 7; otherwise
 * a confirm dialog offers NoMedicineAction, which opens the shop on the medicine row.
 */
package app.alrino;

import app.alrino.main.Game;

public final class CureFishMenuAction implements Action {
	final Navigator tank;

	CureFishMenuAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		if (this.tank.slots[this.tank.selectedIndex].fish != null) {
			if (this.tank.slots[this.tank.selectedIndex].fish.isSick()) {
				boolean hasMedicine = false;

				// Linear scan that stops at the first match; only whether the item is present is
				// checked, not the quantity held.
				for (int i = 0; i < DataManager.getInstance().groceryStock.size(); i++) {
					GroceryItem medicine = (GroceryItem) DataManager.getInstance().groceryStock.elementAt(i);
					if (medicine.id == 7) {
						hasMedicine = true;
						break;
					}
				}

				if (hasMedicine) {
					FoodManager.getInstance().useMedicine(this.tank.slots[this.tank.selectedIndex].fish.slot);
				} else {
					Game.showConfirm("Bạn chưa có thuốc chữa bệnh, mời bạn vào cửa hàng để mua", new NoMedicineAction(this));
				}

			} else {
				Game.showMessage("Không có cá bệnh");
			}
		} else {
			Game.showMessage("Đã hết");
		}

	}
}

/*
 * Treats the selected fish. If it is sick and the player owns a supply of type id 7, it sends a
 * medicine request for the fish's id. Otherwise it shows a message or offers to open the shop.
 */
package unnamed;

import main.GameCanvas;

public final class MedicineAction implements Action
{
	final PondScreen tank;

	MedicineAction(final PondScreen tank) {
		this.tank = tank;
	}

	public final void execute() {
		if (this.tank.fishSlots[this.tank.selectedIndex].fish != null) {
			if (this.tank.fishSlots[this.tank.selectedIndex].fish.isSick()) {
				boolean hasMedicine = false;
				// Stops at the first supply of type id 7, and only that supply's presence is
				// checked.
				for (int i = 0; i < FriendData.getInstance().supplies.size(); ++i) {
					if (((ShopItem2) FriendData.getInstance().supplies.elementAt(i)).typeId == 7) {
						hasMedicine = true;
						break;
					}
				}
				if (hasMedicine) {
					ChatLog.getInstance().useMedicine(this.tank.fishSlots[this.tank.selectedIndex].fish.id);
				}
				else {
					GameCanvas.showPrompt("Bạn chưa có thuốc chữa bệnh, mời bạn vào cửa hàng để mua", new MedicineShopRedirectAction(this));
				}
			}
			else {
				GameCanvas.showMessage("Không có cá bệnh");
			}
		}
		else {
			GameCanvas.showMessage("Đã hết");
		}
	}
}

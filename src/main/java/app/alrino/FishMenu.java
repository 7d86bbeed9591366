/*
 * Opens a five-entry popup for the selected fish, in list order, and each entry's action receives
 * this menu. The parent field links back to the FishTankMenu that opened it.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class FishMenu implements Action {
	final FishTankMenu parent;

	FishMenu(FishTankMenu parent) {
		this.parent = parent;
	}

	public final void run() {
		Vector menuItems = new Vector();
		menuItems.addElement(new MenuItem("Xem thông tin", new InvokeFlushAction(this)));
		menuItems.addElement(new MenuItem("Bán", new RefreshFriendAction(this)));
		menuItems.addElement(new MenuItem("Chữa bệnh", new TreatAction(this)));
		menuItems.addElement(new MenuItem("Cho ăn", new FeedAction(this)));
		menuItems.addElement(new MenuItem("Lai cá", new BreedAction(this)));

		Game.popupMenu.open(menuItems, 1);
	}
}

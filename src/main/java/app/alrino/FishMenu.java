package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class FishMenu implements Action {
	final FishTankMenu parent;

	FishMenu(FishTankMenu parent) {
		this.parent = parent;
	}

	/**
	 * Five text entries in fixed order; each action reaches the tank through this menu's parent.
	 */
	public final void perform() {
		Vector menuItems = new Vector();
		menuItems.addElement(new Command("Xem thông tin", new InvokeFlushAction(this)));
		menuItems.addElement(new Command("Bán", new RefreshFriendAction(this)));
		menuItems.addElement(new Command("Chữa bệnh", new TreatAction(this)));
		menuItems.addElement(new Command("Cho ăn", new FeedAction(this)));
		menuItems.addElement(new Command("Lai cá", new BreedAction(this)));

		Game.menu.open(menuItems, 1);
	}
}

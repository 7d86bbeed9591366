package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class FishTankMenu implements Action {
	final Navigator parent;

	FishTankMenu(Navigator parent) {
		this.parent = parent;
	}

	/**
	 * Four text-only entries, opened with menu mode 1 rather than at a screen position.
	 */
	public final void perform() {
		Vector menuItems = new Vector();
		menuItems.addElement(new Command("Cá", new FishMenu(this)));
		menuItems.addElement(new Command("Trang trí", new DecorateAction(this)));
		menuItems.addElement(new Command("Lượm tiền", new PickMoneyAction(this)));
		menuItems.addElement(new Command("Vệ sinh bể", new CleanTankAction(this)));

		Game.menu.open(menuItems, 1);
	}
}

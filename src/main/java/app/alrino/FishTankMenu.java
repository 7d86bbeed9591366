/*
 * Opens the tank's top-level popup with four entries. The first runs FishMenu, which opens a
 * second popup; the others run the decorate, pick-money and clean actions with this menu as
 * parent.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class FishTankMenu implements Action {
	final Navigator parent;

	FishTankMenu(Navigator parent) {
		this.parent = parent;
	}

	public final void run() {
		Vector menuItems = new Vector();
		menuItems.addElement(new MenuItem("Cá", new FishMenu(this)));
		menuItems.addElement(new MenuItem("Trang trí", new DecorateAction(this)));
		menuItems.addElement(new MenuItem("Lượm tiền", new PickMoneyAction(this)));
		menuItems.addElement(new MenuItem("Vệ sinh bể", new CleanTankAction(this)));

		Game.popupMenu.open(menuItems, 1);
	}
}

/*
 * Opens the tank's buy menu through the TownMenu's tank.
 */
package app.alrino;

public final class TownShopAction implements Action {
	private TownMenu menu;

	TownShopAction(TownMenu menu) {
		this.menu = menu;
	}

	public final void run() {
		this.menu.tank.openBuyMenu();
	}
}

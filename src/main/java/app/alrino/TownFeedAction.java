/*
 * Opens the tank's feed menu through the TownMenu's tank.
 */
package app.alrino;

public final class TownFeedAction implements Action {
	private TownMenu menu;

	TownFeedAction(TownMenu menu) {
		this.menu = menu;
	}

	public final void run() {
		this.menu.tank.openFeedMenu();
	}
}

/*
 * Forwards to Navigator.useInventoryItem on the bound tank, with no checks of its own.
 */
package app.alrino;

public final class ShowStatsAction implements Action {
	private Navigator tank;

	ShowStatsAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		this.tank.useInventoryItem();
	}
}

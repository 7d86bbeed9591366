/*
 * Opens the tank's feed-count dialog, which SellListAction then checks and ToggleViewAction
 * closes.
 */
package app.alrino;

public final class EnableAction implements Action {
	private Navigator tank;

	EnableAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		Navigator.setFeedDialogOpen(this.tank, true);
	}
}

/*
 * Forwards to Navigator.buyItem on the bound tank, with no checks of its own.
 */
package app.alrino;

public final class PlayerAction implements Action {
	private Navigator tank;

	PlayerAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		this.tank.buyItem();
	}
}

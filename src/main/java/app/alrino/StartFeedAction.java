/*
 * Puts the tank into action mode 3 and makes the centre command the move command; ToggleViewAction
 * undoes both.
 */
package app.alrino;

public final class StartFeedAction implements Action {
	private Navigator tank;

	StartFeedAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		Navigator.actionMode = 3;
		this.tank.centerCommand = Navigator.getMoveCommand(this.tank);
	}
}

package app.alrino;

/**
 * "Đóng" under the result panel of a finished match. The panel is dropped first, because the
 * commands are not replaced while it is up; the table's own commands then come back, as after
 * the seat panel (CloseInfoAction).
 */
public final class CloseListener implements Action {
	private MatchScreen owner;

	CloseListener(MatchScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.locked = false;
		this.owner.updateCommands(this.owner.ownerId);
	}
}

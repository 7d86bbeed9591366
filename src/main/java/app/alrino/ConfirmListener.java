package app.alrino;

import app.alrino.main.Game;

/**
 * Yes of "Bạn thật xuất sắc", shown when the local player makes the last pair of the board: that
 * pair is cleared from the board like every pair before it.
 */
public final class ConfirmListener implements Action {
	private MatchScreen owner;
	private final int index1;
	private final int index2;

	ConfirmListener(MatchScreen owner, int index1, int index2) {
		this.owner = owner;
		this.index1 = index1;
		this.index2 = index2;
	}

	public final void run() {
		Game.closeDialog();
		this.owner.tileState[this.index1] = -1;
		this.owner.tileState[this.index2] = -1;
		this.owner.matched[this.index1] = 0;
		this.owner.matched[this.index2] = 0;
	}
}

package app.alrino;

/**
 * "Chọn" of the match screen: flips the tile under the cursor (pairing game) or picks the fish
 * under the cursor (lost-fish game).
 */
public final class ChooseListener implements Action {
	private MatchScreen owner;

	ChooseListener(MatchScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.pickTile();
	}
}

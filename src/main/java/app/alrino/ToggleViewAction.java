/*
 * Acts as the back command. It closes an open feed dialog and resets its count to 1; otherwise it
 * restores the tank's default soft-key commands and clears the selection.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;

public final class ToggleViewAction implements Action {
	private Navigator tank;

	ToggleViewAction(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		if (Navigator.isFeedDialogOpen(this.tank)) {
			Navigator.setFeedDialogOpen(this.tank, false);
			Navigator.resetFeedCount(this.tank, 1);
		} else {
			if (this.tank.partner != null) {
				this.tank.rightCommand = Navigator.getFunctionCommand(this.tank);
			} else {
				this.tank.rightCommand = Navigator.getAltFunctionCommand(this.tank);
			}

			this.tank.leftCommand = Navigator.getMenuCommand(this.tank);
			// The owner's own tank gets fish selection in the centre; another player's tank gets
			// trough selection.
			if (Navigator.ownerId == AlriNoMidlet.player.id) {
				this.tank.centerCommand = Navigator.getSelectFishCommand(this.tank);
			} else {
				this.tank.centerCommand = Navigator.getSelectTroughCommand(this.tank);
			}

			// Action mode 3 is set by StartFeedAction; the selected trough goes back to its
			// committed cell.
			if (Navigator.actionMode == 3 && this.tank.troughs[this.tank.selectedIndex] != null) {
				this.tank.troughs[this.tank.selectedIndex].cell = this.tank.troughs[this.tank.selectedIndex].savedCell;
				this.tank.troughs[this.tank.selectedIndex].place();
			}

			// Cleared only after the trough restore above, which still needs the selected index.
			this.tank.selectedIndex = -1;
			Navigator.actionMode = 0;
		}
	}
}

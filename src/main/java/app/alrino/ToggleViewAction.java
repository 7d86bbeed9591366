package app.alrino;

import app.alrino.main.AlriNoMidlet;

public final class ToggleViewAction implements Action {
	private Navigator tank;

	ToggleViewAction(Navigator tank) {
		this.tank = tank;
	}

	public final void perform() {
		// With the feed dialog open, closing it and resetting the count to 1 is the whole action.
		if (Navigator.isFeedDialogOpen(this.tank)) {
			Navigator.setFeedDialogOpen(this.tank, false);
			Navigator.resetFeedCount(this.tank, 1);
		} else {
			// A partner selects the function command; without one, the alternate command is used.
			if (this.tank.partner != null) {
				this.tank.functionCommand = Navigator.getFunctionCommand(this.tank);
			} else {
				this.tank.functionCommand = Navigator.getAltFunctionCommand(this.tank);
			}

			this.tank.menuCommand = Navigator.getMenuCommand(this.tank);
			if (Navigator.pondType == AlriNoMidlet.constants.id) {
				this.tank.selectCommand = Navigator.getSelectFishCommand(this.tank);
			} else {
				this.tank.selectCommand = Navigator.getSelectTroughCommand(this.tank);
			}

			// Action mode 3 is set by StartFeedAction; the selected trough is reapplied with its
			// current state.
			if (Navigator.actionMode == 3 && this.tank.troughs[this.tank.selectedIndex] != null) {
				this.tank.troughs[this.tank.selectedIndex].nextState = this.tank.troughs[this.tank.selectedIndex].state;
				this.tank.troughs[this.tank.selectedIndex].apply();
			}

			// The index is cleared only after the trough lookup above has used it.
			this.tank.selectedIndex = -1;
			Navigator.actionMode = 0;
		}
	}
}

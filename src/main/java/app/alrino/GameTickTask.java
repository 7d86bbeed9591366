/*
 * Advances the tank once per timer run while holding the canvas lock. Each run ticks every
 * non-null slot, cycles Fish.clock and counts down Navigator's time-left counter. When that
 * counter runs out, one more hour is added to the start-time counter, and enough counted hours
 * switch the owner's tank into tank mode.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.TimerTask;

public final class GameTickTask extends TimerTask {
	private Navigator tank;

	GameTickTask(Navigator tank) {
		this.tank = tank;
	}

	/** Runs on the Timer's thread: takes its turn with the game loop and the server's messages. */
	public final void run() {
		synchronized (Game.canvas) {
			this.tick();
		}
	}

	private void tick() {
		int slotIndex;
		if (this.tank.slots != null) {
			for (slotIndex = 0; slotIndex < this.tank.slots.length; slotIndex++) {
				if (this.tank.slots[slotIndex] != null) {
					this.tank.slots[slotIndex].tick();
				}
			}
		}

		// Wrap first, then increment, so the clock runs from 1 to 60: at 60 it becomes 0 and then
		// 1.
		if (Fish.clock == 60) {
			Fish.clock = 0;
		}

		Fish.clock++;
		// after 3600 ticks the countdown restarts and one more hour is counted
		if (Navigator.getTimeLeft(this.tank) == 0) {
			Navigator.setTimeLeft(this.tank, (short) 3600);
			Navigator.setStartTime(this.tank, Navigator.getStartTime(this.tank) + 1);
		}

		// Without a rare fish, 18 hours (48 with one) set sickness on every fish, if tank mode is
		// still off, and then enable it. From 12 hours (42 with one) up to that point, the else
		// branch only enables tank mode and adds a ripple.
		if ((Navigator.getStartTime(this.tank) >= 18 && !Navigator.ownsRareFish(this.tank))
				|| (Navigator.ownsRareFish(this.tank) && Navigator.getStartTime(this.tank) >= 48)) {
			if (Navigator.ownerId == AlriNoMidlet.player.id && !Navigator.isTankMode(this.tank)) {
				// the three last species are exempt
				for (int i = 0; i < this.tank.slots.length; i++) {
					if (this.tank.slots[i] != null && this.tank.slots[i].fish != null) {
						if (this.tank.slots[i].fish.id == Fish.typeCount - 1
								|| this.tank.slots[i].fish.id == Fish.typeCount - 2
								|| this.tank.slots[i].fish.id == Fish.typeCount - 3) {
							this.tank.slots[i].fish.sickness = 0;
						} else {
							this.tank.slots[i].fish.sickness = 1;
						}
					}
				}

				Navigator.enableTankMode(this.tank, true);
				if (Navigator.getSplash(this.tank) == null) {
					Navigator.setSplash(this.tank, new Ripple());
				}
			}
		} else if (!Navigator.isTankMode(this.tank)
				&& (((Navigator.getStartTime(this.tank) >= 12 && !Navigator.ownsRareFish(this.tank))
						|| (Navigator.ownsRareFish(this.tank) && Navigator.getStartTime(this.tank) >= 42)))
				&& Navigator.ownerId == AlriNoMidlet.player.id) {
			if (Navigator.getSplash(this.tank) == null) {
				Navigator.setSplash(this.tank, new Ripple());
			}

			Navigator.enableTankMode(this.tank, true);
		}

		// The decrement comes after the reset, so a timer reset to 3600 reads 3599 when the tick
		// ends.
		Navigator.setTimeLeft(this.tank, (short) (Navigator.getTimeLeft(this.tank) - 1));
		MatchScreen.getInstance().countSeated();
	}
}

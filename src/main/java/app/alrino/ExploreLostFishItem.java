package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class ExploreLostFishItem extends Command {
	ExploreLostFishItem(ExploreMenu parent, String commandText, Action command) {
		super(commandText, command);
	}

	/**
	 * Draws only icon 6, raised 10 pixels above paintY.
	 */
	public final void paint(Graphics buffer, int paintX, int paintY) {
		Resources.renderer.drawIcon(buffer, 6, paintX, paintY - 10, 0);
	}
}

/*
 * Menu entry that paints the given Creature sprite five pixels above the row's y, with the draw
 * flag set to true.
 */
package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class FishSpriteItem extends MenuItem {
	private final Creature sprite;

	FishSpriteItem(Navigator tank, String commandText, Action command, Creature sprite) {
		super(commandText, command);
		this.sprite = sprite;
	}

	public final void paint(Graphics buffer, int paintX, int paintY) {
		this.sprite.draw(buffer, paintX, paintY - 5, true);
	}
}

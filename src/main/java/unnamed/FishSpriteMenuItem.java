/*
 * A menu button that draws its shop item as an animation 5 pixels above the given y, with the pond
 * argument ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FishSpriteMenuItem extends Button
{
	private final ShopItem sprite;

	FishSpriteMenuItem(PondScreen t, String label, Action action, final ShopItem sprite)
	{
		super (label, action);
		this.sprite = sprite;

	}

	public final void draw(final Graphics g, final int x, final int y)
	{
		this.sprite.drawAnimated (g, x, y - 5, true);
	}

}

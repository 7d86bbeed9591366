package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tank menu button that draws icon 3, 10 pixels above the given y, in place of text.
 */
public final class MenuIconItem3 extends Button {
    MenuIconItem3(final TankMenuAction tankMenuAction, final String label, final Action action) {
        super(label, action);
    }

    public final void draw(final Graphics graphics, final int n, final int n2) {
        Assets.instance.drawIcon(graphics, 3, n, n2 - 10, 0);
    }
}

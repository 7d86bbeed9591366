package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tank menu button that draws icon 0, 10 pixels above the given y, in place of text.
 */
public final class MenuIconItem0 extends Button {
    MenuIconItem0(final TankMenuAction tankMenuAction, final String label, final Action action) {
        super(label, action);
    }

    public final void draw(final Graphics graphics, final int n, final int n2) {
        Assets.instance.drawIcon(graphics, 0, n, n2 - 10, 0);
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A shop menu button that draws icon 4, 10 pixels above the given y, in place of text.
 */
public final class MenuIconItem4 extends Button {
    MenuIconItem4(final ShopMenu shopMenu, final String label, final Action action) {
        super(label, action);
    }

    public final void draw(final Graphics graphics, final int n, final int n2) {
        Assets.instance.drawIcon(graphics, 4, n, n2 - 10, 0);
    }
}

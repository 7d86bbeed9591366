package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The second button of the two-option menu, which draws icon 7, 10 pixels above the given y.
 */
public final class OptionTwoMenuItem extends Button {
    OptionTwoMenuItem(final TwoOptionMenuAction twoOptionMenuAction, final String label, final Action action) {
        super(label, action);
    }

    @Override
    public final void draw(final Graphics graphics, final int n, final int n2) {
        Assets.instance.drawIcon(graphics, 7, n, n2 - 10, 0);
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The first button of the two-option menu, which draws icon 6, 10 pixels above the given y.
 */
public final class OptionOneMenuItem extends Button {
    OptionOneMenuItem(final TwoOptionMenuAction twoOptionMenuAction, final String label, final Action action) {
        super(label, action);
    }

    @Override
    public final void draw(final Graphics graphics, final int n, final int n2) {
        Assets.instance.drawIcon(graphics, 6, n, n2 - 10, 0);
    }
}

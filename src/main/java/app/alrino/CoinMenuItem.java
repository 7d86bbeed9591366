package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * The "Thả cá" (release fish) entry of the own-pond menu: draws only icon 2, raised 10 pixels.
 */
public final class CoinMenuItem extends MenuItem {
    CoinMenuItem(Navigator tank, String label, Action action) {
        super(label, action);
    }

    public final void paint(Graphics g, int x, int y) {
        GameAssets.instance.drawIcon(g, 2, x, y - 10, 0);
    }
}

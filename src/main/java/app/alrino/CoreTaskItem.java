package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * An icon entry of the own-pond menu (CoreTask): draws only its icon, raised 10 pixels, like the
 * entries of TownMenu.
 */
public final class CoreTaskItem extends MenuItem {
    private final int icon;

    CoreTaskItem(CoreTask core, int icon, String label, Action action) {
        super(label, action);
        this.icon = icon;
    }

    public final void paint(Graphics g, int x, int y) {
        GameAssets.instance.drawIcon(g, this.icon, x, y - 10, 0);
    }
}

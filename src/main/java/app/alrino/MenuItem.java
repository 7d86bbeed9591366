package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * A soft key or a menu entry: a label and the action it runs. The label may be changed while the
 * item is shown.
 */
public class MenuItem {

    public String label;
    public Action action;

    public MenuItem(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    /**
     * Draws the entry's picture at a menu cell; the menu draws the label itself. Plain entries have
     * no picture, icon entries override this.
     */
    public void paint(Graphics g, int x, int y) {
    }
}

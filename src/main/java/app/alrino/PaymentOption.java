package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * One top-up option of the -36 list: its title, the address it opens and its type (a type
 * containing "card" opens the card form instead). CardInfoAction called it ListItem.
 */
public final class PaymentOption extends InventoryItem {
    public String title;
    public String url;
    public String type;

    public PaymentOption() {
    }

    /**
     * List row: the title centred on the row, yellow when selected.
     */
    public final void paint(Graphics g, int x, int y, int width, int height, boolean selected) {
        if (this.title != null) {
            TextUtil.drawText(g, this.title, x + 5, y + height / 2, selected ? 0xffff00 : 0xffffff, 7603204, Graphics.LEFT | Graphics.VCENTER);
        }
    }
}

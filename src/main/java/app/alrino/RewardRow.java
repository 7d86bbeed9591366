package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * One goal row of a quest panel (-8 quest, -40 daily quest): the goal's kind, its name, the
 * amount it asks for and a second text (progress or item) the server sends with it.
 */
public final class RewardRow {
    public byte type;
    public String name;
    public short amount;
    private String item;

    public RewardRow() {
    }

    public final void setItem(String item) {
        this.item = item;
    }

    /**
     * Draws the row in a width x height box at (x, y): the name with the amount at the right end
     * on the first line, the second text below it.
     */
    public final void paint(Graphics g, int x, int y, int width, int height) {
        if (this.name != null) {
            TextUtil.drawText(g, this.name, x + 5, y + 2, 0xffffff, 7603204, Graphics.LEFT | Graphics.TOP);
        }
        TextUtil.drawText(g, String.valueOf(this.amount), x + width - 5, y + 2, 0xffff00, 7603204, Graphics.RIGHT | Graphics.TOP);
        if (this.item != null && this.item.length() > 0) {
            TextUtil.drawText(g, this.item, x + 5, y + height / 2 + 1, 0xffffff, Graphics.LEFT | Graphics.TOP);
        }
    }
}

/*
 * Holds a caption with ": " appended and a value, and paints them on one row from x 10, with the
 * value starting right after the caption's measured font width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LabeledText {

    private String label;
    private String value;
    public int selected;

    public LabeledText(String key, String val) {
        selected = 0;
        label = key + ": ";
        value = val;
    }

    public void paint(Graphics g, int x, int y) {
        TextRenderer.drawOutlinedText(g, label, 10, y, 0xf5eb12, 0, 36);
        TextRenderer.drawOutlinedText(g, value,
                10 + TextRenderer.font.width(label),
                y, 0, 0xffffff, 36);
    }

}

package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class LabelledValue {
    public int indent = 0;
    private String label;
    private String value;

    // Stores a label/value row. The label gets a ": " suffix baked in at construction time
    // so drawRow() doesn't need to format strings every frame.
    public LabelledValue(String labelText, String value) {
        // String.valueOf turns a null label into "null: ".
        this.label = (new StringBuffer(String.valueOf(labelText))).append(": ").toString();
        this.value = value;
    }

    // Draws the label in yellow and the value in black side by side.
    // The value starts immediately after the rendered width of the label so they never overlap.
    public final void drawRow(Graphics graphics, int x, int y) {
        // The x argument is unused. Both texts start from a fixed 10 px edge within the caller's
        // translation.
        TextUtil.drawText(graphics, this.label, 10, y, 16116498, 0, 36);
        TextUtil.drawText(graphics, this.value, 10 + TextUtil.font.stringWidth(this.label), y, 0, 16777215, 36);
    }
}

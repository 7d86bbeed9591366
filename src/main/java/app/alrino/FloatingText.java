package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * Outlined text such as "+50" that rises from where it was shown and disappears at the end of
 * its lifetime. x, y are the text's top-left corner, in the coordinates of whoever draws it.
 */
public final class FloatingText extends Effect {

    private String text;

    private int x;

    private int y;

    private int color;

    private int outlineColor;

    public final void show(String text, int x, int y, int color, int outlineColor) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
        this.outlineColor = outlineColor;
        this.age = 0;
        this.alive = true;
    }

    public final void update() {
        this.y -= this.speed;
        super.update();
    }

    public final void draw(Graphics g) {
        TextUtil.drawText(g, this.text, this.x, this.y, this.color, this.outlineColor, Graphics.TOP | Graphics.LEFT);
    }
}

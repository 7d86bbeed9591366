package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * The label of the selected list row. Text wider than the row scrolls slowly to the left,
 * pauses at its end, and starts again. x is the left edge and y the vertical centre of the row.
 */
public final class InfoPopup {

    private int x;

    private int y;

    private int width;

    private String text;

    private boolean visible;

    /** How far the text has scrolled, in pixels. */
    private int offset;

    /** Frames left to wait before scrolling on, at the start and at the end. */
    private int pause;

    private static final int PAUSE = 15;

    public InfoPopup(int x, int y, int width, String text) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.setText(text);
    }

    public final void setText(String text) {
        if (!text.equals(this.text)) {
            this.text = text;
            this.restart();
        }
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    /** Showing the popup starts its text from the beginning. */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            this.restart();
        }
    }

    private void restart() {
        this.offset = 0;
        this.pause = PAUSE;
    }

    public final void update() {
        if (!this.visible) {
            return;
        }
        int overflow = TextUtil.smallFont.stringWidth(this.text) - this.width;
        if (overflow <= 0) {
            return;
        }
        if (this.pause > 0) {
            this.pause--;
            return;
        }
        if (this.offset < overflow) {
            this.offset++;
            if (this.offset == overflow) {
                this.pause = PAUSE;
            }
        } else {
            this.restart();
        }
    }

    public final void paint(Graphics g, int color) {
        if (!this.visible) {
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int h = TextUtil.smallFont.getHeight();
        g.clipRect(this.x, this.y - h / 2, this.width, h);
        TextUtil.drawText(g, this.text, this.x - this.offset, this.y, color, Graphics.LEFT | Graphics.VCENTER);
        g.setClip(clipX, clipY, clipW, clipH);
    }
}

package app.alrino;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet of equal frames cut from one image. Frames are numbered row by row, left to right;
 * sheets one frame wide have their frames stacked top to bottom. Not the lcdui game Sprite.
 */
public final class Sprite {

    private Image image;

    public int frameWidth;

    public int frameHeight;

    private int columns;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = image.getWidth() / frameWidth;
    }

    /**
     * Draws one frame with its top-left corner at x, y. transform is a Sprite.TRANS_* value of
     * lcdui (2 mirrors the frame).
     */
    public final void drawFrame(int frame, int x, int y, int transform, Graphics g) {
        g.drawRegion(this.image, frame % this.columns * this.frameWidth, frame / this.columns * this.frameHeight,
                this.frameWidth, this.frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void draw(int x, int y, int transform, Graphics g) {
        this.drawFrame(0, x, y, transform, g);
    }
}

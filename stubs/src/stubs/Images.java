// Stand-in for the game's server, which cannot be had: placeholder catalogue art, drawn on
// demand (used only where catalog.txt [images] says "generate").
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Draws a PNG sheet of frames stacked vertically: a coloured blob that shifts a little per frame. */
final class Images {
    private Images() {
    }

    static byte[] sheet(String key, int frames, int w, int h) {
        BufferedImage img = new BufferedImage(w, h * frames, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int hash = key.hashCode();
        Color fill = new Color(80 + (hash & 0x7f), 80 + ((hash >> 8) & 0x7f), 80 + ((hash >> 16) & 0x7f));
        for (int f = 0; f < frames; f++) {
            int y = f * h;
            int dx = f % 2 == 0 ? 0 : 1;
            g.setColor(fill);
            g.fillOval(2 + dx, y + 2, w - 4, h - 4);
            g.setColor(fill.darker());
            g.drawOval(2 + dx, y + 2, w - 5, h - 5);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

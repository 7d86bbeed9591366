package app.alrino;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Makes images from bundled resources and from bytes the server sends.
 */
public final class ImageLoader {

    public static Image load(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }

    public static Image load(String name) throws IOException {
        return Image.createImage(name);
    }
}

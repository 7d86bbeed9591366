package app.alrino;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one holder of the game's images and sprite sheets. The bundled images are loaded when the
 * class initialises, so GameAssets.instance is ready before Fish, Navigator, BubblePainter or
 * MatchScreen read it; the item sheets are filled later from the server's catalogue messages.
 * Stand-in: the PNG files under src/main/resources are plain placeholders (single colours or
 * transparent) in the sizes the code needs; the game's own art is not available.
 */
public final class GameAssets {

    public static GameAssets instance;

    /** One sheet per fish species (3 frames stacked), plus the shared juvenile sheet at the end. */
    public Sprite[] fishSprites;
    /** Bundled sheet names by species index, used when the server sends no image. */
    public String[] defaultCreatureImages;
    public Image fallbackCreatureImage;

    public Sprite foodSprite;
    public Sprite grocerySprite;
    public Sprite avatarSprite;
    public Sprite toySprite;
    public Sprite[] toySprites;
    public Sprite[] decorationSprites;

    /** Fish status marks: frames 0, 4, 6 and the falling coin frames 0-2. */
    public Sprite statusSprite;
    /** Two frames, each half the image height, drawn over a fish (Fish.bubble). */
    public Image markerImage;
    /** The rising bubbles of the pond, 5x5 frames. */
    public Image bubbleImage;
    /** [0] sickness bubbles (drawEffect), [1] coin pot, [2] sparkles in 7x7 frames. */
    public Image[] effectImages;
    /** The coin pot in the pond's corner: three fill stages stacked. */
    public Sprite coinPot;
    public Image menuSkin;
    public Image listSkin;
    /** Box corners and tab marks, 8x8 frames. */
    public Image frameSheet;
    public Image arrowImage;
    public Image avatarFrame;
    public Image avatarBorder;
    public Image edgeImage;
    public Image iconImage;
    public Image sandImage;
    public Image waterImage;
    public Image rockLeftImage;
    public Image rockRightImage;
    public Image rockSmallImage;
    /** Remember-me box: frames of 12x12 stacked (normal, selected, tick). */
    public Image checkboxImage;
    public Image titleBarImage;
    public Image coinImage;
    public Image cursorImage;
    public Image mailIcon;

    /** Menu and tab icons, 32x32 frames. */
    private Sprite iconSprite;
    /** Tab number badges, 10x10 frames. */
    private Sprite numberSprite;
    private Sprite effectSprite;
    private boolean loaded;

    static {
        Static.regClass(6);
        cinitclone();
    }

    /**
     * Loads the bundled images. Only the first call loads; later calls keep what is there, so the
     * sheets the server has sent are not replaced.
     */
    public final void load() {
        if (this.loaded) {
            return;
        }
        String name = null;
        try {
            this.defaultCreatureImages = new String[] {"/fish0.png", "/fish1.png", "/fish2.png", "/fish3.png", "/fish4.png"};
            this.fishSprites = new Sprite[this.defaultCreatureImages.length + 1];
            for (int i = 0; i < this.defaultCreatureImages.length; i++) {
                name = this.defaultCreatureImages[i];
                Image image = ImageLoader.load(name);
                this.fishSprites[i] = new Sprite(image, image.getWidth(), image.getHeight() / 3);
            }
            this.fallbackCreatureImage = ImageLoader.load(name = "/fish_young.png");
            this.fishSprites[this.defaultCreatureImages.length] = new Sprite(this.fallbackCreatureImage,
                    this.fallbackCreatureImage.getWidth(), this.fallbackCreatureImage.getHeight() / 3);

            this.statusSprite = new Sprite(ImageLoader.load(name = "/status.png"), 16, 16);
            this.markerImage = ImageLoader.load(name = "/marker.png");
            this.bubbleImage = ImageLoader.load(name = "/bubble.png");
            this.effectImages = new Image[3];
            for (int i = 0; i < this.effectImages.length; i++) {
                this.effectImages[i] = ImageLoader.load(name = "/effect" + i + ".png");
            }
            this.effectSprite = new Sprite(this.effectImages[0], this.effectImages[0].getWidth(), this.effectImages[0].getHeight() / 3);
            this.coinPot = new Sprite(this.effectImages[1], this.effectImages[1].getWidth(), this.effectImages[1].getHeight() / 3);
            this.menuSkin = ImageLoader.load(name = "/menu.png");
            this.listSkin = ImageLoader.load(name = "/list.png");
            this.frameSheet = ImageLoader.load(name = "/frames.png");
            this.arrowImage = ImageLoader.load(name = "/arrow.png");
            this.avatarFrame = ImageLoader.load(name = "/avatar_frame.png");
            this.avatarBorder = ImageLoader.load(name = "/avatar_border.png");
            this.edgeImage = ImageLoader.load(name = "/edge.png");
            this.iconImage = ImageLoader.load(name = "/logo.png");
            this.sandImage = ImageLoader.load(name = "/sand.png");
            this.waterImage = ImageLoader.load(name = "/water.png");
            this.rockLeftImage = ImageLoader.load(name = "/rock_left.png");
            this.rockRightImage = ImageLoader.load(name = "/rock_right.png");
            this.rockSmallImage = ImageLoader.load(name = "/rock_small.png");
            this.checkboxImage = ImageLoader.load(name = "/checkbox.png");
            this.titleBarImage = ImageLoader.load(name = "/title_bar.png");
            this.coinImage = ImageLoader.load(name = "/coin.png");
            this.cursorImage = ImageLoader.load(name = "/cursor.png");
            this.mailIcon = ImageLoader.load(name = "/mail.png");
            this.iconSprite = new Sprite(ImageLoader.load(name = "/icons.png"), 32, 32);
            this.numberSprite = new Sprite(ImageLoader.load(name = "/numbers.png"), 10, 10);
        } catch (IOException e) {
            throw new RuntimeException("Cannot load image " + name);
        }
        this.loaded = true;
    }

    /**
     * Menu and tab icons: 0 shop, 3 feed, 4 friends, 5 trade, 6 lost fish, 7 secret shell, 8 rare
     * item badge.
     */
    public final void drawIcon(Graphics g, int index, int x, int y, int anchor) {
        drawAnchored(this.iconSprite, index, x, y, anchor, g);
    }

    public final void drawNumberIcon(Graphics g, int n, int x, int y, int anchor) {
        drawAnchored(this.numberSprite, n, x, y, anchor, g);
    }

    /** Sickness bubbles over a fish, frames 0-2. */
    public final void drawEffect(Graphics g, int frame, int x, int y, int anchor) {
        drawAnchored(this.effectSprite, frame, x, y, anchor, g);
    }

    /** The coin pot at fill stage frame (0-2). */
    public final void drawCoinPot(Graphics g, int frame, int x, int y, int anchor) {
        drawAnchored(this.coinPot, frame, x, y, anchor, g);
    }

    /**
     * Anchor 0 is top-left, as for Graphics.drawImage; the centre and right/bottom bits move the
     * frame by half or all of its size.
     */
    private static void drawAnchored(Sprite sprite, int frame, int x, int y, int anchor, Graphics g) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= sprite.frameWidth / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= sprite.frameWidth;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= sprite.frameHeight / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= sprite.frameHeight;
        }
        sprite.drawFrame(frame, x, y, 0, g);
    }

    public static void cinitclone() {
        instance = new GameAssets();
        instance.load();
    }

    public static void clears() {
        instance = null;
    }
}

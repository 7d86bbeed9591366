package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * A burst of sparkles around a point, shown when a fish changes its look (it grows up). The
 * sparkles fly out along eight directions while playing the 7x7 sparkle frames of effect image 2,
 * then the effect ends.
 */
public final class SpawnEffect extends Effect {
    /** Sparkle frames played in turn, three updates each. */
    private static final byte[] FRAMES = {0, 1, 2, 3, 2, 1, 0};
    /** Eight directions, x then y, in units of half a step. */
    private static final byte[] DIRECTIONS = {2, 0, 1, 1, 0, 2, -1, 1, -2, 0, -1, -1, 0, -2, 1, -1};

    private final Sprite sparkle;
    private int x;
    private int y;

    public SpawnEffect() {
        this.sparkle = new Sprite(GameAssets.instance.effectImages[2], 7, 7);
        this.lifetime = FRAMES.length * 3;
    }

    /** Starts the burst centred on x, y (world coordinates). */
    public final void start(int x, int y) {
        this.x = x;
        this.y = y;
        this.age = 0;
        this.alive = true;
    }

    public final void draw(Graphics g) {
        if (!this.alive) {
            return;
        }
        int frame = FRAMES[Math.min(this.age / 3, FRAMES.length - 1)];
        // The ring widens by 2 pixels per update: 4 at the start, 44 at the end.
        int radius = 4 + this.age * 2;
        for (int i = 0; i < DIRECTIONS.length; i += 2) {
            this.sparkle.drawFrame(frame, this.x + DIRECTIONS[i] * radius / 2 - 3, this.y + DIRECTIONS[i + 1] * radius / 2 - 3, 0, g);
        }
    }
}

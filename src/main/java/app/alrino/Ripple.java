package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * The dirty-tank overlay: specks of dirt floating through the water of the whole pond. It lives
 * in Navigator while the tank needs cleaning and is dropped when "Vệ sinh bể" succeeds. Drawn in
 * world coordinates.
 */
public final class Ripple {
    private static final int SPECKS = 40;

    private final Cloud[] specks = new Cloud[SPECKS];

    public Ripple() {
        for (int i = 0; i < SPECKS; i++) {
            Cloud speck = new Cloud(RandomUtil.range(0, Game.worldWidth - 1), RandomUtil.range(top(), bottom()), RandomUtil.range(8, 20));
            speck.dx = RandomUtil.range(0, 1) == 0 ? -1 : 1;
            speck.dy = RandomUtil.range(0, 1) == 0 ? -1 : 1;
            speck.layer = RandomUtil.range(1, 3);
            this.specks[i] = speck;
        }
    }

    private static int top() {
        return Game.screenHeight - Game.waterHeight;
    }

    private static int bottom() {
        return Game.screenHeight - Game.groundHeight;
    }

    /** Each speck drifts one pixel every speed updates and turns back at the water's edges. */
    public final void update() {
        for (int i = 0; i < SPECKS; i++) {
            Cloud speck = this.specks[i];
            speck.age++;
            if (speck.age % speck.speed != 0) {
                continue;
            }
            speck.x += speck.dx;
            speck.y += speck.dy;
            if (speck.x < 0 || speck.x >= Game.worldWidth) {
                speck.dx = -speck.dx;
                speck.x += speck.dx;
            }
            if (speck.y < top() || speck.y > bottom()) {
                speck.dy = -speck.dy;
                speck.y += speck.dy;
            }
            if (RandomUtil.range(0, 7) == 0) {
                speck.dx = -speck.dx;
            }
        }
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < SPECKS; i++) {
            Cloud speck = this.specks[i];
            g.setColor((i & 1) == 0 ? 0x6b6b2f : 0x7d6b4b);
            g.fillRect(speck.x, speck.y, speck.layer, speck.layer);
        }
    }
}

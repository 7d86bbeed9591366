package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * One food pellet. It is dropped somewhere across the visible part of the pond, just under the
 * water surface (or at the top of the view when the surface is scrolled away), and sinks while
 * swaying a little. Navigator drops it once it sinks below the world or a hungry fish eats it.
 * Coordinates are world coordinates, like the fish.
 */
public final class Visitor {
    public Cloud position = new Cloud();

    public Visitor() {
        this.position.x = Navigator.scrollX + RandomUtil.range(10, Game.screenWidth - 10);
        int surface = Game.screenHeight - Game.waterHeight;
        // The world is drawn moved down by scrollY, so -scrollY is the top of the view.
        if (surface < -Navigator.scrollY) {
            surface = -Navigator.scrollY;
        }
        this.position.y = surface + RandomUtil.range(0, 20);
        this.position.dx = RandomUtil.range(0, 1) == 0 ? -1 : 1;
        this.position.dy = 1;
        this.position.speed = RandomUtil.range(6, 12);
    }

    /**
     * Sinks one pixel per update and drifts one pixel sideways every speed updates, turning at
     * random and at the edges of the world.
     */
    public final void update() {
        this.position.y += this.position.dy;
        this.position.age++;
        if (this.position.age % this.position.speed == 0) {
            if (RandomUtil.range(0, 3) == 0) {
                this.position.dx = -this.position.dx;
            }
            this.position.x += this.position.dx;
            if (this.position.x < 2 || this.position.x > Game.worldWidth - 3) {
                this.position.dx = -this.position.dx;
                this.position.x += 2 * this.position.dx;
            }
        }
    }

    public final void draw(Graphics g) {
        g.setColor(0x8b5a2b);
        g.fillArc(this.position.x - 2, this.position.y - 2, 5, 5, 0, 360);
        g.setColor(0x5a3210);
        g.drawArc(this.position.x - 2, this.position.y - 2, 4, 4, 0, 360);
    }
}

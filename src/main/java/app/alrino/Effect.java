package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * A short-lived animation kept in a screen's effect list. The owner calls update() once per
 * frame, removes the effect once alive is false, and calls draw(Graphics) when painting.
 */
public abstract class Effect {

    public boolean alive = true;

    /** How many pixels the effect moves on each update. */
    public int speed = 1;

    /** Number of updates the effect lives. */
    public int lifetime = 20;

    /** Updates done so far. */
    protected int age;

    /** Counts one frame and ends the effect when its lifetime is used up. */
    public void update() {
        this.age++;
        if (this.age >= this.lifetime) {
            this.alive = false;
        }
    }

    public abstract void draw(Graphics g);
}

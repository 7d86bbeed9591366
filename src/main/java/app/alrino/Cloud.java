package app.alrino;

/**
 * A plain point: a position x, y with a velocity dx, dy, a speed and an age counted in updates.
 * Pond objects also keep their drawing layer here, and a list's visible rows come back in start
 * and end.
 */
public final class Cloud {
    public int x;
    public int y;
    public int dx;
    public int dy;
    public int speed;
    public int age;
    /** Drawing layer, the trough row it is drawn with (0 is the front row). */
    public int layer;
    /** First visible row of a list. */
    public int start;
    /** Row after the last visible one. */
    public int end;

    public Cloud() {
    }

    public Cloud(int x, int y, int speed) {
        this.x = x;
        this.y = y;
        this.speed = speed;
    }
}

package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * A pond animal (catalogue group 2, "decoration"): it drifts slowly through the water and turns
 * back at the edges, playing its three-frame sprite. It is drawn with the trough row of its
 * catalogue layer, in depth order (the catalogue placement). As an owned item (category 2) only
 * the inherited fields are used.
 */
public final class PlacedItem extends BonusItem {
    public int effect;
    public int bonus;
    public boolean active;
    /** Top-left corner in world coordinates, drift per step in dx, dy, and the drawing layer. */
    public Cloud body = new Cloud();
    /** Drawing order within the layer, 0..30. */
    public int depth;

    private DecorationInfo info;
    private Sprite sprite;
    private boolean placed;
    private int frame;
    private int frameTick;

    public PlacedItem(int id) {
        this.type = 2;
        this.id = id;
        this.body.dx = RandomUtil.range(0, 1) == 0 ? -1 : 1;
        this.body.dy = RandomUtil.range(0, 1) == 0 ? -1 : 1;
        this.body.speed = RandomUtil.range(2, 4);
    }

    private int top() {
        return Game.screenHeight - Game.waterHeight;
    }

    private int bottom() {
        return Game.screenHeight - Game.groundHeight - this.height;
    }

    /** Looks up the catalogue entry and puts the animal somewhere in the water, once. */
    private void prepare() {
        this.placed = true;
        this.info = DataManager.getInstance().findDecoration(this.id);
        if (this.info == null) {
            return;
        }
        this.sprite = this.info.getSprite();
        if (this.sprite != null) {
            this.width = this.sprite.frameWidth;
            this.height = this.sprite.frameHeight;
        }
        this.body.layer = Math.max(0, Math.min(Trough.rows, this.info.layer));
        this.depth = Math.max(0, Math.min(30, this.info.placement));
        this.body.x = RandomUtil.range(0, Math.max(0, Game.worldWidth - this.width));
        this.body.y = RandomUtil.range(this.top(), Math.max(this.top(), this.bottom()));
    }

    public final void update() {
        if (!this.placed) {
            this.prepare();
        }
        this.body.age++;
        if (this.body.age % this.body.speed == 0) {
            this.body.x += this.body.dx;
            if (this.body.x < 0 || this.body.x > Game.worldWidth - this.width) {
                this.body.dx = -this.body.dx;
                this.body.x += 2 * this.body.dx;
            }
        }
        if (this.body.age % (this.body.speed * 4) == 0) {
            this.body.y += this.body.dy;
            if (this.body.y < this.top() || this.body.y > this.bottom()) {
                this.body.dy = -this.body.dy;
                this.body.y += 2 * this.body.dy;
            }
        }
        this.frameTick++;
        if (this.frameTick > 5) {
            this.frameTick = 0;
            this.frame = (this.frame + 1) % 3;
        }
    }

    /** The sprite faces left; moving right mirrors it. */
    public final void draw(Graphics g) {
        if (!this.placed) {
            this.prepare();
        }
        if (this.sprite != null) {
            this.sprite.drawFrame(this.frame, this.body.x, this.body.y, this.body.dx > 0 ? 2 : 0, g);
        }
    }
}

package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * Marker of the match screen: a ring that glides to the last target given (the tile just picked,
 * or the board centre when the fish are revealed) and widens there for a short while before it
 * disappears.
 */
public final class Pointer {
	private static final int SHOW_TICKS = 12;

	private int x;
	private int y;
	private int targetX;
	private int targetY;
	// Frames the ring is still shown for; 0 hides it.
	private int ticks;

	public Pointer() {
		this.x = Game.screenWidth >> 1;
		this.y = Game.screenHeight >> 1;
		this.targetX = this.x;
		this.targetY = this.y;
	}

	public final void setTarget(int x, int y) {
		this.targetX = x;
		this.targetY = y;
		this.ticks = SHOW_TICKS;
	}

	/**
	 * Halves the distance to the target each frame and counts the display time down.
	 */
	public final void update() {
		if (this.ticks <= 0) {
			return;
		}
		this.x += (this.targetX - this.x) / 2;
		this.y += (this.targetY - this.y) / 2;
		this.ticks--;
	}

	/**
	 * The ring starts 24 px across and grows by 2 px a frame.
	 */
	public final void draw(Graphics g) {
		if (this.ticks <= 0) {
			return;
		}
		int radius = 12 + (SHOW_TICKS - this.ticks);
		g.setColor(this.ticks > SHOW_TICKS / 2 ? 0xffff00 : 0xffffff);
		g.drawArc(this.x - radius, this.y - radius, radius * 2, radius * 2, 0, 360);
		g.drawArc(this.x - radius + 1, this.y - radius + 1, radius * 2 - 2, radius * 2 - 2, 0, 360);
	}
}

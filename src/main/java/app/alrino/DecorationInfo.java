package app.alrino;

/**
 * Decoration, catalogue group 2: a drifting pond object with a three-frame sprite, bought one at
 * a time.
 */
public final class DecorationInfo extends Tile {
    /** Drawing layer in the pond (not the catalogue category). */
    public byte layer;
    public short effect;
    public byte placement;
    /** Copied onto the placed decoration at pond load; no message carries it, so it stays 0. */
    public int bonus;

    public DecorationInfo(int id) {
        this.id = id;
    }

    /**
     * Takes the sprite the loader built at this entry's index (decorationSprites[index]); run
     * after setIndex and only once the image is there.
     */
    public final void initSprite() {
        this.sprite = GameAssets.instance.decorationSprites[this.index];
        this.width = this.sprite.frameWidth;
        this.height = this.sprite.frameHeight;
    }
}

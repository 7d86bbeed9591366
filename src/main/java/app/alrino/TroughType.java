package app.alrino;

/**
 * Trough (the "toy" placed on the pond's cell grid), catalogue group 3. Its shop picture is row
 * index of GameAssets.toySprite; the animation in the pond is GameAssets.toySprites[index] with
 * frameCount frames. PacketHandler2 called it ToyInfo.
 */
public final class TroughType extends Tile {
    /** Running time a placed trough gets. */
    public short playTime;
    public byte frameCount;

    public TroughType() {
    }
}

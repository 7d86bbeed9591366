package app.alrino;

/**
 * Player avatar, catalogue group 7, bought one at a time. Its id is the icon id, one more than
 * its position: shop entry i is owned avatar i + 1.
 */
public final class AvatarInfo extends Tile {

    public AvatarInfo() {
    }
}

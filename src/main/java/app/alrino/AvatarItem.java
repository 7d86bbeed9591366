package app.alrino;

/**
 * Owned avatar (type 7); id is the avatar's catalogue id (avatar index + 1). The avatar in use is
 * not counted.
 */
public final class AvatarItem extends BonusItem {

    public AvatarItem() {
        this.type = 7;
    }
}

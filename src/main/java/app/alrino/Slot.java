package app.alrino;

/**
 * One place for a fish in the pond; fish is null while the place is empty. As an owned item
 * (category 1) it is a spare place, again without a fish.
 */
public final class Slot extends BonusItem {
    public Fish fish;

    public Slot() {
    }

    /** Every frame: the fish swims. */
    public final void update() {
        if (this.fish != null) {
            this.fish.move();
        }
    }

    /** Every second (GameTickTask): the fish grows, gets hungry and may talk. */
    public final void tick() {
        if (this.fish != null) {
            this.fish.tick();
        }
    }

    /** Empties the place, releasing the fish's sprite and info. */
    public final void clear() {
        if (this.fish != null) {
            this.fish.clearInfo();
            this.fish = null;
        }
    }

    /**
     * The fish was sold. It stays where it is (Navigator reads its position afterwards and then
     * empties the place); only the states it shares with the other fish are given back: a speech
     * bubble it was showing frees the talk turn, which otherwise only this fish would reset.
     */
    public final void onSold() {
        if (this.fish != null) {
            this.fish.poisoned = false;
            if (this.fish.hovered) {
                this.fish.hovered = false;
                Fish.actionCount = 0;
                Fish.paused = false;
            }
        }
    }
}

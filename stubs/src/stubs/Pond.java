// Stand-in for the game's server, which cannot be had: a player's pond.
package stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * A pond: its open slots (null = empty slot), placed decorations, toy places (null = empty),
 * the time it was last cleaned and coins waiting to be collected.
 */
public final class Pond {
    /** A fish in a slot. Times are System.currentTimeMillis() values. */
    public static final class Fish {
        public int species;       // creature id, 1-based
        public int category;      // 0 male, 8 female
        public long born;         // growth starts here
        public int fed;           // feedings so far (-7 "age" int and "state" byte: the client's Fish.age)
        public long lastFed;      // -7 feedTime: minutes since
        public int stage;         // -7 stage byte (the client's Fish.rank): 1 once crossbred
        public int days;          // -7 size short (only species 35-37): days used
        public boolean sick;      // -7 timer short (the client's Fish.sickness): 1 sick
        public int coinTicks;     // coin intervals already added to the pond's coins

        public Fish(int species, int category, long born) {
            this.species = species;
            this.category = category;
            this.born = born;
            this.lastFed = born;
        }

        /** Minutes of growth so far, capped at the species' growth time. */
        public int grownMinutes(Catalog.Species s, long now) {
            long minutes = (now - born) / 60000L;
            return (int) Math.min(minutes, s == null ? minutes : s.growMinutes);
        }
    }

    /** A placed decoration. */
    public static final class Decoration {
        public int id;
        public boolean active = true;

        public Decoration(int id) {
            this.id = id;
        }
    }

    /** A placed toy (trough). */
    public static final class Toy {
        public int id;
        public long placedAt;
        public int cell;

        public Toy(int id, long placedAt, int cell) {
            this.id = id;
            this.placedAt = placedAt;
            this.cell = cell;
        }
    }

    public final List<Fish> slots = new ArrayList<Fish>();
    public final List<Decoration> decorations = new ArrayList<Decoration>();
    public final List<Toy> toys = new ArrayList<Toy>();
    public long lastCleaned = System.currentTimeMillis();
    /** The lastCleaned value whose dirt has already made the fish sick (once per dirty spell). */
    public long sickenedFor = -1;
    public int coins;

    public void openSlots(int count) {
        for (int i = 0; i < count; i++) {
            slots.add(null);
        }
    }

    /** Index of the first empty slot, or -1. */
    public int freeSlot() {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    public long hoursSinceClean(long now) {
        return Math.max(0, (now - lastCleaned) / 3600000L);
    }
}

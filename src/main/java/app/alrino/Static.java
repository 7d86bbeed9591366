package app.alrino;

/**
 * Class registration hook. Every class with static state calls regClass(n) from its static
 * initialiser before cinitclone() sets its statics; the numbers are fixed per class (below 64).
 */
public final class Static {

    private static final boolean[] registered = new boolean[64];

    private Static() {
    }

    /**
     * Marks class n as initialised. Nothing re-runs class initialisers in this program, so the
     * mark is all that is kept.
     */
    public static void regClass(int id) {
        registered[id] = true;
    }
}

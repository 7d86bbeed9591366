package app.alrino;

/**
 * An entry of the server-built menu (-46): sends the entry's action id; the server answers with
 * whatever that entry does.
 */
public final class MenuAction implements Action {
    private final byte actionId;

    MenuAction(PacketHandler2 handler, byte actionId) {
        this.actionId = actionId;
    }

    public final void run() {
        FoodManager.getInstance().menuAction(this.actionId);
    }
}

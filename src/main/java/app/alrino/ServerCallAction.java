package app.alrino;

import app.alrino.main.Game;

public final class ServerCallAction implements Action
{
    private final int itemIndex;
    private final int itemCount;
    private final String message;
    
    ServerCallAction(final GameScreen gameScreen, final int itemIndex, final int itemCount, final String message) {
        this.itemIndex = itemIndex;
        this.itemCount = itemCount;
        this.message = message;
    }
    
    /**
     * Closes the box it was chosen from (the room menu, or the confirmation of an invitation),
     * then asks to join the room.
     */
    public final void run() {
        Game.closeDialog();
        FoodManager.getInstance().joinRoom(this.itemIndex, this.itemCount, "");
        FoodManager.getInstance().sendMessage(this.message, (byte)1);
    }
}

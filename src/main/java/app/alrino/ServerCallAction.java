package app.alrino;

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
    
    public final void run() {
        FoodManager.getInstance().sendRequest(this.itemIndex, this.itemCount, "");
        FoodManager.getInstance().sendMessage(this.message, (byte)1);
    }
}

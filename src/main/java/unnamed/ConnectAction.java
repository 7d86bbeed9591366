/*
 * Holds a server id, room id and payload. When run, it joins that room through the ChatLog
 * singleton with an empty third argument, then sends the payload with byte flag 1, join first.
 */
package unnamed;

public final class ConnectAction
implements Action {
    private final int serverId;
    private final int roomId;
    private final String payload;

    ConnectAction(Handler handler, int serverId, int roomId, String payload) {
        this.serverId = serverId;
        this.roomId = roomId;
        this.payload = payload;
    }

    public final void execute() {
        ChatLog.getInstance().joinRoom(this.serverId, this.roomId, "");
        ChatLog.getInstance().send(this.payload, (byte)1);
    }
}

package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

/**
 * The gift being sent from the warehouse: the stack's category (type), catalogue id and count.
 * SendGiftAction fills it and calls prepareGift(); the friend picked in the list gets it, and the
 * -60 answer (Navigator.onGiftSent) removes the stack with these values.
 */
public final class PlayerState implements Action {
    private static PlayerState instance;
    public int type;
    public int id;
    public int count;
    /** The friend list was requested for a gift; its answer (-6) opens the gift list. */
    public boolean waitingForFriends;

    static {
        Static.regClass(29);
        cinitclone();
    }

    public static void cinitclone() {
        instance = null;
    }

    public static void clears() {
        instance = null;
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerState();
        }
        return instance;
    }

    /**
     * Lists the friends (fetching them first when they are not loaded yet) to pick the one who gets the gift.
     */
    public final void prepareGift() {
        Vector friends = DataManager.getInstance().friends;
        if (friends == null) {
            // Not fetched yet in this session.
            this.waitingForFriends = true;
            Game.showWait("Xin chờ");
            FoodManager.getInstance().requestFriendList();
            return;
        }
        if (friends.size() == 0) {
            Game.showMessage("Bạn chưa có bạn bè");
            return;
        }
        ItemListScreen2.getInstance().showItems(friends);
        ItemListScreen2.getInstance().open("Gửi tặng", null, new MenuItem("Tặng", this));
    }

    /**
     * "Tặng" in the friend list: sends the gift to the selected friend.
     */
    public final void run() {
        InventoryItem friend = ItemListScreen2.getInstance().getSelectedItem();
        if (friend == null) {
            return;
        }
        ItemListScreen2.getInstance().close();
        FoodManager.getInstance().sendGift(friend.id, this.type, this.id, this.count);
    }
}

package app.alrino;

/**
 * Info panel for a friend-list or ranking entry ("Xem thông tin"). The list is closed before it
 * opens, so "Đóng" returns to the screen under the list.
 */
public final class FriendInfoScreen extends ProfileScreen {
    private static FriendInfoScreen instance;

    static {
        Static.regClass(41);
        cinitclone();
    }

    public static FriendInfoScreen getInstance() {
        if (instance == null) {
            instance = new FriendInfoScreen();
        }
        return instance;
    }

    private FriendInfoScreen() {
    }

    protected final String getTitle() {
        return "Thông tin người chơi";
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }
}

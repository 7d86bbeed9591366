package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.Vector;

/**
 * The options menu ("Tùy chọn"). Its one setting is whether friend requests are accepted: when
 * blocked (1), Navigator.onFriendRequest declines every request at once. The choice is kept in the
 * record store under "addFriendStatus", which the login answer (-3) reads back.
 */
public final class OptionsScreen {
    private static OptionsScreen instance;

    static {
        Static.regClass(43);
        cinitclone();
    }

    public static OptionsScreen getInstance() {
        if (instance == null) {
            instance = new OptionsScreen();
        }
        return instance;
    }

    public final void show() {
        Vector items = new Vector();
        // The entry names the change it makes.
        if (AlriNoMidlet.player.blockFriendRequests == 1) {
            items.addElement(new MenuItem("Nhận lời mời kết bạn", new FriendRequestOptionAction(this)));
        } else {
            items.addElement(new MenuItem("Chặn lời mời kết bạn", new FriendRequestOptionAction(this)));
        }
        items.addElement(new MenuItem("Đóng", new CloseOptionsAction(this)));
        Game.showMenu("Tùy chọn", items);
    }

    /**
     * Switches between accepting and blocking friend requests and saves the choice.
     */
    final void toggleFriendRequests() {
        int blocked = AlriNoMidlet.player.blockFriendRequests == 1 ? 0 : 1;
        AlriNoMidlet.player.blockFriendRequests = blocked;
        RandomUtil.saveInt("addFriendStatus", blocked);
        Game.closeDialog();
        Game.showMessage(blocked == 1 ? "Đã chặn lời mời kết bạn" : "Đã nhận lời mời kết bạn");
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }
}

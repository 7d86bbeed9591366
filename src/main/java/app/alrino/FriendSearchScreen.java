package app.alrino;

import app.alrino.main.Game;

/**
 * Friend search ("Tìm kiếm" in the friend menu): asks for a player name in the input box and sends
 * the search. The answer (-35) opens the result list (Navigator.showSearchResults) or says
 * "Không tìm thấy bạn".
 */
public final class FriendSearchScreen {
    private static FriendSearchScreen instance;

    static {
        Static.regClass(45);
        cinitclone();
    }

    public static FriendSearchScreen getInstance() {
        if (instance == null) {
            instance = new FriendSearchScreen();
        }
        return instance;
    }

    public final void showSearch() {
        Game.inputDialog.show("Nhập tên bạn cần tìm", new SearchSendAction(this), InputField.MODE_ACCOUNT);
        Game.currentDialog = Game.inputDialog;
    }

    /**
     * Sends the typed name; the box is replaced by the wait text.
     */
    final void search() {
        String name = Game.inputDialog.popup.getText();
        Game.closeDialog();
        Game.showWait("Xin chờ");
        FoodManager.getInstance().searchFriend(name);
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }
}

package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

/**
 * "Menu" (left key) of the pond: quests, rankings, diary, messages, own info, top-up and options,
 * with the entries the server sent (-46, Screen.menuCommands) before the options. Not the table
 * menu MainMenuAction.
 */
public final class PondMenuAction implements Action {
    final Navigator tank;

    PondMenuAction(Navigator tank) {
        this.tank = tank;
    }

    public final void run() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Nhiệm vụ", new PondMenuEntry(this, PondMenuEntry.QUESTS)));
        items.addElement(new MenuItem("Nhiệm vụ mỗi ngày", new PondMenuEntry(this, PondMenuEntry.DAILY_QUEST)));
        items.addElement(new MenuItem("Xếp hạng", new PondMenuEntry(this, PondMenuEntry.RANKING)));
        items.addElement(new MenuItem("Nhật ký", new PondMenuEntry(this, PondMenuEntry.DIARY)));
        items.addElement(new MenuItem("Tin nhắn", new PondMenuEntry(this, PondMenuEntry.MESSAGES)));
        items.addElement(new MenuItem("Thông tin cá nhân", new PondMenuEntry(this, PondMenuEntry.PLAYER_INFO)));
        items.addElement(new MenuItem("Nạp tiền", new PondMenuEntry(this, PondMenuEntry.TOP_UP)));
        for (int i = 0; i < Screen.menuCommands.size(); i++) {
            items.addElement(Screen.menuCommands.elementAt(i));
        }
        items.addElement(new MenuItem("Tùy chọn", new PondMenuEntry(this, PondMenuEntry.OPTIONS)));
        Game.popupMenu.open(items, 0);
    }
}

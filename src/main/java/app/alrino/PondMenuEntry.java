package app.alrino;

import app.alrino.main.Game;

/**
 * One entry of the pond "Menu" (PondMenuAction). The request entries show "Xin chờ" until the
 * answer opens its screen: quests -8, daily quest -40, diary -39, top-up list -36, ranking -52.
 */
public final class PondMenuEntry implements Action {
    static final int QUESTS = 0;
    static final int DAILY_QUEST = 1;
    static final int DIARY = 2;
    static final int MESSAGES = 3;
    static final int PLAYER_INFO = 4;
    static final int TOP_UP = 5;
    static final int OPTIONS = 6;
    static final int RANKING = 7;

    private final PondMenuAction menu;
    private final int entry;

    PondMenuEntry(PondMenuAction menu, int entry) {
        this.menu = menu;
        this.entry = entry;
    }

    public final void run() {
        switch (this.entry) {
            case QUESTS:
                Game.showWait("Xin chờ");
                FoodManager.getInstance().requestQuests();
                break;
            case DAILY_QUEST:
                Game.showWait("Xin chờ");
                FoodManager.getInstance().requestDailyQuest();
                break;
            case DIARY:
                Game.showWait("Xin chờ");
                FoodManager.getInstance().requestDiary();
                break;
            case MESSAGES:
                // Same as tapping the mail counter in the pond.
                if (ChatPanel.getInstance().tabs.size() > 0) {
                    ChatPanel.getInstance().show(this.menu.tank);
                    Navigator.unreadMessages = 0;
                } else {
                    Game.showMessage("Không có tin nhắn đến");
                }
                break;
            case RANKING:
                // Opens the level ranking ("Đại ngư thụ"); its "Kỷ lục" key switches to the others.
                this.menu.tank.listType = 0;
                if (DataManager.getInstance().levelRanking != null) {
                    this.menu.tank.showRanking(DataManager.getInstance().levelRanking);
                } else {
                    Game.showWait("Xin chờ");
                    FoodManager.getInstance().requestList(0);
                }
                break;
            case PLAYER_INFO:
                Navigator.showPlayerInfo();
                break;
            case TOP_UP:
                Game.showWait("Xin chờ");
                FoodManager.getInstance().requestTopUp();
                break;
            default:
                Navigator.showOptions();
                break;
        }
    }
}

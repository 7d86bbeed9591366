package app.alrino;

import app.alrino.main.Game;

/**
 * The shop, warehouse and friends entries of the own-pond menu (CoreTask).
 */
public final class CoreTaskAction implements Action {
    static final int SHOP = 0;
    static final int STORE = 1;
    static final int FRIENDS = 2;

    private final CoreTask core;
    private final int entry;

    CoreTaskAction(CoreTask core, int entry) {
        this.core = core;
        this.entry = entry;
    }

    public final void run() {
        switch (this.entry) {
            case SHOP:
                this.core.tank.openBuyMenu();
                break;
            case STORE:
                this.core.tank.openSelectMenu();
                break;
            default:
                // As in a visited pond: a list fetched earlier opens at once, otherwise it is
                // requested (answer -6).
                if (DataManager.getInstance().friends == null) {
                    Game.showWait("Sân Chơi Vui Vẻ \n www.playground.example");
                    FoodManager.getInstance().requestFriendList();
                } else {
                    this.core.tank.showFriends(DataManager.getInstance().friends);
                }
                break;
        }
    }
}

package app.alrino;

import app.alrino.main.Game;

/**
 * "Cứu trợ" on the daily-quest panel, offered instead of "Nhận nhiệm vụ" when the server asks for
 * relief. Sends the relief request with its cost; the server charges it and sends the daily quest
 * again, which refreshes the panel.
 */
public final class RescueAction implements Action {
    private final int rescueCost;

    RescueAction(Navigator navigator, int rescueCost) {
        this.rescueCost = rescueCost;
    }

    public final void run() {
        Game.showWait("Xin chờ");
        FoodManager.getInstance().rescue(this.rescueCost);
    }
}

package app.alrino;

import app.alrino.main.Game;

/**
 * "Nhận nhiệm vụ" on the daily-quest panel. The panel stays open under the wait box; the answer
 * -41 (Navigator.onQuestAccepted) shows the notice whose OK closes it.
 */
public final class AcceptQuestAction implements Action {
    private final int questId;
    private final int questType;

    AcceptQuestAction(Navigator navigator, int questId, int questType) {
        this.questId = questId;
        this.questType = questType;
    }

    public final void run() {
        Game.showWait("Xin chờ");
        FoodManager.getInstance().acceptQuest(this.questId, this.questType);
    }
}

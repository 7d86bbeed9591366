package app.alrino;

import app.alrino.main.Game;

/**
 * OK of the notice "Nhận nhiệm vụ thành công": closes the notice and the daily-quest panel it was
 * accepted from.
 */
public final class QuestAcceptedAction implements Action {
    QuestAcceptedAction(Navigator navigator, int questId, int questType) {
    }

    public final void run() {
        Game.closeDialog();
        if (Game.currentScreen == RewardPanel.getInstance()) {
            RewardPanel.getInstance().dispose();
        }
    }
}

package app.alrino;

import app.alrino.main.Game;

/**
 * OK of the notice "Nhận nhiệm vụ thành công" (the notice has closed itself): closes the
 * daily-quest panel the quest was accepted from.
 */
public final class QuestAcceptedAction implements Action {
    QuestAcceptedAction(Navigator navigator, int questId, int questType) {
    }

    public final void run() {
        if (Game.currentScreen == RewardPanel.getInstance()) {
            RewardPanel.getInstance().dispose();
        }
    }
}

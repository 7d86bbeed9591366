package app.alrino;

import app.alrino.main.Game;

/**
 * "OK" of the quest-reward box: closes it and tells the server the reward of this quest step was
 * taken.
 */
public final class RewardOkAction implements Action {
    private final short questId;
    private final short questStep;
    private final short rewardCount;

    RewardOkAction(Navigator navigator, short questId, short questStep, short rewardCount) {
        this.questId = questId;
        this.questStep = questStep;
        this.rewardCount = rewardCount;
    }

    public final void run() {
        Game.closeDialog();
        FoodManager.getInstance().rewardOk(this.questId, this.questStep, this.rewardCount);
    }
}

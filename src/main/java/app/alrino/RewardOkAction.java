package app.alrino;

/**
 * "OK" of the quest-reward box (which has closed itself): tells the server the reward of this
 * quest step was taken.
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
        FoodManager.getInstance().rewardOk(this.questId, this.questStep, this.rewardCount);
    }
}

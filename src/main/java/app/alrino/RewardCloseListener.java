/*
 * Close action that disposes the RewardPanel it was built for.
 */
package app.alrino;

public final class RewardCloseListener implements Action {
    private RewardPanel owner;

    RewardCloseListener(RewardPanel panel) {
        this.owner = panel;
    }

    public final void run() {
        owner.dispose();
    }
}

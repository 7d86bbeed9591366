/*
 * Center-button action that closes the RewardScreen it was built with.
 */
package unnamed;

public final class RewardCloseListener implements Action
{
	private RewardScreen screen;

	RewardCloseListener(RewardScreen screen)
	{
		this.screen = screen;
	}

	public final void onPressed()
	{
		screen.closeScreen();
	}

}

/*
 * Close action for an ItemListScreen that resets PondScreen's tabIndex to -1 and then closes that
 * screen.
 */
package unnamed;

public final class ItemListCloseListener implements Action
{
	private ItemListScreen screen;
	
	ItemListCloseListener(ItemListScreen screen)
	{
		this.screen = screen;
	}

	public final void onPressed()
	{
		if(PondScreen.getInstance().tabIndex != -1)
			PondScreen.getInstance().tabIndex = -1;
		this.screen.close();
	}
}

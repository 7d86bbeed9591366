package app.alrino;

public final class ShowStoreAction implements Action{

	ShowStoreAction(GameScreen screen){
		
	}
	/**
	 * The constructor argument is not kept, so the store id is always read from
	 * GameScreen.current.
	 */
	public void run() {
		 
		 FoodManager.getInstance().requestStore(GameScreen.current.storeId);
	}

}

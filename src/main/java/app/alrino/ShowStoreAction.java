package app.alrino;

import app.alrino.main.Game;

public final class ShowStoreAction implements Action{

	ShowStoreAction(GameScreen screen){
		
	}
	/**
	 * The constructor argument is not kept, so the store id is always read from
	 * GameScreen.current. The room menu it was chosen from is closed first; the answer opens a
	 * fresh one.
	 */
	public void run() {
		 Game.closeDialog();
		 FoodManager.getInstance().requestStore(GameScreen.current.storeId);
	}

}

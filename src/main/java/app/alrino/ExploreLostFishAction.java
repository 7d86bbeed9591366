/*
 * Asks FoodManager to explore with mode 1, the first entry of ExploreMenu.
 */
package app.alrino;

public final class ExploreLostFishAction implements Action {
	ExploreLostFishAction(ExploreMenu menu) {
	}

	public final void run() {
		FoodManager.getInstance().explore(1);
	}
}

/*
 * Asks FoodManager to explore with mode 2, the second entry of ExploreMenu.
 */
package app.alrino;

public final class ExploreSecretShellAction implements Action {
	ExploreSecretShellAction(ExploreMenu menu) {
	}

	public final void run() {
		FoodManager.getInstance().explore(2);
	}
}

package app.alrino;

import app.alrino.main.Game;

/**
 * "Vệ sinh bể" in the pond functions: asks for the tank to be cleaned when it is dirty. The answer
 * (-29) removes the dirt and adds experience.
 */
public final class CleanTankAction implements Action {
    private FishTankMenu menu;

    CleanTankAction(FishTankMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        if (Navigator.isTankMode(this.menu.parent) || Navigator.getSplash(this.menu.parent) != null) {
            FoodManager.getInstance().cleanTank();
        } else {
            Game.showMessage("Bể đang sạch, chưa cần vệ sinh");
        }
    }
}

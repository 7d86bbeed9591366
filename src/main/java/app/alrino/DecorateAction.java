package app.alrino;

import app.alrino.main.Game;

/**
 * "Trang trí" in the pond functions: enters mode 2 with the first decoration selected. The keys
 * become "Chọn" (move it), "Menu" (remove or renew it) and "Đóng".
 */
public final class DecorateAction implements Action {
    private FishTankMenu menu;

    DecorateAction(FishTankMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        Navigator tank = this.menu.parent;
        if (tank.troughs != null) {
            for (int i = 0; i < tank.troughs.length; i++) {
                if (tank.troughs[i] != null && tank.troughs[i].id != -1) {
                    tank.selectedIndex = i;
                    Navigator.actionMode = 2;
                    tank.centerCommand = Navigator.getChooseCommand(tank);
                    tank.leftCommand = Navigator.getMenuItemCommand(tank);
                    tank.rightCommand = Navigator.getCloseCommand(tank);
                    return;
                }
            }
        }
        Game.showMessage("Bể chưa có đồ trang trí");
    }
}

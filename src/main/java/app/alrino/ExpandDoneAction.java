package app.alrino;

/**
 * OK of the notice "Bạn đã mở rộng ao thành công" (the notice has closed already): adds the three
 * new places to the pond.
 */
public final class ExpandDoneAction implements Action {
    private Navigator tank;

    ExpandDoneAction(Navigator tank) {
        this.tank = tank;
    }

    public final void run() {
        this.tank.expandSlots();
    }
}

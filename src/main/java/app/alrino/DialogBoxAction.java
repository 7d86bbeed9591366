package app.alrino;

/**
 * The box's own soft keys: close it, close it and run its action (notice OK), or run the selected
 * menu entry (which closes the box itself when it is done).
 */
public final class DialogBoxAction implements Action {

    static final int CLOSE = 0;
    static final int CLOSE_AND_RUN = 1;
    static final int CHOOSE = 2;

    private final DialogBox box;
    private final int kind;

    DialogBoxAction(DialogBox box, int kind) {
        this.box = box;
        this.kind = kind;
    }

    public final void run() {
        switch (this.kind) {
            case CLOSE:
                this.box.close();
                break;
            case CLOSE_AND_RUN:
                this.box.close();
                if (this.box.action != null) {
                    this.box.action.run();
                }
                break;
            case CHOOSE:
                this.box.choose();
                break;
        }
    }
}

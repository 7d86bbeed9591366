package app.alrino;

/**
 * "Đóng" of the top-up card form: returns to the screen the form was opened over.
 */
public final class CloseCardAction implements Action {
    CloseCardAction(CardInfoAction owner) {
    }

    public final void run() {
        OptionMenu.getInstance().dispose();
    }
}

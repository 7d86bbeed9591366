/*
 * Popup choice that writes "Nam" into field index 3 of the register form that owns the gender
 * menu.
 */
package app.alrino;

public final class MaleChoiceAction implements Action {

    private GenderMenuAction parent;

    MaleChoiceAction(GenderMenuAction parent) {
        this.parent = parent;
    }

    public final void run() {
        RegisterScreen.getFields(this.parent.owner)[3].setText("Nam");
    }
}

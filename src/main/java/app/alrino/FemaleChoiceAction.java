/*
 * Popup choice that writes "Nữ" into field index 3 of the register form that owns the gender menu.
 */
package app.alrino;

public final class FemaleChoiceAction implements Action {

    private GenderMenuAction parent;

    FemaleChoiceAction(GenderMenuAction parent) {
        this.parent = parent;
    }

    public final void run() {
        RegisterScreen.getFields(this.parent.owner)[3].setText("Nữ");
    }
}

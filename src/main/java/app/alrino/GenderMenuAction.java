/*
 * Opens the popup menu with the two choices "Nam" and "Nữ". Each choice keeps this action so that
 * it can reach the owning register form and write its label into field index 3 of that form.
 */
package app.alrino;

import java.util.Vector;

import app.alrino.main.Game;

public final class GenderMenuAction implements Action {

    final RegisterScreen owner;

    GenderMenuAction(RegisterScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        Vector choices = new Vector();
        choices.addElement(new MenuItem("Nam", new MaleChoiceAction(this)));
        choices.addElement(new MenuItem("Nữ", new FemaleChoiceAction(this)));
        Game.popupMenu.open(choices, 1);
    }
}

/*
 * Forum menu entry: running it asks for confirmation first, and only an accepted confirmation runs
 * OpenForumAction, which opens the forum link.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ForumConfirmAction implements Action
{
    final LoginScreen owner;
    
    ForumConfirmAction(final LoginScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
        Game.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n \u0111\u1ebfn di\u1ec5n \u0111\u00e0n kh\u00f4ng?", new OpenForumAction(this));
    }
}

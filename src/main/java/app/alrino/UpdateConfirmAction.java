/*
 * Update menu entry: running it opens a confirmation box, and only accepting it runs
 * UpdateOpenAction, which opens AlriNoMidlet.updateUrl on the platform.
 */
package app.alrino;

import app.alrino.main.Game;

public final class UpdateConfirmAction implements Action
{
    final LoginScreen owner;
    
    UpdateConfirmAction(final LoginScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
        Game.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n \u0111\u1ebfn trang c\u1eadp nh\u1eadt phi\u00ean b\u1ea3n m\u1edbi kh\u00f4ng ?", new UpdateOpenAction(this));
    }
}

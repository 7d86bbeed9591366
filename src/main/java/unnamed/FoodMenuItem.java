/*
 * A food menu button that draws its food item as an animation, offset from the frame's left edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FoodMenuItem extends Button {
    private final DecorItem2 item;

    FoodMenuItem(final FoodMenuAction foodMenuAction, final String label, final Action action, final DecorItem2 item) {
        super(label, action);
        this.item = item;
    }

    @Override
    public final void draw(final Graphics graphics, final int n, final int n2) {
        // Draws at half the frame width minus 8. For example, a frame 40 pixels wide puts the item
        // at x + 12, and 5 pixels above y.
        this.item.drawAnimated(graphics, n + Assets.instance.foodMenuFrame.width / 2 - 8, n2 - 5, true);
    }
}

/*
 * A singleton popup that lists ItemEntry rows in a scrollable area over the screen that was
 * current when it opened. open or openFullScreen records that background screen and sets the soft
 * commands; open uses the screen's own close button as the center command. showItems, refreshItems
 * and removeItem store or change the Vector and size the Banner and the canvas scroll bar to it.
 * paint draws the background, the popup frame, the banner and only the rows in the visible range.
 * close clears the commands, resets the scroll bar and re-enters the background.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class ItemListScreen extends BaseScreen
{

	private static ItemListScreen instance;
	private Button closeButton;
	public int visibleIndex;
	private Vector items = null;
	private BaseScreen background;
	private int rowHeight;

	static
	{
		Static.regClass(19);
		cinitclone();
	}

	public static ItemListScreen getInstance()
	{
		if (instance == null)
			instance = new ItemListScreen();
		return instance;
	}

	public final void showItems(Vector newItems)
	{
		items = newItems;
		rowHeight = 36;
		// Rows here are 36 px with a 4 px gap, so 5 items give a scroll height of 5 * 40 = 200.
		Banner.getInstance().show(main.canvas.height - 74, items.size() * (36 + 4), Layout.topY);
		main.canvas.scrollBar.setScroll(20, 25 + lineHeight, main.canvas.width - 40, 36 + 4, main.canvas.width - 40, items.size() * (36 + 4), main.canvas.width - 40, main.canvas.height - lineHeight * 3 - 20, items.size());
	}

	public final void refreshItems(Vector newItems)
	{
		items = newItems;
		layoutList();
	}

	public final void open(String title, Button left, Button right)
	{
		this.cursor = 0;
		this.leftCommand = null;
		this.leftCommand = left;
		centerCommand = closeButton;
		this.rightCommand = null;
		this.rightCommand = right;
		background = main.canvas.currentScreen;
		PopupRenderer.getInstance().showOptions(title, main.canvas.width - 40, main.canvas.height - 40, 1);
		super.onEnter();
	}

	public final void openFullScreen(String title, Button left, Button right, Button center)
	{
		this.cursor = 0;
		this.leftCommand = null;
		this.leftCommand = left;
		centerCommand = center;
		this.rightCommand = right;
		background = main.canvas.currentScreen;
		PopupRenderer.getInstance().showOptions(title, main.canvas.width - 40, main.canvas.height - 40, 1);
		// Switches screens directly on the canvas instead of through onEnter, and puts the native
		// canvas into full-screen mode.
		main.canvas.beforeScreenChange();
		main.canvas.currentScreen = this;
		((Canvas) main.canvas.nativeCanvas).setFullScreenMode(true);
	}

	private void layoutList()
	{
		// The taller layout uses 50 px rows (54 px stride in the banner), and the list starts 21
		// px lower; 5 items give 5 * 54 = 270.
		rowHeight = 54 - 4;
		Banner.getInstance().show(main.canvas.height - 74, items.size() * (36 + 4 + 14), Layout.topY);
		main.canvas.scrollBar.setScroll(20, 25 + lineHeight + 21, main.canvas.width - 40, 36 + 4, main.canvas.width - 40, items.size() * (36 + 4 + 14), main.canvas.width - 40, main.canvas.height - (lineHeight << 2) - 20, items.size());
	}

	public ItemListScreen()
	{
		closeButton = new Button("Đóng", new ItemListCloseListener(this));
	}

	public final void paint(Graphics g)
	{
		g.setClip(0, 0, main.canvas.width, main.canvas.height);
		background.paint(g);
		PopupRenderer.getInstance().paint(g);
		g.translate(0, 25 + lineHeight);
		g.setClip(0, 0, main.canvas.width, main.canvas.height);
		Banner.getInstance().draw(g, main.canvas.width - 30, 0);
		// first and last bound the rows that are drawn; posY begins at first times the row stride,
		// and the translate by -topY shifts the list to its scroll offset.
		Particle range = main.canvas.getVisibleRange(Layout.topY, rowHeight + 4, items.size(), 1, main.canvas.height - 40);
		int posY = 0 + range.first * (rowHeight + 4);
		// Screens narrower than 150 px get 10 px more list height.
		int clipHeight = main.canvas.height - 50 - lineHeight + (main.canvas.width < 150 ? 10 : 0);
		g.setClip(25, 0, main.canvas.width - 55, clipHeight);
		g.translate(25, -Layout.topY);
		// visibleIndex is a public field and holds the row being drawn during this loop.
		for (visibleIndex = range.first; visibleIndex < range.last; visibleIndex++)
		{
			if (visibleIndex == cursor)
			{
				// The cursor row is filled first, then drawn with the selected flag set.
				PopupRenderer.fillSolid(g, 0, posY, main.canvas.width - 50, rowHeight);
				ItemEntry entry = (ItemEntry)items.elementAt(visibleIndex);
				entry.draw(g, 0, posY, main.canvas.width - 50, rowHeight, true);
			}
			else
			{
				ItemEntry entry = (ItemEntry)items.elementAt(visibleIndex);
				entry.draw(g, 0, posY, main.canvas.width - 50, rowHeight, false);
			}
			posY += rowHeight + 4;
		}
		super.paint(g);
	}

	public final void handleInput()
	{
		super.handleInput();
	}

	public final void removeItem(ItemEntry item)
	{
		items.removeElement(item);
		// After a removal the list switches to the taller row layout, as refreshItems does.
		layoutList();
	}

	public final int getItemCount()
	{
		return items.size();
	}

	public final void update()
	{
		background.update();
		Banner.getInstance().setScroll(Layout.topY, Layout.bottomY);
	}

	public final ItemEntry getSelectedItem()
	{
		// Returns null for an empty list or a cursor outside it.
		if (cursor >= 0 && cursor < items.size())
			return (ItemEntry)items.elementAt(cursor);
		return null;
	}

	public final void close()
	{
		rightCommand = null;
		centerCommand = null;
		leftCommand = null;
		main.canvas.scrollBar.reset();
		// items and background stay referenced after the screen closes.
		background.onEnter();
	}

	public static void cinitclone()
	{
	}

	public static void clears()
	{
		instance = null;
	}
}

/*
 * A singleton popup that shows a scrollable list of ListRow entries above a rewards footer with
 * bonus Avatar items, gold, dina and experience. open stores the data, sizes the box and the list
 * area, and configures the canvas scroll bar. paint draws the background screen, the popup, the
 * visible rows and then the footer under the list. update only advances the background, and
 * closeScreen clears the commands, resets the scroll bar and re-enters the background. The layout
 * branches on canvas width below 160 (the box fills the screen) and height above 168 (roomier
 * spacing).
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RewardScreen extends BaseScreen
{
	private static RewardScreen instance;
	private Button closeButton = new Button("Đóng", new RewardCloseListener(this));
	private Vector rows;
	private BaseScreen background;
	private int listHeight;
	private int gold;
	private int dina;
	private int experience;
	private Vector bonusItems;

	static
	{
		Static.regClass(18);
		cinitclone();
	}

	public static RewardScreen getInstance()
	{
		if (instance == null)
			instance = new RewardScreen();
		return instance;
	}

	public final void open(String title, Vector rows, Vector bonusItems, int gold, int dina, int experience, Button left, Button right)
	{
		this.cursor = 0;
		this.leftCommand = left;
		this.centerCommand = this.closeButton;
		this.rightCommand = right;
		// Kept so paint and update can run the screen underneath and closeScreen can return to it;
		// opened again over itself, the screen keeps the one it came from.
		if (main.canvas.currentScreen != this)
			this.background = main.canvas.currentScreen;
		// The previous row and bonus Vectors are emptied and dropped before the new ones are
		// stored.
		if(this.rows != null)
		{
			this.rows.removeAllElements();
			this.rows = null;
		}
		this.rows = rows;
		this.gold = gold;
		this.dina = dina;
		this.experience = experience;
		if(this.bonusItems != null)
		{
			this.bonusItems.removeAllElements();
			this.bonusItems = null;
		}
		this.bonusItems = bonusItems;
		if (main.canvas.width < 160)
		{
			// Narrow screens use the whole canvas; wider ones get a 20 px margin on each side,
			// e.g. width 240 gives a box 200 wide at left 20.
			this.left = 0;
			top = 0;
			width = main.canvas.width;
			height = main.canvas.height;
		}
		else
		{
			width = main.canvas.width - 40;
			height = main.canvas.height - 40;
			this.left = (main.canvas.width - width) >> 1;
			top = (main.canvas.height - height) >> 1;
		}
		// The list takes 36 px per row, capped so that 120 px (110 on short screens) remain for
		// the title and footer; e.g. height 280 with 10 rows gives 360, which is capped to 160.
		listHeight = rows.size() * 36;
		if(listHeight > height - 120)
			if (main.canvas.height > 168)
				listHeight = height - 120;
			else
				listHeight = height - 110;
		PopupRenderer.getInstance().showOptions(title, width, height, 1);
		super.onEnter();
		if (main.canvas.height > 168)
		{
			main.canvas.scrollBar.setScroll(20, 25 + lineHeight, this.width, 36, this.width, 36 * this.rows.size(), this.width, this.listHeight, this.rows.size());
			return;
		}
		// On short screens the scroll viewport is one row (36 px) shorter than the list area.
		main.canvas.scrollBar.setScroll(20, 25 + lineHeight, this.width, 36, this.width, 36 * this.rows.size(), this.width, this.listHeight - 36, this.rows.size());
	}

	public final void paint(Graphics g)
	{
		g.setClip(0, 0, main.canvas.width, main.canvas.height);
		this.background.paint(g);
		PopupRenderer.getInstance().paint(g);
		Particle range = main.canvas.getVisibleRange(Layout.topY, 40, rows.size(), 1, this.height);
		// Rows are laid out 36 px apart starting from the first visible index.
		int posY = 0 + range.first * 36;
		int clipHeight = this.listHeight;
		g.setClip(this.left, this.top + 25, this.width, clipHeight);
		// Taller screens push the list down a further 25 px.
		if (main.canvas.height > 168)
			g.translate(0, -Layout.topY + 25 + lineHeight);
		else
			g.translate(0, -Layout.topY + lineHeight);
		for(int i = range.first; i < range.last; i++)
		{
			if (i == cursor)
				PopupRenderer.fillSolid(g, 25, posY, main.canvas.width - 50, 36);
			ListRow row = (ListRow)rows.elementAt(i);
			if (main.canvas.width < 160)
				row.draw(g, 0, posY, main.canvas.width, 36);
			else
				row.draw(g, 25, posY, main.canvas.width - 50, 36);
			posY += 36;
		}
		// The footer starts right below the list area; the translation is undone so it is drawn in
		// screen coordinates.
		posY = this.top + 25 + clipHeight;
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(this.left, posY, this.width, this.height - clipHeight);
		if (main.canvas.height > 168)
		{
			// Tall layout: the divider is 5 px above the heading, items 30 px below it, and each
			// icon is drawn 15 px up and to the left of its label.
			posY += 10;
			int leftX = this.left + 10;
			g.setColor(0x99FFAA);
			g.drawLine(leftX, posY - 5, leftX + this.width - 20, posY - 5);
			TextRenderer.drawText(g, "Phần thưởng", leftX, posY, 0xFF0000, 0, 4);
			if(this.bonusItems.size() > 0)
			{
				posY += 30;
				leftX += 10;
				int count = this.bonusItems.size();
				for(int i = 0; i < count; i++)
				{
					Avatar bonusItem = (Avatar)this.bonusItems.elementAt(i);
					bonusItem.draw(g, leftX - 15, posY - 15, false);
					leftX += 15;
					String label = " " + bonusItem.name;
					TextRenderer.drawText(g, label, leftX, posY, 0xFF0000, 0, 4);
					// Each item advances x by 15, plus its label width, plus 20; items share one
					// line and do not wrap.
					leftX += TextRenderer.font.stringWidth(label) + 20;
				}
			}
			leftX = this.left + 10;
			posY += 20;
			TextRenderer.drawText(g, "Gold " + gold + " Dina" + " " + dina, leftX, posY, 0xFFFF00, 0, 4);
			posY += 15;
			TextRenderer.drawText(g, "Kinh nghiệm " + experience, leftX, posY, 0xFFFF00, 0, 4);
		}
		else
		{
			// Compact spacing for short screens: smaller gaps, with icons drawn at the label
			// position.
			posY += 5;
			int leftX = this.left + 10;
			g.setColor(0x99FFAA);
			g.drawLine(leftX, posY - 5, leftX + this.width - 20, posY - 5);
			TextRenderer.drawText(g, "Phần thưởng", leftX, posY, 0xFF0000, 0, 4);
			if(this.bonusItems.size() > 0)
			{
				posY += 7;
				int count = this.bonusItems.size();
				for(int i = 0; i < count; i++)
				{
					Avatar bonusItem = (Avatar)this.bonusItems.elementAt(i);
					bonusItem.draw(g, leftX, posY, false);
					leftX += 15;
					String label = " " + bonusItem.name;
					TextRenderer.drawText(g, label, leftX, posY, 0xFF0000, 0, 4);
					leftX += TextRenderer.font.stringWidth(label) + 20;
				}
			}
			leftX = this.left + 10;
			posY += 12;
			TextRenderer.drawText(g, "Gold " + gold + " Dina" + " " + dina, leftX, posY, 0xFFFF00, 0, 4);
			posY += 12;
			TextRenderer.drawText(g, "Kinh nghiệm " + experience, leftX, posY, 0xFFFF00, 0, 4);
		}
		super.paint(g);
	}

	public final void handleInput()
	{
		super.handleInput();
	}

	public final void update()
	{
		this.background.update();
	}

	public final void closeScreen()
	{
		this.rightCommand = null;
		this.centerCommand = null;
		this.leftCommand = null;
		main.canvas.scrollBar.reset();
		// The underlying screen becomes active again; rows and bonus items stay referenced until
		// the next open.
		this.background.onEnter();
	}

	public static void cinitclone()
	{
	}

	public static void clears()
	{
		// The next getInstance call builds a fresh screen.
		instance = null;
	}
}

/*
 * A singleton popup that shows a column of labelled InputField entries inside a titled box drawn
 * over another screen. setup sizes and places the fields and focuses the first one, and setOverlay
 * records the screen underneath and enters this one. update and paint run that background screen
 * first and then the fields. Arrow flags and taps move focus between the fields, and centerCommand
 * follows the focused field's focusTarget. release returns to the background and drops the field,
 * label and background references.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChoiceMenu extends BaseScreen
{
	private static ChoiceMenu instance;
	private InputField[] buttons;
	private String[] labels;
	private int selectedIndex = 0;
	private BaseScreen background;
	private String title;
	
	static
	{
		Static.regClass(17);
		cinitclone();
	}

	public static ChoiceMenu getInstance()
	{
		if (instance == null)
			instance = new ChoiceMenu();
		return instance;
	}

	public final void setup(InputField[] buttons, String[] labels, Button right, Button left, String title)
	{
		rightCommand = right;
		leftCommand = left;
		this.title = title;
		this.labels = labels;
		// Each field gets a 45 px row below a 25 px header, so two fields give a box height of 25
		// + 90 = 115.
		height = 25 + buttons.length * 45;
		width = 160;
		// Screens 128 px wide or less use a 100 px box instead of 160.
		if (main.canvas.width <= 128) width = 100;
		this.buttons = buttons;
		this.selectedIndex = 0;
		for(int i = 0; i < this.buttons.length; i++)
		{
			this.buttons[i].width = this.width - 30;
			this.buttons[i].height = BaseScreen.lineHeight + 2;
			// The first field sits 30 px below the box top and each later field 45 px lower; e.g.
			// centerY 100 and height 115 put field 0 at 100 - 57 + 30 = 73, and paint draws its
			// label 15 px above that.
			this.buttons[i].y = main.canvas.centerY - height / 2 + 30 + i * 45;
			this.buttons[i].x = main.canvas.centerX - this.buttons[i].width / 2;
		}
		// buttons must hold at least one field; only field 0 is focused here, and selectedIndex
		// was reset to match it.
		this.buttons[0].focused = true;
		this.centerCommand = this.buttons[0].focusTarget;
	}

	public final void update()
	{
		for(int i = 0; i < this.buttons.length; i++)
			this.buttons[i].update();
		this.background.update();
	}

	public final void handleKey(int keyCode)
	{
		for(int i = 0; i < this.buttons.length; i++)
		{
			if(this.buttons[i].focused)
			{
				// Only the first focused field receives the key; the base class then handles it as
				// well.
				this.buttons[i].handleKey(keyCode);
				break;
			}
		}
		super.handleKey(keyCode);
	}

	public final void handleInput()
	{
		// a tap on one of the first two fields moves the focus to it
		if(main.canvas.pointerPressed)
		{
			// This block reads buttons[1], so a pointer press needs at least two fields.
			if(main.canvas.pointerHit(this.buttons[0].x, this.buttons[0].y, this.buttons[0].width, this.buttons[0].height))
			{
				this.buttons[0].focused = true;
				this.buttons[1].focused = false;
				this.selectedIndex = 0;
				this.centerCommand = this.buttons[0].focusTarget;
			}
			if(main.canvas.pointerHit(this.buttons[1].x, this.buttons[1].y, this.buttons[1].width, this.buttons[1].height))
			{
				this.buttons[1].focused = true;
				this.buttons[0].focused = false;
				this.selectedIndex = 1;
				this.centerCommand = this.buttons[1].focusTarget;
			}
		}
		if(main.canvas.keyStates[8])
		{
			// The flag is cleared so that one press moves exactly one step; the index wraps from
			// the last field back to 0, e.g. with 3 fields, 2 becomes 0.
			main.canvas.keyStates[8] = false;
			this.selectedIndex++;
			if(this.selectedIndex >= this.buttons.length)
				this.selectedIndex = 0;
			this.moveSelection();
		}
		else if(main.canvas.keyStates[2])
		{
			main.canvas.keyStates[2] = false;
			this.selectedIndex--;
			if(this.selectedIndex < 0)
				this.selectedIndex = this.buttons.length - 1;
			this.moveSelection();
		}
		super.handleInput();
	}

	private void moveSelection()
	{
		// Clears the first focused field found, then focuses selectedIndex, so exactly one field
		// ends focused when only one was focused before.
		for(int i = 0; i < buttons.length; i++)
		{
			if(this.buttons[i].focused)
			{
				this.buttons[i].focused = false;
				break;
			}
		}
		this.buttons[this.selectedIndex].focused = true;
		this.centerCommand = this.buttons[this.selectedIndex].focusTarget;
	}

	public final void paint(Graphics g)
	{
		this.background.paint(g);
		// The box is one pixel larger on each side than width and height, and is centred
		// vertically on height / 2 rather than centerY.
		PopupRenderer.drawTitledBox(g, main.canvas.centerX - width / 2 - 1, main.canvas.height / 2 - height / 2 - 1, width + 2, height + 2, title);
		for(int i = 0; i < this.buttons.length; i++)
		{
			// The clip is reset before each label so that every label and field starts from the
			// full canvas clip.
			g.setClip(0, 0, main.canvas.width, main.canvas.height);
			TextRenderer.drawLabel(g, this.labels[i], this.buttons[i].x, this.buttons[i].y - 15, 0xFFFFFF, 4);
			this.buttons[i].paint(g);
		}
		super.paint(g);
	}

	public final void setOverlay(BaseScreen bs)
	{
		// update and paint dereference background, so this must be called before the first frame.
		background = bs;
		super.onEnter();
	}

	public final void release()
	{
		// Returns to the underlying screen before its reference is dropped; title, leftCommand and
		// centerCommand stay set.
		this.background.onEnter();
		this.buttons = null;
		this.labels = null;
		this.rightCommand = null;
		this.background = null;
	}

	public static void cinitclone()
	{
	}

	public static void clears()
	{
		// The next getInstance call builds a fresh menu.
		instance = null;
	}
}

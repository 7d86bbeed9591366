/*
 * Runs a singleton table screen for two games on one board: a 4-by-4 memory game where two
 * face-down tiles are turned up and compared (MODE_PAIRING), and a round where fish cells are
 * previewed and then picked up to a per-level limit (MODE_EAT_FISH). setMode must run first,
 * because it creates the Pointer that update and paint use and loads the item lists whose sizes
 * offset tile ids. startGame or startLevel then load the tiles, reset state through prepareRound,
 * and clear active so that countSeated starts counting down. handleInput moves cursor, pickTile
 * turns or selects the cell under it and reports to FoodManager, and markPair, onResult and
 * showResults apply the replies.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchScreen extends Table
{

	/**
	 * Values for mode; mode stays -1 until setMode, and a -1 mode gets the pairing key handling in
	 * handleInput but no board in paint.
	 */
	private static final int MODE_PAIRING = 2;
	private static final int MODE_EAT_FISH = 3;

	/**
	 * Indices into Game.keys; handleInput clears each flag it reads, so one press moves the cursor
	 * once.
	 */
	private static final int KEY_UP = 2;
	private static final int KEY_LEFT = 4;
	private static final int KEY_RIGHT = 6;
	private static final int KEY_DOWN = 8;

	private static MatchScreen instance;

	public static Image barImage;
	private static Image coinImage;
	private static Image cursorImage;

	private int mode = -1;

	//---------------MODE GHÉP ĐÔI
	private Tile[] tiles;//danh sách đôi tile
	/**
	 * Per-cell pick value for pairing, filled by startGame with the tile id offset by category so
	 * categories do not overlap: with countA 5 and countB 8, a category 3 tile with id 2 gives 7
	 * and a category 2 tile with id 2 gives 10. pickTile only tests these for -1; the match test
	 * compares category and id directly.
	 */
	private int[] tileIds = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	public int[] tileState = new int[16];//trạng thái úp (0), sấp (1) hay ghép xong (-1) của tile
	/**
	 * -1 while a cell is unmatched, 0 once markPair has marked it; resetPicks rebuilds tileState
	 * from this.
	 */
	int[] matched = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};//đánh dấu những ô đã được ghép xong
	/**
	 * tileIds values of the current picks, -1 when empty; firstIndex is the cell of the first
	 * pick, while the second cell is taken from cursor.
	 */
	private int firstPick = -1;
	private int secondPick = -1;
	private int firstIndex = -1;
	/**
	 * Countdown value a pairing round starts from.
	 */
	private int timeLimit = 60;
	/**
	 * Number of update ticks a mismatched pair stays face up; mismatchTimer is -1 while idle and
	 * counts ticks from 0 after a mismatch.
	 */
	private int flipDelay = 10;
	private int mismatchTimer = -1;

	//---------------MODE ĂN CÁ
	private Tile[] tilesChooseValue;
	/**
	 * Cursor positions of chosen fish, packed into the first selectedCount entries with -1 after
	 * them; five entries cover the largest pick limit in defaultLossTime.
	 */
	private int[] selected = {-1, -1, -1, -1, -1};
	/**
	 * The fish board as 5 rows of 3 cells, cell = row * 3 + column; -1 hides a cell, 0 shows it
	 * and 1 marks it chosen.
	 */
	private int[] tileStatesChoose = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Upper bound on the index into tiles when revealed fish are drawn; taken from column 1 of
	 * defaultLossTime.
	 */
	private int coupleChoose = 16;
	/**
	 * Picks allowed before sendPicks fires; column 0 of defaultLossTime.
	 */
	private int allowChooseNumber = 3;
	private int selectedCount = 0;
	private int revealDelay = 3;
	private int level = 0;
	/**
	 * One row per level 0 to 3: picks allowed, tile bound, countdown at the start of a level, and
	 * the countdown reloaded after each expiry in countSeated.
	 */
	private int[][] defaultLossTime = {
			{1, 4, 2, 4},
			{2, 7, 3, 7},
			{3, 10, 5, 20},
			{5, 11, 8, 30},
	};
	/**
	 * False during the preview; countSeated sets it on the first expiry, and pickTile refuses
	 * picks until then.
	 */
	private boolean revealed = false;
	//-----------------------------------

	private Vector itemsA;//all things mà player có thể sỡ hữu
	private Vector itemsB;
	private Vector itemsC;
	/**
	 * countA and countB are the offsets startGame adds to category 3 and category 2 ids.
	 */
	private int countA;//tổng số item mà player có thể ghép với A.
	private int countB;
	/**
	 * Board origin, recomputed to centre the board each time setMode or setupLevel sets its size.
	 */
	private int boardX = 15;
	private int boardY = 0;
	/**
	 * Number of cursor positions; handleInput keeps cursor in 0 to this value minus 1.
	 */
	private int countOfCardsToselect;
	private int countdown = 30;
	private String countdownText;
	/**
	 * A cell index 0 to 15 in pairing; in fish mode a position 0 to 10 that pickTile and paint map
	 * to a tileStatesChoose cell.
	 */
	private int cursor = -1;
	private int boardWidth;
	private int boardHeight;
	private Pointer effects;
	/**
	 * Screen position of the cursor as last drawn by paint, used by pickTile as the Pointer
	 * target, so it reflects the previous frame.
	 */
	private int cursorDrawX = 0;
	private int cursorDrawY = 0;
	/**
	 * Set when a pair matches in pickTile; in fish mode it stops countSeated from sending a
	 * timeout. startLevel and showResults clear it.
	 */
	private boolean matchFound = false;

	/**
	 * Registers the class with Static and loads the shared images as soon as the class is first
	 * used.
	 */
	static
	{
		Static.regClass(24);
		cinitclone();
	}

	/**
	 * Loads GameAssets before caching its images; calling it again after clears restores the
	 * images.
	 */
	public static void cinitclone()
	{
		GameAssets.instance.load();
		barImage = GameAssets.instance.titleBarImage;
		coinImage = GameAssets.instance.coinImage;
		cursorImage = GameAssets.instance.cursorImage;
	}

	/**
	 * Creates the screen on first use; after clears the next call builds a fresh one.
	 */
	public static MatchScreen getInstance()
	{
		if (instance == null)
			instance = new MatchScreen(4);

		return instance;
	}

	private MatchScreen(int type)
	{
		// The type argument is not used; the parent is always built with 4.
		super(4);
		new Random();
		boardWidth = 168;
		boardHeight = 168;
		countOfCardsToselect = 10;
		countdownText = "60";
		// startLevel installs this command as rightCommand for the fish game.
		playCommand = new MenuItem("Chọn", new ChooseListener(this));
	}

	public final void setMode(int mode)
	{
		// A new Pointer per setMode; update and paint call it unguarded, so this must run before
		// either.
		effects = new Pointer();
		this.mode = mode;
		if (this.mode == MODE_PAIRING)
		{
			countOfCardsToselect = 16;
			itemsA = DataManager.getInstance().getCreatures();
			itemsB = DataManager.getInstance().getTroughs();
			itemsC = DataManager.getInstance().getDecorations();
			countdown = timeLimit;

			boardWidth = 216;
			boardHeight = 236;
			// Centres the board: on a 240-pixel-wide screen boardX = (240 - 216) / 2 = 12.
			boardX = (Game.screenWidth - boardWidth) / 2;
			boardY = (Game.screenHeight - boardHeight) / 2;
			// Offsets for startGame: countA is the creature count, countB adds the trough count on
			// top.
			countA = itemsA.size();
			countB = itemsB.size() + countA;
			int size3 = itemsC.size();

		}
		else if (this.mode == MODE_EAT_FISH)
		{
			// setupLevel reads these lists' sizes, so they are loaded before it is called.
			itemsA = DataManager.getInstance().getCreatures();
			itemsB = DataManager.getInstance().getTroughs();
			itemsC = DataManager.getInstance().getDecorations();
			boardWidth = 168;
			boardHeight = 248;
			setupLevel();
			countdown = revealDelay;
		}
		// Overrides the cursor = 1 that setupLevel sets in fish mode, so both modes start on
		// position 0.
		cursor = 0;
	}

	/**
	 * Prepares the fish board for the current level: clears the picks, loads the limits, opens the
	 * cells in play and sizes the board. Each visible cell is set to 0, which also clears any 1
	 * left from an earlier level.
	 */
	private void setupLevel()
	{
		selectedCount = 0;
		cursor = 1;

		coupleChoose = defaultLossTime[level][1];
		allowChooseNumber = defaultLossTime[level][0];

		// The open cells follow the cursor mapping used by pickTile and paint: position 0 is cell
		// 1 (top middle), positions 1 to 9 are cells 3 to 11 (three full rows), position 10 is
		// cell 13 (bottom middle). Level 0 opens 4 positions, level 1 opens 7, level 2 opens 10
		// and higher levels open 11, matching countOfCardsToselect below.
		if (level == 0)
		{
			tileStatesChoose[1] = 0;
			tileStatesChoose[3] = 0;
			tileStatesChoose[4] = 0;
			tileStatesChoose[5] = 0;

			tileStatesChoose[6] = -1;
			tileStatesChoose[7] = -1;
			tileStatesChoose[8] = -1;
			tileStatesChoose[9] = -1;
			tileStatesChoose[10] = -1;
			tileStatesChoose[11] = -1;
			tileStatesChoose[13] = -1;
		}
		else if (level == 1)
		{
			tileStatesChoose[1] = 0;
			tileStatesChoose[3] = 0;
			tileStatesChoose[4] = 0;
			tileStatesChoose[5] = 0;
			tileStatesChoose[6] = 0;
			tileStatesChoose[7] = 0;
			tileStatesChoose[8] = 0;

			tileStatesChoose[9] = -1;
			tileStatesChoose[10] = -1;
			tileStatesChoose[11] = -1;
			tileStatesChoose[13] = -1;
		}
		else if (level == 2)
		{
			tileStatesChoose[1] = 0;
			tileStatesChoose[3] = 0;
			tileStatesChoose[4] = 0;
			tileStatesChoose[5] = 0;
			tileStatesChoose[6] = 0;
			tileStatesChoose[7] = 0;
			tileStatesChoose[8] = 0;
			tileStatesChoose[9] = 0;
			tileStatesChoose[10] = 0;
			tileStatesChoose[11] = 0;
			tileStatesChoose[13] = -1;
		}
		else
		{
			tileStatesChoose[1] = 0;
			tileStatesChoose[3] = 0;
			tileStatesChoose[4] = 0;
			tileStatesChoose[5] = 0;
			tileStatesChoose[6] = 0;
			tileStatesChoose[7] = 0;
			tileStatesChoose[8] = 0;
			tileStatesChoose[9] = 0;
			tileStatesChoose[10] = 0;
			tileStatesChoose[11] = 0;
			tileStatesChoose[13] = 0;
		}
		if (level == 0)
		{// <- 4 tile
			boardHeight = 120;
			countOfCardsToselect = 4;
		}
		else if (level == 1)
		{// <- 7 tile
			boardHeight = 168;
			countOfCardsToselect = 7;
		}
		else if (level == 2)
		{// <- 10 tile
			boardHeight = 218;
			countOfCardsToselect = 10;
		}
		else if (level >= 3)
		{// <- 11 tile
			boardHeight = 230;
			countOfCardsToselect = 11;
		}
		for (int i = 0; i < selected.length; i++)
		{
			selected[i] = -1;
		}
		countA = itemsA.size();
		countB = itemsB.size() + countA;
		int size3 = itemsC.size();
		boardX = (Game.screenWidth - boardWidth) / 2;
		// Centres the board and lifts it 28 pixels: with a 320-pixel screen at level 0, boardY =
		// (320 - 120) / 2 - 28 = 72.
		boardY = (Game.screenHeight - boardHeight) / 2 - 28;
	}

	public final void setupTable(byte tableId, byte tableSlot, Vector playerList, int ownerId, int betAmount, String statusText)
	{
		// Resets the round before the parent sets the table up.
		prepareRound();
		// Starts the table below the screen so that update slides it up into place.
		Screen.slideOffset = Game.screenHeight + 50;
		// Drops keys still held from the previous screen so they do not act on the new table.
		for (int i1 = 0; i1 < Game.keyHeld.length; i1++)
		{
			if (Game.keyHeld[i1])
				Game.keyHeld[i1] = false;
		}
		super.setupTable(tableId, tableSlot, playerList, ownerId, betAmount, statusText);
	}

	public final void update()
	{
		// Halves the slide offset each tick: 370 goes 185, 92, 46, 23, 11, 5, 2, 1, 0, since -1 >>
		// 1 is -1.
		if (Screen.slideOffset != 0)
			Screen.slideOffset += -Screen.slideOffset >> 1;
		// A negative offset of -1 would never move, because 1 >> 1 is 0, so it is snapped to 0.
		if (Screen.slideOffset == -1)
			Screen.slideOffset = 0;
		effects.update();
		if (mode != MODE_EAT_FISH)
		{
			// The timer counts update ticks, so a mismatch flips back on the 11th tick after it
			// with flipDelay 10; resetPicks then turns every unmatched cell face down.
			if (mismatchTimer >= 0)
				mismatchTimer++;

			if (mismatchTimer > flipDelay)
			{
				tileState[firstIndex] = 0;
				tileState[cursor] = 0;
				mismatchTimer = -1;
				resetPicks();
			}
		}
		for (int i1 = 0; i1 < popups.size(); i1++)
		{
			Effect x1;
			(x1 = (Effect) popups.elementAt(i1)).update();
			// Going back one index keeps the element that moved into the removed slot from being
			// skipped.
			if (!x1.alive)
			{
				popups.removeElement(x1);
				i1--;
			}
		}
		super.update();
	}

	/**
	 * Ticks the countdown once per call while active is false. The expiry test fires when it drops
	 * below zero, so a countdown of 3 expires on the fourth call.
	 */
	public final void countSeated()
	{
		if (!active)
		{
			countdown--;
			if (countdown < 0)
				if (mode == MODE_EAT_FISH)
				{
					countdown = defaultLossTime[level][3];
					if (!revealed)
					{
						revealed = true;
						effects.setTarget(Game.screenWidth >> 1, Game.screenHeight >> 1);
					}
					else if (revealed && selectedCount < allowChooseNumber)
					{
						active = true;
						countdown = 0;
						if (!matchFound)
							FoodManager.getInstance().sendTimeout(tableId, tableSlot);
					}
				}
				else if (mode == MODE_PAIRING)
				{
					active = true;
					countdown = 0;
				}
			refreshCountdownText();
		}
	}

	public final void handleInput()
	{
		// Pairing cells are numbered down each column, cell = column * 4 + row, so up and down
		// step one cell and wrap into the next column: cursor 3 down gives 4, the top of the next
		// column.
		if (mode != MODE_EAT_FISH)
		{
			if (Game.keys[KEY_UP])
			{
				Game.keys[KEY_UP] = false;
				cursor--;
				if (cursor < 0)
					cursor = countOfCardsToselect - 1;
			}
			else if (Game.keys[KEY_DOWN])
			{
				Game.keys[KEY_DOWN] = false;
				cursor++;
				if (cursor > countOfCardsToselect - 1)
					cursor = 0;
			}
		}

		// Left and right step a whole column of 4 and wrap: cursor 2 left gives -2 + 16 = 14, the
		// same row in the last column.
		if (mode == MODE_PAIRING)
			if (Game.keys[KEY_LEFT])
			{
				Game.keys[KEY_LEFT] = false;
				cursor -= 4;
				if (cursor < 0)
				{
					cursor += countOfCardsToselect;
				}
			}
			else if (Game.keys[KEY_RIGHT])
			{
				Game.keys[KEY_RIGHT] = false;
				cursor += 4;
				if (cursor > countOfCardsToselect - 1)
				{
					cursor -= countOfCardsToselect;
				}
			}

		// Fish positions run in rows of three with one cell on top: down from 0 adds 2 to reach
		// position 2 (cell 4, the middle of the row below), other rows add or subtract 3 and clamp
		// at the ends. Left and right step by one and wrap.
		if (mode == MODE_EAT_FISH)
		{
			if (Game.keys[KEY_UP])
			{
				Game.keys[KEY_UP] = false;
				cursor -= 3;
				if (cursor < 0)
				{
					cursor = 0;
				}
			}
			else if (Game.keys[KEY_DOWN])
			{
				Game.keys[KEY_DOWN] = false;
				if (cursor == 0)
					cursor += 2;
				else
					cursor += 3;
				if (cursor > countOfCardsToselect - 1)
				{
					cursor = countOfCardsToselect - 1;
				}
			}
			if (Game.keys[KEY_LEFT])
			{
				Game.keys[KEY_LEFT] = false;
				cursor--;
				if (cursor < 0)
					cursor = countOfCardsToselect - 1;
			}
			else if (Game.keys[KEY_RIGHT])
			{
				Game.keys[KEY_RIGHT] = false;
				cursor++;
				if (cursor > countOfCardsToselect - 1)
					cursor = 0;
			}
		}
		super.handleInput();
	}

	public final void pickTile()
	{

		//BOARD COUPLE
		if (mode == MODE_PAIRING)
		{
			// The first pick takes any unmatched cell and turns it face up.
			if (firstPick == -1 && matched[cursor] == -1)
			{
				firstPick = tileIds[cursor];
				firstIndex = cursor;
				tileState[cursor] = 1;
				effects.setTarget(cursorDrawX, cursorDrawY);
			}
			else if (firstPick != -1 && firstIndex != cursor && secondPick == -1 && matched[cursor] == -1)
			{
				secondPick = tileIds[cursor];
				tileState[cursor] = 1;
				effects.setTarget(cursorDrawX, cursorDrawY);
			}
			// The second pick is not stored as an index, so cursor is taken as the second tile; the
			// pair is compared only when it was just picked, not during a mismatch's flip delay. On
			// a match only the picks are cleared; the tiles stay face up until markPair marks them
			// done.
			if (firstPick != -1 && secondPick != -1 && mismatchTimer == -1)
			{
				Tile tile1 = tiles[firstIndex];
				Tile tile2 = tiles[cursor];
				// A match needs the same category and id; the cells are reported and stay face up,
				// and markPair later marks them done. A mismatch starts the timer that update uses
				// to flip them back.
				if (tile1.category == tile2.category && tile1.id == tile2.id)
				{
					matchFound = true;
					FoodManager.getInstance().sendPair(tableId, tableSlot, firstIndex, cursor);
					firstPick = -1;
					secondPick = -1;
					return;
				}
				mismatchTimer = 0;
			}
		}
		//BOARD FISH
		else if (mode == MODE_EAT_FISH)
		{
			if (!revealed)
			{
				Game.showMessage("Bạn chưa thể chọn cá");
				return;
			}
			int cursorPositionOfTileState = 0;//map ra vị trí ô ở mảng tileStatesChoose
			// Picks are counted only below the limit; once selectedCount reaches
			// allowChooseNumber, this block is skipped and the send below runs again.
			if (selectedCount < allowChooseNumber)
			{
				// Maps the cursor position to its board cell, as in setupLevel: 0 to cell 1, 1 to
				// 9 to cursor + 2, 10 to cell 13.
				if (cursor == 0)
				{
					cursorPositionOfTileState = 1;
				}
				else if (cursor > 0 && cursor < 10)
				{
					cursorPositionOfTileState = cursor + 2;
				}
				else if (cursor == 10)
				{
					cursorPositionOfTileState = 13;
				}

				// Selecting an already chosen fish again deselects it and returns without counting
				// a new pick. The last pick moves into its place, so the picks stay in the first
				// selectedCount entries.
				for (int ii = 0; ii < selected.length; ii++)
				{
					if (selected[ii] == cursor)
					{
						selected[ii] = selected[selectedCount - 1];
						selected[selectedCount - 1] = -1;
						tileStatesChoose[cursorPositionOfTileState] = 0;
						selectedCount--;
						return;
					}
				}

				tileStatesChoose[cursorPositionOfTileState] = 1;
				selected[selectedCount] = cursor;
				selectedCount++;
			}
			// Once the limit is reached the picks are copied into an array of exactly
			// selectedCount entries and sent; at level 0 the limit is 1, so the first pick sends
			// at once.
			if (selectedCount >= allowChooseNumber)
			{
				int[] oldChoose = new int[selectedCount];
				System.arraycopy(selected, 0, oldChoose, 0, selectedCount);
				FoodManager.getInstance().sendPicks(tableId, tableSlot, oldChoose);
				Game.showWait("Xin chờ");
			}
		}
	}

	public final void paint(Graphics graphics)
	{
		// Parent content is drawn first; everything below is shifted down by slideOffset so it
		// slides in with the table.
		super.paint(graphics);
		graphics.translate(0, Screen.slideOffset);

		switch (mode)
		{
		case MODE_PAIRING:
		{
			graphics.setColor(0xa5e300);
			graphics.drawRect(boardX + 50, 0, 110, 16);
			graphics.setColor(8421504);
			graphics.drawLine(boardX + 50, 0, boardX + 50 + 110, 0);
			graphics.drawLine(boardX + 50, 16, boardX + 50 + 110, 16);
			graphics.drawImage(barImage, boardX + 40, 0, 20);
			graphics.drawRegion(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(), 2, boardX + 150, 0, 20);

			TextUtil.drawText(graphics, statusText, boardX + 104, 0, 0xffff00, 0, 1);

			graphics.setColor(0x25684d);
			graphics.fillRect(boardX + 7, boardY + 23, 202, 202);
			graphics.drawRect(5, barImage.getHeight(), Game.screenWidth - 10, Game.screenHeight
					- barImage.getHeight() - Game.softKeyHeight - 7);

			for (int i1 = 0, i2 = players.length; i1 < i2; i1++)
			{
				User player;
				if ((player = players[i1]) != null && player.id != -1)
				{
					player.draw(graphics, seatPositions[i1].x, seatPositions[i1].y);
				}
			}

			{
				// Grid cells are 48 pixels on a 50-pixel pitch; cells already matched (-1) are not
				// drawn at all.
				int i = 0;
				for (int i1 = 0; i1 < 4; i1++)
					for (int i2 = 0; i2 < 4; i2++)
					{
						if (tileState[i] != -1)
						{
							BubblePainter.drawAvatarBorderA(graphics, boardX + 9 + i1 * 50, boardY + 25
									+ i2 * 50);
							if (tileState[i] == 1)
							{
								graphics.setColor(0xffffff);
								graphics.fillRect(boardX + 9 + i1 * 50, boardY + 25 + i2 * 50, 48, 48);
								BubblePainter.drawAvatarBorderB(graphics, boardX + 9 + i1 * 50, boardY + 25
										+ i2 * 50);
							}
						}
						i++;
					}
			}

			{
				// Only face-up tiles are drawn, centred on the cell with the tile's own size.
				int i = 0;
				for (int i1 = 0; i1 < 4; i1++)
					for (int i2 = 0; i2 < 4; i2++)
					{
						if (tileState[i] == 1)
							if (cursor < countOfCardsToselect && cursor >= 0
									&& cursor == i)
							{
								if (tiles == null || i >= tiles.length);
								else
								{
									tiles[i].draw(graphics, (boardX + 30) + i1 * 50
											- tiles[i].width / 2, (boardY + 45) + i2 * 50
											- tiles[i].height / 2, true);
								}
							}
							else if (tiles == null || i >= tiles.length);
							else
							{
								tiles[i].draw(graphics, (boardX + 30) + i1 * 50
										- tiles[i].width / 2, (boardY + 45) + i2 * 50
										- tiles[i].height / 2, true);
							}
						// The cursor's drawn position is saved here for pickTile's Pointer target.
						if (cursor < countOfCardsToselect && cursor >= 0
								&& cursor == i)
						{
							graphics.drawImage(cursorImage, (boardX + 30) + i1 * 50,
									(boardY + 50) + i2 * 50, 3);
							cursorDrawX = boardX + 30 + i1 * 50;
							cursorDrawY = boardY + 50 + i2 * 50;
						}
						i++;
					}
			}

			TextUtil.drawText(graphics, countdownText, boardX + 185, 0, 0, 0);
			graphics.drawImage(coinImage, boardX + 172, 0, 20);

		}
		break;
		case MODE_EAT_FISH:
		{
			graphics.setColor(0xa5e300);
			graphics.drawRect(boardX + 30, 0, 110, 16);
			graphics.setColor(8421504);
			graphics.drawLine(boardX + 30, 0, boardX + 20 + 110, 0);
			graphics.drawImage(barImage, boardX + 20, 0, 20);
			graphics.drawRegion(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(), 2, boardX + 130, 0, 20);

			TextUtil.drawText(graphics, statusText, boardX + 84, 0, 0xffff00, 0, 1);

			for (int i1 = 0, i2 = players.length; i1 < i2; i1++)
			{
				User player;
				if ((player = players[i1]) != null && player.id != -1)
				{
					player.draw(graphics, seatPositions[i1].x, seatPositions[i1].y);
				}
			}

			// The fish board is drawn only while a game is playing.
			if (playing)
			{
				{
					int i = 0;
					// Cells are laid out row by row here, k = row * 3 + column, with chosen cells
					// filled red behind their frame.
					for (int i1 = 0; i1 < 5; i1++)
						for (int i2 = 0; i2 < 3; i2++)
						{
							if (tileStatesChoose[i] != -1)
							{//hiện ô
								if (tileStatesChoose[i] == 1)
								{//chọn ô -> tô màu
									graphics.setColor(0xff0000);
									graphics.fillRect(boardX + 9 + i2 * 50 - 1, boardY + 25
											+ i1 * 50 - 1, 50, 50);
								}
								BubblePainter.drawAvatarFrame(graphics, boardX + 9 + i2 * 50, boardY + 25
										+ i1 * 50);
							}
							i++;
						}
				}

				{//vẽ cá
					int t = 0;
					// During the preview only the fish in tilesChooseValue are drawn, and only at
					// cells whose mapped index is below allowChooseNumber.
					if (!revealed)
					{
						int k = 0;
						for (int i1 = 0; i1 < 5; i1++)
						{//hàng
							for (int i2 = 0; i2 < 3; i2++)
							{//cột
								if (tileStatesChoose[k] != -1)
								{//vẽ nếu ô khác -1
									if (k == 1)
										t = 0;
									else if (k > 1 && k < 13)
										t = k - 2;
									else if (k == 14)
										t = 11;
									if (t < allowChooseNumber)
									{
										((Creature) tilesChooseValue[t]).draw(graphics, (boardX + 30) + i2
												* 50 - tilesChooseValue[t].width / 2, (boardY + 45)
												+ i1 * 50 - tilesChooseValue[t].height / 2, false);
									}
								}
								k++;
							}
						}
					}
					else
					{
						// After the reveal each open cell shows its fish from tiles, drawn with
						// true once chosen and false otherwise; the cursor is drawn on the cell
						// mapped from cursor as in pickTile.
						int k = 0;
						int cursorPositionOfTileState = 1;
						if (cursor == 0)
							cursorPositionOfTileState = 1;
						else if (cursor > 0 && cursor < 10)
							cursorPositionOfTileState = cursor + 2;
						else if (cursor == 10)
							cursorPositionOfTileState = 13;

						for (int i1 = 0; i1 < 5; i1++)
						{//hàng
							for (int i2 = 0; i2 < 3; i2++)
							{//cột
								if (tileStatesChoose[k] != -1)
								{//vẽ nếu ô khác -1
									if (k == 1)
										t = 0;
									else if (k > 1 && k < 13)
										t = k - 2;
									else if (k == 13)
										t = 10;

									if (tileStatesChoose[k] == 1)
									{//đã ăn -> hiện cá bắt đc
										if (t < coupleChoose)
										{
											((Creature) tiles[t]).draw(graphics, (boardX + 30) + i2
													* 50 - tiles[t].width / 2, (boardY + 45)
													+ i1 * 50 - tiles[t].height / 2, true);
										}
									}
									else
									{//ko ăn-> hiện tile úp
										if (t < coupleChoose)
										{
											((Creature) tiles[t]).draw(graphics, (boardX + 30) + i2
													* 50 - tiles[t].width / 2, (boardY + 45)
													+ i1 * 50 - tiles[t].height / 2, false);
										}
									}
									if (cursorPositionOfTileState == k)
									{
										graphics.drawImage(cursorImage, (boardX + 25) + i2 * 50,
												(boardY + 55) + i1 * 50, 3);
									}
								}
								k++;
							}
						}
					}

					TextUtil.drawText(graphics, countdownText, boardX + 140, boardY + 45, 0, 0);
					graphics.drawImage(coinImage, boardX + 20, boardY + 45, 20);
				}

			}
		}
		break;
		}

		effects.draw(graphics);

		// Result panel shown after showResults: a 160 by 103 box centred on screen (40 pixels from
		// the left on a 240-pixel screen), one row per standing 24 pixels apart, with the local
		// player's row highlighted.
		if (locked)
		{
			Graphics g = graphics;
			Table table = this;
			int i1 = (Game.screenWidth - 160) / 2;
			int i2 = (Game.screenHeight - 103) / 2;
			g.setClip(i1, i2, 160, 103);
			BubblePainter.drawBox(g, i1, i2, 160, 103, 0xa5e201,
					0x25684d, 1);
			int i3 = 5;
			for (int i = 0; i < table.standings.length; i++)
			{
				if (table.standings[i] == null) continue;
				if (table.standings[i].id == AlriNoMidlet.player.id)
				{
					g.setColor(0xe0ff14);
					g.fillRect(i1 + 2, i2 + i3, 156, 16);
				}
				TextUtil.drawText(g, table.standings[i].name, i1 + 5, i2 + i3, 0xffffff, 0x740403, 4);
				TextUtil.drawText(g, ":", i1 + 44, i2 + i3, 0xffffff, 0x740403, 4);
				// amountText holds the absolute amount, so the sign and the win or loss word are
				// chosen from amount; currency 0 is labelled Gold, anything else Dina.
				TextUtil.drawText(g, table.standings[i].amount >= 0 ? "Thắng" : "Thua", i1 + 50, i2 + i3, 0xffffff, 0x740403, 4);
				TextUtil.drawText(g, table.standings[i].amount >= 0 ? "+" : "-", i1 + 86, i2 + i3, 0xffffff, 0x740403, 4);
				TextUtil.drawText(g, table.standings[i].amountText, i1 + 94, i2 + i3, 0xffffff, 0x740403, 4);
				TextUtil.drawText(g, table.standings[i].currency == 0 ? "Gold" : "Dina", i1 + 98 + TextUtil.font.stringWidth(table.standings[i].amountText), i2 + i3, 0xffffff, 0x740403, 4);
				i3 += 24;
			}
		}

		if (hidden)
		{
			drawSeatList(graphics);
		}

		// Removes every translation, including the parent's, and the panel's clip so messages and
		// popups are drawn in screen coordinates.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		drawMessages(graphics);

		Graphics g1 = graphics;
		// Each popup's speed and lifetime are set again every frame before it is drawn.
		for (int i = 0, i1 = popups.size(); i < i1; i++)
		{
			Effect x1;
			(x1 = (Effect) popups.elementAt(i)).speed = 1;
			x1.lifetime = 60;
			x1.draw(g1);
		}
		drawChatBar(graphics);
	}

	/**
	 * Clears the picks and rebuilds all 16 cells from matched: unmatched cells face down, matched
	 * cells -1.
	 */
	public final void resetPicks()
	{
		firstPick = -1;
		secondPick = -1;
		firstIndex = -1;

		for (int i = 0; i < 16; i++)
		{
			if (matched[i] == -1) tileState[i] = 0;
			else tileState[i] = -1;
		}
	}

	public final void prepareRound()
	{
		locked = false;
		hidden = false;
		// active = true stops countSeated; startGame and startLevel clear it once the tiles are in
		// place.
		active = true;
		if (mode == MODE_PAIRING)
		{
			firstPick = -1;
			secondPick = -1;
			firstIndex = -1;
			cursor = 0;
			for (int i = 0; i < matched.length; i++)
			{
				tileState[i] = 0;
				matched[i] = -1;
			}
			countdown = timeLimit;
		}
		else if (mode == MODE_EAT_FISH)
		{
			// Fish countdown starts from column 2 for the current level.
			countdown = defaultLossTime[level][2];
		}
		// Closes the dialog either way and reopens the player info screen first if it has a reload
		// pending.
		if(PlayerInfoScreen.getInstance().reloadPending)
		{
			Game.dialog.close();
			PlayerInfoScreen.getInstance().show(AlriNoMidlet.player);
		}
		else
			Game.dialog.close();
		refreshCountdownText();
		System.gc();
	}

	private void refreshCountdownText()
	{
		countdownText = String.valueOf(countdown);
	}

	public final void startGame(Tile[] tiles)
	{
		prepareRound();
		// tiles must hold at most 16 entries, the size of tileIds.
		this.tiles = tiles;
		active = false;
		countdown = timeLimit;
		// Each seat starts at 0 of the pair count: 16 tiles give "0/8".
		for (int i= 0 ;i < players.length; i++)
		{
			if (players[i] != null)
				players[i].rankText = new StringBuffer("0/").append(tiles.length / 2).toString();
		}

		// Categories other than 0, 2 and 3 leave the tileIds entry as it was.
		for (int i = 0; i < tiles.length; i++)
		{
			switch (tiles[i].category)
			{
			case 0:
				tileIds[i] = tiles[i].id;
				break;

			case 2:
				tileIds[i] = tiles[i].id + countB;
				break;
			case 3:
				tileIds[i] = tiles[i].id + countA;
				break;
			}
		}
		Game.hideLoading();
		super.markPlaying();
	}

	/**
	 * level is stored before prepareRound and setupLevel, since both index defaultLossTime with
	 * it. At level 0 the preview countdown is 2 and expires on the third tick, then the pick phase
	 * runs from 4.
	 */
	public final void startLevel(Creature[] tilesChoose, Creature[] tilesReal, int level, boolean isEat)
	{
		if (isEat)
		{
			// For an eating round every seat's label resets and ready players are enabled again.
			for (int i= 0 ;i < players.length; i++)
			{
				if (players[i] != null)
					players[i].rankText = "0/4";
			}
			for (int i= 0 ;i < players.length; i++)
				if (players[i] != null && players[i].ready)
					players[i].enabled = true;
		}
		matchFound = false;
		revealed = false;
		tilesChooseValue = tilesChoose;
		tiles = tilesReal;
		this.level = level;

		prepareRound();
		active = false;
		countdown = defaultLossTime[level][2];
		setupLevel();
		rightCommand = playCommand;
		Game.hideLoading();
		super.markPlaying();
	}

	/**
	 * Updates the label of every seat holding this player id.
	 */
	public final void setLabelById(int playerId, String label)
	{
		for (int i = 0; i < players.length; i++)
		{
			if (players[i] != null && players[i].id == playerId)
			{
				players[i].rankText = label;
			}
		}
	}

	public final void onResult(int errorCode)
	{
		Game.hideLoading();
		// Negative codes are failures, with -1 getting its own message; the command is removed and
		// active stops the countdown. Any other value is taken as a player id, and that player is
		// disabled.
		if (errorCode < 0)
		{
			if (errorCode != -1)
			{
				Game.showMessage("Sai rồi!!!");
			}
			else
			{
				Game.showMessage("Rùa quá!!!");
			}
			rightCommand = null;
			active = true;
			return;
		}
		User player = findPlayer(errorCode);
		player.enabled = false;
	}

	/**
	 * Each result is stored in standings at its result position rather than its seat, so the
	 * panel lists players in result order. The result's index selects both the amount and the
	 * currency, where 0 is Gold.
	 */
	public final void showResults(User[] results)
	{
		Game.hideLoading();
		playing = false;
		locked = true;
		hidden = false;
		matchFound = false;
		active = true;

		// Clears standings for every seat, so earlier results do not show in the panel.
		for (int i = 0; i < players.length; i++) 
		{
			standings[i] = null;
		}
		
		for (int i = 0; i < results.length; i++)
		{
			for (int i1 = 0; i1 < players.length; i1++)
			{
				if (players[i1] != null && players[i1].id == results[i].id)
				{
					// The amount comes from the result's balance entry selected by its currency,
					// and the loop stops at the first seat with that id.
					players[i1].amount = results[i].balance[results[i].resultCurrency];
					players[i1].amountText = new StringBuffer().append(Math.abs(players[i1].amount)).toString();
					players[i1].currency = results[i].resultCurrency;
					players[i1].addCurrency(players[i1].amount, players[i1].currency);
					// The local player's own balance is credited as well as the seat's copy.
					if (players[i1].id == AlriNoMidlet.player.id) AlriNoMidlet.player.addCurrency(players[i1].amount, players[i1].currency);
					standings[i] = players[i1];

					FloatingText effect = new FloatingText();

					if (players[i1].amount >= 0)
						effect.show(new StringBuffer("+").append(players[i1].amount).toString(), seatPositions[i1].x, seatPositions[i1].y + 50, 0xff00, 0);
					else
						effect.show(new StringBuffer(String.valueOf(players[i1].amount)).toString(), seatPositions[i1].x, seatPositions[i1].y + 50, 0xff0000, 0);

					popups.addElement(effect);
					break;
				}
			}
		}
		int i;
		// All seated players are reset to not ready and enabled for the next round.
		for (i = 0; i < players.length; i++)
			if (players[i] != null)
			{
				players[i].ready = false;
				players[i].enabled = true;
			}

		rightCommand = new MenuItem("Đóng", new CloseListener(this));
	}

	public final void markPair(int playerId, String score, int index1, int index2)
	{
		// Only the local player's board changes. If every other cell is already done, this pair
		// finishes the board and a confirm dialog carries the two cells instead of marking them
		// here: with 14 cells at -1, flag stays true.
		if (playerId == AlriNoMidlet.player.id)
		{
			boolean flag = true;
			for (int i = 0; i < tileState.length; i++)
				if (tileState[i] != -1 && i != index1 && i != index2) flag = false;
			if (flag)
				Game.showConfirm("Bạn thật xuất sắc", new ConfirmListener(this, index1, index2));
			else
			{
				tileState[index1] = -1;
				tileState[index2] = -1;
				matched[index1] = 0;
				matched[index2] = 0;
			}
		}
		for (int i = 0; i < players.length; i++)
		{
			if (players[i] != null && players[i].id == playerId)
			{
				players[i].rankText = score;
			}
		}
	}

	/**
	 * Drops the singleton and the cached images; getInstance and cinitclone rebuild them.
	 */
	public static void clears()
	{
		instance = null;
		barImage = null;
		coinImage = null;
		cursorImage = null;
	}
}

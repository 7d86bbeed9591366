/*
 * Abstract game-table screen that keeps the seats, the table and slot ids, the owner's user id,
 * the bet and the play and ready state. Server-driven calls such as setupTable, seatPlayer,
 * setReady, setBet, clearSeat, showResult, markPlaying, startMatch and addMessage change that
 * state. The menu Action classes read its fields and reach private behaviour through leaveTableFor
 * and getSeatedCount. updateCommands picks the soft keys from ownership and play state, while
 * locked or hidden freeze them. Chat passes through ChatInput: onKey feeds its popup, handleInput
 * swaps the soft keys, and onText sends the line and records it.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Table extends Screen implements TextListener {
   /**
    * Indexed by seat. A seat whose entry has id -1 counts as empty (clearSeat sets this). Lookups
    * test for null first.
    */
   public User[] players;
   public User[] standings;
   public int maxPlayers = 2;
   public boolean playing = false;
   public boolean ready = false;
   /**
    * Anchor points for each seat. showResult places its floating texts here.
    */
   public Cloud[] seatPositions;
   public byte tableId;
   public byte tableSlot;
   /**
    * A user id, not a seat index, stored by updateCommands.
    */
   public int ownerId;
   public int betAmount;
   private Image backBuffer;
   /**
    * The four command items are made once and reused. updateCommands and markPlaying only move
    * them between the soft keys, and setReady, setBet and startMatch change only readyCommand's
    * label.
    */
   private MenuItem startCommand = new MenuItem("Bắt đầu", new StartAction(this));
   private MenuItem readyCommand = new MenuItem("Sẵn sàng", new ReadyAction(this));
   private MenuItem menuCommand = new MenuItem("Menu", new MainMenuAction(this));
   private MenuItem playerMenuCommand = new MenuItem("Menu", new TableMenuAction(this));
   public boolean active = true;
   /**
    * While locked or hidden is true, updateCommands changes no soft key. ShowInfoAction and
    * ShowProfileAction set hidden, and their close actions clear it.
    */
   public boolean locked = false;
   public boolean hidden = false;
   /**
    * Not assigned in this class. markPlaying and updateCommands put it on the right key during a
    * game.
    */
   protected MenuItem playCommand;
   public String statusText;
   /**
    * Recent chat lines, at most four (addMessage trims the list), which update ages and drops.
    */
   private Vector messages = new Vector();
   // Floating texts over the seats; MatchScreen moves and draws them.
   protected Vector popups = new Vector();
   private boolean initialized = false;

   /**
    * All three arrays are sized to maxPlayers. players has no User objects until setupTable
    * fills them: the lookups, setBet, the menus and StartAction skip the empty slots.
    */
   public Table(int maxPlayers) {
      this.maxPlayers = maxPlayers;
      this.players = new User[this.maxPlayers];
      this.standings = new User[this.maxPlayers];
      this.seatPositions = new Cloud[this.maxPlayers];

      for(int seat = 0; seat < this.seatPositions.length; ++seat) {
         this.seatPositions[seat] = new Cloud();
         // The gap between seats is a quarter of the width inside 8 px margins. For a 240 px
         // screen the seats get x = 8, 64, 120 and 176. Seat 0 gets 8 either way.
         this.seatPositions[seat].x = seat == 0 ? 8 : 8 + seat * (Game.screenWidth - 16) / 4;
         // Every seat sits on one row, 3 px below the title bar.
         this.seatPositions[seat].y = GameAssets.instance.titleBarImage.getHeight() + 3;
      }

      this.initialized = false;
      this.playing = false;
      // The buffer is created at screen size and filled once with a single color.
      this.backBuffer = Image.createImage(Game.screenWidth, Game.screenHeight);
      Graphics bufferGraphics;
      (bufferGraphics = this.backBuffer.getGraphics()).setColor(9167615);
      bufferGraphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
   }

   /**
    * Returns the first entry whose id matches, or null. It scans the whole array, while findPlayer
    * stops at maxPlayers.
    */
   private User lookupPlayer(int userId) {
      int count = this.players.length;

      for(int index = 0; index < count; ++index) {
         if (this.players[index] != null && this.players[index].id == userId) {
            return this.players[index];
         }
      }

      return null;
   }

   public void onShow() {
   }

   /**
    * indent counts how many times this has been called. A message is dropped after its 51st call,
    * and the index steps back so the next element is not skipped. While the chat bar holds text
    * it takes the frame too, so number keys type into it instead of steering.
    */
   public void update() {
      // While the chat bar is active, its popup is updated each frame as well.
      if (ChatInput.getInstance().sending) {
         ChatInput.getInstance().popup.update();
      }

      if (this.messages != null) {
         for(int index = 0; index < this.messages.size(); ++index) {
            LabelledValue message;
            // Each call adds one to every message's indent. Once it passes 50, the message is
            // removed.
            if (++(message = (LabelledValue)this.messages.elementAt(index)).indent > 50) {
               this.messages.removeElementAt(index);
               --index;
            }
         }

      }
   }

   public final void onKey(int keyCode) {
      ChatInput chatInput;
      (chatInput = ChatInput.getInstance()).popup.keyPressed(keyCode);
      // As soon as the popup holds text, this table becomes the listener, so the finished line
      // arrives in onText. sending then switches input and painting to the chat bar.
      if (!chatInput.popup.getText().equals("")) {
         chatInput.listener = this;
         chatInput.sending = true;
      }

      // The key still reaches the base screen after the chat popup has seen it.
      super.onKey(keyCode);
   }

   /**
    * While the chat bar holds text, the soft keys are the bar's ("Đóng", "Chat", "Xóa"); the
    * table's own are put back afterwards.
    */
   public void handleInput() {
      ChatInput chatInput = ChatInput.getInstance();
      if (!chatInput.sending) {
         super.handleInput();
         return;
      }

      // The table's keys are saved so the swap lasts only for this one input pass.
      MenuItem left = this.leftCommand;
      MenuItem center = this.centerCommand;
      MenuItem right = this.rightCommand;
      this.leftCommand = chatInput.closeCommand;
      this.centerCommand = chatInput.chatCommand;
      this.rightCommand = chatInput.deleteCommand;
      super.handleInput();
      this.leftCommand = left;
      this.centerCommand = center;
      this.rightCommand = right;
   }

   public void paint(Graphics g) {
      // Translation and clip are reset so the frame is drawn from the screen origin, whatever an
      // earlier painter left.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
      // A border box, then two nested filled rectangles, each 1 px smaller on every side, form the
      // table frame below the title bar.
      BubblePainter.drawBox(g, 0, 0, Game.screenWidth, Game.screenHeight - Game.softKeyHeight, 5553409, 0, 0);
      g.setColor(2451533);
      g.fillRect(5, GameAssets.instance.titleBarImage.getHeight(), Game.screenWidth - 10, Game.screenHeight - GameAssets.instance.titleBarImage.getHeight() - Game.softKeyHeight - 7);
      g.setColor(10871297);
      g.fillRect(6, GameAssets.instance.titleBarImage.getHeight() + 1, Game.screenWidth - 12, Game.screenHeight - GameAssets.instance.titleBarImage.getHeight() - Game.softKeyHeight - 9);
      // The mail badge appears only while unread messages remain. The message items set the
      // counter back to 0.
      if (Navigator.unreadMessages > 0) {
         TextUtil.drawText(g, Navigator.unreadMessages + " ", Game.screenWidth - GameAssets.instance.mailIcon.getWidth() - 3, 2, 16776960, 0, 8);
         g.drawImage(GameAssets.instance.mailIcon, Game.screenWidth - GameAssets.instance.mailIcon.getWidth() - 5, 2, 0);
      }

      super.paint(g);
   }

   /**
    * Seats outside 0..maxPlayers-1 are ignored, but the player's ready and isOwner flags are
    * still cleared.
    */
   public final void seatPlayer(User player, int seat) {
      if (seat >= 0 && seat < this.maxPlayers) {
         this.players[seat] = player;
      }

      player.ready = false;
      player.isOwner = false;
   }

   /**
    * Private. Action classes reach it through leaveTableFor. It sends the leave for this table and
    * slot, then requests the room for tableId, while a wait message is shown.
    */
   private void leaveTable() {
      this.active = true;
      Game.showWait("Sân Chơi Di Động \n www.playzone.example");
      FoodManager.getInstance().sendLeave(this.tableId, this.tableSlot);
      FoodManager.getInstance().requestRoom(this.tableId);
   }

   /**
    * ownerId is the user id of the table's owner, not a seat index. The list fills seats
    * in order and must not exceed maxPlayers. Seats past its size keep their previous User.
    */
   public void setupTable(byte tableId, byte tableSlot, Vector playerList, int ownerId, int betAmount, String statusText) {
      // Play and ready state reset before the seats are refilled, so a new layout never starts as
      // ready or playing.
      this.playing = false;
      this.ready = false;
      this.readyCommand.label = "Sẵn sàng";
      int count = playerList.size();

      for(int index = 0; index < count; ++index) {
         this.players[index] = (User)playerList.elementAt(index);
         // Only the entry matching ownerId is marked here. updateCommands below marks it again and
         // also sets its ready flag.
         if (this.players[index].id == ownerId) {
            this.players[index].isOwner = true;
         }
      }

      this.tableId = tableId;
      this.tableSlot = tableSlot;
      this.betAmount = betAmount;
      // This runs after the loop, so findPlayer searches the new entries when it looks for the
      // owner.
      this.updateCommands(ownerId);
      this.statusText = statusText;
      System.gc();
   }

   public final void clearSeat(int userId) {
      User player;
      // The User object stays in its seat, marked empty. The local player's own entry is never
      // cleared this way.
      if ((player = this.findPlayer(userId)) != null && player.id != AlriNoMidlet.player.id) {
         // An id of -1 makes countSeated, drawSeatList, the menus and StartAction skip this seat.
         player.id = -1;
         player.name = "";
         player.bet = 0;
         player.ready = false;
         player.isOwner = false;
      }

   }

   /**
    * A new bet clears every seat's ready flag and the local ready state, so everyone must ready
    * again.
    */
   public final void setBet(int betAmount) {
      this.betAmount = betAmount;

      for(int seat = 0; seat < this.maxPlayers; ++seat) {
         if (this.players[seat] != null) {
            this.players[seat].ready = false;
         }
      }

      this.readyCommand.label = "Sẵn sàng";
      this.ready = false;
   }

   /**
    * Returns the first seat among 0..maxPlayers-1 whose id matches, or null.
    */
   public final User findPlayer(int userId) {
      for(int seat = 0; seat < this.maxPlayers; ++seat) {
         if (this.players[seat] != null && this.players[seat].id == userId) {
            return this.players[seat];
         }
      }

      return null;
   }

   /**
    * When Gold is below the bet, the table is left. The reset below runs either way.
    */
   public final void startMatch() {
      // This reads balance[0] directly, while ReadyAction checks the same amount through
      // getBalance(0).
      if (AlriNoMidlet.player.balance[0] < this.betAmount) {
         this.leaveTable();
      }

      this.ready = false;
      this.playing = false;
      AlriNoMidlet.player.ready = false;
      // playing is false by now, so this puts back the start or ready key for the stored owner.
      this.updateCommands(this.ownerId);
      this.readyCommand.label = "Sẵn sàng";
   }

   /**
    * Unlike updateCommands, this sets the play keys even while locked or hidden.
    */
   public final void markPlaying() {
      this.playing = true;
      this.rightCommand = this.playCommand;
      this.leftCommand = this.menuCommand;
   }

   /**
    * Stored as ownerId. If it equals the local userId, the start command is offered,
    * otherwise the ready command. Commands stay untouched while locked or hidden.
    */
   public final void updateCommands(int ownerId) {
      this.ownerId = ownerId;
      User player;
      if ((player = this.findPlayer(ownerId)) != null) {
         // The owner always counts as ready, so StartAction's check never waits on the owner.
         player.ready = true;
         player.isOwner = true;
      }

      if (this.playing) {
         if (!this.locked && !this.hidden) {
            this.rightCommand = this.playCommand;
            this.leftCommand = this.menuCommand;
         }

      } else {
         if (!this.locked && !this.hidden) {
            // Example: if ownerId is 12 and the local id is 12, the keys are the player menu and
            // start. For any other owner they are the main menu and ready.
            if (this.ownerId == AlriNoMidlet.player.id) {
               this.leftCommand = this.playerMenuCommand;
               this.rightCommand = this.startCommand;
            } else {
               this.leftCommand = this.menuCommand;
               this.rightCommand = this.readyCommand;
            }
         }

      }
   }

   public final void setReady(int userId, boolean ready) {
      User player;
      if ((player = this.findPlayer(userId)) != null) {
         player.ready = ready;
         // Only the local player's change touches this.ready and the label. Other seats just get
         // their flag.
         if (player.id == AlriNoMidlet.player.id) {
            this.ready = ready;
            Game.refresh();
            if (this.ready) {
               // The same command shows the opposite action, so pressing it again un-readies
               // through ReadyAction.
               this.readyCommand.label = "Không sẵn sàng";
            } else {
               this.readyCommand.label = "Sẵn sàng";
            }
         }
      }

   }

   /**
    * Popups appear only if userId is in a seat. Gold is adjusted on the local player and on the
    * matching seat entry.
    */
   public final void showResult(int userId, int amount, String text) {
      int count = this.players.length;
      int index = 0;

      int seat;
      // Finds the seat index, which the popups need for placement. lookupPlayer below finds the
      // object itself.
      while(true) {
         if (index >= count) {
            seat = -1;
            break;
         }

         if (this.players[index] != null && this.players[index].id == userId) {
            seat = index;
            break;
         }

         ++index;
      }

      User player = this.lookupPlayer(userId);
      if (seat != -1) {
         FloatingText label = new FloatingText();
         // The result text appears at the seat anchor and the amount 10 px lower, both added to
         // popups.
         label.show(text, this.seatPositions[seat].x, this.seatPositions[seat].y, 16776960, 0);
         this.popups.addElement(label);
         FloatingText amountLabel = new FloatingText();
         amountLabel.show(String.valueOf(amount), this.seatPositions[seat].x, this.seatPositions[seat].y + 10, 16776960, 0);
         this.popups.addElement(amountLabel);
      }

      if (userId == AlriNoMidlet.player.id) {
         // Example: a balance of 500 with an amount of -100 becomes 400.
         AlriNoMidlet.player.setBalance(AlriNoMidlet.player.getBalance(0) + amount, 0);
      }

      if (player != null) {
         player.setBalance(player.getBalance(0) + amount, 0);
      }

   }

   public final void onText(String text) {
      // Text that is empty after trimming is neither sent nor recorded.
      if (!text.trim().equals("")) {
         FoodManager.getInstance().sendChat(this.tableId, this.tableSlot, text);
         // The local copy is added right away with the player's own id, so the sender needs no
         // echo to see it.
         this.addMessage(AlriNoMidlet.player.id, text);
      }
   }

   public final void addMessage(int userId, String text) {
      // The sender must be seated, because the name is read from the entry that lookupPlayer
      // returns.
      User sender = this.lookupPlayer(userId);
      LabelledValue message = new LabelledValue(sender.name, text);
      this.messages.addElement(message);
      // Only the last four lines are kept. A fifth message pushes out the oldest.
      if (this.messages.size() > 4) {
         this.messages.removeElementAt(0);
      }

   }

   public final void drawMessages(Graphics g) {
      if (this.messages != null) {
         // The newest message is drawn lowest, and each older one 18 px higher. With four messages
         // the oldest sits 54 px above the newest.
         int y = Game.screenHeight - Game.softKeyHeight - 8;

         for(int index = this.messages.size() - 1; index >= 0; index--) {
            LabelledValue message;
            (message = (LabelledValue)this.messages.elementAt(index)).drawRow(g, 10, y);
            y -= 18;
         }

      }
   }

   /**
    * The chat bar and its soft keys, drawn over the whole table while it holds text.
    */
   public final void drawChatBar(Graphics g) {
      ChatInput chatInput = ChatInput.getInstance();
      if (chatInput.sending) {
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
         chatInput.popup.paint(g);
         BubblePainter.drawSoftKeys(g, chatInput.closeCommand, chatInput.chatCommand, chatInput.deleteCommand);
      }
   }

   public final void drawSeatList(Graphics g) {
      // The panel is 200 px wide and centred, 10 px plus 35 px per seated player. For example,
      // three players give a height of 115.
      int panelHeight = 10 + this.countSeated() * 35;
      BubblePainter.drawPanel(g, (Game.screenWidth - 200) / 2, (Game.screenHeight - panelHeight) / 2, 200, panelHeight);
      int x = (Game.screenWidth - 200) / 2 + 10;
      int y = (Game.screenHeight - panelHeight) / 2 + 8;

      // Uses the same filter as countSeated, so the rows fill the panel exactly.
      for(int seat = 0; seat < this.players.length; ++seat) {
         if (this.players[seat] != null && this.players[seat].id != -1) {
            this.players[seat].draw(g, x, y);
            y += 35;
         }
      }

   }

   private int countSeated() {
      int count = 0;

      for(int seat = 0; seat < this.players.length; ++seat) {
         if (this.players[seat] != null && this.players[seat].id != -1) {
            ++count;
         }
      }

      return count;
   }

   /**
    * An empty candidate list shows a message. Otherwise the list opens full screen with invite and
    * close commands, which run InviteTableAction and CloseMenuAction.
    */
   public final void showInviteMenu(Vector candidates) {
      Game.refresh();
      if (candidates.size() <= 0) {
         Game.showMessage("Không có người chơi");
      } else {
         ItemListScreen2.getInstance().refreshItems(candidates);
         MenuItem inviteItem = new MenuItem("Mời", new InviteTableAction(this));
         MenuItem closeItem = new MenuItem("Đóng", new CloseMenuAction(this));
         ItemListScreen2.getInstance().openFullScreen("Mời", null, inviteItem, closeItem);
      }
   }

   /**
    * Static package-level bridges that let the Action classes call the private leaveTable and
    * countSeated.
    */
   static void leaveTableFor(Table table) {
      table.leaveTable();
   }

   static int getSeatedCount(Table table) {
      return table.countSeated();
   }
}

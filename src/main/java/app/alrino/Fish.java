/*
 * Models one fish or bonus item in a pond. tick runs once per second: it counts down a life timer
 * in minutes, switches a grown fish from the shared sprite to its own, drops coins and now and
 * then sends an action request through FoodManager. move runs per frame to steer, bounce inside
 * the water band, animate and let a dropped coin fall. draw paints the body, a status icon and a
 * hover tooltip, while drawInfo, drawDetailed and drawBrief rebuild text lines on the Creature
 * info for its tooltip or panel. Instances share static state set by cinitclone and zeroed by
 * clears: the coin total, the clock that gates actions, the action counter and the pause and
 * selling flags.
 */
package app.alrino;

import app.alrino.main.Game;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Fish extends BonusItem {
    /**
     * Pond-wide sum of coinValue over every coin dropped; move also needs it at 1000 or more for
     * the second frameIndex stage.
     */
    public static int totalEarned;
    private static Sprite bubble;
    private Creature info;
    /**
     * Besides -52 and -51, resetState and clearInfo set -1 together with id -1 to mark an emptied
     * entry.
     */
    public int state = -52;
    public int baseLife;
    public int value;
    public int coinValue;
    public short coinInterval;
    public int maxLife;
    private int daysLeft;
    /**
     * Minutes left on the countdown; tick lowers it once a minute, and dropping below zero makes
     * the fish mature.
     */
    public int life;
    public boolean changed = false;
    public int ticks;
    public int seconds = 60;
    public int idleTicks = 0;
    /**
     * tick only reads this shared clock: actions are considered only when it equals exactly 60,
     * and hover ends once it passes clockLimit.
     */
    public static int clock;
    private static int clockLimit;
    private static int idleLimit;
    private int coinMinutes;
    /**
     * The order 0,1,2,1 makes the four-step cycle swing back and forth over three sprite frames.
     */
    private static int[] frames;
    public static int typeCount;
    public int slot;
    private int topY;
    private int bottomY;
    public Cloud pos = new Cloud();
    private Sprite body;
    private static Sprite statusIcons;
    private int facing;
    private int frameIndex;
    private int swimFrame;
    private int poisonFrame;
    private short frameTick;
    private short swimTick = 0;
    private short coinAnimTick;
    public short pose;
    private short idleTick = 0;
    private short turnTick = 0;
    short restTick = 0;
    private int maxX;
    public boolean hitTop = false;
    public boolean hitBottom = false;
    public boolean hasTarget = false;
    public short targetPellet = -1;
    /**
     * isHungry compares age with multiples of matureAge, so each whole multiple marks a fed point.
     */
    public short age;
    public short matureAge;
    public boolean poisoned = false;
    private boolean weakened = false;
    public static int foodId;
    public boolean canFeed = true;
    private boolean mature = false;
    public short sickness;
    public byte rank;
    private static int[] coinFrames;
    private int coinFrame;
    private boolean coinFalling;
    private Cloud coinPos = new Cloud();
    public int centerX;
    public int centerY;
    public boolean hovered = false;
    public boolean actionDone = false;
    public static boolean paused;
    public String tooltip = "";
    private String[] tooltipLines;
    /**
     * Caps the shared actionCount, so by default only one fish in the pond sends an action until a
     * hover expires.
     */
    static byte maxActions;
    public static byte speedTier;
    public static byte actionCount;
    public static boolean selling;

    static {
        Static.regClass(3);
        cinitclone();
    }

    public static void cinitclone() {
        Fish.totalEarned = 0;
        Fish.clock = 0;
        Fish.clockLimit = 20;
        Fish.idleLimit = 1;
        Fish.frames = new int[] { 0, 1, 2, 1 };
        Fish.coinFrames = new int[] { 0, 1, 2, 1 };
        Fish.paused = false;
        Fish.maxActions = 1;
        Fish.speedTier = 3;
        Fish.actionCount = 0;
        Fish.selling = false;
        Fish.statusIcons = GameAssets.instance.statusSprite;
        // Cuts markerImage into frames of full width and half height, giving two stacked frames;
        // drawInfo draws frame 0.
        Fish.bubble = new Sprite(GameAssets.instance.markerImage, GameAssets.instance.markerImage.getWidth(), GameAssets.instance.markerImage.getHeight() / 2);
    }
    
  /**
   * matureAge 0 or -1 turns hunger off, and age 0 is always hungry. With life at half or more,
   * matureAge 3 and age 6 gives 6 % 3 == 0, so not hungry, while age 4 is hungry. Below half life,
   * age equal to matureAge still counts as hungry, and only a later multiple clears it.
   */
  public final boolean isHungry() {if (this.matureAge != 0 && this.matureAge != -1) { if (this.age == 0) {  return true; } if (this.life < this.maxLife / 2) { if (this.age % this.matureAge == 0 && this.age != this.matureAge) {   return false; } return true; } if (this.age % this.matureAge != 0) { return true; }return false; } return false; }
   
   public final boolean isSick() { if((this.sickness == 1))return true;return false; }
   
   /**
    * The last three type ids are bonus items and can never be sold.
    */
   public final boolean canSell() {if(this.isSick() || this.isHungry() || !this.mature || this.id == typeCount-1 || this.id == typeCount-2|| this.id == typeCount-3 )return false;return true;}
   
   /**
    * Life is recomputed from maxLife, not reduced step by step: maxLife 120 with elapsed 30 gives
    * 90. Elapsed at or past maxLife pins life and seconds at 0, so the next tick pushes life below
    * zero.
    */
   public final void takeDamage(int elapsed) { this.life = this.maxLife - elapsed; if(this.life <= 0){ this.seconds = 0;this.life = 0;return;} if (this.life < this.baseLife / 2 && !this.weakened) { if(this.isHungry()){ this.weakened = true; } }}
   
   /**
    * With period 30 and i 7, daysLeft is 23.
    */
   public final void updateDaysLeft(int i) {this.daysLeft = this.info.period - i;}
   
   public final void resetState() { this.life = this.baseLife; this.state = -1; this.id = -1; this.height = 0;}
   
   /**
    * Called once per second. seconds counts 60 down to 0, and each rollover costs one life point
    * and adds one to coinMinutes, so life is measured in minutes.
    */
   public final void tick() {
      // the last three type ids are bonus items that do not grow
      if (this.id != -1 && this.id != typeCount-1 && this.id != typeCount-2&& this.id != typeCount-3 ) {
         // After feed clears canFeed, it comes back the next time seconds reaches 50, 40, 30, 20
         // or 10, so within about ten ticks.
         if(this.canFeed == false && this.seconds % 10 == 0 && this.seconds != 0 ){this.canFeed = true;}
         // The constructor sets seconds to 0, so the first tick already costs one life point and
         // leaves seconds at 59.
         if (this.seconds == 0) {
            this.seconds = 60;
            this.life--;
            this.coinMinutes++;
		if(Navigator.dirty)Navigator.dirty = false;
	}
         this.seconds--;
         // Life 0 is not yet grown; maturity comes on the following rollover, when life reaches -1
         // and is clamped back to 0.
         if (this.life < 0) {
            this.life = 0;
            if (!this.mature) {
			this.changed = true;
			this.pose = 1;
			this.mature = true;
            }
		// On maturity the swap to the own sprite also waits until the fish is fed and age has
		// passed matureAge; the rest pose set above is then undone.
		if (!this.isHungry() && this.age > this.matureAge && this.state == -52) {
			this.body = GameAssets.instance.fishSprites[this.id];
			this.width = this.body.frameWidth;
			this.height = this.body.frameHeight;
			this.updateCenter();
			// State -51 means the type's own sprite at fishSprites[id]. State -52 means the
			// shared sprite at index typeCount.
			this.state = -51;
                  this.changed = true;
			if (this.pose == 1) {this.pose = 0;}
		}
         
	} else if (this.life < this.maxLife / 2) {  
            // Below half life the fish is marked weakened once, and an age equal to matureAge is
            // bumped by one at that moment. A fish with age at or past matureAge switches to its
            // own sprite early and rests with pose 1.
            if (!this.weakened) {this.weakened = true;            if (this.age == this.matureAge) { this.age++; } }       if (this.state == -52 && this.age >= this.matureAge) {this.body = GameAssets.instance.fishSprites[this.id];this.width = this.body.frameWidth;this.height = this.body.frameHeight;this.updateCenter();this.changed = true;this.pose = 1; this.state = -51;}}
 
         
         // a grown fish drops a coin every coinInterval minutes
         if (this.state == -51 && this.life > 0 && this.coinMinutes >= this.coinInterval) {
            // The coin starts at the fish's top centre and falls 1 px per frame in move;
            // coinMinutes restarts, so the next coin comes coinInterval minutes later.
            this.coinMinutes = 0;
            Fish.totalEarned += this.coinValue;
            this.coinPos.x = this.pos.x + this.width / 2;
            this.coinPos.y = this.pos.y;
            this.coinPos.dx = 0;
            this.coinPos.dy = 1;
            this.coinFalling = true;
        }

         }
      // Runs for every fish, bonus items included, but only on the exact tick where the shared
      // clock is 60, and not while this fish is hovered or the pond is paused.
      if (Fish.clock == 60 && !this.hovered && !Fish.paused) {
         ++this.idleTicks;
         if (this.idleTicks >= idleLimit) {
		this.idleTicks = 0;
		if (!this.actionDone) {
			int n2;
			// Roughly one draw in five passes. Action code 1 goes out for a sick fish, 2 for a
			// hungry one, and otherwise a code from RandomUtil.range(3,5).
			if ((n2 = RandomUtil.range(0,100)) % 5 == 0 && Fish.actionCount < maxActions) {
            if(isSick() )
            {
		FoodManager.getInstance().sendAction(this.slot, (byte) 1);
                ++Fish.actionCount;
            }
            else{ 
              if (this.isHungry())   {
		 FoodManager.getInstance().sendAction(this.slot, (byte) 2);
                     ++Fish.actionCount;
                } else {
		   FoodManager.getInstance().sendAction(this.slot, (byte) RandomUtil.range(3,5));
                     ++Fish.actionCount; 
                }
                
                }
                // Set only after a request is sent; this class never clears it, so each fish sends
                // at most one request.
                this.actionDone = true;
			}

		}
	}
}
     
      // Hover expiry also resets the shared actionCount and lifts the pause, so other fish may
      // send actions again.
      if(this.hovered && Fish.clock > clockLimit ){ this.hovered = false; Fish.actionCount = 0; if(Fish.paused)Fish.paused = false;}
      
   }
   
   /**
    * move changes pos without calling this, so centerX and centerY hold their last values until
    * tick, refreshBody or the constructor runs it.
    */
   public final void updateCenter() {
      this.centerX = this.pos.x + this.width / 2;
      this.centerY = this.pos.y + this.height / 2;
   }

   public Fish() {}

   /**
    * Creature ids are one-based and a fish's id is zero-based. The last three type ids are bonus items:
    * they get their own sprite right away and never get sick.
    */
   public Fish(final Creature info, final short elapsed, final int slot, final short gender) {
          try {
			this.info = info;
			this.slot = slot;
			this.type = gender;
			this.id = info.id - 1;

			if (this.id != typeCount-1 && this.id != typeCount-2&& this.id != typeCount-3 ) {

				this.state = -52;
				// Index typeCount lies one past the last type id; this is the shared sprite for
				// fish not yet grown.
				this.body = GameAssets.instance.fishSprites[typeCount];

			} else {
				this.state = -51;
				this.body = GameAssets.instance.fishSprites[this.id];
				this.sickness = 0;
			}

			// The creature's hunger value becomes the age step used by isHungry.
			this.matureAge = info.hunger;
			this.age = 0;
			this.width = this.body.frameWidth;
			this.height = this.body.frameHeight;
			this.name = info.name;
			this.baseLife = info.maxLife;
			this.maxLife = this.baseLife;
                  this.coinInterval = info.period;
                  this.coinValue = info.coinValue;
                  // Zero seconds makes the first tick roll over at once.
                  this.seconds = 0;
			// The fish swims between topY (water surface) and bottomY (ground line). Both come
			// from screen, water and ground heights.
			this.topY = -Game.waterHeight + Game.screenHeight;
			this.bottomY = Game.screenHeight - Game.groundHeight;
			this.pos.x = Math.abs(RandomUtil.nextInt(Game.worldWidth));
			this.pos.y = Math.abs(RandomUtil.range(this.topY, this.bottomY));
			this.pos.dx = RandomUtil.range(-3, 3);
			// Zero is replaced by 1 so a new fish always moves horizontally.
			if (this.pos.dx == 0) {
				this.pos.dx = 1;
			}

			if (this.pos.dx < 0) {
				this.facing = 0;
			}

			this.pos.dy = 1;
			this.pose = 0;
			// Rightmost x that keeps the whole body inside the world width; move bounces on it.
			this.maxX = Game.worldWidth - this.width;
			this.daysLeft = info.period;

			this.updateCenter();
			// Must run last because it needs maxLife and baseLife, which are set above.
			this.takeDamage(elapsed);
		} catch (final Throwable t) {
                  // A failure leaves the fields set so far in place and the rest at their
                  // defaults.
                  t.printStackTrace();
		}
	}

   
   /**
    * matureAge copies age while it is still 0, so isHungry returns false until matureAge is set
    * elsewhere. No body is loaded, so refreshBody must run before draw or paint.
    */
   public Fish(final int creatureId, final int slot, final short gender) {
      this.info = DataManager.getInstance().findCreature(creatureId, gender);
      this.type = gender;
      this.slot = slot;
      this.facing = 1;
      this.frameTick = 0;
      this.frameIndex = 0;
      this.topY = -Game.waterHeight + Game.screenHeight;
      this.bottomY = Game.screenHeight - Game.groundHeight;
      this.matureAge = this.age;
      this.pos.x = Math.abs(RandomUtil.nextInt(Game.worldWidth));
      this.pos.y = Math.abs(RandomUtil.range(this.topY, this.bottomY));
      this.pos.dx = RandomUtil.range(-3, 3);
      if (this.pos.dx == 0) {
         this.pos.dx = 1;
      }
      if (this.pos.dx < 0) {
         this.facing = 0;
      }
      this.pos.dy = 1;
      this.pose = 0;
      
      this.id = creatureId - 1;
	}

   
   /**
    * Picks the sprite from current life and age: bonus items always use their own. Other fish use
    * their own only once below half life with age at least matureAge, and otherwise the shared one
    * at typeCount. Size, centre and maxX are then refreshed for the chosen frame.
    */
   public final void refreshBody() {
	  if(this.id == typeCount-1 || this.id == typeCount-2 || this.id == typeCount-3)
	   {
		   this.state = -51;

			this.body = GameAssets.instance.fishSprites[this.id];
			this.sickness = 0;
	   }
	   else if (this.life < this.maxLife / 2) {

		if (this.age >= this.matureAge) {

			this.body = GameAssets.instance.fishSprites[this.id];
			this.state = -51;

		} else {

			this.body = GameAssets.instance.fishSprites[typeCount];
			this.state = -52;
		}

	} else {

		this.body = GameAssets.instance.fishSprites[typeCount];
		this.state = -52;

	}

	this.width = this.body.frameWidth;
	this.height = this.body.frameHeight;
	this.updateCenter();
	this.maxX = Game.worldWidth - this.width;
   }
   
   /**
    * Rebuilds info.lines from scratch on each call and sizes the panel to fit them.
    */
   private void buildInfo(final boolean isDetailed) {
      if (this.info == null) {
         this.info = DataManager.getInstance().findCreature(this.id, this.type);
      }
      if (this.info == null) {
         return;
      }
      if (this.info.lines != null) {
         this.info.lines.removeAllElements();
         this.info.lines = null;
      }
      this.info.lines = new Vector();
      int playerLevel = WarehouseScreen.getInstance().selectedCategory;
      int n4 = -999;
      // These three ids get five description lines built from info.value and info.period instead
      // of gender and level lines.
      if (this.id == typeCount || this.id == typeCount-1 || this.id == typeCount-2) {
          this.info.lines.addElement(new StringBuffer().append("Tăng ").append(this.info.value).append("% KN Khi bán").toString());
          this.info.lines.addElement(new StringBuffer().append("Tăng ").append(this.info.value).append("% Gold").append(" Khi bán").toString());
          this.info.lines.addElement(new StringBuffer().append("Giảm ").append(this.info.value).append("% Thời gian").append(" Trưởng thành").toString());
          this.info.lines.addElement("của tất cả cá trong bể");
         this.info.lines.addElement(new StringBuffer().append("Ngày sử dụng: ").append(this.info.period).toString());
      } else if (isDetailed) {
         this.info.lines.addElement(new StringBuffer().append("Giới tính ").append(this.type == 0 ? "Đực" : "Cái").toString());
         this.info.lines.addElement(new StringBuffer().append("Số lượng ").append(this.quantity).toString());
      } else {
         this.info.lines.addElement(new StringBuffer().append("Cấp độ ").append(this.info.level).toString());
         this.info.lines.addElement(new StringBuffer().append("Giới tính ").append(this.type == 0 ? "Đực" : "Cái").toString());
      }
      int n5 = 0;
      for (int size = this.info.lines.size(), i = 0; i < size; ++i) {
         final String s2 = (String) this.info.lines.elementAt(i);
         int n6;
         // the first two lines leave room for the icon
         if (i == 0 || i == 1) {
            // The first two lines are widened by info.width so their text clears the icon drawn
            // beside them.
            n6 = TextUtil.font.stringWidth(s2) + this.info.width;
         } else {
            n6 = TextUtil.font.stringWidth(s2);
         }
          if (n6 > n4) {
              n4 = n6;
          }
          n5 += 18;
      }
       // Each line takes 18 px. A tall icon adds its excess: two lines with info.height 40 give 36
       // + 22 = 58.
       if (this.info.height > 30) {
           n5 += this.info.height - 18;
       }
      this.info.boxWidth = n4 + 20;
      this.info.boxHeight = n5;
   }
   
   /**
    * facing 1 (set in move while dx is not negative) draws with flag 2, and facing 0 with flag 0.
    */
   public final void draw(final Graphics g) {
      if (this.facing == 1) {
         this.body.drawFrame(Fish.frames[this.frameIndex], this.pos.x, this.pos.y, 2, g);
      } else {
         this.body.drawFrame(Fish.frames[this.frameIndex], this.pos.x, this.pos.y, 0, g);
      }
	  // Bonus items get no status icon. Other fish show one icon with sick first, then hungry,
	  // then mature.
	  if(this.id != typeCount-1 && this.id != typeCount-2 && this.id != typeCount-3 )
	  {
		  if((this.sickness == 1))
		  {
			  // Centred over the body and raised 10 px plus a sixth of the icon height above the
			  // top edge.
			  statusIcons.drawFrame(6, this.pos.x + this.width / 2 - statusIcons.frameWidth / 2, this.pos.y - statusIcons.frameHeight / 6 - 10, 0, g);

		  }
		  else if (this.isHungry()) 
                {
			statusIcons.drawFrame(4, this.pos.x + this.width / 2 - statusIcons.frameWidth / 2, this.pos.y - statusIcons.frameHeight / 6 - 10, 0, g);

		} 
                else if(this.mature) 
                {
			statusIcons.drawFrame(0, this.pos.x + this.width / 2 - statusIcons.frameWidth / 2, this.pos.y - statusIcons.frameHeight / 6 - 10, 0, g);
		}
}
      // Coin frames come from statusIcons, cycling through coinFrames.
      if (this.coinFalling) {
         statusIcons.drawFrame(Fish.coinFrames[this.coinFrame], this.coinPos.x, this.coinPos.y, 0, g);
      }
      if (this.hovered) {    
         // The tooltip is anchored at the horizontal centre of the body's frame.
         final int pos = this.pos.x + this.body.frameWidth / 2;
         int pos2 = this.pos.y;
             
         int n2 = pos;
     
         final Graphics g2 = g;
      
         final Fish fish = this;
      
         // n3 keeps the fish centre before n2 is clamped, so the arrow still points at the fish
         // when the bubble shifts.
         final int n3 = n2;    
      
         // A fish with no pending state (not sick, not hungry, not sellable) gets its bubble
         // lowered 3 px.
         if (!fish.isSick() && !fish.isHungry() && !fish.canSell()) {
			pos2 += 3;
		 }
      
         // Lines are wrapped to 120 px. The bubble is as wide as the widest line and 18 px tall
         // per line, counting empty lines.
         fish.tooltipLines = TextUtil.font.wrap(fish.tooltip, 120); 
     
         final int length = fish.tooltipLines.length; 
     
         int a2 = 0; 
     
         int i = 0; 
     
         int n4 = 0; 
     
         int n5; 
     
         while (i < length) {          
        	    final String s = fish.tooltipLines[i]; 
        	    if ((n5 = TextUtil.font.stringWidth(s)) > a2) {  
                         a2 = n5; 
                    }  
        	    n4 += 18; 
        	    ++i; 
	    }  
 
         // keep the bubble inside the screen
         while (n2 + a2 / 2 > Game.worldWidth) {
                 --n2;
        	     } 
     
         while (n2 - a2 / 2 < 0) {   
                 ++n2;
        	     } 
    
         // Draws above the fish only if the bubble's top edge stays below the water surface line,
         // screenHeight - waterHeight.
         if (pos2 - n4 - 15 > Game.screenHeight - Game.waterHeight) {  
                
        	    // White fill (0xFFFFFF) with a black rounded border.
        	    g2.setColor(16777215); 
        	    g2.fillRoundRect(n2 - a2 / 2, pos2 - n4 - 15, a2, n4, 8, 8); 
        	    g2.setColor(0); 
        	    g2.drawRoundRect(n2 - a2 / 2, pos2 - n4 - 15, a2, n4, 8, 8); 
                
        	    // Near the left edge, where n3 - 15 is 3 or less, the arrow moves to the right of
        	    // the centre and is drawn unflipped; otherwise it is drawn at n3 - 15 with
        	    // Sprite.TRANS_MIRROR (2).
        	    if (n3 - 15 > 3) {
                       g2.drawRegion(GameAssets.instance.arrowImage, 0, 0, GameAssets.instance.arrowImage.getWidth(), GameAssets.instance.arrowImage.getHeight(), 2, n3 - 15, pos2 - 18, 0);
                } else {
                       g2.drawRegion(GameAssets.instance.arrowImage, 0, 0, GameAssets.instance.arrowImage.getWidth(), GameAssets.instance.arrowImage.getHeight(), 0, n3 + 15, pos2 - 18, 0);
                }
                
        	    // Lines are drawn from the last upward, starting 30 px above the anchor. Empty
        	    // lines are skipped and do not move the cursor. Anchor 17 is Graphics.HCENTER |
        	    // TOP.
        	    for (int n7 = pos2 - 30, l = length - 1; l >= 0; --l) {
                   if (fish.tooltipLines[l].length() > 0) {
                         TextUtil.drawText(g2, fish.tooltipLines[l], n2, n7, 0, 17);
                         n7 -= 18;
                    }
        	     } 
         return; 
     
         }  
 
         // not enough room above the fish: draw the bubble below it
         int n6 = pos2 + (fish.body.frameHeight + GameAssets.instance.arrowImage.getHeight() - 3);
     
         // The lower bubble starts below the body and the arrow, 3 px tighter than their summed
         // heights.
         g2.setColor(16777215);
     
         g2.fillRoundRect(n2 - a2 / 2, n6 - 4, a2, n4, 8, 8);
     
         g2.setColor(0);
     
         g2.drawRoundRect(n2 - a2 / 2, n6 - 4, a2, n4, 8, 8);
     
         // Below the fish, the arrow is drawn with transforms 1 or 7, which in MIDP are
         // TRANS_MIRROR_ROT180 and TRANS_MIRROR_ROT90.
         if (n3 - 15 > 3) {
                
        	    g2.drawRegion(GameAssets.instance.arrowImage, 0, 0, GameAssets.instance.arrowImage.getWidth(), GameAssets.instance.arrowImage.getHeight(), 1, n3, n6 - GameAssets.instance.arrowImage.getHeight(), 0); 
        	    
         } else { 
                
                g2.drawRegion(GameAssets.instance.arrowImage, 0, 0, GameAssets.instance.arrowImage.getWidth(), GameAssets.instance.arrowImage.getHeight(), 7, n3 - 15, n6 - GameAssets.instance.arrowImage.getHeight(), 0);
      }
     
         // Here lines run top-down from the bubble's top, again skipping empty ones.
         for (int n7 = n6, j = 0; j < length; ++j) { 
         if (fish.tooltipLines[j].length() > 0) {
        	   TextUtil.drawText(g2, fish.tooltipLines[j], n2, n7, 0, 17);
        	   n7 += 18;  
                } 
         }  
      } 
   } 
   
   /**
    * Draws at a caller-given spot with its own frame counter, moving to the next frame every sixth
    * call, apart from the frameIndex that move advances.
    */
   public final void paint(final Graphics g, final int x, final int y, final boolean b) {
      this.body.drawFrame(Fish.frames[this.swimFrame], x, y, 0, g);
      ++this.swimTick;
      if (this.swimTick > 5) {
         ++this.swimFrame;
         this.swimFrame %= 4;
         this.swimTick = 0;
      }
   }
   
   public final void drawInfo(final Graphics g) {
	// A poisoned fish shows only the poison effect, using poisonFrame from move, and no tooltip.
	if (poisoned) {

		GameAssets.instance.drawEffect(g, poisonFrame, pos.x + width / 2 - 17,
				pos.y - height / 2, 0);
		return;
	}

	// In selling mode the effect goes below the body; otherwise frame 0 of the marker bubble goes
	// above it.
	if (selling) {

		GameAssets.instance.drawEffect(g, 2, pos.x + width / 2 - 17,
				pos.y + height / 2, 0);

	} else {

		bubble.drawFrame(0,
				pos.x + width / 2 - bubble.frameWidth / 2,
				pos.y - bubble.frameHeight - 10, 0, g);
	}
      
	final Fish fish = this; 
   
 	if (fish.info == null) { 
 	// Looks up the creature by id + 1, turning the zero-based fish id back into the creature's
 	// one-based id.
 	fish.info = DataManager.getInstance().findCreature(fish.id + 1, fish.type); 
 	} 
 
	if (fish.info != null) { 
		fish.info.lines = new Vector(); 
		fish.info.lines.addElement(fish.name);
 
 int i = -999; 


		// Bonus items show days until expiry instead of age, gender or sickness.
		if (fish.id == typeCount-1 || fish.id == typeCount-2 || fish.id == typeCount-3) {
			fish.info.lines.addElement("Hết hạn sau ");
			fish.info.lines.addElement(new StringBuffer().append(fish.daysLeft).append(" ngày").toString());
		} else {
			if (fish.mature) {
				// A mature fish shows the grown line only when fed and already on its own sprite;
				// otherwise no status line.
				if (!fish.isHungry() && fish.state != -52)
					fish.info.lines.addElement("Trưởng thành");
                    }
			else {
 				// Life in minutes becomes hours:minutes:seconds. Life 135 with seconds 7 prints
 				// 2:15:7, with no zero padding.
 				final int n = fish.life / 60; 
 				final int n2 = fish.life - n * 60; 
 				fish.info.lines.addElement(new StringBuffer().append(n).append(":").append(n2).append(":").append(fish.seconds).append(" giờ").toString()); 

 			}
 
			fish.info.lines.addElement(new StringBuffer().append("Giới tính ").append(fish.type == 0 ? "Đực" : "Cái").toString()); 

			if (fish.isSick())
				fish.info.lines.addElement("Cá bệnh");

 			}

		final int n3 = fish.info.lines.size();
		for (int index = 0; index < n3; ++index) { 
 			final String str = (String) fish.info.lines.elementAt(index); 
 
 			final int lineWidth = TextUtil.font.stringWidth(str); 

			if (lineWidth > i)  
 				i = lineWidth; 

 			} 

 		// Width adds 20 px padding to the widest line, and each line takes 18 px.
 		fish.info.boxWidth = i + 20; 
 
		fish.info.boxHeight = n3 * 18; 
 
	} 
 
	int n4 = pos.x; 
 int n5 = pos.y; 

	// If the box would pass the scrolled ground line, it moves above the fish. It then steps down
	// one pixel at a time until it is no higher than the water surface.
	if (n5 + info.boxHeight + height > Game.screenHeight - Game.groundHeight - Navigator.scrollY) { 
 		n5 -= info.boxHeight + height; 

 		while (n5 < Game.screenHeight - Game.waterHeight) { 
 	 		++n5; 
 		} 
 	} 
 

	// If the box would run past the right side of the view, it flips to the left of the fish. It
	// is held no further left than one body width before scrollX.
	if (n4 + info.boxWidth + width > Navigator.scrollX + Game.screenWidth) { 
 		n4 -= info.boxWidth + width; 

		if (n4 < Navigator.scrollX - width)
 	 		n4 = Navigator.scrollX - width; 
 		} 
 

 // The final offset by width and height puts the default box at the fish's lower right corner.
 info.drawTooltip(g, n4 + width, n5 + height); 

}
   
   /**
    * Detailed mode lists gender and quantity. drawBrief lists level and gender; bonus ids get
    * their own lines in both modes.
    */
   public final void drawDetailed(final Graphics g, final int x, final int y) {
      this.buildInfo(true);
      if (this.info != null) {
         this.info.drawPanel(g, x, y);
      }
   }
   
   public final void drawBrief(final Graphics g, final int x, final int y) {
      this.buildInfo(false);
      if (this.info != null) {
         this.info.drawPanel(g, x, y);
      }
   }   

   /**
    * Blocks more feeding until tick re-enables canFeed, and drops any pellet target.
    */
   public final void feed() {
      this.canFeed = false;
      FoodManager.getInstance().sendFeed(Navigator.ownerId, this.slot, foodId);
      this.targetPellet = -1;
   }
            
        /**
         * Runs every frame. Steering only happens in swim pose 0, but coin fall and animation
         * counters run in every pose.
         */
        public final void move() {
            // a hungry fish swims towards food while there is any in the pond
            if (this.isHungry()) {
               // Only hungry fish rescan the pellets. Any non-null pellet makes them swim with a
               // target, and an empty pond clears it; a fed fish keeps its last hasTarget.
               int count = 0;
               for (int k = 0; k < Navigator.pellets.length; k++) {
                  if (Navigator.pellets[k] != null) {
                     this.pose = 0;
                     this.hasTarget = true;
                     break;
                  }
                  count++;
               }
               if (count == Navigator.pellets.length) {
                  this.hasTarget = false;
               }
            }

            // Action modes 1, 4 and 5 hold every fish in rest pose 1, which freezes its position.
            if(Navigator.actionMode == 1 || Navigator.actionMode == 4 || Navigator.actionMode == 5) {  this.pose = 1;} 
            else if(this.pose == 0){
           
	if (this.pos.dx < 0) {
		this.facing = 0;
	} else {
		this.facing = 1;
	}

	   if (!this.hasTarget) {
		// A targetless fish never stands still; dx of 0 is redrawn from -2..2, and a second zero
		// becomes 1.
		if (this.pos.dx == 0) {

			this.pos.dx = RandomUtil.range(-2, 2);

			if (this.pos.dx == 0) {
				this.pos.dx = 1;
			}
			
		}
	}

	this.pos.x += this.pos.dx;
	this.pos.y += this.pos.dy;

	// Hitting either side clamps x and reverses dx, so the fish bounces back inside 0..maxX.
	if (this.pos.x < 0) {
		this.pos.x = 0;
		this.pos.dx = -this.pos.dx;
		this.facing = 1;
	}

	if (this.pos.x > this.maxX) {

		this.pos.x = this.maxX;
		this.pos.dx = -this.pos.dx;
		this.facing = 0;
	}

	// Reaching the floor, bottomY minus body height, starts the floor handling; moving away clears
	// hitBottom.
	if (this.pos.y >= this.bottomY - this.height) {

		if (!this.hitBottom) {
			// nextInt(100) % 30 == 0 holds for 0, 30, 60 and 90, so about 4 of 100 frames at the
			// floor set hitBottom.
			if (RandomUtil.nextInt(100) % 30 == 0) {
				this.hitBottom = true;
			}
		}

		if (this.hitBottom) {
			// This limit is 20 px above the plain floor, so a flagged fish or one chasing food
			// turns back higher up.
			if (this.pos.y >= Game.screenHeight - this.height - Game.groundHeight - 20) {
                    this.pos.y = Game.screenHeight - this.height - Game.groundHeight - 20;
                    this.pos.dy = -this.pos.dy;
			}
		}

		else if (!this.hasTarget) {
			this.pos.y = this.bottomY - this.height;
			this.pos.dy = -this.pos.dy;
		} else if (this.pos.y >= Game.screenHeight - this.height - Game.groundHeight - 20) {
           this.pos.y = Game.screenHeight - this.height - Game.groundHeight - 20;
           this.pos.dy = -this.pos.dy;
		}

	} else {
		this.hitBottom = false;
	}

	// Above topY a targetless fish is turned back at the surface. With a target it may rise to y
	// 0, unless hitTop (again 4 in 100 per frame) sends it back to topY.
	if (this.pos.y < this.topY) {
		if (!this.hitTop) {
			if (RandomUtil.nextInt(100) % 30 == 0) {
				this.hitTop = true;
			}
		}

		if (this.hitTop) {

			if (this.pos.y < this.topY) {

				this.pos.y = this.topY;

				this.pos.dy = -this.pos.dy;
			}
		}

		else if (!this.hasTarget) {

			this.pos.y = this.topY;

			this.pos.dy = -this.pos.dy;

		} else if (this.pos.y < 0) {
			this.pos.y = 0;

			this.pos.dy = -this.pos.dy;
		}

	} else {
		this.hitTop = false;
	}

	// Every 121 frames without a target, nextInt(100) % 2 == 0 gives a half chance of a new
	// heading, with dx of 0 turned into -1.
	++this.turnTick;
	if (this.turnTick > 120 && !this.hasTarget) {

		int m = RandomUtil.nextInt(100) % 2;

		switch (m) {
		case 0:
			this.pos.dy = RandomUtil.range(-1, 1);
			this.pos.dx = RandomUtil.range(-3, 3);
			if (this.pos.dx == 0) {
				this.pos.dx = -1;
			}
			break;
		}

		this.turnTick = 0;
	}

	// Every 241 frames without a target, one in five draws (0, 5, …, 95) sends the fish to rest.
	++this.restTick;
	if (this.restTick > 240 && !this.hasTarget) {

		final int m =RandomUtil.nextInt(100) % 5;

		switch (m) {
		case 0:
			this.pose = 1;
			break;
			
                } 
		this.restTick = 0;
		}
	} 

	// The coin falls 1 px per frame until it leaves the screen. Each landing moves
	// Navigator.frameIndex up one stage, and stage 2 also needs totalEarned of at least 1000.
	if (this.coinFalling == true) {
		this.coinPos.y += this.coinPos.dy;

		if (this.coinPos.y >= Game.screenHeight) {

			this.coinFalling = false;

			if (Navigator.frameIndex == 0 && !Navigator.dirty) {
				Navigator.frameIndex = 1;
			}
			else if (Fish.totalEarned >= 1000 && Navigator.frameIndex == 1)
			{
				Navigator.frameIndex = 2;
			}
		}
			
	}

	// Swim pose advances a frame every 4 frames and rest pose every 9, since frameTick keeps
	// counting until it passes 8.
	++this.frameTick;
	if (this.frameTick > 3) {
		switch (this.pose) {
		case 0:
			++this.frameIndex;
			this.frameIndex %= 4;
			this.frameTick = 0;
			break;
		case 1:
			if (this.frameTick > 8) {
				++this.frameIndex;
				this.frameIndex %= 4;
				this.frameTick = 0;
			}
			break;
		}
		
		// While poisoned, frameTick is reset every fourth frame, so a resting fish's frame does
		// not advance and the poison effect cycles through three frames.
		if (this.poisoned) {
    		++this.poisonFrame;
    		this.poisonFrame %= 3;
    		this.frameTick = 0;
    	}
	}

	// The coin's frame advances every second frame while it falls.
	if (this.coinFalling) {
		++this.coinAnimTick;
		if (this.coinAnimTick >= 2) {
			this.coinAnimTick = 0;
			++this.coinFrame;
			this.coinFrame %= 4;
		}
	}

	// After 51 frames at rest without a target, one draw in ten keeps resting; the rest swim off
	// on a new random heading.
	if (this.pose == 1 && !this.hasTarget) {
		++this.idleTick;
		if (this.idleTick > 50) {
			int r =RandomUtil.nextInt(100) % 10;
			switch (r) {
			case 0:
				this.pose = 1;
				break;
			default:
				this.pose = 0;
				this.pos.dy = RandomUtil.range(-1, 1);
				this.pos.dx = RandomUtil.range(-3, 3);
				if (this.pos.dx == 0) {
					this.pos.dx = -1;
				}
				break;
			}
			this.idleTick = 0;
			}
	}

}
   
   /**
    * Leaves the entry empty: info and body are dropped, so refreshBody must load a body before the
    * next draw.
    */
   public final void clearInfo() {
	   if (info != null && info.lines != null) {
			info.lines.removeAllElements();
		}

		info = null;

		body = null;
		state = -1;

		life = baseLife;
		id = -1;
		height = 0;
   }
   
   /**
    * Nulls frames, coinFrames and the sprites and zeroes the limits, so cinitclone must run again
    * before any fish is drawn or ticked.
    */
   public static void clears() {
        totalEarned = 0;
        bubble = null;

      clock = 0;
	  clockLimit = 0;
      idleLimit = 0;
      frames = null;
      typeCount = 0;
      statusIcons = null;
      foodId = 0;
      coinFrames = null;
      paused = false;
	  maxActions = 0;
      speedTier = 0;
      actionCount = 0;
      selling = false;
}
}

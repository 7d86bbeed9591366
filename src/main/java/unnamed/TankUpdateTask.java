/*
 * A timer task that advances the pond on each run. It updates every non-null slot, cycles the
 * shared fish animation frame, and counts down ticks to step the pond timestamp. Once the
 * timestamp passes the thresholds, it turns on bubbles for the owner's pond. Finally it ticks the
 * info panel. A tank with a null slot array is allowed in the update loop, but the bubble loop
 * below reads its length.
 */
package unnamed;

import java.util.TimerTask;

import main.FishWorldMidlet;

public final class TankUpdateTask extends TimerTask
{
	private PondScreen tank;
	
	TankUpdateTask(PondScreen t)
	{
		this.tank = t;
	}
	public final void run() 
	{
		if (this.tank.fishSlots != null)
		{
			for (int i = 0; i < this.tank.fishSlots.length; i++)
			{
				if (this.tank.fishSlots[i] != null)
				{
					this.tank.fishSlots[i].update();
				}
			}
			
		}
		// The frame cycles through 1 to 60: at 60 it wraps to 0 and is raised to 1 below.
		if (Fish.frame == 60)
		{
			Fish.frame = 0;				
		}
		Fish.frame++;
		
		// advance the timestamp each time the countdown runs out
		if (PondScreen.getCountdown(this.tank) == 0)
		{
			// Together with the decrement at the end of each run, this makes the timestamp rise
			// once every 3600 runs.
			PondScreen.setCountdown (this.tank, (short)3600);
			PondScreen.setTimestamp (this.tank, PondScreen.getTimestamp(this.tank) + 1);								
		}
	    // The upper threshold is 18 without the special flag and 48 with it. This branch only acts
	    // on the local player's pond when bubbles are off. Ordinary fish get kind 1, while the
	    // three special type ids below Fish.lastIndex get kind 0.
	    if(PondScreen.getTimestamp(this.tank) >=18  && !PondScreen.isSpecialFlagSet(this.tank) || PondScreen.isSpecialFlagSet(this.tank) && PondScreen.getTimestamp(this.tank)>=48 )
	    {
            if(PondScreen.ownerId == FishWorldMidlet.player.userId && !PondScreen.hasBubbles(this.tank))
            {
                for(int i= 0 ; i < this.tank.fishSlots.length;i++) 
                {
                    if(this.tank.fishSlots[i] != null && this.tank.fishSlots[i].fish !=null) 
                    {
                        if( this.tank.fishSlots[i].fish.typeId != Fish.lastIndex-1 && this.tank.fishSlots[i].fish.typeId != Fish.lastIndex-2&&this.tank.fishSlots[i].fish.typeId != Fish.lastIndex-3 )
                        {
                            this.tank.fishSlots[i].fish.kind = 1;
                        }
                        else
                        {
                            this.tank.fishSlots[i].fish.kind = 0;
                        }
                    }
                }						
                PondScreen.enableBubbles(this.tank, true);			
                if(PondScreen.getBubbleEffect(this.tank) == null)
                {
                    PondScreen.setBubbleEffect(this.tank, new BubbleEffect());	
                }
            }
        } else if(!PondScreen.hasBubbles(this.tank)&& (PondScreen.getTimestamp(this.tank)>=12 && !PondScreen.isSpecialFlagSet(this.tank) || PondScreen.isSpecialFlagSet(this.tank)&&PondScreen.getTimestamp(this.tank)>=42) && PondScreen.ownerId == FishWorldMidlet.player.userId) 
        {
            // This is the lower threshold, 12 without the flag and 42 with it. It turns on bubbles
            // but leaves the fish kinds unchanged. For example, a timestamp of 15 with no flag
            // lands here.
            if(PondScreen.getBubbleEffect(this.tank) == null)
            {
                PondScreen.setBubbleEffect(this.tank, new BubbleEffect ());	
            }
            PondScreen.enableBubbles(this.tank, true);			
        }
		// This decrement runs after the check, so a countdown reset to 3600 this run reads 3599 on
		// the next run.
		PondScreen.setCountdown (this.tank, (short) (PondScreen.getCountdown(this.tank) - 1));
		InfoPanel.getInstance().tick();		

	}

}

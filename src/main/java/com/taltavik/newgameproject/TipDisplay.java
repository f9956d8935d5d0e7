/*
 * Shows a rotating loading-screen tip of one or two lines. A factory fills the message table and
 * sets the display style: createAnimatedTip uses the short game tips with cycling dots, and
 * createPrefixedTip uses the longer bonus tips after a fixed label. Each draw call may switch to a
 * new random tip every seven seconds, then draws the label and each line of the current tip at a
 * fixed scale. release disposes the font and clears the state, after which draw does nothing.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.Color2;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.PlatformService;

public class TipDisplay
{
	/**
	 * Both white and opaque; the outline colour is used for the prefix and the text colour for the
	 * tip lines.
	 */
	final Color2 outlineColor = new Color2( 255, 255, 255, 255);
	final Color2 textColor = new Color2( 255, 255, 255, 255);
	
	private Vector32 position = new Vector32();
    /**
     * Each row is one tip; each string in a row is drawn as its own line.
     */
    private String[][] messages;
	private int tipIndex;
	private int messageLine;
	private BitmapFont font;
	/**
	 * Starts at zero, so the first draw always picks a new tip, replacing the one chosen by the
	 * loader.
	 */
	private long lastChangeTime;
    long lastDotTime;
	/**
	 * Milliseconds between steps of the dot cycle.
	 */
	private long dotInterval = 400;
	public String prefix = "";
	String dots =".";
	
	private boolean animateDots;

    /**
     * Private so that only the factories build instances, and both of them fill messages before
     * draw reads it.
     */
    private TipDisplay(BitmapFont newFont, int x, int y)
    {
    	this.position.x = x;
    	this.position.y = y;
    	font = newFont;
    	animateDots=false;
    }
    
    public static TipDisplay createAnimatedTip(BitmapFont newFont, int x, int y){
    	TipDisplay tipDisplay = new TipDisplay(newFont, x, y);
    	tipDisplay.loadGameTips();
    	// Only this factory turns on the dot animation.
    	tipDisplay.animateDots=true;
    	return tipDisplay;
    }
    
    public static TipDisplay createPrefixedTip(BitmapFont newFont, int x, int y){
    	TipDisplay tipDisplay = new TipDisplay(newFont, x, y);
    	
    	// Bonus tips are drawn after this label, with no dot animation.
    	tipDisplay.loadBonusTips();
    	tipDisplay.prefix = "TIP :";
    	return tipDisplay;
    }
    
    private void loadGameTips()
    {    	    	
    	// Game tips are mostly single lines, shown with the dot animation as if describing work in
    	// progress.
    	messages = new String[][]{
    			{"Hiding treasures"},
    			{"Want to see more games like this?","Press Google +1 on main menu to support us."},
    			{"Building jungles"},
    			{"Love this game?", "please rate 5 stars to help us make more."},
    			{"Heating up the lava"},
    			{"Visit www.examplestudio.example for more games."},
    			{"Teaching birds to fly"},
    			{"Seeding fruits"},                                                                          
    			{"Spawning villains to make things tough"},
    			{"Mining the desert"},
    			{"Feeding the bull"},
    			{"Oiling machines and platforms"},  
    			{"Sharpening spikes"},            
    			{"Placing fruits in the jungle"},
    			{"Adding hidden bonus areas"},
    			{"Deciding what messege to display next"},  
    			{"Making boulders to fall from above"},                                                                         
    			{"Cleaning the water"},               
    			{"Caressing the animals"},
    			{"Packing powers into the egg"},
    			{"Scrubbing the terrain"},
    			{"Putting timer clock into the bonus areas"},
    			{"Adjusting gravity"},  
    			{"Preparing cake for addu's birthday"},                                                                         
    			{"Calculating 2+1 = ?"},                                                                         
    			{"Scattering eggs in the world"},
    			{"Shining the ice"},
    			{"Breeding fishes"},
    			{"Populating the jungle"},
    			{"Waking Addu up from sleep"},
    			{"Sweetening the fruits"},  
    			{"Unable to reveal current activity"},                                                                         
    			{"Making Addu stronger"},                                                                         
    			{"Constructing secret areas"},                                                                         
    			{"Making pleasing visuals"},
    			{"Adding evil bosses to scare you"},
    			{"Resolving fights between the evil bosses"},
    			{"Sending jinnie for addu's rescue"},
    			{"Dreaming of faster computers"},  
    			{"Counting backwards from infinity"},                                                                         
    			{"Preparing for awesomeness"},                                                                         
    			{"Scratching Addu's back"},
    			{"Making rats bigger in size"},
    			{"Teaching Addu to swim"},
    			{"Adding spikes to puffer fishes"},
    			{"Giving magical powers to jinnie"},
    			{"Testing your patience"},
    			{"Praying god to bless you"},
    			{"Asking evils to show kindness"},
    			{"Removing rotten fruits"},
    			{"Building caves and castles"},
    			{"Adding cool background music"},
    			{"Adding deadly traps"},
    			{"Adding awesomeness"},
    			{"Teaching dance to Addu"},
    			{"Adding fragrance to the wind"},
    			{"Improving your reading skills"},
    			{"Loading slower so that you can read this"},
    			{"Watering the plants"},
    			{"Filling treasure chest with fruits"}

    	};    	
    	tipIndex = PlatformService.randomInt(messages.length);
              
    }
    
    private void loadBonusTips()
    {    	    	
    	// Rows here mostly have two lines; the single-space second lines keep those tips counted
    	// as two lines, so they skip the single-line vertical shift.
    	messages = new String[][]{	
    			{"Addu can pick up bomb thrown by his enemy ","and throw it back to hurt them. "},
    			{"Want to see more games like this?","Press Google +1 on main menu to support us."},
    			{"Try to explore full map, ","you may find something useful."},
    			{"Collecting every fruit may reward ","you something useful."},
    			{"Search for bonus levels to earn","some extra fruits and treasures."},
    			{"Visit www.examplestudio.example for more games."," "},
    			{"Spend your earned fruit in store to","buy something as per your playing style."},
    			{"You can visit store from menu ","and in game pause screen. "},
    			{"Store has many useful power ups which ","can ease your journey. "},
    			{"Is it too tough to play? Then its right","time to visit store and buy something."},
    			{"Addu can jump over most of enemies' head ","and pick them up "},
    			{"Boomerang count will not reduce,","If you catch boomerang back after throw."},
    			{"While running, Bullian can kill all enemies"," in his way without getting hurt."},
    			{"you get limited stones in an area, ","so use carefully."},
    			{"You can buy health, life and stones in-game using ","buttons at top right corner  without going to store."},
    			{"Compete in a bonus level challenge","to win a very rare treasure."},
    			{"Treasure has very high fruits value,","find them in bonus levels."},
    			{"Want to earn some extra fruits? Compete in ","the boss rush challenge to win some rare treasures."},
    			{"To get future updates about this game, like","us on facebook www.facebook.com/ExampleStudio"},
    			{"Want to see more games like this? press","Google+ on main menu to support us."},
    			{"You can change control positions in pause","menu to suit your playing style."},
    			{"Love this game? Please rate 5 stars to ","help us improve. "},
    			{"Press jump button twice to jump higher."," "},  
    			{"Be careful with spiky enemies, ","Addu can not jumpover them. "}, 
    			{"Every map has some secret area, try","to find each one to get some extra fruits."},
    			{"Need help to complete your journey?","Go to store and buy some stuff."},
    			{"Wish to see Addu in new Avatars?","Visit store to unlock them."},
    			{"Beware of enemy made up of rocks, ","they can not be killed."},
    			{"You can jump over Boss when he is stunned."," "},
    			{"Break every egg to get amazing ","power ups."},
    			{"Boss rush is a survival mode where you face random","bosses one after the other in a series."},
    	};    	
    	tipIndex = PlatformService.randomInt(messages.length);
              
    }

    boolean releasing = false;
	public void release()
	{
		// Stops re-entry if a call below leads back into release.
		if (releasing) return;
		releasing = true;
		messages = null;
		// Disposes the font given to the factory, so the caller must not use it after release.
		if (font != null)
			font.dispose();
		font = null;
		if (position != null)
			position.refresh();
		position = null;
		releasing = false;
	}

	public void draw(PolygonSpriteBatch spriteBatch)
	{
        // Also covers the released and deallocated states, where messages is null as well.
        if (font == null)
        	return;
        
		pickRandomTip();
        
		font.drawScaled(prefix, spriteBatch, (int) position.x, (int) position.y, outlineColor.red, outlineColor.green, outlineColor.blue, outlineColor.alpha, 0.6f);
		// Tip lines start after the prefix width at the same 0.6 scale.
		int offSetX = (int)(font.measureWidth(prefix)*0.6f);
		// Lines are 85% of the font's line height apart; with a line height of 40 that is 34
		// pixels.
		int lineSpace = (int)(font.getLineHeight()*0.85f);
		
		// Advances one step per interval through ".", "..", "...", no dots and back; lastDotTime
		// starts at zero, so the first draw moves straight to two dots.
		if (animateDots && System.currentTimeMillis() - lastDotTime > dotInterval){
            if(dots.equals(".")){
            	dots = "..";
            }else if(dots.equals("..")){
            	dots = "...";
            }else if(dots.equals("...")){
            	dots ="";
            }else{
            	dots =".";
            }
            
            lastDotTime = System.currentTimeMillis();
    	}
		
		// Draws every line of the current row; the row length sets both the line count and whether
		// the single-line shift applies.
		for ( int i = 0; i < messages[tipIndex].length; i++){
			String s = messages[tipIndex][i];
			// The extra pixel is added once but stays in offSetX, so every line shares it.
			if(i == 0){
				offSetX+=1;
			}
			// Single-line tips move down a quarter line height, for example 10 pixels at line
			// height 40, to sit nearer the middle of the two-line space.
			font.drawScaled(s + (animateDots?dots:"")	, spriteBatch, 
					(int) (position.x + offSetX)	,
					((int) position.y + lineSpace*i)+ 
					((messages[tipIndex].length==1)?font.getLineHeight()/4:0)
											, 
											textColor.red, textColor.green, textColor.blue, textColor.alpha,0.6f);
		}			
	}

    private void pickRandomTip()
    {
    	long upTime = System.currentTimeMillis() - lastChangeTime;
    	
    	// Measured from the last change; the check runs only inside draw, so tips rotate only
    	// while the display is being drawn.
    	if (upTime > 7000)
    	{
    		// Any row can be chosen, including the one already shown, so a tip may stay for
    		// another seven seconds.
    		tipIndex = PlatformService.randomInt(messages.length);
    		Debug.log("currentTipMessage " + tipIndex, (short)1);
    		messageLine = 0;
    		lastChangeTime = System.currentTimeMillis();
    	}
    }
	
	public void deallocate()
	{
		// Drops references without disposing the font, unlike release.
		messages=null;
		font=null;
		position=null;		
	}
 
}

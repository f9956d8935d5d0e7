/*
 * Treasure pickup that flies instead of bobbing. spawnArc launches it on an arc toward the
 * player's current position, and spawnHoming sends it in a straight line. Each factory builds the
 * pickup without a properties map, sets its velocity in origin and adds it to the current map's
 * object lists. Each update moves it by half of origin, bending origin.y on the arc path, then
 * refreshes collision and animation and marks it for removal once picked up.
 */
package com.taltavik.newgameproject;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector22;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.ObjectCache;

public class ThrownTreasurePickup extends TreasurePickup
{
	private boolean thrown;
	boolean updating=false;
	public ThrownTreasurePickup(float x, float y, int type, ObjectCache<String, String> objmap) 
	{
		super(x, y, type,objmap);
	}
	@Override
	public void release()
	{
		// updating guards against re-entry, so a release reached again from inside super.release
		// returns at once.
		if (updating)return;
		updating=true;
		super.release();
		updating=false;
	}
	float moveFactor = 0.5f;
	@Override
	public void update()
	{
		// Homing pickups keep a fixed velocity. Arc pickups take the else branch, where
		// fruitCountForType changes origin.y on every update.
		if(thrown == true)
		{
			
			position.x += origin.x * moveFactor; 
			position.y += origin.y * moveFactor;	
		}
		else
		{
			position.x += origin.x * moveFactor;
			fruitCountForType();	
		}

		collisionHandler.update();
		animator.update();
		try
		{
			// The 1.5 scale is set again on every update after the animator runs, on both the
			// skeleton and the bounds. A failure is only logged, and the pickup is still checked
			// for removal.
			animator.spineAnimator.skeleton.getRootBone().setScale(1.5f);
			collisionHandler.bounds.setScale(1.5f);
		}
		catch (Exception e) {Debug.logInfo("Error While applying scale in TreasurePickUp");}
		if (pickedUp) markedForRemoval = true;

	}

	public void fruitCountForType()
	{
			// Adds 0.25 to origin.y before each move. Example: origin.y of -10 becomes -9.75 and
			// position.y changes by -4.875, so the climb slows and then turns into a fall.
			origin.y  += 0.5f * moveFactor;
			position.y += origin.y  * moveFactor;
	}
	public static ThrownTreasurePickup spawnArc(float x, float y,int type)
	{
		// With no properties map, readProperties is skipped, so speed and auto-move keep their
		// defaults.
		ThrownTreasurePickup f = new ThrownTreasurePickup(x, y, type,null);
		f.animation = f;
		setArcVelocity(x, y, f);
		registerWithLists(f);
		return f;
	}
	
	public static ThrownTreasurePickup spawnHoming(float x, float y,int type)
	{
		ThrownTreasurePickup f = new ThrownTreasurePickup(x, y, type,null);
		f.animation = f;
		setHomingVelocity(f);
		registerWithLists(f);
		return f;
	}
	private static void setHomingVelocity(ThrownTreasurePickup f) 
	{
		Vector22 CoinPos=new Vector22();
		CoinPos.x=f.position.x;
		CoinPos.y=f.position.y;
		Vector22 PlayerPos=new Vector22();
		PlayerPos.x=GameplayView.player.position.x;
		PlayerPos.y=GameplayView.player.position.y;
		// The difference of the pickup and player positions, normalized and then scaled by 20.
		// With moveFactor 0.5, the pickup covers half of that on each update.
		Vector22 velocity=Vector22.subtract(CoinPos,PlayerPos);
		velocity.normalize();
		
		
		f.origin = new Vector32();	
		f.origin.x = velocity.x * 20;
		f.origin.y = velocity.y * 20;
		f.thrown = true;

	}
	private static void registerWithLists(ThrownTreasurePickup f) {
		GameplayView.currentMap.gameObjects.add(f);
		GameplayView.currentMap.movingObjects.add(f);
		
	}
	private static void setArcVelocity(float x, float y, ThrownTreasurePickup f)
	{
		Vector32 otherPos2 = new Vector32(GameplayView.player.position); 
		// dx is absolute; dy is the signed drop to the player, negative when the player is higher.
		float dx = Math.abs(otherPos2.x - x);
		float dy = otherPos2.y - y;
		
		// launch speed needed at 60 degrees to reach the player
		float magnitudeSqr = (float) (0.25 * dx * dx / (dx * MathUtils.tan(60) + dy));
		double inverseCos = 1.0f / MathUtils.cos(60);
		float magnitude = (float) (Math.sqrt(magnitudeSqr) * inverseCos);
		
		
		// A negative y start means the launch goes upward, matching dy being negative when the
		// player is higher. The x part is mirrored below when the player is to the left.
		f.origin = new Vector32(MathUtils.cos(60) * magnitude, -magnitude* MathUtils.sin(60));
		
		// Mirrors only the horizontal speed. The vertical launch stays the same in both
		// directions.
		if (f.position.x > otherPos2.x)// going left
		{
			f.origin.x *= -1;
		}
		
	}
	@Override
	public boolean onCollision(CollidableObject c)
	{
		Debug.logInfo("Collision");
		
		return super.onCollision(c);
	}

}

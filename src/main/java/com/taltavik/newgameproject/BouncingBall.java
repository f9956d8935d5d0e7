/*
 * A thrown ball that launches in the player's facing direction, falls, bounces off terrain and
 * hurts what it touches. update runs vertical motion, tile bounce checks and horizontal motion
 * each frame, treating origin as the velocity. A bounce count of two or a single hit sets
 * markedForRemoval, which also blocks further hits and bounces.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.DiveEnemy;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.SpriteSheetParser;

public class BouncingBall extends CollidableObject
{
	/**
	 * Shared by all balls and overwritten by each constructor, so the newest ball's climbing state
	 * sets every ball's fall rate.
	 */
	private static float gravity = 0.5f;
	private float direction=1;
	private int bounceCount=0;
	boolean updating=false;
	int type3;
	public static void resetGravity() {gravity = 0.5f;}
	public float friction2;
	public BouncingBall(float x, float y, int type)
	{
		typeId=329;
		isDead=false;
		position = new Vector32(x, y);
		animator = new FrameAnimation(this);
		origin=new Vector32();
		// Type 2 is the ice ball; types outside 0 to 2 get only the shared frames and never bounce
		// off tiles.
		switch (type)
		{
		default: break;
		case 0:
			animator.onTouches(GameAssets.ballFrames, 600);
			priority=1;	
			break;
		case 1:
			animator.onTouches(new Bitmap2[] { GameAssets.secondBallImage }, 600);
			priority = 2;
			break;
		case 2:	//ice balls
			animator.onTouches(new Bitmap2[] { GameAssets.iceBallImage }, 600);
			priority = 2;
			SoundManager.loadPlatformCrackSound();
			break;
		}
		
		animator.onTouches(GameAssets.sharedBallFrames,600);		
		collisionHandler = new RectShape (this, 0, 0);
	
		direction = Player.facingRight?1:-1;
		origin.y=-5;

		type3=(int)type;
		
		// Climbing gives half gravity, harsher bounce damping and a slower launch: player origin.x
		// 4 facing left gives origin.x = (5 + 2) * -1 = -7.
		if (Player.climbing)
		{
			friction2=0.1f;
			BouncingBall.gravity=0.25f;
			origin.x=(5 + (GameplayView.player.origin.x / 2)) * direction;
		}
		else
		{
			BouncingBall.gravity=0.5f;
			friction2=0.5f;
			origin.x=(10 + (GameplayView.player.origin.x / 2)) * direction;
		}
		animation=this;
	}
	@Override
	public void release()
	{
		// Guards against re-entry if super.release() calls back here.
		if (updating)
			return;
		updating=true;
		super.release();
		updating=false;
	}
	public BouncingBall(float x, float y, int frame, float vy) {
		this(x,y,frame);
		origin.y=vy;
	}
	public static void initStatics()
	{
	
	}
	@Override
	public void step()
	{
		
	}
	@Override
	public boolean onCollision(CollidableObject c)
	{
		// The markedForRemoval check keeps a ball that touches several objects in one frame from
		// acting twice.
		if (c.locked && !markedForRemoval)
		{
			if (type3==2)	//ice bouncing ball
			{
				if(c.typeId != 231){
					((EnemyBase) c).setDyingState(false);
				}
				SoundManager.playSound(Constants.platformCrackSound);
				PooledEffect.spawn(
						PooledEffect.iceball, position,
						1, this, false,0,2.0f);
			}
			else
			{
				SoundManager.playSound(Constants.SOUND_BALL_HIT);
				((EnemyBase) c).onHurt(priority);
				PooledEffect.spawn(
						PooledEffect.impact2, position,1, this, false);
			}

			markedForRemoval = true;
		}
		else if (c.typeId==237 && !markedForRemoval && type3!=2)
		{
			
			((DiveEnemy)c).deactivate2();
		}
		else if(c.typeId==308 && !markedForRemoval){
			if (type3==2)	//ice bouncing ball
			{
				
				SoundManager.playSound(Constants.platformCrackSound);
				PooledEffect.spawn(
						PooledEffect.iceball, position,
						1, this, false,0,2.0f);
			}
			else
			{
				SoundManager.playSound(Constants.SOUND_BALL_HIT);
				
				
				PooledEffect.spawn(
						PooledEffect.impact2, position,1, this, false);
			}

			markedForRemoval = true;
		}
	
		return false;
	}
	@Override
	public void onEvent(int id)
	{
		if (id==1)
		{
			markedForRemoval=true;
		}
	}
	@Override
	public void onSignal	(int				signalType,
							 float				signalValue,
							 String 			signalString)
	{
	}
	@Override
	public void deallocate()
	{
		
	}
	@Override
	public void update()
	{
		// While animation 1 is current the ball does not move or bounce.
		if (animator.currentAnimation == 1)
			animator.update();
		else
		{
			moveVertical();
			
			if (type3==0 || type3==1 || type3==2)
			{
				handleTileCollision();
			}
			// Checked after the tile test so the second bounce removes the ball in the same frame.
			if (bounceCount>=2)	markedForRemoval=true;
			moveHorizontal();
			
			animator.update();
			collisionHandler.update();
		}
	}
	public void handleTileCollision()
	{
		if (markedForRemoval)
			return;
		
		// Tests where the ball will be on the next step; empty or secret-area cells make it
		// non-collidable with no bounce.
		TerrainCollider c=GameplayView.currentMap.getColliderAt( position.x + origin.x, position.y + origin.y);
		
		if (c==null || c.isSecretArea)
		{
			isCollidable=false;
			return;
		}
		
		// Mirroring the vertical speed tells a side hit, which reverses only x, from a floor or
		// ceiling hit: with friction2 0.5, origin.y 8 becomes -4 and x halves.
		TerrainCollider col = GameplayView.currentMap.getColliderAt( position.x + origin.x, position.y - origin.y);
		
		if(col != null){
			origin.x = -origin.x*friction2;
		}
		else 
		{
			origin.y = -origin.y*friction2;	
			origin.x = origin.x*friction2;
		}
		bounceCount++;
	}
	private void moveHorizontal() 
	{
		// Eases horizontal speed 0.1 per frame toward 10 in the launch direction; a launch speed
		// above 10 stays as is.
		if (direction>0)
		{
			if (origin.x<10)
				origin.x+=0.1f;
		}
		else
		{
			if (origin.x>-10)
				origin.x-=0.1f;
		}
		position.x += origin.x;
	}
	// draws the current frame relative to the camera offset
	@Override
	public void drawWithOffset(PolygonSpriteBatch pbatch, Vector32 offset)
	{
		SpriteSheetParser frame = animator.frames[animator.currentAnimation][animator.currentFrame];
		Bitmap2 image = frame.region;
		// Whole pixels, with the frame centred on position.
		float x = (int) (position.x + frame.offsetX - animator.getWidth()/2 - GameplayView.currentMap.renderOffset.x);
		float y = (int) (position.y + frame.offsetY - animator.getHeight()/2 - GameplayView.currentMap.renderOffset.y);
		Bitmap2.drawBitmapScaled(pbatch, image, x, y, animator.getWidth()/2, animator.getHeight()/2, -rotation, 1, 1);
				
		collisionHandler.draw(pbatch, offset);
	}

	private void moveVertical() 
	{
		origin.y += gravity;
		if (origin.y>10) origin.y=10;
		position.y+=origin.y;
	}
}

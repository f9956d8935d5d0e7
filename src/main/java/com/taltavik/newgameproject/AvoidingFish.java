/*
 * A fish that swims forward every frame, with angle used as its speed. It switches between three
 * modes by its distance to the player. NORMAL eases the heading toward targetAngle. Inside 150
 * units it turns to ESCAPE at speed 2 and steers across the line to the player. Past 200 units it
 * turns to RESTORE and heads back to its spawn height, then returns to NORMAL. Drawing moves one
 * shared effects skeleton to the fish and labels it with its mode.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class AvoidingFish extends CollidableObject{
	private enum Mode{
		NORMAL,
		ESCAPE,
		RESTORE
	}
	private Mode mode;
	private float targetAngle;
	private float distanceToPlayer;
	/**
	 * The gap between 150 and 200 stops the fish switching between escape and restore at a single
	 * distance.
	 */
	private final int escapeDistance=150;
	private final int restoreDistance=200;
	private int restAngle;
	private float escapeSpeed=2f;
	boolean movingRight=true;
	Color tint;
	boolean releasing = false;

	
	public AvoidingFish(float x, float y, ObjectCache<String, String> gameObject) {
		typeId = 488;
		mode = Mode.NORMAL;
		position = new Vector32(x, y);
		// angle is the forward speed in moveForward: 1 while normal, escapeSpeed while escaping.
		angle = 1;

		// "scale" must be present. Any value of 0 or more makes the fish face left, with
		// movingRight false and rotation 180.
		float scaleX = Float.parseFloat(gameObject.get("scale"));
		if (scaleX >= 0) { 
			movingRight = false;
			rotation = 180;

		}
		float[] color =  new float[]{1.0f,1.0f,1.0f,1.0f};
		if (gameObject != null && gameObject.get("tintColor") != null) {
			// tintColor must parse to at least four values, used as r, g, b, a.
			color = MathUtils.parseFloats(gameObject.get("tintColor"));
		}
		tint = new Color(color[0], color[1], color[2], color[3]);
		// homeY is the spawn height that restore brings the fish back to.
		homeY=position.y;
	}

	@Override
	public void release() {
		if(releasing) return;
		releasing = true;
		mode = null;
		tint = null;
		super.release();
		releasing = false;
	}
	@Override
	public void onAnimationEvent(int event) {

	}

	@Override
	public void onSignal(int trackIndex, float time, String eventName) {

	}

	@Override
	public void step() {

	}

	@Override
	public boolean onCollision(CollidableObject collidedObject) {
		return false;
	}

	@Override
	public void deallocate() {

	}

	@Override
	public void update() {
		distanceToPlayer = MathUtils.distance(position, GameplayView.player.position);
		switch (mode) {
			case NORMAL:
				wander();
				break;
			case ESCAPE:
				escape();
				break;
			case RESTORE:
				restore();
				break;
		}
		// The fish moves each frame whatever its mode; the modes only change heading and speed.
		moveForward();
	}

	private void resetToNormal(){
		angle = 1;
		rotation = MathUtils.normalizeAngle(rotation);
		targetAngle = restAngle;
		mode = Mode.NORMAL;
	}

	private void wander(){
		rotation = MathUtils.lerpAngle(rotation, targetAngle, 0.05f);
		if(distanceToPlayer < escapeDistance){
			startEscape();
		}
	}

	private void startEscape(){
		mode = Mode.ESCAPE;
		angle = escapeSpeed;
	}

	private void escape(){
		float angleFromPlayer = (float)MathUtils.angleBetween(position, GameplayView.player.position);
		float leftTangent;

		if(position.y > GameplayView.player.position.y){
			// The tangent is 90 degrees off the direction to the player, with its side chosen by
			// whether the fish is above or below the player in y.
			leftTangent = angleFromPlayer - 90;
		}
		else{
			leftTangent = angleFromPlayer + 90;
		}

		if(movingRight) leftTangent = leftTangent % 360;
		// Shifts the target by -360 when it is more than 180 away, so the lerp turns the short
		// way; rotation 10 and tangent 350 give a target of -10.
		targetAngle = Math.abs(rotation - leftTangent) > 180 ? leftTangent - 360 : leftTangent;
		rotation = MathUtils.lerpAngle(rotation, targetAngle, 0.05f);
		if(distanceToPlayer > restoreDistance){
			startRestore();
		}
	}

	private void startRestore(){
		mode = Mode.RESTORE;
		// Heads 70 when below homeY and 290 otherwise, then applies the same short-way shift as
		// escape.
		targetAngle = position.y < homeY ? 70 : 290;

		if( Math.abs(rotation - targetAngle) > 180){
			targetAngle -= 360;
		}
	}

	private void restore(){
		rotation = MathUtils.lerpAngle(rotation, targetAngle, 0.05f);
		// Ends the restore once within one step of homeY, for example within 2 units at escape
		// speed; resetToNormal then sets the speed back to 1.
		if(Math.abs(position.y - homeY) < angle){
			resetToNormal();
		}

		// Checked after the reset, so a player inside 150 units sends the fish straight back to
		// ESCAPE.
		if(distanceToPlayer < escapeDistance){
			startEscape();
		}
	}

	private void moveForward(){
		if (movingRight) {
			position.x += angle * MathUtils.cos(rotation);
			position.y += angle * MathUtils.sin(rotation);
		} else {
			// A left-moving fish negates the x step and the angle fed to sin.
			position.x -= angle * MathUtils.cos(rotation);
			position.y += angle * MathUtils.sin(-rotation);
		}
	}

	private float homeY;

	@Override
	public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 point) {
		// Every fish draws with the one effects skeleton, so its position, rotation, flip and
		// colour must all be set again right before each draw.
		GameplayView.effectsManager.spineAnimator.skeleton.setX(position.x);
		GameplayView.effectsManager.spineAnimator.skeleton.setY(position.y);
		GameplayView.effectsManager.spineAnimator.skeleton.getRootBone().setRotation(rotation);
		GameplayView.effectsManager.spineAnimator.skeleton.setFlipX(movingRight);
		GameplayView.effectsManager.spineAnimator.skeleton.updateWorldTransform();
		GameplayView.effectsManager.spineAnimator.skeleton.setColor(tint);
		SpineAnimator.draw(spriteBatch, GameplayView.effectsManager.spineAnimator.skeleton, point);
		float camX = position.x - point.x;
		float camY = position.y - point.y;
		// Writes the current mode name at the fish's screen position.
		Bitmap2.drawTextColored(spriteBatch, ""+mode,  position.x - point.x, position.y - point.y, 255,255,255, 255);
	}
}

/*
 * Base for HUD panels that pop in with a damped swing, shake, stay shown for a while and retract.
 * Subclasses supply updateContent, drawContent and hide. update advances the animation, calls
 * updateContent, then counts shown frames and calls hide after 180 of them. draw paints the
 * background for the current state before drawContent.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.platform.Bitmap2;

public abstract class HUDContainer {

	// States to animate the HUD elements
	private enum State {
		hidden,
		popping,
		shown,
		shaking,
		retracting
	}

	// Position and graphic related variables
	public int index;
	public Bitmap2 image;
	public String title;
	protected float width;
	private State state;
	public float posX, posY;
	protected float angle;
	protected float speed;
	protected float target;
	int shownFrames;
	float shakeOffset = 0;
	protected boolean locked;
	boolean busy = false;

	// Flags for logic
	protected int alpha;
	private int timeout;
	public int kind;


	protected HUDContainer(String title, int type) {
		this.title = title;
		this.kind = type;
		state = State.hidden;
		locked = false;
		alpha = 255;
		timeout = 3000;
	}

	public void dispose() {
		if (!busy) {
			busy = true;
			if (image != null) {
				image.dispose();
			}
			image = null;
			state = null;
			busy = false;
		}
	}

	public abstract void updateContent();

	public void update() {
		if (state == State.popping) {
			angle += speed;

			// Once angle passes target on the same side, speed halves and flips, and target
			// shrinks to a quarter on the other side. From popIn's 90 at -10 a step, the angle
			// reaches -50 past -45, then turns back at 5 a step, and so on until the target drops
			// under 0.01 and the panel settles at 0.
			if (angle / target > 0 && Math.abs(angle) > Math.abs(target)) {
				speed = -speed / 2;
				target = -target / 4;

				if (Math.abs(target) < 0.01f) {
					angle = 0;
					state = State.shown;
				}
			}
		} else if (state == State.retracting) {
			angle += speed;

			// From retract's 0 at 10 a step, the 19th update reaches 190, which is clamped to 180.
			if (angle > 180) {
				angle = 180;
				state = State.hidden;
			}
		} else if (state == State.shaking) {
			angle += speed;

			if (angle / target > 0 && Math.abs(angle) > Math.abs(target)) {
				speed = -speed / 2;
				target = -target / 4;

				if (Math.abs(target) < 0.01f) {
					angle = 0;
					state = State.shown;
				}
			}

			float t = 15;
			// The sideways shake follows the same damped swing as the angle, up to 15 pixels.
			shakeOffset = t * MathUtils.sin(angle);
		} else {
			angle = 0;
		}

		// Runs after the animation step and before the shown-frame count, so a subclass that
		// resets shownFrames here keeps its panel open.
		updateContent();

		if (isShown()) {
			shownFrames++;

			if (shownFrames >= 180)
				hide();
		} else if (isPopping() || isShaking())
			shownFrames = 0;
	}

	public void draw(PolygonSpriteBatch polyBatcher) {
		// Kind 2 panels draw no background; the hidden state draws none either, but drawContent
		// still runs.
		if (kind != 2) {
			switch (state) {
				case popping:
					Bitmap2.drawBitmapAlpha(polyBatcher, image, posX, posY, 0, image.getHeight() / 2, angle, 1, 1, alpha);
					break;
				case shown:
					Bitmap2.drawBitmapColored(polyBatcher, image, (int) posX, (int) posY, 255, 255, 255, alpha);
					break;
				case shaking:
					Bitmap2.drawBitmapColored(polyBatcher, image, (int) (posX + shakeOffset), (int) posY, 255, 255, 255, alpha);
					break;
				case retracting:
					Bitmap2.drawBitmapAlpha(polyBatcher, image, posX, posY, 0, image.getHeight() / 2, angle, 1, 1, alpha);
					break;
			}
		}

		drawContent(polyBatcher);
	}

	public abstract void drawContent(PolygonSpriteBatch polyBatcher);

	public void popIn() {
		speed = -10;
		angle = 90;
		target = -angle / 2;

		state = State.popping;
		alpha = 255;
		timeout = 3000;
	}

	public void shake() {
		speed = -10;
		angle = 90;
		target = -angle / 2;

		state = State.shaking;
		alpha = 255;
		timeout = 3000;
	}

	public void retract() {
		speed = 10;
		angle = 0;
		target = 90;

		state = State.retracting;
	}

	public boolean isPopping() {
		return state == State.popping;
	}

	public boolean isRetracting() {
		return state == State.retracting;
	}

	public boolean isShown() {
		return state == State.shown;
	}

	public boolean isHidden() {
		return state == State.hidden;
	}

	public boolean isShaking() {
		return state == State.shaking;
	}

	@Override
	public String toString() {
		return title;
	}

	public abstract void hide();
}

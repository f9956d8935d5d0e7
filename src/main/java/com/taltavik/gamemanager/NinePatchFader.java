package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.taltavik.newgameproject.ValueHolder;

/**
 * One choice of a ChoiceMenu: a nine-patch button with its label over the text box entity, faded
 * in with the menu. startFade plays a short press, dipping the button to 90 % and back over ten
 * frames, and then hands the choice's index to the view below and closes the menu. As a
 * ValueHolder it is the entity, so the camera can focus the choices.
 */
public class NinePatchFader implements ValueHolder {
	public int index;
	public String label;
	public GameObject2 entity;
	private NinePatchDrawable patch;
	private ChoiceMenu menu;
	private boolean fading;
	private float fade;

	public NinePatchFader(int index, String label, GameObject2 entity, NinePatchDrawable patch, ChoiceMenu menu) {
		this.index = index;
		this.label = label;
		this.entity = entity;
		this.patch = patch;
		this.menu = menu;
	}

	public void startFade() {
		if (fading) return;
		fading = true;
		fade = 0;
	}

	public void draw(PolygonSpriteBatch spriteBatch) {
		float press = 1;
		if (fading) {
			fade += 0.1f;
			press = 1 - 0.1f * MathUtils.sin(fade * 180);
			if (fade >= 1) {
				fading = false;
				choose();
			}
		}
		float width = (entity.getRight() - entity.getLeft()) * press;
		float height = (entity.getBottom() - entity.getTop()) * press;
		float alpha = menu.alpha / 255f;
		spriteBatch.setColor(1, 1, 1, alpha);
		patch.draw(spriteBatch, entity.getX() - width / 2, entity.getY() - height / 2, width, height);
		spriteBatch.setColor(1, 1, 1, 1);
		float textScale = menu.itemScale * press;
		BitmapFont font = DialogAssets.dialogFont;
		font.drawScaled(label, spriteBatch, entity.getX() - font.measureWidth(label) * textScale / 2, entity.getY() - font.getLineHeight() * textScale / 2,
				255, 255, 255, (int) menu.alpha, textScale);
	}

	// The menu closes, runs the dialog's action for this index and hands the index to the view.
	private void choose() {
		menu.onItemSelected(index);
	}

	@Override
	public void setScale(float scale) {
		entity.setScale(scale);
	}

	@Override
	public void setVisible(boolean v) {
		entity.setVisible(v);
	}

	@Override
	public int getTargetX() {
		return entity.getTargetX();
	}

	@Override
	public int getTargetY() {
		return entity.getTargetY();
	}

	@Override
	public boolean isActive() {
		return entity.isActive();
	}

	@Override
	public float getTargetWidth() {
		return entity.getTargetWidth();
	}

	@Override
	public float getTargetHeight() {
		return entity.getTargetHeight();
	}

	@Override
	public int getWidth() {
		return entity.getWidth();
	}

	@Override
	public int getHeight() {
		return entity.getHeight();
	}

	@Override
	public String toString() {
		return label;
	}
}

package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.GenericList;

/**
 * Text wrapped at spaces to a box width and drawn inside the box. alignX is 0 left, 1 centre and 2
 * right; alignY is 0 top, 1 centre and 2 bottom. The drawn size is scale times textScale, where
 * textScale follows an animation (a bone's scale) and starts at 1.
 */
public class TextBlock {
	public BitmapFont font;
	public String text;
	public int width;
	public int height;
	public float scale;
	public float textScale = 1;
	public GenericList<String> lines;
	private int alignX;
	private int alignY;
	private int maxLines;
	private int[] colorRanges;
	private char wrapMarker = ' ';
	private boolean fitHeight;
	private boolean hidden;

	public TextBlock(BitmapFont font, int width, int height, String text, float scale) {
		this.font = font;
		this.width = width;
		this.height = height;
		this.text = text;
		this.scale = scale;
		maxLines = Integer.MAX_VALUE;
		wrapText();
	}

	/**
	 * A block as high as its lines, at most maxLines of them. colorRanges, when given, colours the
	 * characters as BitmapFont.drawColorRanges does; wrapMarker, when given, replaces the space as
	 * the place where lines may break.
	 */
	public TextBlock(BitmapFont font, int width, String text, int alignX, int alignY, float scale, int maxLines, int[] colorRanges, Character wrapMarker) {
		this.font = font;
		this.width = width;
		this.text = text;
		this.alignX = alignX;
		this.alignY = alignY;
		this.scale = scale;
		this.maxLines = maxLines;
		this.colorRanges = colorRanges;
		if (wrapMarker != null) this.wrapMarker = wrapMarker;
		fitHeight = true;
		wrapText();
	}

	// Breaks the text into lines that fit width at the present scale.
	public void wrapText() {
		lines = new GenericList<String>();
		String[] wrapped = BitmapFont.wrapText(text, width, font, wrapMarker, scale);
		if (wrapped != null) {
			for (int i = 0; i < wrapped.length && i < maxLines; i++) {
				lines.add(wrapped[i]);
			}
		}
		if (fitHeight) height = (int) (lines.size() * font.getLineHeight() * scale);
	}

	public void setAlignX(int alignX) {
		this.alignX = alignX;
	}

	public void setAlignY(int alignY) {
		this.alignY = alignY;
	}

	public void hide() {
		hidden = true;
	}

	// Draws the block in white with its top left corner at x, y.
	public void draw(PolygonSpriteBatch batch, float x, float y) {
		drawLines(batch, x, y, scale * textScale, 255, 255, 255, 255);
	}

	// Draws the block centred on centerX, centerY, its size multiplied by sizeScale, in a colour.
	public void drawSegments(PolygonSpriteBatch batch, float centerX, float centerY, float sizeScale, int red, int green, int blue, int alpha) {
		drawLines(batch, centerX - width * sizeScale / 2, centerY - height * sizeScale / 2, scale * textScale * sizeScale, red, green, blue, alpha);
	}

	private void drawLines(PolygonSpriteBatch batch, float x, float y, float drawScale, int red, int green, int blue, int alpha) {
		if (hidden || lines == null) return;
		float boxScale = drawScale / (scale * textScale);
		float lineHeight = font.getLineHeight() * drawScale;
		float top = y + (height * boxScale - lines.size() * lineHeight) * alignY / 2;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			float left = x + (width * boxScale - font.measureWidth(line) * drawScale) * alignX / 2;
			if (colorRanges != null) {
				font.drawColorRanges(line, batch, left, top + i * lineHeight, colorRanges, drawScale, drawScale);
			} else {
				font.drawScaled(line, batch, left, top + i * lineHeight, red, green, blue, alpha, drawScale);
			}
		}
	}

	public TextBlock copy() {
		TextBlock block = fitHeight ? new TextBlock(font, width, text, alignX, alignY, scale, maxLines, colorRanges, wrapMarker)
				: new TextBlock(font, width, height, text, scale);
		block.alignX = alignX;
		block.alignY = alignY;
		block.textScale = textScale;
		block.hidden = hidden;
		return block;
	}

	// The font is shared and stays loaded.
	public void dispose() {
		lines = null;
		font = null;
		text = null;
		colorRanges = null;
	}
}

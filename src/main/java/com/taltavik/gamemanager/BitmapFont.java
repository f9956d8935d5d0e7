/*
 * Loads a bitmap font from a text file of sprite entries (path + ".sprites") and a matching image
 * (path + ".png"), cropping one bitmap per named glyph into a cache, then measures and draws
 * strings glyph by glyph. The constructor must run first, since every measuring and drawing method
 * reads the glyph cache and the spaceWidth, lineHeight and baseOffset metrics it derives. The draw
 * methods share one pattern: getGlyphs maps characters to cached glyphs, a null entry advances by
 * spaceWidth, the tab sentinel jumps to a tab stop, and any other glyph is drawn and then advances
 * by its own advance. wrapText is a static helper that measures lines with a given font, and
 * dispose frees the glyph bitmaps.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.EntityPlacer;

public class BitmapFont {
	public String path;
	/**
	 * Keyed by each sprite entry's name attribute; lookups use one-character strings, so only
	 * single-character names are reachable from text.
	 */
	public com.taltavik.platform.ObjectCache<String, com.taltavik.gamemanager.SharedResource> glyphs;
	public int spaceWidth, lineHeight, baseOffset;
	public String directory, atlasName;
	/**
	 * Tab stop spacing in pixels; the draw methods never multiply it by a scale factor.
	 */
	public final int tabWidth = 50;

	public BitmapFont(String path, String atlasName) throws java.io.IOException {
		this.path = path;
		this.glyphs = new com.taltavik.platform.ObjectCache<>();
		int j = 0, k = 0;

		directory = path.substring(0, path.lastIndexOf("/")) + "/";
		this.atlasName = atlasName;
		String fontData = com.taltavik.platform.FileUtils.readText(path + ".sprites");
		int count = 0;

		// Counts the sprite tags first so the parse loop below knows how many entries to read.
		while ((j = fontData.indexOf("<spr", ++j)) != -1) {
			count++;
		}

		com.taltavik.platform.Bitmap2 image = new com.taltavik.platform.Bitmap2(path + ".png");
		for (int i = 0; i < count; i++) {
			j = fontData.indexOf("<spr name=\"", k);
			// j now sits just past the opening quote of the name, and k is the last quote before
			// the x= attribute, which is the name's closing quote.
			k = fontData.lastIndexOf('\"', fontData.indexOf("x=", j += 11));
			String name = fontData.substring(j, k);

			// An empty name is stored under a double-quote key, while a whitespace-only name such
			// as a space or tab is skipped, so those characters never have a glyph and fall back
			// to spaceWidth.
			if (name.equals("")) {
				name = "\"";
			} else if (name.trim().equals("")) {
				continue;
			}

			// Attributes are read in the fixed order x, y, w, h, fx, fy, each searched from the
			// previous one's position; k ends on the closing quote of fy so the next entry's
			// search starts after it.
			j = fontData.indexOf("x=\"", j) + 3;
			int x = Integer.parseInt(fontData.substring(j, fontData.indexOf("\"", j)));
			j = fontData.indexOf("y=\"", j) + 3;
			int y = Integer.parseInt(fontData.substring(j, fontData.indexOf("\"", j)));
			j = fontData.indexOf("w=\"", j) + 3;
			int w = Integer.parseInt(fontData.substring(j, fontData.indexOf("\"", j)));
			j = fontData.indexOf("h=\"", j) + 3;
			int h = Integer.parseInt(fontData.substring(j, fontData.indexOf("\"", j)));
			j = fontData.indexOf("fx=\"", j) + 4;
			int fx = Integer.parseInt(fontData.substring(j, fontData.indexOf("\"", j)));
			j = fontData.indexOf("fy=\"", j) + 4;
			k = fontData.indexOf("\"", j);
			int fy = Integer.parseInt(fontData.substring(j, k));

			// Entries with zero width or height get no glyph and so count as spaceWidth when drawn
			// or measured.
			if (w != 0 && h != 0) {
				com.taltavik.gamemanager.SharedResource ref = new com.taltavik.gamemanager.SharedResource();
				ref.resource = com.taltavik.platform.Bitmap2.cropBitmap(image, x, y, w, h);
				ref.resource.path += " > " + name;
				// The glyph keeps its advance (fx) and vertical offset (fy); the crop size stays in
				// its resource.
				ref.advance = fx;
				ref.yOffset = fy;

				glyphs.put(name, ref);
			}
		}

		// The metrics come from the glyphs "1" and "B"; a font lacking either throws a
		// NullPointerException here.
		spaceWidth = glyphs.get("1").resource.getWidth();
		lineHeight = glyphs.get("B").resource.getHeight();
		baseOffset = glyphs.get("B").yOffset;
	}

	/**
	 * Returns one entry per character: the cached glyph, null when there is none, or the shared
	 * tab sentinel for '\t'. Null text gives an empty array.
	 */
	public com.taltavik.gamemanager.SharedResource[] getGlyphs(String text) {
		if (text == null) {
			text = "";
		}

		com.taltavik.gamemanager.SharedResource[] res = new com.taltavik.gamemanager.SharedResource[text.length()];

		for (int i = 0; i < text.length(); i++) {
			res[i] = glyphs.get(String.valueOf(text.charAt(i)));
			if (text.charAt(i) == '\t') {
				res[i] = com.taltavik.gamemanager.SharedResource.tab;
			}
		}

		return res;
	}

	/**
	 * Sums unscaled advances, counting spaceWidth for any character without a glyph, tabs
	 * included; for example, with advances A=10 and B=12 and spaceWidth 6, "A B" measures 28.
	 */
	public int measureWidth(String text) {
		int width = 0;

		for (int i = 0; i < text.length(); i++) {
			com.taltavik.gamemanager.SharedResource rect = glyphs.get(String.valueOf(text.charAt(i)));
			if (rect == null) {
				width += spaceWidth;
			} else {
				width += rect.advance;
			}
		}

		return width;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void draw(String text, PolygonSpriteBatch g, float x, float y) {
		// Truncates the position to int and draws in opaque white.
		drawColored(text, g, (int) x, (int) y, 0xff, 0xff, 0xff, 0xff);
	}

	public void drawScaled(String text, PolygonSpriteBatch g, float x, float y, int r, int gv,
						   int b, int a, float scaleV) {
		com.taltavik.gamemanager.SharedResource[] chars = getGlyphs(text);
		float horizontalBearing = 0;
		int jump = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == null) {
				horizontalBearing += spaceWidth * scaleV;
			} else if (chars[i] == com.taltavik.gamemanager.SharedResource.tab) {
				// Tab stops here count tabs instead of rounding the current position, so the
				// second tab always lands 100 pixels from x, whatever text came before it.
				jump += 1;
				horizontalBearing = jump * tabWidth;
			} else {
				EntityPlacer.deselectEntity(chars[i].resource);
				// The glyph's offset minus the offset of "B", both scaled, sets the vertical
				// placement, so all glyphs line up relative to "B".
				com.taltavik.platform.Bitmap2.drawBitmapTinted(g, chars[i].resource, (int) (x + horizontalBearing),
						(int) (y + chars[i].yOffset * scaleV - baseOffset * scaleV), -1, -1, -1,
						-1, r, gv, b, a, 0, 0, 0, scaleV, scaleV);

				horizontalBearing += chars[i].advance * scaleV;
			}
		}
	}

	public void drawRotated(String text, PolygonSpriteBatch g, float x, float y, int r, int gv, int b, int a,
							float scaleV, float dx, float dy, float angle) {
		// The pivot (dx, dy) arrives relative to (x, y) and is made absolute here. The angle is
		// negated for the position math and negated back in the draw call.
		angle = -angle;
		dx = x + dx;
		dy = y + dy;
		com.taltavik.gamemanager.SharedResource[] chars = getGlyphs(text);
		float horizontalBearing = 0;
		float relX, relY;
		int jump = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == null) {
				horizontalBearing += spaceWidth * scaleV;
				continue;
			} else if (chars[i] == com.taltavik.gamemanager.SharedResource.tab) {
				jump += 1;
				horizontalBearing = jump * tabWidth;
			} else {
				// Each glyph's unrotated position relative to the pivot is rotated with the
				// standard 2D rotation and shifted back by the pivot. The glyph itself is also
				// rotated about its own centre.
				relX = x + horizontalBearing - dx;
				relY = chars[i].yOffset * scaleV + y - baseOffset * scaleV - dy;
				float pX = com.taltavik.gamemanager.MathUtils.cos(angle) * relX - com.taltavik.gamemanager.MathUtils.sin(angle) * relY;
				float pY = com.taltavik.gamemanager.MathUtils.sin(angle) * relX + com.taltavik.gamemanager.MathUtils.cos(angle) * relY;

				EntityPlacer.deselectEntity(chars[i].resource);
				com.taltavik.platform.Bitmap2.drawBitmapTinted(g, chars[i].resource, (int) (pX + dx), (int) (pY + dy),
						-1, -1, -1, -1, r, gv, b, a, chars[i].resource.getWidth() / 2,
						chars[i].resource.getHeight() / 2, -angle, scaleV, scaleV);

				horizontalBearing += chars[i].advance * scaleV;
			}
		}
	}

	/**
	 * ranges is a flat array of 6-int records (start index, inclusive end index, red, green, blue,
	 * alpha), in ascending order and with at least one record; ptr moves to the next record after
	 * the current end index. Example: {0,2,255,0,0,255, 5,7,0,0,255,255} draws characters 0-2 red,
	 * 3-4 opaque white and 5-7 blue.
	 */
	public void drawColorRanges(String text, PolygonSpriteBatch g, float x, float y, int[] ranges, float scaleX, float scaleY) {
		com.taltavik.gamemanager.SharedResource[] chars = getGlyphs(text);
		float horizontalBearing = 0;
		int jump = 0;

		int red, green, blue, alpha, ptr = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == null) {
				horizontalBearing += spaceWidth * scaleX;
				// A character without a glyph is not drawn, but it still moves on to the next
				// record when it sits at the current record's end index.
				if (i == ranges[ptr + 1] && ranges.length > ptr + 6) {
					ptr += 6;
				}
				continue;
			} else if (i >= ranges[ptr] && i <= ranges[ptr + 1]) {
				red = ranges[ptr + 2];
				green = ranges[ptr + 3];
				blue = ranges[ptr + 4];
				alpha = ranges[ptr + 5];

				// move on to the next range once the end of this one is reached
				if (i == ranges[ptr + 1] && ranges.length > ptr + 6) {
					ptr += 6;
				}
			} else {
				red = green = blue = alpha = 0xff;
			}

			if (chars[i] == com.taltavik.gamemanager.SharedResource.tab) {
				jump += 1;
				horizontalBearing = jump * tabWidth;
			} else {
				com.taltavik.platform.Bitmap2.drawBitmapTinted(g, chars[i].resource, (int) (x + horizontalBearing),
						(int) (y + chars[i].yOffset * scaleY - baseOffset * scaleY), -1, -1, -1,
						-1, red, green, blue, alpha, 0, 0, 0, scaleX, scaleY);

				horizontalBearing += chars[i].advance * scaleX;
			}
		}
	}

	public void drawColored(String text, PolygonSpriteBatch g, int x, int y, int r, int gv,
							int b, int a) {
		com.taltavik.gamemanager.SharedResource[] chars = getGlyphs(text);
		int horizontalBearing = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == null) {
				horizontalBearing += spaceWidth;
			} else if (chars[i] == com.taltavik.gamemanager.SharedResource.tab) {
				// Unlike the float variants, a tab here rounds up to the next multiple of
				// tabWidth: a bearing of 73 becomes 100, and a bearing of 100 becomes 150.
				horizontalBearing = (horizontalBearing / tabWidth + 1) * tabWidth;
			} else {
				EntityPlacer.deselectEntity(chars[i].resource);
				com.taltavik.platform.Bitmap2.drawBitmapColored(g, chars[i].resource, x + horizontalBearing, y +
						chars[i].yOffset - baseOffset, r, gv, b, a);
				horizontalBearing += chars[i].advance;
			}
		}
	}

	// Splits each paragraph into lines at the marker character so that a line fits lineWidth.
	public static String[] wrapText(String text, int lineWidth, com.taltavik.gamemanager.BitmapFont font, char marker, float scale) {
		if (text == null) {
			// Null text returns null rather than an empty array.
			return null;
		}

		com.taltavik.platform.GenericList buffer = new com.taltavik.platform.GenericList<>();
		// Each newline-separated paragraph is wrapped on its own. An empty paragraph yields one
		// empty line, but split drops trailing empty paragraphs.
		String paragraph[] = text.split("\n");

		for (int j = 0; j < paragraph.length; j++) {
			boolean done = false;
			int pos = -1;
			int start = 0;
			while (!done) {
				int index;
				// Greedily moves pos to the next marker while the text from start up to that
				// marker, excluding it, still fits lineWidth after scaling. Reaching the
				// paragraph's last character ends the paragraph.
				while (true) {
					if (pos == paragraph[j].length() - 1) {
						done = true;
						index = pos;
						break;
					}

					index = paragraph[j].indexOf(marker, pos + 1);
					if (index == -1) {
						index = paragraph[j].length() - 1;
					}

					if ((int) (font.measureWidth(paragraph[j].substring(start, index)) * scale) > lineWidth) {
						break;
					}
					pos = index;
				}

				// Each line keeps its closing marker, and pos then jumps to the overflowing marker
				// so the next line takes at least that segment. With 10-pixel characters,
				// lineWidth 50, scale 1 and marker ' ', "aa bb cc" gives "aa bb " and "cc".
				buffer.add(paragraph[j].substring(start, pos + 1));
				pos++;
				start = pos;
				pos = index;
			}
		}

		return (String[]) buffer.toTypedArray();
	}

	public void dispose() {
		// Disposes every glyph bitmap and empties the cache, so every lookup afterwards finds no
		// glyph.
		com.taltavik.platform.CursorIterator<String> cursorIterator = glyphs.iterator();
		while (cursorIterator.moveNext()) {
			glyphs.get(cursorIterator.getCurrent()).resource.dispose();
			glyphs.get(cursorIterator.getCurrent()).resource = null;
		}

		glyphs.clear();
	}
}

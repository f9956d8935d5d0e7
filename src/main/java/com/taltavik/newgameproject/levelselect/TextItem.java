/*
 * Draws a centred single line of upper-case text in the vertical layout. The font and spacing are
 * static and shared by every TextItem, so configure must run before layout or render.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.BitmapFont;

import java.util.Locale;

public class TextItem extends LayoutItem
{
    private String text;
    private static BitmapFont font;
    private static int spacing;
    boolean disposing = false;

    public static void disposeFont() {
        if(font != null) {
            font.dispose();
        }
        font = null;
    }

    public TextItem(String text) {
        // Using the English locale keeps the upper-casing independent of the device's default
        // locale.
        this.text = text.toUpperCase(Locale.ENGLISH);
    }

    @Override
    public void dispose(){
        if(disposing){
            return;
        }
        disposing = true;
        super.dispose();
        disposing = false;
    }

    /**
     * Clears the statics without disposing the font, unlike disposeFont.
     */
    public static void resetStatics(){
        font = null;
        spacing = 0;
    }

    @Override
    public void layout(float start) {
        this.start = start;
        // The item is one font line tall plus the shared spacing.
        this.end = getFont().getLineHeight() + spacing + start;
    }

    @Override
    void render(PolygonSpriteBatch spriteBatch) {
        // Centres on x 400 with integer division, so a width of 101 gives x 350.
        int x = 400 - font.measureWidth(text)/2;
        font.drawColored(text, spriteBatch,x, (int)getStart(), 255,255,255, 255);
    }

    public BitmapFont getFont() {
        return font;
    }

    public static void configure(BitmapFont font, int spacing) {
        TextItem.font = font;
        TextItem.spacing = spacing;
    }
}

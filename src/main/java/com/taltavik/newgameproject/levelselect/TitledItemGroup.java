/*
 * Draws a heading with child layout items stacked beneath it. layout places the title at start and
 * lays each child out at the previous child's end; render then draws the title and each child at
 * those positions. The font and spacing are static and shared, and are set through configure.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.platform.GenericList;

import java.util.Locale;

public class TitledItemGroup extends LayoutItem
{
    private String text;
    GenericList<LayoutItem> children = new GenericList<LayoutItem>();
    private static BitmapFont font;
    private static int spacing;
    boolean disposing = false;

    public static void resetStatics(){
        font = null;
        spacing = 0;
    }

    public TitledItemGroup(String text) {
        this.text = text.toUpperCase(Locale.ENGLISH);
    }

    public static void disposeFont() {
        if(font != null) {
            font.dispose();
        }
        font = null;
    }

    @Override
    public void dispose(){
        if(disposing){
            return;
        }
        disposing = true;
        // Children are disposed before the list is cleared and dropped, and the list is null
        // afterwards, so dispose comes after any layout, render or addChild.
        if(children != null) {
            for(int i = 0;i < children.size();i++) {
                if(children.get(i) != null){
                    children.get(i).dispose();
                }
            }
            children.clear();
        }
        children = null;
        super.dispose();
        disposing = false;
    }

    @Override
    public void addChild(LayoutItem child) {
        children.add(child);
    }

    @Override
    LayoutItem getChild(int index) {
        return children.get(index);
    }

    @Override
    public void layout(float start) {
        this.start = start;
        // Trace with start 0, line height 30 and spacing 10: the first child is placed at 40. If
        // it ends at 80 and the last child, laid out at 80, ends at 120, the trailing spacing
        // makes end 130. With no children, end is 40.
        float y = this.start + getFont().getLineHeight();
        y += spacing;
        for(int i=0; i<children.size(); i++) {
            LayoutItem child = getChild(i);
            child.layout(y);
            y = child.getEnd();
            if(i == children.size()-1) {
                y += spacing;
            }
        }
        this.end = y;
    }

    @Override
    void render(PolygonSpriteBatch spriteBatch) {
        // Centres the title on x 400 using its width scaled by the same 1.1 used when drawing.
        int x = (int)(400.0f - font.measureWidth(text)*1.1f/2);
        font.drawScaled(text, spriteBatch, x, (int)getStart(), 255,255,255, 255, 1.1f);
        for(int i=0; i<children.size(); i++) {
            getChild(i).render(spriteBatch);
        }
    }

    public BitmapFont getFont() {
        return font;
    }

    public static void configure(BitmapFont font, int spacing) {
        TitledItemGroup.font = font;
        TitledItemGroup.spacing = spacing;
    }
}

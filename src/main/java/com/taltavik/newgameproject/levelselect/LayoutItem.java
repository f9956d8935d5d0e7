/*
 * Base for entries in a vertical layout: layout(start) records the span from start to end, end is
 * where the next entry begins, and render draws at that span.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class LayoutItem
{
    protected float start;
    protected float end;
    boolean disposing = false;

    public void dispose(){
        if(disposing){
            return;
        }
        disposing = true;
        disposing = false;
    }

    /**
     * TitledItemGroup overrides this and getChild; the other shown items keep the no-op and the
     * null.
     */
    void addChild(LayoutItem child)
    {

    }

    LayoutItem getChild(int i)
    {
        return null;
    }

    abstract void layout(float start);

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    abstract void render(PolygonSpriteBatch spriteBatch);
}

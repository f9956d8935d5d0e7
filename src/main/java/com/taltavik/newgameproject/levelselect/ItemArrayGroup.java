/*
 * Lays out a fixed array of game objects as one row in the vertical layout and maps touches back
 * to their ids. layout moves only each object's y, and render and findItemId then read those
 * positions.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameObject2;

public class ItemArrayGroup extends LayoutItem
{
    float padding = 5;
    GameObject2[] items;
    boolean disposing = false;

    public ItemArrayGroup(GameObject2[] items) {
        this.items = items;
    }

    @Override
    public void dispose(){
        if(disposing){
            return;
        }
        disposing = true;

        items = null;
        super.dispose();
        disposing = false;
    }

    @Override
    void layout(float start) {
        this.start = start;
        for(GameObject2 item : items) {
            item.setPosition(item.getX(), (int)start);
        }
        // The first item's height sets the row height, so the array must hold at least one item;
        // start 100, height 64 and padding 5 give end 169.
        this.end = start + items[0].height + padding;
    }

    @Override
    void render(PolygonSpriteBatch spriteBatch) {
        for(GameObject2 item : items) {
            item.draw(spriteBatch);
        }
    }

    public int findItemId(int touchX, int touchY)
    {
        for(GameObject2 item : items) {
            if(item.containsPoint(touchX, touchY)) {
                return item.getId();
            }
        }
        // Returned when no item contains the point; otherwise the first match in array order wins.
        return -999;
    }
}

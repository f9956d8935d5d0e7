/*
 * Draws an image whose scale (timer) falls from 7 to nearly zero while offset grows, framed by
 * four bars that fill the rest of an 800 by 480 area. State 0 shrinks, state 1 holds, state 2 (set
 * from outside) grows back faster and faster, and state 3 stops. layoutBars rebuilds every
 * rectangle from timer on each render and copies offset and timer into static fields shared by all
 * instances.
 */
package com.taltavik.newgameproject.phases;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.Bitmap2;

public class ScreenAnimImageRotate extends ScreenAnim {
    /**
     * Written on every render; onStateChanged(1) copies lastOffset back into offset.
     */
    public static float lastOffset;
    public static float lastTimerValue;
    float timer;
    float offset;
    float centerX;
    float centerY;
    float halfWidth;
    float halfHeight;
    float speed;
    int alpha;
    ScaledRect topBar;
    ScaledRect bottomBar;
    ScaledRect leftBar;
    ScaledRect rightBar;

    private Bitmap2 display;
    boolean disposing = false;


    float step;
    float offsetStep;

    public static void reset() {
    }
    /**
     * setup calls setState(0), which sets timer 7, offset 0 and alpha 255 before step and
     * offsetStep are assigned; state is then reset directly, without onStateChanged.
     */
    public ScreenAnimImageRotate(float step, float offsetStep) {
        initialize();
        this.step = step;
        this.offsetStep = offsetStep;
        state = 0;
    }

    @Override
    public void release() {
        if (disposing) {
            return;
        }

        disposing = true;
        if (display != null) {
            display.dispose();
        }

        display = null;
        if (topBar != null) {
            topBar.refresh();
        }
        topBar = null;

        if (bottomBar != null) {
            bottomBar.refresh();
        }
        bottomBar = null;

        if (leftBar != null) {
            leftBar.refresh();
        }
        leftBar = null;

        if (rightBar != null) {
            rightBar.refresh();
        }
        rightBar = null;

        super.release();
        disposing = false;
    }

    public ScreenAnimImageRotate() {
        // With these defaults, state 0 drops timer below 0.000001 in 88 updates (7 - 88 * 0.08 =
        // -0.04), adding 2 to offset each time.
        this(0.08f, 2f);
    }

    @Override
    protected void setup() {
        display = GameAssets.screenAnimImage;
        setState(0);
        float scaledHeight = ((timer * display.getHeight()));
        float scaledWidth = ((timer * display.getWidth()));

        // These bounds only last until the first render, since layoutBars resets all four each
        // frame.
        topBar = new ScaledRect(-10, -10,820, centerY+10 );
        bottomBar = new ScaledRect(-10,centerY + scaledHeight-20,810, 480 - scaledHeight - centerY+10);
        leftBar = new ScaledRect(-10, centerY -20,centerX + 10, scaledHeight+10);
        rightBar = new ScaledRect(centerX + scaledWidth-20, centerY -20,800 - scaledWidth- centerX + 10, scaledHeight+10);

        disposed = false;
    }

    @Override
    protected void updateState() {
        switch (getState()) {
            case 0:
                offset += offsetStep;
                timer -= step;
                 // A small threshold catches float steps that pass zero; onStateChanged then pins
                 // timer to 0.000001.
                 if (timer < 0.000001f) setState(1);
                break;
            // Each update widens step by 0.002, so growth speeds up until timer reaches 7.
            case 2:
                offset -= offsetStep;
                timer += step;
                step += 0.002f;
                if (timer >= 7) setState(3);
                break;
        }
    }

    private void layoutBars() {
        // Caps alpha at 255; lower values pass through.
        alpha = alpha <= 255 ? alpha  : 255;
        float scaledHeight = ((timer * display.getHeight()));
        float scaledWidth = ((timer * display.getWidth()));
        this.centerX =  (400  -  (display.getWidth() / 2));
        this.centerY =  (240  -  (display.getHeight() / 2));
        // Top-left corner of the scaled image centred on (400, 240).
        float x =  ((400) - scaledWidth / 2);
        float y =  ((240) -  scaledHeight / 2);

        // How far each bar reaches over the image edge, at least 20; for a width 100 image at
        // timer 1, x is 350 and space 25, so the left bar is 375 wide.
        float space = display.getWidth() * 0.25f * timer;
        space  = space < 20 ? 20 : space;
        this.halfWidth = display.getWidth() / 2;
        this.halfHeight = display.getHeight() / 2;

        topBar.setBounds( -10, -10,820, y + space);
        bottomBar.setBounds(-10,y + scaledHeight-space,810, 480 - scaledHeight - y+space+10);
        leftBar.setBounds(-10, y -20,x + space, scaledHeight+20);
        rightBar.setBounds(x + scaledWidth-space, y -20,space+(800 - scaledWidth- x ) + 10, 20 + scaledHeight);

        this.lastOffset = offset;
        this.lastTimerValue = timer;
    }

    @Override
    protected void renderImage(PolygonSpriteBatch sb) {
        layoutBars();
        Bitmap2.drawPixelBox(sb,topBar.getScaledX(), topBar.getScaledY(),topBar.getScaledWidth(), topBar.getScaledHeight(), 0,0,0,alpha);
        Bitmap2.drawPixelBox(sb,bottomBar.getScaledX(), bottomBar.getScaledY() ,bottomBar.getScaledWidth(), bottomBar.getScaledHeight(), 0,0,0,alpha);
        Bitmap2.drawPixelBox(sb,leftBar.getScaledX(), leftBar.getScaledY() ,leftBar.getScaledWidth(), leftBar.getScaledHeight(), 0,0,0,alpha);
        Bitmap2.drawPixelBox(sb,rightBar.getScaledX(), rightBar.getScaledY() ,rightBar.getScaledWidth(), rightBar.getScaledHeight(), 0,0,0,alpha);

        // Drawn after the bars so the image covers their inner edges.
        Bitmap2.drawBitmapScaled(sb,display,centerX,centerY,halfWidth,halfHeight,offset, timer, timer);
    }

    @Override
    protected void onStateChanged(int newState) {
        // Pins the scale to the threshold and restores offset to the value stored at the last
        // render.
        if (newState == 1) {
            timer = 0.000001f;
            offset = lastOffset;
        }
        if (newState ==0 ) {
            offset = 0;
            timer = 7;
            alpha = 255;
            speed = 2;
        }
    }

    @Override
    protected void onDispose() {
        display = null;
       Debug.logInfo( "DISPOSED ScreenAnimImageRotate");
    }
}

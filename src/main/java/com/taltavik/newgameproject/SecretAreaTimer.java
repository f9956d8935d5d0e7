/*
 * Runs a countdown for a secret area built from a moving polygon and a duration in seconds read
 * from a property string. The duration plus a static bonus, persisted in GameStorage and changed
 * in steps of ten seconds, sizes a FrameTimer at construction. Setting startRequested makes the
 * next update start the timer once and dim the polygon; when the timer reports expiry it is
 * stopped and this object is marked for removal. Releasing it also releases the polygon and
 * disposes the listener.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BaseScene;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MovingPolygon;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;

public class SecretAreaTimer extends CollidableObject {
    private static int bonusSeconds;
    FrameTimer timer;
    int durationSeconds;
    boolean ended;
    private MovingPolygon parent2;
    public boolean startRequested = false;
    private TerrainCollider listener;
    boolean disposing = false;

    public SecretAreaTimer(MovingPolygon polygon, String property) {
        typeId = 325;
        position = new Vector32(polygon.position.x, polygon.position.y);
        // A null property falls back to 180 seconds; spaces are trimmed, and text that is not an
        // integer makes parseInt throw NumberFormatException.
        String value = property == null ? "180" : property;
        durationSeconds = Integer.parseInt(value.trim());

        Debug.log("Time sec" + durationSeconds, (short) 1);
        parent2 = polygon;
        // Supplies an animator whose methods do nothing and whose size is zero.
        animator = new BaseScene() {

            @Override
            public void update() { }

            @Override
            public void setAnimation(int code, boolean move, int cat) { }

            @Override
            public int getWidth() { return 0; }

            @Override
            public int getHeight() { return 0; }

            @Override
            public void deallocate() { }
        };
        // The bonus is read only here, so changing it affects only timers created afterwards.
        timer = new FrameTimer(durationSeconds + bonusSeconds);
        collisionHandler = new RectShape(this, -300, -300);

        Debug.log("Secret Area Started", (short) 1);
    }

    public static void prepare() {}

    @Override
    public void release() {
        if (disposing) return;
        disposing = true;

        if (timer != null) {
            timer.update();
        }
        timer = null;
        if (parent2 != null) parent2.release();
        parent2 = null;
        if (listener != null) listener.dispose();
        listener = null;
        super.release();
        disposing = false;
    }

    public static void resetBonus() {
        bonusSeconds = 0;
    }

    /**
     * Frames are divided by 60 to get seconds: 7500 frames give 125 seconds, shown as 02:05;
     * minutes are not capped, so 6000 seconds show as 100:00.
     */
    public String formatTime(int framesLeft) {
        int totalSeconds = framesLeft / 60;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        String secondStr = seconds < 10 ? "0" + seconds : "" + seconds;
        String minuteStr = minutes < 10 ? "0" + minutes : "" + minutes;

        return minuteStr + ":" + secondStr;
    }

    @Override public void onAnimationComplete(int i) {}
    @Override public void onAnimationEvent(int i, float v, String s) {}
    @Override public void step() {}

    @Override
    public boolean onCollision(CollidableObject y1) {
        if (y1.typeId == 100 && !ended) {
        }
        return false;
    }

    public void setListener(TerrainCollider interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void deallocate() { }

    @Override
    public void update() {
        // ended makes this run once, so the timer starts and the polygon's alpha drops to 50 only
        // on the first update after the request.
        if (startRequested && !ended) {
            endTimer();
        }

        if (timer.tick()) {
            timer.stop();
            markedForRemoval = true;
        }
    }

    private void endTimer() {
        if (!timer.isActive()) timer.start();
        parent2.color[3] = 50;
        ended = true;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 vector32) {
        if(Debug.debugEnabled) {
            // The text is centered on the point (680, 264) by subtracting half its width and half
            // the font height.
            Bitmap2.drawTextColored(spriteBatch, "Timer :- " + formatTime(timer.getFrames()), 680 - Bitmap2.getTextWidth("Timer :- " + formatTime(timer.getFrames())) / 2, 264 - Bitmap2.getFontHeight() / 2, 255, 255, 255, 255);
        }
    }

    public static void addBonusTime() {
        bonusSeconds += 10;
        GameStorage.write("Add_BONUS_LEVEL_SECONDS", bonusSeconds + "");
    }

    public static void loadBonusTime() {
        // Defaults to 0 when no bonus has been stored.
        bonusSeconds = Integer.parseInt(GameStorage.read("Add_BONUS_LEVEL_SECONDS", "0"));
    }

    public static void subtractBonusTime() {
        bonusSeconds -= 10;
        GameStorage.write("Add_BONUS_LEVEL_SECONDS", bonusSeconds + "");
    }
}

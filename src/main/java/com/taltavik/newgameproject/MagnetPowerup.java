/*
 * A magnet pickup that trails the player while a shared static timer runs. The constructor
 * replaces magnetTimer with a new one of Constants.magnetTime and clears magnetActive. startMagnet
 * must therefore run before the first update, or update marks the object for removal at once. Each
 * update either ends the effect when the timer fires or moves the magnet toward the player, and
 * after three quarters of the duration the drawing flickers. upgradeMagnetTime sets the duration
 * from the store level.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;

public class MagnetPowerup extends CollidableObject {
    public static boolean magnetActive=false;
    public static FrameTimer magnetTimer;
    /**
     * Durations indexed by store level: level 1 gives 15 and level 4 gives 45, while level 0 keeps
     * the current value.
     */
    static int[]magnetLevels={10, 15, 20, 30, 45};
    private int direction = 1;
    boolean releasing2=false;
    private boolean flickering;
    private FrameTimer flickerTimer;
    private boolean flickerVisible;
    private float facing ;

    public MagnetPowerup(float x, float y) {
        typeId=504;
        position = new Vector32(x, y);
        flickering=false;
        flickerTimer=new FrameTimer(0.1f);
        flickerVisible=false;
        facing=0f;

        magnetActive=false;
        drawOrder=GameplayView.player.drawOrder+1;
        // Set to 1 when the player is to the right of the magnet, else -1; followPlayer updates it
        // each time it runs.
        direction=(GameplayView.player.position.x > position.x) ? 1 : -1;
        magnetTimer = new FrameTimer(Constants.magnetTime);

    }

    public static void resetMagnet() {
        magnetActive=false;
        magnetTimer=null;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }


    @Override
    public boolean onCollision(CollidableObject collidingObject) {
        return false;
    }

    @Override
    public void onEvent(int eventId) {

    }

    @Override
    public void onMessage(int messageID, float messageArgFloat, String messageArgString) {

    }

    @Override
    public void onStart() {

        // The bounds are a box of the scaled bitmap size centred on the start position;
        // followPlayer moves the position but not these bounds.
        minX = position.x - (GameAssets.magnetBitmap.getWidth() * scaleX) / 2.0f;
        maxX = position.x + (GameAssets.magnetBitmap.getWidth() * scaleX) / 2.0f;
        minY = position.y - (GameAssets.magnetBitmap.getHeight() * scaleY) / 2.0f;
        maxY = position.y + (GameAssets.magnetBitmap.getHeight() * scaleY) / 2.0f;

    }

    @Override
    public void update() {
        // When the timer fires, the object is removed and magnetActive is cleared for all code
        // that reads it.
        if (magnetTimer.tick()) {
            magnetTimer.stop();
            markedForRemoval = true;
            flickerTimer.stop();
            flickering=false;
            flickerVisible=false;
            magnetActive=false;

        } else {
            followPlayer();
        }

        // The flickering flag makes this start only once, so the flicker timer is not restarted
        // every frame.
        if (magnetTimer.getFrames() > (.75 * magnetTimer.getDuration()) && !flickering) {
            flickering = true;
            flickerTimer.start();
        }
        if(!magnetActive) markedForRemoval=true;

    }


    private void followPlayer() {
        int facingSign = (Player.facingRight) ? 1 : -1;
        // The target is 70 units behind the player's facing and 40 lower in y. A lerp factor of
        // 0.1 closes a tenth of the gap each update, so a gap of 100 units becomes 90.
        float targetX = GameplayView.player.position.x - facingSign * 70;
        float targetY = GameplayView.player.position.y - 40;

        position.x = MathUtils.lerp(position.x, targetX, 0.1f);
        position.y = MathUtils.lerp(position.y, targetY, 0.1f);

        direction = (GameplayView.player.position.x > position.x) ? 1 : -1;

        if (facingSign == -1 ) facing=-1;
        else facing = 1;
    }



    @Override
    public void drawWithOffset(PolygonSpriteBatch ex, Vector32 offset) {

        if (flickering) {
            // The flicker timer advances only while drawing, and visibility toggles on each of its
            // ticks; the negative x scale for facing -1 mirrors the bitmap.
            if (flickerTimer.tick()) flickerVisible = !flickerVisible;
            if(flickerVisible)  Bitmap2.drawBitmapScaled(ex, GameAssets.magnetBitmap, position.x - offset.x, position.y - offset.y, 0, 0, 0, 0.7f * facing, 0.7f);

        } else
            Bitmap2.drawBitmapScaled(ex, GameAssets.magnetBitmap, position.x - offset.x, position.y - offset.y, 0, 0, 0, 0.7f * facing, 0.7f);


        drawBounds(ex, offset);
    }


    public static void startMagnet() {
        magnetTimer.start();

        magnetActive = true;
    }

    public static void releaseMagnet(){
    	if(magnetTimer!=null) magnetTimer.update();
        magnetTimer=null;
    }

    @Override
    public void release(){
        // releasing2 stops a nested call back into release from running the cleanup twice.
        if(!releasing2){
            releasing2=true;
            if(flickerTimer!=null) flickerTimer.update();
            flickerTimer=null;
            super.release();
            releasing2=false;
        }
    }


    public static void upgradeMagnetTime() {
        int level=StoreManager.getItemLevel(6);
        if (level > 0) Constants.magnetTime = magnetLevels[level];
        // Stored even when the store level is 0 and the time is unchanged.
        GameStorage.write("magnetTime", "" + Constants.magnetTime);
    }



}

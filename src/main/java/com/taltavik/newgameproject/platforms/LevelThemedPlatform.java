/*
 * A themed platform that moves vertically by a fixed step on every update and wraps to the
 * opposite screen edge. Its look comes from one of six Spine skeletons, chosen by the "levelType"
 * parameter. The constructor reads parameters, builds the skeleton, wraps it in a
 * SpineBoundsCollider and then computes interaction bounds in onStart, in that order, because each
 * step reads what the one before it made. Each update moves the platform, carries the player while
 * riding is set, wraps at the edges once spawnTimer allows, turns the jungle eye bone toward the
 * player and refreshes the animation and the collider. Collisions never block; they only attach
 * frozen, dead or flipped objects that land on top.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

import java.util.Locale;

public class LevelThemedPlatform extends CollidableObject{


    /**
     * Cleared at the end of every update and when the platform wraps, so it carries the player
     * only if other code sets it again before each update.
     */
    public boolean riding;

    /**
     * Set in readParams, where unknown or missing names fall back to jungle, so setupPlatform
     * always finds a matching case.
     */
    private PlatformPathFollowing.PlatformType levelType;

    /**
     * Created and started in readParams; the wraps in bounceLeft and bounceRight wait for it to
     * tick.
     */
    private FrameTimer spawnTimer;
    /**
     * Looked up only for the jungle skeleton, and updateEyes, which moves it, is only called for
     * that theme.
     */
    private Bone eyes;
    /**
     * Holds whether the platform overlapped the player at the previous ride check; updateRide
     * compares it with riding so the ride animation starts only on the first frame of contact.
     */
    private boolean wasOnCar;
    /**
     * A multiple of the skeleton height set per theme: 2 for most themes, 3 for desert and 4 for
     * cave.
     */
    private int cycleLength;

    /**
     * Guards release against re-entry while super.release() runs.
     */
    boolean disposing=false;


    public LevelThemedPlatform(float x, float y, ObjectCache<String, String> params) {
        typeId = 326;

        position = new Vector32(x, y);

        // readParams must run first, because setupPlatform switches on levelType and the collider
        // below needs the animator that setupPlatform creates.
        readParams(params);
        setupPlatform();

        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);

        collisionHandler.update();
        // onStart reads the collider's extents, so it needs the collider update above.
        onStart();
    }

    @Override
    public void release(){
        if(disposing)
            return;
        disposing=true;

        levelType = null;

        if(spawnTimer!=null)
            spawnTimer.update();
        spawnTimer=null;

        eyes = null;

        super.release();
        disposing=false;
    }

    private void setupPlatform() {
        // Each case loads its theme's assets before building the skeleton from them, sets the
        // movable tile animation and updates once before cycleLength is taken from getHeight.
        switch (levelType){
            case PLATFORM_FLOATING_ICE:
                GameAssets.loadIcePlatform();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.icePlatformAtlas, GameAssets.icePlatformSkeleton));
                animator.setAnimation(Constants.movableTileState, false, -1);
                animator.update();
                cycleLength = animator.getHeight() * 2;
                break;
            case PLATFORM_JUNGLE:
                GameAssets.loadJunglePlatform();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.junglePlatformAtlas, GameAssets.junglePlatformSkeleton));
                animator.setAnimation(Constants.movableTileState, false, -1);
                eyes = animator.spineAnimator.skeleton.findBone("eyes");
                animator.update();
                cycleLength = animator.getHeight() * 2;
                break;
            case PLATFORM_CASTLE:
                GameAssets.loadCastlePlatform();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.castlePlatformAtlas, GameAssets.castlePlatformSkeleton));
                animator.setAnimation(Constants.movableTileState, false, -1);
                animator.update();
                cycleLength = animator.getHeight() * 2;
                break;
            case PLATFORM_SKY:
                GameAssets.loadSkyPlatform();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skyPlatformAtlas, GameAssets.skyPlatformSkeleton));
                animator.setAnimation(Constants.movableTileState, false, -1);
                animator.update();
                cycleLength = animator.getHeight() * 2;
                break;
            case PLATFORM_CAVE:
                GameAssets.loadCavePlatform();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.cavePlatformAtlas, GameAssets.cavePlatformSkeleton));
                animator.setAnimation(Constants.movableTileState, false, -1);
                animator.update();
                cycleLength = animator.getHeight() * 4;
                break;
            case PLATFORM_DESERT:
                GameAssets.loadDesertPlatform();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.desertPlatformAtlas, GameAssets.desertPlatformSkeleton));
                animator.setAnimation(Constants.movableTileState, false, -1);
                animator.update();
                cycleLength = animator.getHeight() * 3;
                break;
        }
    }

    private void readParams(ObjectCache<String, String> params) {
        // The comparison ignores case under a fixed English locale, so "jungle" and "JUNGLE" match
        // alike; anything unmatched, including the "Default" fallback, also selects jungle.
        String path = params.getOrDefault("levelType", "Default");
        if (path.toUpperCase(Locale.ENGLISH).equals("JUNGLE")) {
            this.levelType = PlatformPathFollowing.PlatformType.PLATFORM_JUNGLE;
        }else if (path.toUpperCase(Locale.ENGLISH).equals("CASTLE")) {
            this.levelType = PlatformPathFollowing.PlatformType.PLATFORM_CASTLE;
        }else if (path.toUpperCase(Locale.ENGLISH).equals("ICE")) {
            this.levelType = PlatformPathFollowing.PlatformType.PLATFORM_FLOATING_ICE;
        }else if (path.toUpperCase(Locale.ENGLISH).equals("SKY")) {
            this.levelType = PlatformPathFollowing.PlatformType.PLATFORM_SKY;
        }else if (path.toUpperCase(Locale.ENGLISH).equals("CAVE")) {
            this.levelType = PlatformPathFollowing.PlatformType.PLATFORM_CAVE;
        }else if (path.toUpperCase(Locale.ENGLISH).equals("DESERT")) {
            this.levelType = PlatformPathFollowing.PlatformType.PLATFORM_DESERT;
        }else{
            levelType=PlatformPathFollowing.PlatformType.PLATFORM_JUNGLE;
        }

        // angle holds the vertical distance moved per update, parsed from "movementSpeed", and its
        // sign picks the wrap direction in moveByDirection. A non-numeric value throws
        // NumberFormatException out of the constructor.
        angle=Float.parseFloat(params.getOrDefault("movementSpeed", "1"));
        float spawnDelay = Float.parseFloat(params.getOrDefault("spawnTimer", "1"));
        spawnTimer = new FrameTimer(spawnDelay);
        spawnTimer.start();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {
        SpineAnimator.draw(spriteBatch,animator.spineAnimator.skeleton,cameraOffset);
        // The tint is applied after drawing, so a newly set tint shows from the next draw onward.
        if(tint!=null){
            animator.spineAnimator.skeleton.setColor(tint);
        }

        if(collisionHandler!=null) {
            collisionHandler.draw(spriteBatch, cameraOffset);
        }

        drawBounds(spriteBatch,cameraOffset);
    }

    @Override
    public boolean onCollision(CollidableObject collider) {

        // objects of these types, destroyed, path-following or active ones are not carried
        if(collider.typeId==304 ||
                collider.typeId==100 ||
                collider.isDestroyed ||
                collider.typeId==302||
                collider.typeId==310 ||
                collider.path!=null ||
                collider.isActive) {
            return false;
        }

        // The collider counts as above the platform when its y plus half its height is less than
        // the track's minimum y plus 15. Example: y 50 with height 20 gives 60, which passes
        // against a track minimum of 50 because 60 < 65.
        boolean aboveCar = collider.position.y + (collider.collisionHandler.getHeight() / 2.0f)
                < (this.collisionHandler.child.getMinY() + 15);
        if(aboveCar){
            // Only frozen, dead or flipped objects are attached. Each one gets origin.y zeroed and
            // is made collidable before it becomes a child and is snapped onto the outline.
            if(collider.isFrozen || collider.isDead || collider.isFlipped ){
                collider.origin.y = 0;
                collider.isCollidable =true;
                addChild((GameObject) collider);
                snapToTrack(collider, (SpineBoundsCollider) this.collisionHandler,collider.position.y + (collider.collisionHandler.getHeight() / 2.0f));
            }
        }
        // Always false, so the collision never stops the other object.
        return false;
    }

    /**
     * xPos receives the collider's y plus half its height. When the outline crosses the collider's
     * x several times, the crossing nearest that value wins, and with no crossing the position is
     * left unchanged.
     */
    private void snapToTrack(CollidableObject collider, SpineBoundsCollider track, float xPos) {
        float[] intersections = track.getYIntersectionsAtX(collider.position.x);
        if(intersections!=null){
            float y = MathUtils.nearestValue(intersections,xPos);
            // Puts the collider's center half its height from the crossing, shifted by 2. Example:
            // a crossing at 100 with height 40 gives 100 - 20 + 2 = 82.
            collider.position.y = (y - (collider.collisionHandler.getHeight()/2)) + 2;
        }
    }

    @Override
    public void onEvent(int event) {
        // When the once-played ride animation finishes, the platform returns to idle.
        if(event == Constants.PLAYED_ONCE){
            animator.setAnimation(Constants.idleState, false, -1);
        }
    }

    @Override
    public void onStateChange(int currentState, float loopCount, String name) {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        // The platform moves first, so the carry and wrap checks below use this frame's position.
        position.y += angle;

        // carryPlayer shifts a riding player by the same angle the platform just moved, keeping
        // the two together.
        carryPlayer();
        moveByDirection();

        if (levelType == PlatformPathFollowing.PlatformType.PLATFORM_JUNGLE) {
            updateEyes();
        }

        animator.update();
        // Once the player stops being collidable, for example after a wrap drops them, the next
        // contact counts as a new ride.
        if (!GameplayView.player.isCollidable) {
            wasOnCar = false;
        }

        if(collisionHandler!=null)
            collisionHandler.update();
        riding=false;
    }

    private void moveByDirection() {
        // A negative angle takes bounceRight, while zero or a positive angle takes bounceLeft.
        if(angle<0){
            bounceRight();
        }else{
            bounceLeft();
        }
    }

    private void updateEyes(){
        // This local angle shadows the field and holds the direction from the platform to the
        // player.
        double angle = MathUtils.angleBetween(position,GameplayView.player.position);
        // The eye offset stays within 5 units sideways and 4 vertically of the bone's origin; an
        // angle of zero gives (0, 4).
        float eyesX = 5 * MathUtils.sin((float)angle);
        float eyesY = (MathUtils.cos((float) angle) * 4);
        eyes.setX(eyesX);
        eyes.setY(eyesY);
    }

    private void bounceLeft() {
        // Moving with positive angle, the platform reappears one height inside the top once
        // past the bottom. It waits for spawnTimer to tick.
        if(position.y > CamManager.getBottom() && spawnTimer.tick()){
            position.y = CamManager.getTop()-animator.getHeight();
            if(riding){
                riding=false;
                // Dropping the rider clears the shared player flags as well as riding.
                Player.isOnPlatform =false;
                GameplayView.player.isCollidable =false;
            }
        }
    }

    private void bounceRight() {
        // Moving with negative angle, the platform must pass 4 heights beyond the top before
        // reappearing one height inside the bottom. A rider is dropped first.
        if(position.y < CamManager.getTop()-animator.getHeight()*4 && spawnTimer.tick()){
            if(riding){
                riding=false;
                Player.isOnPlatform =false;
                GameplayView.player.isCollidable =false;
            }
            position.y = CamManager.getBottom()+animator.getHeight();
        }
    }

    @Override
    public boolean isInteractable(ScaledRect range) {
        // The vertical range is widened by 3 heights on each side, so the platform stays
        // interactable just off screen.
        return minX<range.getRight() && maxX>range.getLeft() && minY<range.getTop()+(animator.getHeight()*3) && maxY>range.getBottom()-(animator.getHeight()*3);
    }

    @Override
    public void step() {
    }

    public void updateRide() {
        // The ride animation plays once, at first contact: riding is set while the previous
        // overlap check was false. onEvent later switches it to idle.
        if (riding && !wasOnCar) {
            animator.setAnimation(Constants.PLAYED_ONCE, false, 1);
        }

        // Stored after the check, so the next frame compares against this frame's overlap.
        wasOnCar = collisionHandler.overlaps(GameplayView.player.collisionHandler);
    }

    private void carryPlayer() {
        if (riding){
            // Moves the player by one angle per update, the same step the platform took at the top
            // of update.
            float y = GameplayView.player.position.y + (1 * angle);
            GameplayView.player.setPosition(GameplayView.player.position.x, y);
        }
        updateRide();
    }

    @Override
    public void onStart() {
        // The bounds come from the collider at the time onStart runs, and update does not
        // recompute them. The minimum Y is lowered by 80, the maximum Y raised by 160 and each
        // side widened by 30. Example: width 100, scaleX 1 and x 200 give minX 120 and maxX 280.
        minY = collisionHandler.child.getMinY() - 80;
        maxY = collisionHandler.child.getMaxY() + 160;
        minX = position.x - (collisionHandler.getWidth() * scaleX / 2.0f) - 30;
        maxX = position.x + (collisionHandler.getWidth() * scaleX / 2.0f) + 30;
    }
}

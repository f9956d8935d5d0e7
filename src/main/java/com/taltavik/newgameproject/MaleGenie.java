/*
 * Places a companion genie that waits where it spawns until an object of type id 100 touches it,
 * then follows the player for a timed period. Type 1 uses the genie animations and type 2 the eva
 * ones at 1.23 times scale. activate() switches to the active animation, and start() sets the
 * music track, Player.playerMode and the static genieActive flag, then starts the active timer.
 * While active, update follows the player until the timer fires, player state 916 is reached or
 * the flying petGone case occurs; any of these calls stop(), which undoes those changes and flags
 * the genie for removal. While idle, the genie faces the player, blinks near the end of delayTimer
 * and is removed when that timer fires.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.SpineAnimator;

public class MaleGenie extends CollidableObject {
    // Scale of the genie skeleton's root bone; it grows while the genie appears.
    private float scale = 1;

    public static boolean genieActive = false;
    public static void resetGenieActive(){
        genieActive = false;
    }
    /**
     * Durations are indexed by the level of store item 8, so only levels 0 to 4 fit these arrays;
     * level -1 leaves the current time unchanged.
     */
    static int timeOptionsA[]={25,30,45,60,80};
    static int timeOptionsB[]={25,30,45,60,80};

    public static void onLoad(){
    }

    private boolean pulsing;
    private FrameTimer pulseTimer;
    private FrameTimer bobTimer;
    private boolean hidden;
    private int activeTime;
    private boolean active;
    private FrameTimer activeTimer;
    /**
     * Idle lifetime: while inactive, update starts blinking once getSeconds() reaches 10 and flags
     * removal when this timer fires.
     */
    FrameTimer delayTimer = new FrameTimer(12.0f);
    private int direction = 1;
    private int genieType;
    boolean disposed = false;

    /**
     * Used for male and female ability type 1 = male
     */
    public MaleGenie(float x, float y, int type){
        this.typeId = 102;
        position = new Vector32(x, y);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.genieAtlas, GameAssets.genieSkeleton));
        genieType = type;
        if(genieType==2){
            animator.setAnimation(Constants.evaStandState, false, -1);
        }else{

            if(type==1){
                animator.setAnimation(Constants.genieStandState, false, -1);
            }
        }
        // Initial facing only; while idle, updateFacing re-flips the skeleton every frame from the
        // player's x.
        direction = GameplayView.player.position.x > position.x ? 1: -1;

        if(genieType==2){
            scale*= 1.23f;
        }
        collisionHandler = new RectShape(this);




        playSpawnAnimation();
        initTimers();
        animation = this;

        // Type 1 uses the fixed base time; other types use maleGenieTime, which the randomize
        // methods set from the store level.
        if(genieType==1){
            activeTimer = new FrameTimer(Constants.maleGenieTimeBase);
        }else{
            activeTimer = new FrameTimer(Constants.maleGenieTime);
        }
    }

    /**
     * A 0.002 mix makes the switch from the standing pose to the active animation in activate()
     * almost instant.
     */
    private void playSpawnAnimation(){
        if(genieType==1){
            animator.spineAnimator.setMix(Constants.genieStandState, Constants.genieState, 0.002f);
        }else if(genieType == 2){
            animator.spineAnimator.setMix(Constants.evaStandState, Constants.eveGenieState, 0.002f);
        }
    }

    public void activate(int type){
        // Cleared here and set again by start(); if the genie is already active, start() does
        // nothing, and moveTowardPlayer restores the flag on the next active update.
        genieActive = false;
        if(type == 2) {
            animator.setAnimation(Constants.eveGenieState, false, -1);
        }else if(type == 1){
            animator.setAnimation(Constants.genieState, false, -1);
        }
        start();
    }

    @Override
    public void onEvent(int eventId) {
    }

    @Override
    public void onMessage(int message, float valueToSet, String valueToSetName) {

    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject cObj) {
        if(cObj.typeId == 100){
            activate(genieType);
        }
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update(){
        if(active) {
            //manage the timer
            if(activeTimer.tick()){
                stop();
            }
            //check if too long has passed
            activeTime += 16;
            // activeTime grows by 16 per update, so it passes 16000 on update 1001, and the genie
            // flies away from then on; the active timer can still call stop() in the same frame.
            if(activeTime > 16000){
                flyAway();
            }else if(GameplayView.player.stateMachine != null && GameplayView.player.stateMachine.currentState.stateId == 916){
                stop();
            }else if(Player.flying && GameplayView.player.animator.currentAnimation == Constants.petGoneState){
                stop();
            }else{
                moveTowardPlayer();
            }
            animator.spineAnimator.skeleton.setFlipX(direction == -1);
        }else{
            //if the timer is done
            if(delayTimer.tick()) {
                markedForRemoval = true;
            }
            //if 10 seconds have passed
            if(delayTimer.getSeconds()>=10){
                //flash the genie
                beginPulse();
            }
            //manage the flashing
            if(pulsing) {
                updatePulse();
            }
            //face the player
            updateFacing();
        }
        animator.spineAnimator.skeleton.getRootBone().setScale(scale);
        animator.update();
        collisionHandler.update();
    }

    private void updateFacing() {
        //turn back to face horizontally
        if (GameplayView.player.position.x < position.x) {
            animator.spineAnimator.skeleton.setFlipX(true);
        } else{

            animator.spineAnimator.skeleton.setFlipX(false);
        }
    }

    private void beginPulse() {
        // beginPulse is called every idle update after 10 seconds; because updatePulse clears
        // pulsing when a 2.0 pulse ends, a new pulse starts at once and the blinking repeats until
        // removal.
        if(!pulsing){
            pulsing = true;
            pulseTimer.start();
            bobTimer.start();
        }
    }

    private void initTimers() {
        pulsing = false;
        pulseTimer = new FrameTimer(2.0f);
        bobTimer = new FrameTimer(0.15f);
        delayTimer.start();
    }

    private void updatePulse() {
        //manage the pulsing
        if(bobTimer.tick()){
            // bobTimer toggles visibility on each 0.15 tick; when the 2.0 pulseTimer fires, both
            // timers stop and the genie is left visible.
            hidden = !hidden;
        }
        if(pulseTimer.tick()){
            pulsing = false;
            bobTimer.stop();
            pulseTimer.stop();
            hidden = false;
        }
    }

    private void moveTowardPlayer() {
        if(active && !genieActive){
            genieActive = true;
        }
        // Targets a point 70 units behind the player's facing side and 70 lower in y, closing 10%
        // of the gap per update: a player at x 500 facing right gives target 430, so a genie at
        // 400 moves to 403.
        float targetX = GameplayView.player.position.x - ((Player.facingRight ? 1 : -1) * 70);
        float targetY = GameplayView.player.position.y - 70;

        position.x = MathUtils.lerp(position.x, targetX, 0.1f);
        position.y = MathUtils.lerp(position.y, targetY, 0.1f);

        direction = GameplayView.player.position.x > position.x ? 1 : -1;
    }

    private void flyAway() {
        //float up and away
        direction = 1;
        // Fixed drift of 3.2 in x and -1.92 in y per update, with direction 1 leaving the skeleton
        // unflipped.
        position.x += 3.2f;
        position.y -= 1.9200001f;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch batch, Vector32 offset) {
        // Hidden frames skip both the skeleton and the collision rect drawing, which is what makes
        // the genie blink.
        if(!hidden){
            SpineAnimator.draw(batch, animator.spineAnimator.skeleton, offset);
            collisionHandler.draw(batch, offset);
        }
    }

    @Override
    public boolean canCollideWith(ScaledRect rect) {
        return true;
    }

    public void start() {
        // Guarded so that repeated contacts do not restart the music, reset the timers or grow the
        // scale again; the 0.03 scale step is applied once per activation.
        if(!active){
            if(genieType == 1){
                MusicManager.playTrack(1);
            }else{
                MusicManager.playTrack(2);
            }

            Player.playerMode = genieType;
            genieActive = true;

            active = true;
            activeTimer.start();
            activeTime = 0;
            if(genieType == 1){
                Player.genieOut = true;
            }
            scale += 0.03f;
        }

    }

    public void stop() {
        //return
        Player.playerMode = 0;
        active = false;
        MusicManager.playTrack(6);

        //restore the enemies' speed
        if(EnemyBase.activeEnemies != null){
            for(int i = 0; i < EnemyBase.activeEnemies.size(); i++){
                EnemyBase enemy = EnemyBase.activeEnemies.get(i);
                enemy.speedMultiplier = 1.0f;
                enemy.animator.spineAnimator.setTimeScale(1.0f);
                enemy.locked = enemy.wasActive;
            }
        }
        markedForRemoval = true;
        if(genieType == 1){
            Player.genieOut = false;
        }
    }

    @Override
    public void release() {
        // The disposed flag blocks re-entry while the timers and super.release() run, and it is
        // cleared again afterwards.
        if (disposed) {
            return;
        }

        disposed = true;

        if (pulseTimer != null) {
            pulseTimer.update();
        }
        pulseTimer = null;

        if (bobTimer != null) {
            bobTimer.update();
        }
        bobTimer = null;

        super.release();
        disposed = false;
    }

    public static void randomizeMaleGenieTime(){
        int itemLevel=StoreManager.getItemLevel(8);
        if(itemLevel>-1){
            Constants.maleGenieTime=timeOptionsA[itemLevel];
        }
        // The current value is saved as a string under maleGenieTime whether or not the store
        // level changed it.
        GameStorage.write("maleGenieTime",""+Constants.maleGenieTime);
    }
    public static void randomizeMaleGenieTimeAlt(){
        int itemLevel=StoreManager.getItemLevel(8);
        if(itemLevel>-1){
            Constants.maleGenieTime=timeOptionsB[itemLevel];
        }
        GameStorage.write("maleGenieTime",""+Constants.maleGenieTime);
    }
}

/*
 * Runs an owl boss fight as a state machine. Each update aligns a stage rectangle to the camera,
 * copies its edges into static fields, and then calls the update method for the current Mode;
 * enter methods set the target, speed and animation when the mode changes. Movement is shared by
 * most modes: origin holds a direction, angle holds a speed that also sets the arrival radius in
 * reachedTarget, and move() steps position by their product. RESET flies back to the spawn point,
 * then picks the next attack from a shuffle bag, or a rock drop once health (the type field)
 * reaches a threshold; animation end and event callbacks advance multi-step attacks. Damage from
 * onHurt and onStomp lowers health, swaps in a larger attack bag below half, and finally leads to
 * death and a falling end state that notifies the player.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.ShuffleBag;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class BossOwl extends EnemyBase{
    /**
     * Public and static, so one value serves every instance; it is written here only by
     * findGroundY and resetStatics.
     */
    public static float groundY;
    /**
     * Edges and size of the camera-aligned stage rectangle, copied from stageBounds at the start
     * of every update so that mode code aims at positions relative to the current view; being
     * static, they are shared by all instances.
     */
    private static float leftX;
    private static float rangeWidth;
    private static float rightX;
    private static float spanHeight;
    /**
     * Set by checkDropThreshold when health reaches dropHealthThreshold; the next arrival in RESET
     * then starts a rock drop instead of a bag attack, and enterDropRocky clears it.
     */
    boolean lowHealth;
    /**
     * Health levels that trigger phases: the drop threshold steps from 70% to 40% of maxHealth and
     * then to 0 as rock drops start, and the pattern threshold is set to 0 after its single bag
     * swap.
     */
    float dropHealthThreshold;
    float patternHealthThreshold;
    FrameTimer attackTimer;
    /**
     * Blast type of the carried bomb, 6 or 7; updateBombDropHover offsets and scales type 7
     * differently from type 6.
     */
    int bombType;
    int spikeCount;
    FrameTimer spikeTimer;
    /**
     * Rocks and minions spawned during the fight, kept so that death, logState and release can
     * reach them afterwards.
     */
    private GenericList<RockyEnemy> rockList;
    private GenericList<VulDemon> minionList;
    /**
     * previousMode is read by updateGoBackToNest to know which nest attack to set up on arrival,
     * and by enterResetMode to choose the faster return speed after a stun.
     */
    private Mode currentMode;
    private Mode previousMode;
    private TintEffect effectsView;
    /**
     * Copied from the map entity named EmptyObjectNest when initialize runs, so the map must
     * contain that entity.
     */
    private Vector32 nestPosition;
    private Vector32 targetPosition;
    /**
     * Anchor bones: fruit are spawned at throwBone, while a carried bomb, rock or spike is held at
     * or dropped from grabBone; bone world coordinates are added to position to get map
     * coordinates.
     */
    private Bone throwBone;
    private Bone grabBone;
    /**
     * Bomb held during the bomb drop; releaseBomb lets it move on its own and clears this
     * reference.
     */
    private BlastEnemy bombFruit;
    /**
     * Rock carried during a rock drop; set to null once it is let go at the stage centre.
     */
    private RockyEnemy rockyObject;
    /**
     * Set on every update and cleared by logState; canCollideWith returns true while it is set,
     * which lets updateHud create the health bar.
     */
    private boolean updated;
    /**
     * Set by onHit during any stomp mode; the next landing then ends the stomp sequence and
     * returns to RESET.
     */
    private boolean stompInterrupted;
    private FrameTimer respawnTimer;
    /**
     * Length of a call and of a stun; each is restarted with start() when its mode begins.
     */
    private  FrameTimer summonCooldown = new FrameTimer(10);
    private  FrameTimer stunTimer = new FrameTimer(5);
    /**
     * Attack order for RESET: eight entries weighted as two fruit volleys, one bomb drop, two
     * stomps, one spike run and two calls; checkPatternThreshold replaces it with a thirteen-entry
     * bag.
     */
    ShuffleBag<Mode> attackPattern = new ShuffleBag<Mode>(new Mode[]{Mode.THROW_MULTIPLE_FRUIT,Mode.THROW_MULTIPLE_FRUIT
            ,Mode.BOMB_DROP_HOVER_MODE, Mode.STOMP_ATTACK_START, Mode.SPIKE_DROP_START,Mode.STOMP_ATTACK_START,
            Mode.CALL,Mode.CALL});
    ScaledRect stageBounds = new ScaledRect();
    /**
     * Gravity used only by applyGravity in the final fall: origin.y grows by 0.5 per update and is
     * capped at 10.
     */
    private float gravity2 = 0.5f;
    private float maxFallSpeed = 10f;
    private ScaledRect hudBounds = new ScaledRect();
    /**
     * Launch angle and power for fruit throws; throwAngle is also reused as the phase of the
     * vertical wave in updateSpikeDrop, advancing 2 per update.
     */
    float throwAngle = 50;
    float throwPower = 1;
    /**
     * Sign opposite to the gust's initial sideways speed; both the pull on origin.x and the exit
     * side of the gust follow it.
     */
    float gustDirection =0;
    float gustElapsed = 0;
    /**
     * Per-mode counter reused for fruit thrown, edges reached in the bomb modes and passes in the
     * spike run; several enter methods reset it.
     */
    int hitCount = 0;
    public enum Mode {
        RESET,FLYING,
        GO_BACK_TO_NEST,THROW_SINGLE_FRUIT,THROW_MULTIPLE_FRUIT,GUST_ATTACK_START,
        GUST_ATTACK,GUST_ATTACK_END,BOMB_DROP_HOVER_MODE,BOMB_DROP_MODE,CALL,STOMP_ATTACK_START,STOMP_ATTACK_HOVER,STOMP_ATTACK_RESET,STOMP_ATTACK,STUNNED,HURT,DROP_ROCKY,SPIKE_DROP_START,SPIKE_DROP,DEAD,BABY;
    }

    /**
     * Interval between minion spawns during a call, restarted after each spawn.
     */
    FrameTimer callTimer = new FrameTimer(2);
    /**
     * Landings in the current stomp sequence, counted when the landing animation ends.
     */
    int stompCount = 0;
    /**
     * Blast type of dropped spikes, 4 to 7, rolled again each time the spike run turns at an edge.
     */
    int spikeType = PlatformService.randomInt(4)+4;
    boolean disposing =false;
    /**
     * Zeroes the shared stage values; the next update refills the edges and sizes, but groundY
     * waits for findGroundY.
     */
    public static void resetStatics()
    {
        leftX=0;
        rangeWidth=0;
        rightX=0;
        spanHeight=0;
        groundY=0;

    }

    /**
     * Stores the spawn point and properties, then initialize builds the whole fight state; the owl
     * sounds are loaded here and again inside initialize.
     */
    public BossOwl(float x, float y, ObjectCache<String, String> properties) {
        super(75, 1, 0, 0, 0);
        this.properties = properties;
        this.typeId = 499;
        spawnPosition = new Vector32(x, y);
        initialize();
        SoundManager.loadOwlBossSounds();
    }




    /**
     * Builds the starting state; logState also reruns it to restart the fight, so each field set
     * here returns to its initial value at that point.
     */
    private void initialize() {
        this.active = true;
        // Starts 20 above the spawn point, so the first RESET flight covers only a short distance.
        this.position = new Vector32(spawnPosition.x, spawnPosition.y - 20);
        targetPosition = new Vector32(spawnPosition.x,spawnPosition.y);
        this.origin = new Vector32(0.0F, 0.0F);
        this.type = 75;
        // type doubles as current health. It and maxHealth start at 75 and, once the level is
        // ready, grow by 20 for every six steps of sequence progress using integer division; for
        // example, progress 13 gives 13/6 = 2 and 75 + 40 = 115.
        this.maxHealth =  type;
        if(LevelInfo.levelReady) {
            type = 75+(LevelInfo.sequenceProgress/6)*20;
            maxHealth =type;
        }
        this.priority = 1;
        // All three flags start true; isDestroyed is cleared later only in the stomp reset, stun
        // and hurt modes, and onStomp deals damage only while it is false.
        isFrozen = true;
        locked = true;
        isDestroyed = true;

        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bossOwlAtlas, GameAssets.bossOwlSkeleton));
        this.animator.setAnimation(Constants.flyingState, true, -1);
        // RESET is entered before the animator is stepped, so currentMode is never null in update;
        // previousMode becomes null here and is overwritten below.
        enterResetMode();
        // Two animator steps give the skeleton a pose before bones are looked up and the bounds
        // collider is built from it.
        this.animator.update();
        this.animator.update();
        this.rootBone = this.animator.spineAnimator.skeleton.findBone("root");
        layer =10;
        maxY2 = layer;
        this.collisionHandler = new SpineBoundsCollider(this.animator.spineAnimator.skeleton);
        this.collisionHandler.update();
        this.idleAnimation = this.animator.currentAnimation;

        effectsView = new TintEffect();
        nestPosition = new Vector32(MapManager.entitiesByName.get("EmptyObjectNest").position);
        this.throwBone = this.animator.spineAnimator.skeleton.findBone("bone6");
        this.grabBone = this.animator.spineAnimator.skeleton.findBone("grab");
        previousMode = Mode.RESET;
        GameAssets.loadProjectileAssets();
        GameAssets.loadMinionAssets();
        GameAssets.loadRockyAssets();
        SoundManager.loadOwlBossSounds();
        respawnTimer = new FrameTimer(3);
        // Phase thresholds are taken from the final maxHealth: with 75 health, a rock drop is due
        // at 52.5 and the bag swap happens below 37.5.
        dropHealthThreshold = 0.7f*maxHealth;
        patternHealthThreshold = 0.5f*maxHealth;
        rockList = new GenericList<>();
        minionList = new GenericList<>();
    }

    @Override
    public boolean handleCollision(CollidableObject other){
        return false;
    }
    /**
     * Stage values are refreshed before the mode switch so that every target uses this frame's
     * camera; after the mode runs, the HUD, the hit flash, the skeleton and then the collider are
     * updated, so the bounds follow the pose produced by this frame's movement.
     */
    @Override
    public void update() {
        updated =true;
        CamManager.alignTo(stageBounds);
        leftX = stageBounds.getLeft();
        rangeWidth = stageBounds.getWidth();
        rightX = stageBounds.getRight();
        spanHeight = stageBounds.getHeight();
        switch (currentMode)
        {
            case RESET:
                updateResetMode();
                break;
            case GO_BACK_TO_NEST:
                updateGoBackToNest();
                break;

            case THROW_SINGLE_FRUIT:
                updateThrowSingleFruit();
                break;
            case THROW_MULTIPLE_FRUIT:
                updateThrowMultipleFruit();
                break;
            case GUST_ATTACK_START:
                updateGustAttackStart();
                break;
            case GUST_ATTACK:
                updateGustAttack();
                break;
            case GUST_ATTACK_END:
                updateGustAttackEnd();
                break;
            case BOMB_DROP_HOVER_MODE:
                updateBombDropHover();
                break;
            case BOMB_DROP_MODE:
                updateBombDrop();
                break;
            case CALL:
                updateCall();
                break;
            case STOMP_ATTACK_START:
                updateStompAttackStart();
                break;
            case STOMP_ATTACK_HOVER:
                updateStompAttackHover();
                break;
            case STOMP_ATTACK_RESET:
                updateStompAttackReset();
                break;
            case STOMP_ATTACK:
                updateStompAttack();
                break;
            case STUNNED:
                updateStunned();
                break;
            case HURT:
                updateHurt();
                break;
            case DROP_ROCKY:
                updateDropRocky();
                break;
            case SPIKE_DROP_START:
                updateSpikeDropStart();
                break;
            case SPIKE_DROP:
                updateSpikeDrop();
                break;
            case DEAD:
                updateDead();
                break;
            case BABY:
                updateBabyMode();
                break;
        }
        updateHud();
        effectsView.updateFlash();
        animator.update();
        collisionHandler.update();
    }

    /**
     * The health bar is created once the HUD rectangle passes canCollideWith, which is true
     * whenever updated is set; after that its scale is health over maxHealth, so 30 of 75 gives
     * 0.4.
     */
    private void updateHud() {
        if(HudManager.overlay==null) {
            CamManager.alignTo(hudBounds);
            if(canCollideWith(hudBounds))
            {
                HudManager.overlay = new BossHealthBar();
            }
        }
        else
        {
            HudManager. overlay.setScale(type/(float)maxHealth);
        }
    }

    /**
     * origin acts as velocity here: each call adds 0.5 of downward speed, capped at 10, so
     * starting from 0 it takes 20 calls to reach the cap.
     */
    @Override
    public void applyGravity() {
        origin.y += gravity2;
        if (origin.y > maxFallSpeed) {
            origin.y = maxFallSpeed;
        }
        this.position.y += origin.y;
    }
    /**
     * Probes the terrain at the bottom of the collider; when a collider is found and the boss is
     * not rising (origin.y >= 0), it places the boss bottom on the terrain surface nearest the
     * probe point and makes it collidable.
     */
    private void checkGroundCollision() {
        float collisionOffset = super.position.y + collisionHandler.getHeight()/2;
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(super.position.x, collisionOffset);
        if(collider != null && (origin.y >= 0)) {
            isCollidable = true;
            float topY =  MathUtils.nearestValue( collider.getYIntersectionsAtX(super.position.x),collisionOffset);
            super.position.y = topY - collisionHandler.getHeight()/2;
        }
    }
    /**
     * Final state after the death animation: upright, drawn at lower priority, and falling while
     * respawnTimer runs before the player is told of the win.
     */
    private void enterBabyMode(){
        rotation =0;
        currentMode =Mode.BABY;
        animator.setAnimation(Constants.dieLoopAlt3State,false,-1);
        respawnTimer.start();
        priority =0;
    }

    private void updateBabyMode(){
        applyGravity();
        checkGroundCollision();
        // Stopping respawnTimer right after it fires ends the countdown once the cheer has played
        // and the player has been notified.
        if(respawnTimer.tick()){
            SoundManager.playSound(Constants.bossDefeatCheerSound);
            GameplayView.player.onBossDefeated(this);
            respawnTimer.stop();
        }
    }
    /**
     * The tint is set after the skeleton is drawn, so a tint change shows on the next draw.
     */
    @Override
    public void drawWithOffset(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset) {
        SpineAnimator.draw(polygonSpriteBatch,animator.spineAnimator.skeleton,offset);
        animator.spineAnimator.skeleton.setColor(tint);

        this.collisionHandler.draw(polygonSpriteBatch,offset);
        effectsView.applyTo(animator.spineAnimator);
    }

    @Override
    public void step() {

    }

    // update runs the whole fight, so EnemyBase's behaviour step is not used.
    @Override
    public void updateBehavior() {

    }

    @Override
    public void deallocate() {
    }

    /**
     * Multi-step attacks advance here when a one-shot animation finishes: stomp landings count
     * toward three, the throw animations lead into the gust, the stomp wind-up starts the dive,
     * and the leaving, back-again and jump-over animations return the boss to RESET.
     */
    @Override
    public void onAnimationEnd(int animId) {
        // After each landing, an interrupted sequence returns to RESET, fewer than three landings
        // rise for another stomp, and the third landing stuns the boss; landings one and two lead
        // to STOMP_ATTACK_RESET and landing three leads to STUNNED.
        if (animId == Constants.stompPart3State) {
            stompCount++;
            if(stompInterrupted)
            {
                stompInterrupted = false;
                enterResetMode();
                return;
            }
            if(stompCount<3)
            {
                enterStompAttackReset();
                return;
            }
            enterStunned();
        }
        else if(animId == Constants.throwingSingleBombState) {
            enterGustAttackStart();
        }
        else if(animId == Constants.stompPart1State) {
            enterStompAttack();
        }
        else if(animId == Constants.leavingState) {
            enterResetMode();
        }
        else if(animId == Constants.backAgainState || animId == Constants.stunnedJumpOverState) {
            // The jump-over animation can end after the stomp that killed the boss; in DEAD the
            // stunned pose is shown instead of returning to RESET.
            if(currentMode==Mode.DEAD)
            {
                animator.setAnimation(Constants.stunnedState,false,-1);
                return;
            }
            locked = true;
            enterResetMode();
        }
        else if(animId == Constants.hurtRightState || animId == Constants.hurtLeftState) {
            // When the hurt animation ends the fall begins with origin.y 1 and speed 5, and
            // updateHurt adds 0.5 to origin.y on each update while the fall animation plays.
            origin.y =1;
            angle =5;
            animator.setAnimation(Constants.BOSS_OWL_HURT_FALL,false,-1);
        }
        else {
            if (animId == Constants.throwingMultipleBombState) {
                enterGustAttackStart();
            }
            if (animId == Constants.gettingStunnedState) {
                animator.setAnimation(Constants.stunnedState,true,-1);
            }
            if (animId == Constants.callingState) {
                animator.setAnimation(Constants.flyingState,true,-1);
            }
            if (animId == Constants.dieAlt38State) {
                enterBabyMode();
            }
        }
    }



    /**
     * Event 33 in the multi-throw animation throws one fruit and counts it; each other event
     * checked here only plays a sound.
     */
    @Override
    public void onAnimationEvent(int event, float frame, String s) {
        if (event == 33 && animator.currentAnimation == Constants.throwingMultipleBombState) {
            throwFruit();
            hitCount++;
        }
        else if(event == 10)
        {
            SoundManager.playSound(Constants.owlWigsFlapSound);
        }
        else if(animator.currentAnimation == Constants.callingState && event==1)
        {
            SoundManager.playSound(Constants.owlEaglesSound);
        }
        if(animator.currentAnimation == Constants.dieAlt38State)
        {
            if(event==1)
            {
                SoundManager.playSound(Constants.owlHurtSound);
            }
            else if(event==55)
            {
                SoundManager.playSound(Constants.bossConvertingSound);
            }

        }

        if(animator.currentAnimation == Constants.backAgainState)
        {
            if(event==1)
            {
                SoundManager.playSound(Constants.owlBackAgainSound);
            }
        }

    }

    /**
     * Sends a mode drawn from the attack bag to its enter method; a mode with no case leaves the
     * boss in RESET at the spawn point, where the next update draws again.
     */
    private void enterModeAction(Mode mode) {
        switch (mode)
        {
            case THROW_MULTIPLE_FRUIT:
                enterThrowMultipleFruit();
                break;
            case THROW_SINGLE_FRUIT:
                enterThrowSingleFruit();
                break;
            case GUST_ATTACK_START:
                enterGustAttackStart();
                break;
            case BOMB_DROP_HOVER_MODE:
                enterBombDropHover();
                break;
            case CALL:
                enterCall();
                break;
            case STOMP_ATTACK_START:
                enterStompAttackStart();
                break;
            case DROP_ROCKY:
                enterDropRocky();
                break;
            case SPIKE_DROP_START:
                enterSpikeDropStart();
                break;
        }
    }

    /**
     * Return speed is the distance over 300, set to 6 after a stun, and never below 2; a 900-unit
     * flight gives 3, while a 300-unit flight gives 1, which is raised to 2.
     */
    private void enterResetMode() {
        previousMode = currentMode;
        currentMode = Mode.RESET;
        animator.setAnimation(Constants.flyingState,true,-1);
        targetPosition.x = spawnPosition.x;
        targetPosition.y = spawnPosition.y;
        origin = MathUtils.direction(position,targetPosition);
        angle = MathUtils.distance(position,targetPosition)/300f;
        if(previousMode==Mode.STUNNED)
        {
            angle = 6;
        }
        if(angle<2)
        {
            angle = 2;
        }
        isDestroyed = true;
        hitCount = 0;
        this.rotation =0;
        Debug.logInfo("Enterd Reset");
    }
    /**
     * On arrival, a pending rock drop takes precedence over the attack bag; while flying, the left
     * or right flight animation follows the sign of origin.x.
     */
    private void updateResetMode() {
        position.y += angle * origin.y;
        position.x += angle * origin.x;
        if(reachedTarget())
        {
            origin.y = 0;
            origin.x = 0;
            locked = true;
            if(lowHealth)
            {
                enterDropRocky();
            }
            else {
                enterModeAction(attackPattern.next());
            }
        }
        else
        {
            if(origin.x>0)
            {
                animator.setAnimation(Constants.flyingRightState,false,-1);
            }
            else if(origin.x<0)
            {
                animator.setAnimation(Constants.flyingLeftState,false,-1);
            }
        }
    }

    /**
     * Callers set currentMode to the attack they want before calling, so that mode is saved in
     * previousMode and updateGoBackToNest can restart it at the nest.
     */
    private void enterGoBackToNest() {
        previousMode = currentMode;
        currentMode =Mode.GO_BACK_TO_NEST;
        targetPosition.x = nestPosition.x;
        targetPosition.y = nestPosition.y;
        origin = MathUtils.direction(position,targetPosition);
        angle =2;
    }

    private void updateGoBackToNest() {
        position.y += angle * origin.y;
        position.x += angle * origin.x;
        updateFlyAnimation();
        if(reachedTarget()){
            origin.x= 0;
            origin.y = 0;
            position.x = nestPosition.x;
            position.y = nestPosition.y;
            // The attack's enter method is called again with currentMode now GO_BACK_TO_NEST,
            // which makes it run its real setup instead of flying to the nest once more.
            switch (previousMode)
            {
                case THROW_SINGLE_FRUIT:
                    enterThrowSingleFruit();
                    break;
                case THROW_MULTIPLE_FRUIT:
                    enterThrowMultipleFruit();
                    break;
                case BOMB_DROP_HOVER_MODE:
                    enterBombDropHover();
                    break;
                case DROP_ROCKY:
                    enterDropRocky();
                    break;
            }
        }

    }
    /**
     * Nest attacks run in two passes: away from the nest they only record the mode and fly there,
     * and at the nest (currentMode GO_BACK_TO_NEST) they set up the throw.
     */
    private void enterThrowSingleFruit() {
        if(currentMode == Mode.GO_BACK_TO_NEST) {
            previousMode = currentMode;
            currentMode = Mode.THROW_SINGLE_FRUIT;
            throwAngle =50;
            throwPower =1;
            animator.setAnimation(Constants.throwingSingleBombState,false,1);
        }
        else
        {
            currentMode = Mode.THROW_SINGLE_FRUIT;
            enterGoBackToNest();
        }
    }
    /**
     * Calls throwSingleFruit on every update while this mode lasts; the mode ends when the throw
     * animation ends and the gust starts.
     */
    private void updateThrowSingleFruit() {
        throwSingleFruit();
    }
    private void throwSingleFruit(){
        float x = throwBone.getWorldX()+position.x;
        float y = throwBone.getWorldY()+position.y;
        BlastEnemy b = new BlastEnemy(x,y, PlatformService.randomInt(3)+1);
        // launch speed for the throw angle so the fruit comes down near the player
        float d = Math.abs(GameplayView.player.position.x - x)-GameplayView.player.collisionHandler.getWidth();
        // With d as the horizontal gap minus the player's width and θ as the throw angle, h is d²
        // / 4(|dy| + d·tanθ) and the speed is √h / cosθ; that speed is then split into an upward
        // origin.y and a sideways jumpSpeed.
        float h = (float)(0.25*d*d/(Math.abs(GameplayView.player.position.y -y) +d * MathUtils.tan(throwAngle)));
        float velocity = (float)( 1/MathUtils.cos(throwAngle) * Math.sqrt(h));
        b.origin.y = -velocity* MathUtils.sin(throwAngle);
        b.jumpSpeed = velocity* MathUtils.cos(throwAngle);
        // Speeds are computed for a throw to the right; the sideways speed is flipped when the
        // player is left of the throw point.
        if(x>GameplayView.player.position.x)
        {
            b.jumpSpeed =-b.jumpSpeed;

        }
        b.playIdle();
        GameplayView.currentMap.movingObjects.add(b);
        GameplayView.currentMap.gameObjects.add(b);

    }
    /**
     * Follows the same two-pass nest rule as the single throw; the angle is picked from 50 to 55
     * and power starts at 1, with the fruit released later by animation events.
     */
    private void enterThrowMultipleFruit() {
        if(currentMode == Mode.GO_BACK_TO_NEST) {
            previousMode = currentMode;
            currentMode = Mode.THROW_MULTIPLE_FRUIT;
            throwAngle =PlatformService.randomInt(6)+50;
            throwPower =1;
            animator.setAnimation(Constants.throwingMultipleBombState,false,2);
            hitCount  = 0;
        }
        else
        {
            currentMode = Mode.THROW_MULTIPLE_FRUIT;
            enterGoBackToNest();
        }

    }
    private void updateThrowMultipleFruit() {
    }
    /**
     * Each fruit uses the current power, and then the power grows by 5 or 6, so the volley reaches
     * farther each time: powers of 1, then 6 or 7, then 11 to 13.
     */
    private void throwFruit(){
        float x = throwBone.getWorldX()+position.x;
        float y = throwBone.getWorldY()+position.y;
        SoundManager.playSound(Constants.SOUND_FRUIT_THROW);
        BlastEnemy b = new BlastEnemy(x,y, PlatformService.randomInt(3)+1);
        b.origin.y = -throwPower* MathUtils.sin(throwAngle);
        b.jumpSpeed = throwPower* MathUtils.cos(throwAngle);
        throwPower += PlatformService.randomInt(2)+5;
        if(x>GameplayView.player.position.x)
        {
            b.jumpSpeed =-b.jumpSpeed;

        }
        b.playIdle();
        GameplayView.currentMap.movingObjects.add(b);
        GameplayView.currentMap.gameObjects.add(b);
        b.priority=2;

    }
    /**
     * Flies level to a point 5% inside the left or right stage edge, picked at random, and arms a
     * 0.5 timer before the gust.
     */
    private void enterGustAttackStart() {
        previousMode = currentMode;
        currentMode =Mode.GUST_ATTACK_START;
        targetPosition.x = PlatformService.randomInt(2)==0?leftX+rangeWidth*0.05f:rightX-rangeWidth*0.05f;
        targetPosition.y = position.y;
        animator.setAnimation(Constants.flyingState,false,-1);
        origin = MathUtils.direction(position,targetPosition);
        angle =2;
        attackTimer = new FrameTimer(0.5f);
        attackTimer.start();
    }
    private void updateGustAttackStart() {
        move();
        // Speed rises by 0.05 per update on the way out.
        angle +=0.05f;

        if(reachedTarget())
        {
            angle =0;
            if(attackTimer.tick()) {
                enterGustAttack();
            }
        }
    }
    /**
     * Builds a sweep from the height above the ground. With h as the drop to groundY and an angle
     * of 84, the speed is √(h·0.5 / sin 168°); for h = 300 that is about 26.9, which gives 26.7
     * sideways toward the spawn side and 2.8 downward, all scaled by angle 0.2 in move.
     */
    private void enterGustAttack() {
        previousMode = currentMode;
        currentMode =Mode.GUST_ATTACK;
        findGroundY();

        float  h = Math.abs(groundY-position.y)+0;
        throwAngle = 84;
        float velocity = (float) Math.sqrt((h*0.5f/Math.sin(Math.toRadians(2*throwAngle))));

        targetPosition.x = (GameplayView.player.position.x) ;
        targetPosition.y = -(GameplayView.player.position.y);
        origin.x =  (float)(position.x-spawnPosition.x>0?-1:1) * (float)(velocity*Math.sin(Math.toRadians(throwAngle)));
        origin.y =  (float) (velocity*Math.cos(Math.toRadians(throwAngle)));
        angle = 0.2f;
        // gustDirection opposes the initial sideways speed, so updateGustAttack keeps pulling
        // origin.x back and the path curves around.
        gustDirection = -Math.signum(origin.x);
        updateFlyAnimation();
        gustElapsed = 0;
        this.priority = 1;
    }
    private void updateFlyAnimation() {
        if(origin.x<0)
        {
            animator.setAnimation(Constants.flyingLeftState,false,-1);
        }
        else
        {
            animator.setAnimation(Constants.flyingRightState,false,-1);
        }

    }
    /**
     * The pull grows with angle, which rises by 0.009 per update up to 0.8 and also scales the
     * step in move. The gust ends only when the boss passes the object-remove rectangle on the
     * gustDirection side; it is then placed 400 above and 400 to that side of spawn and returns
     * through RESET.
     */
    private void updateGustAttack() {
        move();
        origin.x = origin.x +0.5f*gustDirection*angle ;
        angle += 0.009f;
        if(angle>=0.8f){
            angle = 0.8f;
        }

        if((gustDirection>0 && (position.x>(MapManager.objectRemoveRect.getRight())))||(gustDirection<0 && position.x<(MapManager.objectRemoveRect.getLeft()))){

            position.y = spawnPosition.y -400;
            position.x = spawnPosition.x+(gustDirection*400);
            enterResetMode();
        }
        // The body tilts by 0.6 per update while moving in the gustDirection; enterResetMode
        // clears the rotation.
        if(origin.x>0)
        {
            animator.setAnimation(Constants.flyingRightState,false,-1);
            if(gustDirection>=0)
            {
                rotation -=0.6f;
            }

        }
        else if(origin.x<0)
        {
            animator.setAnimation(Constants.flyingLeftState,false,-1);
            if(gustDirection<=0) {
                rotation += 0.6f;
            }
        }
    }
    private void updateGustAttackEnd() {
        move();
        if(spawnPosition.y-position.y>-50) {
            enterResetMode();
        }
    }

    @Override
    public void drawSelf(PolygonSpriteBatch polygonSpriteBatch) {
        super.drawSelf(polygonSpriteBatch);
    }

    /**
     * At the nest, a bomb of type 6 or 7 is created at the grab bone and added to the map, and the
     * boss carries it at speed 6 toward a point 10% inside the right edge.
     */
    private void enterBombDropHover() {
        if(currentMode == Mode.GO_BACK_TO_NEST) {
            previousMode = currentMode;
            currentMode =Mode.BOMB_DROP_HOVER_MODE;
            targetPosition.x = (rightX-rangeWidth*0.1f);
            targetPosition.y = (position.y);
            origin =MathUtils.direction(this.position,targetPosition);
            angle = 6;
            animator.setAnimation(Constants.flyingHoldState,true,-1);
            hitCount =0;
            float x = grabBone.getWorldX()+position.x;
            float y = grabBone.getWorldY()+position.y;
            bombType = PlatformService.randomInt(2)==0?6:7;
            BlastEnemy b = new BlastEnemy(x,y, bombType);
            GameplayView.currentMap.movingObjects.add(b);
            GameplayView.currentMap.gameObjects.add(b);
            bombFruit =b;
            bombFruit.priority = 2;
        }
        else
        {
            currentMode = Mode.BOMB_DROP_HOVER_MODE;
            enterGoBackToNest();
        }
    }
    /**
     * The bomb is a separate map object, so it is pinned to the grab bone on every update.
     */
    private void updateBombDropHover() {
        move();
        bombFruit.position.x = grabBone.getWorldX() + position.x;
        bombFruit.position.y = grabBone.getWorldY() + position.y;
        if(bombType==7) {
            bombFruit.position.y-=10;
            bombFruit.animator.spineAnimator.skeleton.getRootBone().setScale(1.9f);
        }
        else
        {
            bombFruit.animator.spineAnimator.skeleton.getRootBone().setScale(1.1f);
        }
        // Each arrival adds 1 to hitCount, plus another 1 with a 1 in 5 chance; starting from 0, a
        // normal first arrival gives 1 and a pass to the left edge, while an extra increment gives
        // 2 and starts the drop at once.
        if (reachedTarget()) {
            hitCount++;
            if(PlatformService.randomInt(5)==0)
            {
                Debug.logInfo("RANDOM INCREASE");
                hitCount++;
            }
            if (hitCount < 2) {
                if(hitCount%2==0)
                {
                    targetPosition.x = rightX-rangeWidth*0.05f;
                }
                else
                {
                    targetPosition.x = leftX+rangeWidth*0.05f;
                }
                origin = MathUtils.direction(position, targetPosition);
            } else {
                enterBombDrop();
            }
        }
    }
    /**
     * Heads at speed 6 for the stage edge farther from the current position.
     */
    private void enterBombDrop() {
        previousMode = currentMode;
        currentMode =Mode.BOMB_DROP_MODE;
        targetPosition.x = position.x > ((leftX + rightX)/2) ?leftX : rightX;
        targetPosition.y = position.y;
        origin = MathUtils.direction(position,targetPosition);
        angle = 6;
        hitCount = 0;
    }
    private void updateBombDrop() {
        move();

        if(bombFruit!=null) {
            bombFruit.position.x = grabBone.getWorldX() + position.x;
            bombFruit.position.y = grabBone.getWorldY() + position.y;
        }
        // The bomb is let go when the player is within angle² horizontally, which is 36 at speed
        // 6; the leaving animation then ends in RESET.
        if(Math.abs(GameplayView.player.position.x-position.x)<(angle*(angle))&&bombFruit!=null) {
            animator.setAnimation(Constants.leavingState, true, 1);
            releaseBomb();
        }
        else if(reachedTarget()) {
            hitCount++;
            if(hitCount%2==0)
            {
                targetPosition.x =  rightX-rangeWidth*0.1f;
            }
            else
            {
                targetPosition.x = leftX+rangeWidth*0.1f;
            }
            origin = MathUtils.direction(position,targetPosition);
        }
    }
    /**
     * Flies at speed 1 toward the stage centre line and starts both the call length and the spawn
     * interval; minionList is cleared so that it holds only this call's minions.
     */
    private void enterCall() {
        previousMode = currentMode;
        currentMode = Mode.CALL;

        summonCooldown.start();
        animator.setAnimation(Constants.callingState,false,1);
        targetPosition.x = leftX+rangeWidth/2;
        targetPosition.y = position.y;
        origin = MathUtils.direction(position,targetPosition);
        angle = 1;
        hitCount = 0;
        findGroundY();
        callTimer.start();
        minionList.clear();
    }
    private void updateCall() {
        move();

        if(reachedTarget())
        {
            origin.x = 0;
            origin.y = 0;
        }
        // The call length is checked first, so no minion is spawned on the update when it runs
        // out.
        if(summonCooldown.tick())
        {
            enterResetMode();
            Debug.logInfo("Resetting");
        }
        else if(callTimer.tick())
        {
            spawnMinion();
            callTimer.start();
        }
    }
    /**
     * Each minion appears at the left or right stage edge, 20% of the stage height below the
     * camera top, and is added to the map, as a child of the boss, and to minionList.
     */
    private void spawnMinion() {
        int x = (int)(PlatformService.randomInt(2)==1?rightX:leftX);
        Debug.logInfo("minion Spawned at = "+x);
        float y  = CamManager.getTop()+spanHeight*0.2f;
        VulDemon miniOwl = new VulDemon(x, y, 5);

        GameplayView.currentMap.movingObjects.add(miniOwl);

        GameplayView.currentMap.gameObjects.add(miniOwl);
        addChild(miniOwl);
        miniOwl.animation = miniOwl;
        minionList.add(miniOwl);

    }
    /**
     * Shared movement step: origin is the direction and angle the speed, so an origin of (0.6,
     * 0.8) at speed 5 moves 3 across and 4 down.
     */
    private void move() {
        position.x += angle * origin.x;
        position.y += angle * origin.y;
    }
    /**
     * Rises toward the player's x at 150 below the camera top, at speed 5; stompCount starts at 0
     * for a new sequence of three landings.
     */
    private void enterStompAttackStart() {
        previousMode = currentMode;
        currentMode =Mode.STOMP_ATTACK_START;
        targetPosition.y = CamManager.getTop()+150;
        targetPosition.x = GameplayView.player.position.x;
        origin= MathUtils.direction(position,targetPosition);
        animator.setAnimation(Constants.flyingState,true,-1);
        angle = 5;
        stompCount =0;
    }
    private void updateStompAttackStart() {
        move();
        // Hovering starts on arrival, or as soon as the boss is within 30 of the player
        // horizontally.
        if(reachedTarget() || Math.abs(GameplayView.player.position.x -position.x)<30) {
            enterStompAttackHover();
        }
    }
    /**
     * Plays the one-shot wind-up while drifting toward the player's x at speed 0.5; the dive
     * starts when the wind-up ends or when the 0.5 timer fires over the player.
     */
    private void enterStompAttackHover() {
        previousMode = currentMode;
        currentMode = Mode.STOMP_ATTACK_HOVER;
        targetPosition.x = (GameplayView.player.position.x);
        targetPosition.y = position.y;
        origin =MathUtils.direction(this.position,targetPosition);
        hitCount =0;
        animator.setAnimation(Constants.stompPart1State,true,1);
        stompCount=0;
        angle =0.5f;
        attackTimer =new FrameTimer(0.5f);
        attackTimer.start();
    }
    private void updateStompAttackHover() {
        move();
        // Within angle² of the player's x (0.25 at speed 0.5), the boss stops by setting its speed
        // to 0.
        if(Math.abs(GameplayView.player.position.x-position.x)<(angle*angle)) {
            angle = 0;
            if (attackTimer.tick()) {
                enterStompAttack();
            }
        }
    }

    /**
     * A straight downward dive, starting at speed 25.
     */
    private void enterStompAttack() {
        previousMode = currentMode;
        currentMode =Mode.STOMP_ATTACK;
        angle = 25;
        origin.x = 0;
        origin.y = 1;
        animator.setAnimation(Constants.stompPart2State,true,-1);
        isDestroyed =true;
        locked = true;
        this.priority = 2;
    }
    /**
     * Speed grows by 0.2 per update until landOnGround finds terrain and places the boss on it;
     * the end of the landing animation is handled in onAnimationEnd.
     */
    private void updateStompAttack() {
        angle += 0.2f;
        if(landOnGround())
        {
            SoundManager.playSound(Constants.owlStompingSound);
            origin.x = 0;
            origin.y = 0;
            animator.setAnimation(Constants.stompPart3State, false, 1);
        }
        else
        {
            move();
        }
    }
    /**
     * Between landings, flies at speed 25 back up to 50 below the camera top over the player's
     * current x, then waits 0.3 before the next dive.
     */
    private void enterStompAttackReset() {
        previousMode = currentMode;
        currentMode = Mode.STOMP_ATTACK_RESET;
        angle = 25;
        targetPosition.x = (GameplayView.player.position.x);
        targetPosition.y = CamManager.getTop()+50;
        origin = MathUtils.direction(position,targetPosition);
        animator.setAnimation(Constants.flyingState,false,-1);
        isDestroyed =false;
        locked = false;
        attackTimer = new FrameTimer(0.3f);
        attackTimer.start();
    }
    private void updateStompAttackReset() {
        // Speed keeps growing by 0.2 per update on the way up, which also widens the arrival
        // radius in reachedTarget.
        angle += 0.2f;
        if(reachedTarget()) {
            if(attackTimer.tick()) {
                enterStompAttack();
            }
        }
        else
        {
            move();
        }
    }
    /**
     * Reached after the third landing: a 5 timer runs while the stun animation plays, and clearing
     * isDestroyed lets onStomp deal damage.
     */
    private void enterStunned()
    {
        SoundManager.playSound(Constants.bossStunnedSound);
        previousMode= currentMode;
        currentMode = Mode.STUNNED;
        angle = 10;
        stunTimer.start();
        animator.setAnimation(Constants.gettingStunnedState,true,1);
        isDestroyed = false;
    }
    private void updateStunned() {
        // When the stun runs out, the back-again animation plays, and its end returns the boss to
        // RESET.
        if(stunTimer.tick())
        {
            SoundManager.playSound(Constants.owlBackAgainSound);
            animator.setAnimation(Constants.backAgainState,true,1);
        }
    }
    /**
     * Entered on an 8-damage hit: plays the hurt animation for the player's side, drops any
     * carried bomb and resets rotation; the fall starts when that animation ends.
     */
    private void enterHurt() {
        previousMode = currentMode;
        currentMode = Mode.HURT;
        angle = 1;
        stunTimer.start();
        origin.y = 1;

        if(GameplayView.player.position.x>position.x)
        {
            animator.setAnimation(Constants.hurtRightState,true,1);
            origin.x =-3;
        }
        else
        {
            origin.x = 3;
            animator.setAnimation(Constants.hurtLeftState,true,1);
        }
        // The sideways and vertical values set above are replaced by 0 here, so the boss holds
        // still until the fall starts.
        origin.x = 0;
        isDestroyed = false;
        origin.y = 0;
        releaseBomb();
        rotation =0;
        SoundManager.playSound(Constants.owlHurtSound);

    }

    /**
     * Once the boss leaves the object-remove rectangle, it reappears 150 above the camera top at a
     * random stage edge and returns through RESET.
     */
    private void updateHurt() {
        move();

        if(animator.currentAnimation ==  Constants.BOSS_OWL_HURT_FALL)
        {
            origin.y+=0.5f;
        }
        if(!isInteractable(MapManager.objectRemoveRect))
        {
            position.y = CamManager.getTop() - 150;
            position.x = PlatformService.randomInt(2)==0?rightX:leftX;
            enterResetMode();
        }
    }

    /**
     * lowHealth is cleared first so the drop is not requested again; at the nest, the threshold
     * steps from 70% to 40% of maxHealth and then to 0.
     */
    private void enterDropRocky() {
        lowHealth = false;
        if(currentMode == Mode.GO_BACK_TO_NEST) {
            previousMode = currentMode;
            currentMode = Mode.DROP_ROCKY;
            if(dropHealthThreshold==0.7*maxHealth) {
                dropHealthThreshold = 0.4f * maxHealth;
            }
            else if(dropHealthThreshold==0.4*maxHealth)
            {
                dropHealthThreshold = 0;
            }
            targetPosition.x = leftX + rangeWidth / 2;
            targetPosition.y = spawnPosition.y;
            origin = MathUtils.direction(this.position, targetPosition);
            float x = grabBone.getWorldX()+position.x;
            float y = grabBone.getWorldY()+position.y;
            angle =5;
            // The rock is created at the grab bone with an animation time scale of 0, so it holds
            // its pose while carried.
            rockyObject = new RockyEnemy(x,y,1);
            rockyObject.facingDirection = PlatformService.randomInt(2)==1?-1:1;
            rockyObject.animator.update();
            rockyObject.animator.spineAnimator.setTimeScale(0f);
            GameplayView.currentMap.movingObjects.add(rockyObject);
            GameplayView.currentMap.gameObjects.add(rockyObject);
            rockyObject.animation = rockyObject;
            rockyObject.reconstructor = new FrameTimer(3);
            rockList.add(rockyObject);
        }
        else
        {
            currentMode = Mode.DROP_ROCKY;
            enterGoBackToNest();
        }
    }

    /**
     * At the stage centre, the rock's animation resumes and it is let go; the leaving animation
     * then ends in RESET.
     */
    private void updateDropRocky() {
        move();
        if(rockyObject!=null) {
            rockyObject.position.x = grabBone.getWorldX() + position.x;
            rockyObject.position.y = grabBone.getWorldY() + position.y;
        }
        if(reachedTarget())
        {
            if(rockyObject!=null) {
                rockyObject.animator.spineAnimator.setTimeScale(1f);
                rockyObject = null;
            }

           animator.setAnimation(Constants.leavingState,false,1);
        }
    }
    /**
     * Flies at speed 6 to a random stage edge at spawn height before the run.
     */
    private void enterSpikeDropStart() {
        previousMode = currentMode;
        currentMode = Mode.SPIKE_DROP_START;
        targetPosition.x = PlatformService.randomInt(2) == 1 ? rightX: leftX;
        targetPosition.y = spawnPosition.y;
        origin = MathUtils.direction(position,targetPosition);
        angle = 6;
    }
    private void updateSpikeDropStart() {
        move();
        updateFlyAnimation();
        if(reachedTarget()) {
            enterSpikeDrop();
        }
    }
    /**
     * Sets the run toward the opposite edge at speed 10; the spike interval is 0.75 of the stage
     * width over angle·3·60, so a width of 1600 gives 1200 / 1800 ≈ 0.67.
     */
    private void enterSpikeDrop() {
        previousMode = currentMode;
        currentMode = Mode.SPIKE_DROP;
        if(position.x>spawnPosition.x)
        {
            targetPosition.x = leftX;
        }
        else {
            targetPosition.x = rightX;
        }
        angle = 10;
        targetPosition.y = spawnPosition.y;
        origin = MathUtils.direction(position,targetPosition);
        spikeTimer = new FrameTimer(rangeWidth*0.75f/(angle*3*60));
        Debug.logInfo(" timer  "+(1600.0f/angle/60/3/2));
        spikeTimer.start();
        spikeCount = 0;
        hitCount = 0;
    }

    public static void updateSize(){

    }

    /**
     * The disposing flag makes a nested call during release do nothing; spawned rocks and minions
     * and any carried bomb or rock are released, and the references are cleared before EnemyBase's
     * release runs.
     */
    @Override
    public void release()
    {
        if( !disposing )
        {
            disposing = true;
            if(rockList!=null)
            {
                for(int i=0;i<rockList.size();i++)
                {
                    if(rockList.get(i)!=null)
                    {
                        rockList.get(i).release();
                    }
                }
                rockList.clear();
            }
            rockList = null;
            if(minionList!=null)
            {
                for(int i=0;i<minionList.size();i++)
                {
                    if(minionList.get(i)!=null)
                    {
                        minionList.get(i).release();
                    }
                }
                minionList.clear();
            }
            minionList = null;
            currentMode = null;
            previousMode = null;
            if( effectsView != null )
            {
                effectsView.dispose();
            }
            effectsView = null;
            if( nestPosition != null )
            {
                nestPosition.refresh();
            }
            nestPosition = null;
            if( targetPosition != null )
            {
                targetPosition.refresh();
            }
            targetPosition = null;
            throwBone = null;
            grabBone = null;
            if( bombFruit != null )
            {
                bombFruit.release();
            }
            bombFruit = null;
            if( rockyObject != null )
            {
                rockyObject.release();
            }
            rockyObject = null;
            if(summonCooldown != null){
                summonCooldown.update();
            }
            summonCooldown = null;
            if(stunTimer != null){
                stunTimer.update();
            }
            stunTimer = null;
            if(stageBounds != null){
                stageBounds.refresh();
            }
            stageBounds = null;
            if(hudBounds != null){
                hudBounds.refresh();
            }
            hudBounds = null;
            if(attackTimer != null){
                attackTimer.update();
            }
            attackTimer = null;

            if(callTimer != null){
                callTimer.update();
            }
            callTimer = null;
            if(spikeTimer != null){
                spikeTimer.update();
            }
            spikeTimer = null;
            if(respawnTimer != null){
                respawnTimer.update();
            }
            respawnTimer = null;
            super.release();
            disposing = false;
        }
    }


    /**
     * Height follows a wave around spawn.y with an amplitude of 10% of the stage height, its phase
     * advancing by 2 per update.
     */
    private void updateSpikeDrop() {
        move();
        position.y = (spawnPosition.y + spanHeight*0.1f* MathUtils.sin(throwAngle));
        throwAngle+=2;
        updateFlyAnimation();
        // Past either edge: roll a new spike type, count the pass, reset the spike counter and
        // timer, and turn around; once hitCount exceeds 1 the run ends in RESET.
        if(rightX<position.x ||leftX>position.x)
        {
            spikeType = PlatformService.randomInt(4)+4;
            hitCount++;
            spikeCount = 0;
            spikeTimer.start();
            if(position.x>spawnPosition.x)
            {
                targetPosition.x = leftX;
            }
            else {
                targetPosition.x = rightX;
            }
            origin = MathUtils.direction(position,targetPosition);
            if(hitCount>1)
            {
                enterResetMode();
                return;
            }
        }
        // Each timer firing drops one spike from the grab bone, up to three per pass; after the
        // third, the timer is not restarted until the next turn.
        if(spikeTimer.tick())
        {
            spikeCount++;
            if(spikeCount<=3) {
                float x = grabBone.getWorldX() + position.x;
                float y = grabBone.getWorldY() + position.y;
                BlastEnemy mother = new BlastEnemy(x, y, spikeType);
                GameplayView.currentMap.movingObjects.add(mother);
                GameplayView.currentMap.gameObjects.add(mother);
                mother.canMove = true;
                spikeTimer.start();
                mother.priority=2;
            }
        }
    }
    /**
     * Reached from doNothing when health drops below 1: stops the stun sound and the music and
     * plays the one-shot death animation, whose end starts the baby state.
     */
    private void enterDead() {
        previousMode = currentMode;
        currentMode = Mode.DEAD;
        isFrozen = false;
        SoundManager.stopSound(Constants.bossStunnedSound);
        MusicManager.stopMusic();
        animator.setAnimation(Constants.dieAlt38State,false,1);
        // Leftover rocks and minions are told the boss died through onStomp before the death
        // animation ends.
        for(int i=0;i<rockList.size();i++)
        {
            rockList.get(i).onStomp(Integer.MIN_VALUE);
        }
        for(int i=0;i<minionList.size();i++)
        {
            minionList.get(i).onStomp(555);
        }
        // The event is logged only while LevelInfo.levelReady is false.
        if (!LevelInfo.levelReady) {
            GameMain.logEvent("ACHIEVEMENT_ID_PLACEHOLDER");
        }
        priority =0;
    }
    private void updateDead() {
    }

    /**
     * Damage 8 enters the hurt mode and subtracts 8; then, while health is at least 1, one more
     * point comes off, or two if stunned, so an 8 hit on 20 health leaves 11. Any other value
     * applies only the 1 or 2 point step.
     */
    @Override
    public void onHurt(int damage) {
        if(damage==8) {
            enterHurt();
            type-=damage;
            if(type<0)
            {
                type=0;
            }
            checkDropThreshold();
            checkPatternThreshold();
        }
        if(type>=1) {
            int dmg = 1;
            if(currentMode==Mode.STUNNED)
            {
                dmg=2;
            }
            type -= dmg;
            if (type < 0) {

                type = 0;

            }
            checkDropThreshold();
            checkPatternThreshold();

        }
        doNothing();
        effectsView.startFlash();
    }

    /**
     * Below the pattern threshold, the attack bag is replaced by one with more bomb drops, calls
     * and spike runs; the threshold is set to 0 so the swap happens once.
     */
    private void checkPatternThreshold() {
        if(type<patternHealthThreshold)
        {
            patternHealthThreshold =0;
            attackPattern = new ShuffleBag<Mode>(new Mode[]{Mode.THROW_MULTIPLE_FRUIT,Mode.THROW_MULTIPLE_FRUIT
                    ,Mode.BOMB_DROP_HOVER_MODE,Mode.BOMB_DROP_HOVER_MODE, Mode.BOMB_DROP_HOVER_MODE,Mode.STOMP_ATTACK_START, Mode.STOMP_ATTACK_START,
                    Mode.CALL,Mode.CALL,Mode.CALL,Mode.CALL,Mode.SPIKE_DROP_START,Mode.SPIKE_DROP_START});
        }
    }

    /**
     * Flags a rock drop for the next RESET arrival; with the threshold at 0, it fires only at zero
     * health.
     */
    private void checkDropThreshold() {
        if(type<=dropHealthThreshold)
        {
            lowHealth = true;
        }
    }

    /**
     * Counts only while stunned with isDestroyed false; in that case a stomp deals 6, stops the
     * stun sound and plays the jump-over animation, whose end returns to RESET.
     */
    @Override
    public void onStomp(int damage) {
        if(!isDestroyed && currentMode==Mode.STUNNED) {
            SoundManager.stopSound(Constants.bossStunnedSound);
            if(currentMode==Mode.STUNNED)
            {
                damage = 6;
            }
            Debug.logInfo("Take DAmage JumpOver "+damage);
            SoundManager.playSound(Constants.owlBackAgainSound);
            animator.setAnimation(Constants.stunnedJumpOverState, true, 1);
            type -= damage;
            if (type < 0) {
                type = 0;
            }
            checkDropThreshold();
           checkPatternThreshold();

            doNothing();
            effectsView.startFlash();
        }
    }
    /**
     * Called after each damage step; enters DEAD when health is below 1.
     */
    protected void doNothing() {
        if(type<1)
        {
            enterDead();
        }
    }
    /**
     * Lets the carried bomb move on its own and drops the reference, so the bomb modes stop
     * pinning it to the grab bone.
     */
    private void releaseBomb() {
        if(bombFruit!=null) {
            bombFruit.canMove = true;
            bombFruit = null;
        }
    }
    /**
     * The arrival radius equals the current speed, since distance squared is compared with angle²;
     * at speed 6 the boss arrives within 6 units, and a faster boss arrives from farther away.
     */
    private boolean reachedTarget() {
        return MathUtils.distanceSquared(position,targetPosition)<(angle*angle);
    }
    /**
     * Probes at half the animator height below position, picks the collider surface height at this
     * x nearest to position.y, and puts the boss 0.3 of its height above it, rounded up; topY[0]
     * is read first, so the collider must report at least one height.
     */
    private boolean landOnGround() {
        boolean contact = false;
        float collisionOffset = super.position.y + (animator.getHeight()*0.5f);
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(super.position.x, collisionOffset);
        if(collider != null ) {
            float[] topY =  collider.getYIntersectionsAtX(super.position.x);
            int target = 0;
            float min = Math.abs(position.y-topY[0]);
            for(int i=0;i<topY.length;i++)
            {
                float diff = Math.abs(position.y-topY[i]);
                if(diff<min)
                {
                    min =diff;
                    target = i;
                }
            }
            super.position.y = (float) Math.ceil(topY[target]-(animator.getHeight()*0.3f));
            contact =true;
        }
        return contact;
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 vector32) {

    }

    @Override
    public boolean onCollision(CollidableObject gameObject) {
        return false;
    }

    /**
     * True whenever the base check passes or updated is set.
     */
    @Override
    public boolean canCollideWith(ScaledRect rect) {
        return super.canCollideWith(rect)||updated  ;
    }
    /**
     * Scans downward from the boss in steps of 10 over 960 units; the first solid collider sets
     * groundY to its surface nearest the probe, measured at the collider's horizontal middle. A
     * breakable or pass-through collider, or no collider at all, leaves groundY unchanged.
     */
    private void findGroundY() {
        int size = 960;
        int step = 10;
        for(int i=0;i<size;i+=step)
        {
            float collisionOffset = super.position.y + i;
            TerrainCollider collider = GameplayView.currentMap.getColliderAt(super.position.x, collisionOffset);
            if(collider == null)
            {
                continue;
            }
            if(collider.isBreakable || collider.isPassThrough)
            {
                break;
            }
            float topY =  MathUtils.nearestValue( collider.getYIntersectionsAtX((collider.minX + collider.maxX) / 2),collisionOffset);
            groundY = topY ;
            break;
        }
    }

    /**
     * A hit during any stomp mode marks the sequence as interrupted, which takes effect at the
     * next landing in onAnimationEnd.
     */
    @Override
    public void onHit() {
        super.onHit();
        if(currentMode == Mode.STOMP_ATTACK || currentMode == Mode.STOMP_ATTACK_START || currentMode == Mode.STOMP_ATTACK_HOVER || currentMode == Mode.STOMP_ATTACK_RESET) {
            stompInterrupted = true;
        }
    }

    /**
     * Restarts the fight: spawned minions and rocks are marked for removal and unfrozen, the lists
     * are cleared, the base state is handled, updated is cleared, and initialize runs again.
     */
    @Override
    public void logState() {
        for(int i=0;i<minionList.size();i++)
        {
            minionList.get(i).markedForRemoval = true;
            minionList.get(i).isFrozen = false;
        }
        minionList.clear();
        for(int i=0;i<rockList.size();i++)
        {
            rockList.get(i).markedForRemoval = true;
            rockList.get(i).isFrozen = false;
        }
        rockList.clear();
        super.logState();
        updated = false;
        initialize();
    }

    /**
     * Goes through onHurt with 0 damage, which removes one point (two if stunned) while health is
     * at least 1 and starts the flash.
     */
    @Override
    public void setDyingState(boolean is) {
        this.onHurt(0);

    }

}

/*
 * Handles the player's fall as a singleton state. enter() chooses gravity acceleration, picks the
 * fall animation and starts a timer. Each update() first defers to the base state, then ticks the
 * timer and chooses a successor from hazard contact, ground contact, a pending switch flag and the
 * active ModeManager modes. A null result keeps the player falling. slowFall is a static request
 * that enter() reads and exit() clears.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.PooledEffect;

public class PlayerStateFall extends PlayerStateBase{
    public static enum FallType { VERY_SMALL_FALL, SMALL_FALL, BIG_FALL; }
    private static PlayerStateFall instance =null;
    /**
     * Static request for a gentler fall. enter() reads it and exit() and resetStatic() clear it.
     */
    public static boolean slowFall;
    /**
     * Started on entry and stopped after its first completed tick. isFallTimerDone() reports
     * whether it has stopped.
     */
    private FrameTimer fallTimer;
    private FallType fallType;
    
    boolean isDisposing = false;
   
    private PlayerStateFall(){
        
        super();
        this.stateId = 901;
        this.fallTimer = new FrameTimer(1.0f);
    }

    @Override
    public void enter(int nexState){
        // defaultFallType() returns BIG_FALL, so each entry starts from that.
        this.fallType = defaultFallType();
        // Coming from state 919 skips the fall setup.
        if (nexState != 919)
        {
            // A slow fall accelerates at 0.01, a fifth of the normal 0.05.
            if (PlayerStateFall.slowFall)
            {
                this.acceleration = 0.01f;
            }
            else
            {
                this.acceleration = 0.05f;
            }
            
            this.handleAnimation();
            this.fallTimer.start();
        }
        
    }

    /**
     * A carried object gets the carrying fall pose. Non-jump animations switch to the big in-air
     * pose. The second double-jump animation gets its transition, and other jump animations keep
     * playing until onTrigger() replaces them.
     */
    private void handleAnimation(){
        if (this.attachment != null)
        {
            this.player.animator.setAnimation(Constants.pickedUpInAirState, false, -1);
        }
        else
        {
            if (!this.player.isJumpAnim())
            {
                this.playLandAnimation();
            }
            else
            {
                if (this.player.animator.currentAnimation == Constants.doubleJump2State)
                {
                    this.player.animator.setAnimation(Constants.doubleJumpToInAirState, false, 1);
                }
            }
            
        }
        
    }

    @Override
    public PlayerState update(){
        // A non-null result from the base state wins, and the fall logic is skipped that frame.
        PlayerState nextState = super.update();
        if (nextState == null)
        {
            this.init();
            this.updateFallTimer();
            this.playHeavyLanding();
            nextState = this.nextState();
        }
        
        return nextState;
    }

    private void updateFallTimer(){
        if (this.fallTimer.tick())
        {
            this.fallTimer.stop();
        }
        
    }

    /**
     * Re-applied every frame while on a hazard.
     */
    private void playHeavyLanding(){
        if (Player.onHazard)
        {
            this.player.animator.setAnimation(Constants.inAirBigState, false, -1);
        }
        
    }

    private void playLandAnimation(){
        this.player.animator.setAnimation(Constants.inAirBigState, false, -1);
    }

    /**
     * Hazard contact always leads to landing. On the ground, a pending switch leads to damage.
     * With no mode active, the fall type picks idle or jump-air. With a mode active, a landing
     * effect is spawned and charge follows. In the air, only climbing changes state, to idle.
     */
    public PlayerState nextState(){
        PlayerState nextState = null;
        
        if (Player.onHazard)
        {
            nextState = PlayerStateLanding.getInstance();
        }
        else
        {
            if (this.player.isCollidable)
            {
                if (GameEffects.pendingSwitch)
                {
                    nextState = PlayerStateDamage.getInstance();
                }
                else
                {
                    if (!ModeManager.modeOneActive && !ModeManager.modeTwoActive)
                    {
                        nextState = this.fallType == FallType.VERY_SMALL_FALL?PlayerStateIdle.getInstance(): PlayerStateJumpAir.getInstance();
                    }
                    else
                    {
                        // The effect is placed at the player's feet, half the collider height
                        // below centre, since y grows downward.
                        PooledEffect.spawn(PooledEffect.playerLand, this.player.position.x, this.player.position.y + this.player.collisionHandler.getHeight() / 2f, 1, this.player, false, 0f, 1f, 0xff, 0xff, 0xff, 0xff);
                        nextState = PlayerStateCharge.getInstance();
                    }
                    
                }
                
            }
            else
            {
                if (Player.climbing)
                {
                    nextState = PlayerStateIdle.getInstance();
                }
                
            }
            
        }
        
        return nextState;
    }

    /**
     * Clears the slow-fall request so it applies to one fall only.
     */
    @Override
    public void exit(){
        PlayerStateFall.slowFall = false;
        this.fallType = FallType.SMALL_FALL;
    }

    @Override
    public void onTrigger(int animation){
        // When any listed jump animation finishes, the big in-air pose replaces it.
        if (animation == Constants.standJump1State || animation == Constants.standJump2State || animation == Constants.doubleJump1State || animation == Constants.walkJump1State || animation == Constants.doubleJumpToInAirState)
        {
            this.playLandAnimation();
        }
        
    }

    /**
     * Builds the singleton if none exists yet.
     */
    public static boolean isFallTimerDone(){
        return !PlayerStateFall.getInstance().fallTimer.isRunning();
    }

    public static FallType defaultFallType(){
        return FallType.BIG_FALL;
    }

    public static void destroyInstance(){
        if (instance != null)
        {
            instance.releaseGuard();
        }
        
        instance = null;
    }

    /**
     * Guarded against re-entry. It gives the timer a final update, then drops the timer and the
     * fall type before the base release.
     */
    @Override
    public void releaseGuard(){
        if (!this.isDisposing)
        {
            this.isDisposing = true;
            this.fallType = null;
            if (this.fallTimer != null)
            {
                this.fallTimer.update();
            }
            
            this.fallTimer = null;
            super.releaseGuard();
            this.isDisposing = false;
        }
        
    }

    /**
     * Drops the instance without releasing it, unlike destroyInstance().
     */
    public static void resetStatic(){
        PlayerStateFall.slowFall = false;
        instance = null;
    }

    public static PlayerStateFall getInstance(){
        if (instance == null)
        {
            instance = new PlayerStateFall();
        }
        
        return instance;
    }

    public static void clearInstance(){
        instance = null;
    }


}

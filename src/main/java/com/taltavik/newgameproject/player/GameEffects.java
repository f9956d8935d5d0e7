/*
 * Owns the player's current state object and moves it between the shared PlayerState singletons.
 * The constructor points PlayerState.player at the player, clears or resets each state singleton,
 * enters idle and only then creates the 0.7 shot cooldown. Each frame, updateState ticks that
 * cooldown and lets the current state name its successor, while checkInteractions and the begin
 * and try methods switch states from outside when collisions or input call for it. Apart from
 * resetToIdle, every switch goes through changeState, so exit, onPreviousState and enter always
 * run in that order. The static flags and cooldownTimer are shared by all instances; resetStatics
 * clears pendingSwitch, lockedInput and cooldownTimer.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.newgameproject.ActivationTrigger;
import com.taltavik.newgameproject.CoconutCannon;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Spring;
import com.taltavik.newgameproject.SwingObject;
import com.taltavik.newgameproject.ThrownTreasurePickup;
import com.taltavik.newgameproject.TriggerObject;
import com.taltavik.newgameproject.hud.GlideHUDContainer;
import com.taltavik.platform.PlatformService;

public class GameEffects {

    /**
     * Set by tryFall when the player is neither collidable nor climbing, in place of a switch to
     * the damage state.
     */
    public static boolean pendingSwitch;
    public static boolean lockedInput;
    public static boolean launchPending;
    /**
     * Shot cooldown: started by the direct throw in checkInteractions, and while running it blocks
     * further shots from there. updateState stops it once it ticks out.
     */
    public static FrameTimer cooldownTimer;
    public PlayerState currentState;
    public PlayerState queuedState;
    boolean disposing = false;

    /**
     * The timer gets one last update before it is dropped.
     */
    public static void releaseCooldown() {
        if (cooldownTimer != null) {
            cooldownTimer.update();
        }
        cooldownTimer = null;
    }

    public GameEffects(Player player) {
        Debug.logInfo("init PlayerStateManager");
        PlayerState.player = player;

        resetAllStates();

        resetToIdle();

        cooldownTimer = new FrameTimer(0.7f);
    }

    /**
     * Releases both held states and drops them; the disposing flag makes a nested call return at
     * once.
     */
    public void dispose() {
        if (disposing) {
            return;
        }
        disposing = true;


        if (currentState != null) {
            currentState.releaseGuard();
        }
        currentState = null;

        if (queuedState != null) {
            queuedState.releaseGuard();
        }
        queuedState = null;


        disposing = false;
    }

    public static void resetStatics() {
        pendingSwitch = false;
        lockedInput = false;
        cooldownTimer = null;
    }

    private void resetAllStates() {
        PlayerStateRevive.clearInstance();
        PlayerStateJump.clearInstance();
        PlayerStateIdle2.clearInstance();
        PlayerStateDeath2.clearInstance();
        PlayerStateFall.clearInstance();
        PlayerStateStand.resetInstance();
        PlayerStateWalk.resetInstance();
        PlayerStateGlide.resetInstance();
        PlayerStateDamage.clearInstance();
        PlayerStateGrab.resetInstance();
        PlayerStateRun2.resetInstance();
        PlayerStateJumpStart.resetInstance();
        PlayerStateAttack2.clearInstance();
        PlayerStateLanding.resetInstance();
        PlayerStateJumpRise.clearInstance();
        PlayerStateSwingLaunch.clearInstance();
        PlayerStateActivate.clearInstance();
        PlayerStateJumpAir.clearInstance();
        PlayerPickupState.resetInstance();
        PlayerStateHoldEnemy.clearInstance();
        PlayerStateRun.resetInstance();
        PlayerStateLand.clearInstanceAlt();
        PlayerStateIdle.clearInstanceAlt();
        PlayerStateDeath.clearInstance();
        PlayerStateSlide.resetInstance();
        PlayerStateBoneAttach.clearInstance();
        PlayerStateAttack.resetInstance();
        PlayerStateShoot.resetInstance();
        PlayerStateCharge.clearInstance();
        PlayerStateBrake.clearInstance();
    }

    public void resetToIdle() {
        // Detaching comes first, so the idle state is entered with nothing attached.
        PlayerState.detach();
        if (currentState != null) {
            currentState.exit();
        }
        currentState = PlayerStateIdle.getInstance();
        currentState.enter(-1);
    }

    public void updateState() {
        // Requires cooldownTimer to be set, so this must not run after resetStatics or
        // releaseCooldown until a new GameEffects exists.
        if(cooldownTimer.tick()){
            cooldownTimer.stop();
        }

        // A null result keeps the current state for this frame.
        PlayerState next = currentState.update();

        if (next != null) {
            changeState(next);
        }
    }

    public void changeState(PlayerState next) {
        // The old state exits and is told its successor before the new one enters. enter receives
        // the old stateId because currentState is reassigned only afterwards. When next is the
        // current state itself, that state exits and enters again with its own id.
        currentState.exit();
        currentState.onPreviousState(next);

        next.enter(currentState.stateId);

        currentState = next;
    }

    public void onTrigger(int code) {
        currentState.onTrigger(code);
    }

    public void onEvent(int index, float eventFloat, String event) {
        currentState.onEvent(index, eventFloat, event);
    }

    public void checkInteractions() {
        // After an activation, the first enabled object in the list is treated as an
        // ActivationTrigger and stopped if it is waiting. This check ends the method whether or
        // not it stops anything. If no object is enabled, the checks below run.
        if (ActivationTrigger.wasActivated) {
            for (int i = 0; i < Player.objectList.size(); ++i) {
                CollidableObject active = Player.objectList.get(i);
                if (active.isEnabled) {
                    ActivationTrigger activator = (ActivationTrigger) active;
                    if (activator.isWaiting()) {
                        activator.stopHelper();
                    }
                    return;
                }
            }
        }

        // No interaction is started from these states or from the no-interact animation, which
        // include revive, flight, glide, bone attach, attack, activate and second death.
        if (currentState.stateId == 922
                || currentState.stateId == 923
                || currentState.stateId == 920
                || currentState.stateId == 914
                || GameplayView.player.animator.currentAnimation == Constants.NO_INTERACT_ANIM
                || currentState.stateId == 911
                || currentState.stateId == 906
                || currentState.stateId == 926
                || currentState.stateId == 916
        ) {
            return;
        }

        // While something is attached, the only interaction is the attack state.
        if (PlayerState.attachment != null) {
            tryAttackState();
            return;
        }

        // The first dead object in the list starts a pickup, unless the player is climbing; the
        // first hit object starts a hold. Only one object is handled per call.
        for (int i = 0; i < Player.objectList.size(); ++i) {
            CollidableObject active = Player.objectList.get(i);
            if (active.isDead) {
                if (!Player.climbing) beginPickup(active);
                return;
            } else if (active.isHit) {
                beginHoldEnemy(active);
                return;
            }
        }

        for (int i = 0; i < Player.objectList.size(); ++i) {
            CollidableObject active = Player.objectList.get(i);
            if (active.typeId == 310) {
                TriggerObject trigger = (TriggerObject) active;
                // Trigger type 3 always activates, and type 8 activates only while inactive,
                // unless an activation is already under way. Type 11 sets launchPending and
                // toggles instead.
                if (trigger.objectType == 3
                        || (trigger.objectType == 8 && !trigger.isActive()))
                {
                    if (!isActivateState()) {
                        if (PlayerState.attachment != null) {
                            if (PlayerState.attachment.typeId == 323) {
                                PlayerState.attachment.setVelocity(10, -5, Player.facingRight ? 1 : -1);
                            }
                        }
                        PlayerState.detach();
                        beginActivate(trigger);
                        return;
                    }
                } else if (trigger.objectType == 11) {
                    launchPending = true;
                    trigger.toggle();
                    return;
                }
            } else if (active.isDead) {
                return;
            }
        }

        // The shot-ready animations, states 903, 901, 913 and 915, and climbing all go through
        // tryShoot, which switches to the shoot state. Any other state throws a bullet directly
        // without changing state.
        if (GameplayView.player.animator.currentAnimation == Constants.SHOOT_READY_A
                || GameplayView.player.animator.currentAnimation == Constants.SHOOT_READY_B
                || currentState.stateId == 903
                || currentState.stateId == 901
                || currentState.stateId == 913
                || currentState.stateId == 915
                || Player.climbing)
        {
            if (!cooldownTimer.isRunning()){
                tryShoot();
            }
        } else {
            // A direct throw needs ammo and an idle cooldown, and it starts the cooldown so that
            // throws are spaced apart.
            if (PlayerInventory.getAmmo() > 0 && !cooldownTimer.isRunning()) {
                cooldownTimer.start();
                SoundManager.playSound(Constants.throwSound.intValue());
                if (Player.climbing){
                    PlayerStateShoot.spawnBullet(GameplayView.player.position.x, GameplayView.player.position.y, -999);
                    return;
                } else {
                    PlayerStateShoot.spawnBullet(GameplayView.player.position.x, GameplayView.player.position.y, -7);
                }
            }
        }
    }
    public boolean isAttackState(){ return currentState != null && currentState.stateId == 906; }
    public boolean isGrabState(){ return currentState != null && currentState.stateId == 909; }
    public boolean isIdle(){ return currentState != null && currentState.stateId == 902; }
    public boolean isDyingState(){
        return currentState != null && currentState.stateId == 916;
    }

    public boolean isRunState(){
        return currentState != null && currentState.stateId == 924;
    }
    public boolean isReviveState(){
        return currentState != null && currentState.stateId == 922;
    }
    public boolean isActivateState(){
        return currentState != null && currentState.stateId == 926;
    }
    public boolean isCannonRideState(){
        return currentState != null && currentState.stateId == 920;
    }
    public boolean isGlideState(){
        return currentState != null && currentState.stateId == 914;
    }
    public boolean isInFlightState(){
        // True for states 922, 920 and 923, the same ids that block interactions at the top of
        // checkInteractions.
        return currentState != null && (currentState.stateId == 922
                || currentState.stateId == 920 || currentState.stateId == 923);
    }
    public boolean isState909Alt(){
        return currentState != null && currentState.stateId == 909;
    }
    private void tryAttackState(){
        // Attack is not re-entered from attack (906), or from 909 or 907.
        if (currentState.stateId != 906
                && currentState.stateId != 909
                && currentState.stateId != 907) {

            changeState(PlayerStateAttack.getInstance());
        }
    }

    public void enterMovement( boolean brake) {
        enterMovement(brake,false);
    }
    public void enterMovement(boolean brake,boolean carrying) {
        // In state 911, no switch happens; only the BoneAttach flag is set. States 922 and 906
        // ignore the call, and so does 909 unless carrying is true.
        if (currentState.stateId == 911) {
            PlayerStateBoneAttach.attaching = true;
        } else if (currentState.stateId == 922
                || currentState.stateId == 909 && !carrying
                || currentState.stateId == 906
        ) {
            return;
        } else {
            // floating records whether the jump began from the run state (924), and ignoreFall
            // carries brake into the rise.
            if(currentState.stateId == 924){
                PlayerStateJumpRise.floating = true;
            } else {
                PlayerStateJumpRise.floating = false;
            }
            PlayerStateJumpRise.ignoreFall = brake;

            // alternateJump takes priority and switches to Landing. Otherwise, climbing picks
            // Slide and everything else picks JumpRise.
            if (Player.alternateJump) {

                changeState(PlayerStateLanding.getInstance());

            } else if (!Player.climbing) {
                changeState(PlayerStateJumpRise.getInstance());
            } else {
                changeState(PlayerStateSlide.getInstance());
            }
        }
    }

    public void tryGlide() {
        // Gliding starts only when not already gliding, not in 909, and when the HUD reports glide
        // available.
        if (currentState.stateId != 914
                && currentState.stateId != 909
                && GlideHUDContainer.hasGlide()) {
            changeState(PlayerStateGlide.getInstance());
        }
    }

    public void tryFall() {
        // A player who is not collidable and not climbing only gets pendingSwitch set. Climbing or
        // collidable players switch to the damage state.
        if (!PlayerState.player.isCollidable && !Player.climbing) {
            if (!PlayerState.player.isCollidable) {
                pendingSwitch = true;
            }
        } else {
            changeState(PlayerStateDamage.getInstance());
        }
    }

    public void tryShoot() {
        // Parsed as (ammo > 0 and not attacking) or unlimitedWeapons, so unlimited weapons shoot
        // even with zero ammo or from state 906.
        if (PlayerInventory.getAmmo() > 0
                && currentState.stateId != 906
                || PlayerInventory.unlimitedWeapons
        ) {
            changeState(PlayerStateShoot.getInstance());
        }
    }

    public void beginActivate(TriggerObject trigger) {
        // activeTrigger is assigned after the switch, so the activate state's enter runs before
        // the new trigger is stored.
        changeState(PlayerStateActivate.getInstance());
        PlayerStateActivate.activeTrigger = trigger;
    }

    public void beginHold(CollidableObject active) {
        if (currentState.stateId != 909) {
            // States 923, 920 and 921 pass the object to that state's onHit and stay put; any
            // other state except 909 switches to grab.
            if (currentState.stateId == 923) {
                PlayerStateJump.getInstance().onHit(active);
            } else if (currentState.stateId == 920) {
                PlayerStateIdle2.getInstance().onHit(active);
            } else if (currentState.stateId == 921) {
                PlayerStateDeath.getInstance().onHit(active);
            } else {
                PlayerStateGrab.setGrabbed(active);
                changeState(PlayerStateGrab.getInstance());
            }
        }
    }

    public void beginPickup(CollidableObject active) {
        // Pickup is refused in the two PICKUP_BLOCKED states, as well as in 909 and 907.
        if (currentState.stateId != Constants.PICKUP_BLOCKED_STATE_A &&
                currentState.stateId != Constants.PICKUP_BLOCKED_STATE_B &&
                currentState.stateId != 909 &&
                currentState.stateId != 907) {
            PlayerPickupState.setPickedUp(active);

            changeState(PlayerPickupState.getInstance());
        }
    }

    public void beginHoldEnemy(CollidableObject active) {

        // Already in 908, only the holding flag is set. Otherwise the enemy and its current
        // animation id are stored before the switch.
        if (currentState.stateId == 908) {
            PlayerStateHoldEnemy.holding = true;
        } else {
            PlayerStateHoldEnemy.setHeldEnemy(active);
            PlayerStateHoldEnemy.holdFrames = active.animator.currentAnimation;
            changeState(PlayerStateHoldEnemy.getInstance());
        }
    }

    public void beginBoneAttach(SwingObject swing) {
        if (currentState.stateId != 911) {
            PlayerStateBoneAttach.setSpine(swing);
            changeState(PlayerStateBoneAttach.getInstance());
        }
    }

    public void beginRevive(CoconutCannon cannon) {
        if (currentState.stateId != 922) {
            PlayerStateRevive.setCheckpoint(cannon);
            changeState(PlayerStateRevive.getInstance());
        }
    }

    public void beginDeath(Spring cannon) {
        if (currentState.stateId != 921) {
            PlayerStateDeath.setSpring(cannon);
            changeState(PlayerStateDeath.getInstance());
        }
    }

    public void beginSecondDeath() {
        if (currentState.stateId != 916) {
            changeState(PlayerStateDeath2.getInstance());
        }
    }

    public void attachObject(CollidableObject active) {
        // Attaching works only with nothing attached and while in the charge or idle state.
        if (PlayerState.attachment == null &&
                (currentState.stateId == PlayerStateCharge.getInstance().stateId
                        || currentState.stateId == PlayerStateIdle.getInstance().stateId)) {
            PlayerState.attachment = active;
            PlayerState.attachment.onStart();
            if (PlayerState.player.pickedUpBone == null) {
                PlayerState.player.pickedUpBone = PlayerState.player.animator.spineAnimator.skeleton.findBone("pickedUpObject");
            }

            // Re-enters the current state so that its enter runs with the attachment set, then
            // advances the animator three times before the object is placed on the player.
            changeState(currentState);
            PlayerState.player.animator.update();
            PlayerState.player.animator.update();
            PlayerState.player.animator.update();

            PlayerState.attachToPlayer();
        }
    }

    public void beginBrake(CollidableObject target) {
        // Re-entering the brake state is ignored. A pickup spawns only once the level is ready,
        // and the player's health at this moment is stored in lastHealth.
        if (currentState.stateId != 927) {
            PlayerStateBrake.setTarget(target);
            changeState(PlayerStateBrake.getInstance());

            if (LevelInfo.levelReady) {
                spawnFruitPickup(target);
            }
            Player.lastHealth = GameplayView.player.health;
        }
    }

    // picks a random treasure type for the given object type
    private void spawnFruitPickup(CollidableObject target) {
        // 2 is kept only when a branch leaves it unchanged: a roll of 0 for type 350, or a roll of
        // 0 for type 400. Unlisted types get 0.
        int pickup = 2;

        switch (target.typeId) {
            case 350: {
                // A roll of 0 keeps 2, 1 gives 3, and any other value gives 8.
                int roll = PlatformService.randomInt(3);
                if (roll == 1) {
                    pickup = 3;
                } else if (roll != 0) {
                    pickup = 8;
                }
                break;
            }
            case 352:
                pickup = PlatformService.randomInt(2) == 0 ? 1 : 7;
                break;
            case 353:
                pickup = PlatformService.randomInt(2) == 0 ? 4 : 10;
                break;
            case 400:
                if (PlatformService.randomInt(2) != 0) {
                    pickup = 9;
                }
                break;
            case 498:
            case 3500:
                pickup = PlatformService.randomInt(2) == 0 ? 0 : 11;
                break;
            case 499:
                pickup = PlatformService.randomInt(2) == 0 ? 6 : 10;
                break;
            default:
                pickup = 0;
                break;
        }
        // Type 400 throws its pickup as a homing treasure; every other type throws it along an
        // arc.
        if (target.typeId == 400) {
            ThrownTreasurePickup.spawnHoming(target.position.x, target.position.y, pickup);
        } else {
            ThrownTreasurePickup.spawnArc(target.position.x, target.position.y, pickup);
        }
    }
}

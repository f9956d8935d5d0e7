/*
 * Rising part of a jump, built on PlayerStateBase movement, where a negative origin.y is upward
 * speed. enter chooses the animation and sound by attachment, jump count and whether the player is
 * standing still, then sets the launch speed. A standing jump defers the launch until its
 * animation event fires. Each update runs the base movement and then picks a fall or idle state,
 * or null to stay. The static flags ignoreFall and floating adjust entry and are cleared on exit.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.PlatformService;

public class PlayerStateJumpRise extends PlayerStateBase {


    /**
     * When set, enter forces an upward speed of -16 whatever the jump count, and a standing jump
     * is not started.
     */
    public static boolean ignoreFall = false;
    /**
     * Floating sets acceleration to 0.01 instead of 0.05, so horizontal speed changes five times
     * more slowly.
     */
    public static boolean floating = false;
    private static PlayerStateJumpRise instance = null;
    /**
     * Taken from landingOffset on a first jump and added to the launch speed; multi jumps reuse
     * the value from the last first jump.
     */
    private float baseOffset;
    boolean releasing = false;

    public static void resetFlags() {
        ignoreFall = false;
        floating = false;
    }

    public PlayerStateJumpRise() {
        this.stateId = 903;
    }

    @Override
    public void enter(int prev) {
        acceleration = floating ? 0.01f : 0.05f;
        // Coming from state 925 resets the vertical and horizontal scales to 1 and counts this as a first jump.
        if (prev == 925) {
            Player.verticalScale = 1;
            Player.horizontalScale = 1;
            player.jumpCount = 1;
        }
        startJumpAnimation();

        // Standing-jump animations skip the launch here; onEvent applies it when their animation
        // event fires.
        if (player.animator.currentAnimation != Constants.standJump1State
                && player.animator.currentAnimation != Constants.standJump2State) {
            player.isCollidable = false;
            if (player.jumpCount > 1) {
                // If the player is already falling (origin.y > 0), the launch speed is a full -12.
                // Otherwise the current upward speed is remapped, so a player still rising at -6
                // launches at -14.
                float offset = player.origin.y > 0 ? -12f : mapSpeedToOffset();
                player.origin.y = offset + baseOffset;
            } else {
                player.origin.y = -12f + baseOffset;
            }
        }

        if (ignoreFall) {
            player.origin.y = -16f;
        }
    }

    // maps the vertical speed from [-12, 0] onto [-16, -12]
    public static float mapSpeedToOffset() {
        float minSource = -12;
        float maxSource = 0;
        float minTarget = -16;
        float maxTarget = -12;

        // Worked values: -12 maps to -16, -6 maps to (6/12)*4-16 = -14, and 0 maps to -12; inputs
        // outside [-12, 0] extrapolate past the range.
        float value = player.origin.y;

        return (value - minSource) / (maxSource - minSource)
                * (maxTarget - minTarget)
                + minTarget;
    }

    /**
     * Set while a standing jump waits for its launch event; chooseNextState returns null while it
     * is set.
     */
    public boolean pendingLand;

    private void startJumpAnimation() {
        if (attachment != null) {
            SoundManager.playSound(Constants.jumpSound.intValue());
            player.animator.setAnimation(Constants.pickedUpJumpState, true, -1);
        } else if (player.jumpCount > 1) {
            SoundManager.playSound(Constants.flyLoopSound.intValue());
            if (PlatformService.randomInt(2) == 0) {
                player.animator.setAnimation(Constants.doubleJump1State, true, 1);
            } else {
                player.animator.setAnimation(Constants.doubleJump2State, true, -1);
            }
        } else {
            player.actionActive = true;
            player.hurtTimer.start();
            baseOffset = player.landingOffset;
            // A standing jump is chosen only when horizontal speed is exactly zero, fall is not
            // ignored and the player is still collidable.
            if (player.origin.x == 0 && !PlayerStateJumpRise.ignoreFall && player.isCollidable) {
                pendingLand = true;
                if (PlatformService.randomInt(2) == 0) {
                    player.animator.setAnimation(Constants.standJump1State, true, 1);
                } else {
                    player.animator.setAnimation(Constants.standJump2State, true, 1);
                }
            } else {
                SoundManager.playSound(Constants.jumpSound.intValue());
                player.animator.setAnimation(Constants.walkJump1State, true, 1);
            }
        }
    }

    @Override
    public PlayerState update() {
        // PlayerStateBase.update always returns null, so the next state always comes from
        // chooseNextState after init.
        PlayerState next = super.update();
        if (next == null) {
            init();
            next = chooseNextState();
        }

        return next;
    }

    @Override
    public void exit() {
        // Flags and frame counters are cleared so the shared instance starts its next jump fresh.
        ignoreFall = false;
        pendingLand = false;
        player.fallFrames = 0;
        player.jumpFrames = 0;
        PlayerStateJumpRise.floating = false;

    }

    public PlayerState chooseNextState() {

        PlayerState next = null;

        if (!pendingLand) {
            // A positive origin.y means moving down: when not climbing this is a slow fall, and
            // when climbing with no horizontal speed it is idle.
            if (player.origin.y > 0) {
                if (!Player.climbing) {
                    PlayerStateFall.slowFall = true;
                    next = PlayerStateFall.getInstance();
                } else if (player.origin.x == 0) {
                    next = PlayerStateIdle.getInstance();
                }
            } else if (!Player.climbing && player.isCollidable) {
                next = PlayerStateIdle.getInstance();
            } else if (player.animator.currentAnimation == Constants.FALL_TRANSITION && !Player.climbing) {
                next = PlayerStateFall.getInstance();
            }
        }


        return next;
    }

    @Override
    public void onEvent(int id, float idf, String event) {
        // Only the standing-jump animations launch here, using the same -12 plus landingOffset as
        // a first jump in enter, and clearing pendingLand releases chooseNextState.
        if (player.animator.currentAnimation == Constants.standJump1State
                || player.animator.currentAnimation == Constants.standJump2State) {
            SoundManager.playSound(Constants.jumpSound.intValue());
            player.jumpCount = 1;
            player.isCollidable = false;
            player.origin.y = -12f + player.landingOffset;
            baseOffset = player.landingOffset;
            pendingLand = false;
        }
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.releaseGuard();
        }
        instance = null;
    }

    @Override
    public void releaseGuard() {
        if (releasing) {
            return;
        }
        releasing = true;

        super.releaseGuard();


        releasing = false;
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateJumpRise();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }
}

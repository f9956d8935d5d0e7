/*
 * Gliding state that swaps in the parachute slot attachments for the current level. Each update
 * caps the fall speed at 1.2, eases the vertical scale toward 0.4 and draws down the glide meter
 * in GlideHUDContainer. Entry saves the previous maximum fall speed and a bone's rotation; exit
 * restores both and resets the vertical scale to 1. The state ends on landing, when the meter is
 * empty, or when enterRequested is not set.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.hud.GlideHUDContainer;
import com.taltavik.platform.GameStorage;

public class PlayerStateGlide extends PlayerStateBase {
    private static PlayerStateGlide instance = null;
    private float glideCharge;
    private Bone glideBone;
    private float savedBoneValue;
    private float savedSpeed;
    

    public static void preload() {
    }

    @Override
    public void releaseGuard() {
        glideBone = null;
    }

    public PlayerStateGlide() {
        stateId = 914;
        // The bone is looked up once, in the constructor, so the skeleton must already exist when
        // getInstance first creates the state.
        glideBone = player.animator.spineAnimator.skeleton.findBone("bone80");
    }

    @Override
    public void enter(int fromState) {
        player.animator.setAnimation(Constants.glideState, false, -1);
        player.animator.update();
        // getParachuteSlots must return at least three names, one for each of the slots set below,
        // indexed 0 to 2.
        String[] glideSlots = Player.getParachuteSlots(LevelInfo.getParachute());
        player.animator.spineAnimator.skeleton.setAttachment("_glideleaf2", glideSlots[0]);
        player.animator.spineAnimator.skeleton.setAttachment("__climber", glideSlots[1]);
        player.animator.spineAnimator.skeleton.setAttachment("__climber2", glideSlots[2]);

        // Saved here, before applyGlideSpeed overwrites maxFallSpeed, so exit can put back the
        // value from before the glide.
        savedSpeed = Player.maxFallSpeed;
        savedBoneValue = glideBone.getRotation();
        GlideHUDContainer.showIfNeeded();
        if (attachment != null) {
            attachment.isActive = false;
            attachment.origin.y = -4;
        }
        detach();

    }

    @Override
    public PlayerState update() {
        // The base update runs first, and any state it returns wins before glide physics apply.
        PlayerState out = super.update();
        if (out != null) {
            return out;
        }
        applyGlideSpeed();
        updateGlideCharge();

        GlideHUDContainer.consumeGlide();
        out = pickState();
        return out;
    }

    private void applyGlideSpeed() {
        Player.verticalScale = MathUtils.lerp(Player.verticalScale, 0.4f, 0.02f);
        Player.maxFallSpeed = 1.2f;
    }

    private void updateGlideCharge() {
        if (ModeManager.modeOneActive || ModeManager.modeTwoActive)
            glideCharge = glideCharge < 20 ? glideCharge + 0.5f : glideCharge;

        else if (glideCharge > 0) glideCharge -= 0.5f;
    }

    @Override
    public void exit() {
        Player.verticalScale = 1;
        Player.maxFallSpeed = savedSpeed;
        glideBone.setRotation(savedBoneValue);
    }

    @Override
    public void updateSpeedTarget() {
        player.origin.x = 3.5f;
    }

    public PlayerState pickState() {
        if (!GlideHUDContainer.hasGlide()) {
            if (player.isCollidable) {
                return PlayerStateIdle.getInstance();
            } else {
                return PlayerStateFall.getInstance();
            }
        }
        if (player.isCollidable) {
            return PlayerStateIdle.getInstance();
        } else if (!ModeManager.enterRequested) {
            return PlayerStateFall.getInstance();
        }
        return null;
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateGlide();
        }
        return instance;
    }

    public static void addGlidePower(){
        // Adds 1000 while the maximum is at most 4000, so 4000 becomes 5000 and the next call only
        // logs. The new value is persisted as a decimal string.
        if(GlideHUDContainer.maxGlide<=4000) {
            GlideHUDContainer.maxGlide += 1000;
            GameStorage.write("MAX_GLIDING_TIME", "" + GlideHUDContainer.maxGlide);
        }else {
            Debug.logInfo("Limit of Glide power reached");
        }
    }

    public static void resetInstance() {
        instance = null;
    }
}

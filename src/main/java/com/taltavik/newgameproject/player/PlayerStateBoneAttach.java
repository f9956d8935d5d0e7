/*
 * setSpine must supply a SwingObject before enter runs, because enter, update, applyVelocity and
 * exit all read attachedSpine without a null check. Each frame the player's position eases toward
 * the spine's swing bone, and the skeleton's x follows the bone. The spine, its bone and the
 * attaching flag are static, so they are shared through reset, reset2 and exit.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.SwingObject;

/**
 * Moves the player onto a SwingObject's bone until attaching is set, then hands over to
 * PlayerStateSwingLaunch.
 */
public class PlayerStateBoneAttach extends PlayerStateBase {

    /**
     * This flag is public so that outside code can set it; enter and exit clear it, and nextState
     * reads it.
     */
    public static boolean attaching = false;

    /**
     * The player's own bone named bone8 is looked up once in the constructor. applyVelocity
     * subtracts its world position so that this bone, not the player position, lands on the
     * target.
     */
    private Bone bone;
    private static SwingObject attachedSpine = null;
    private static Bone attachedBone = null;

    private static PlayerStateBoneAttach instance=null;

    public static void reset() {
        attachedSpine = null;
        attachedBone = null;
        attaching = false;
    }

    private PlayerStateBoneAttach() {
        this.stateId= 911;
        bone = player.animator.spineAnimator.skeleton.findBone("bone8");
    }

    @Override
    public void enter(int previousState) {
        // enter clears attaching so that a flag left over from an earlier swing cannot trigger the
        // launch at once.
        attaching = false;
        if (attachment != null) attachment.isActive = false;
        detach();
        attachedBone = attachedSpine.getSwingBone();

        // reattach receives true when the player faces direction 1.
        attachedSpine.reattach(Player.facingDirection == 1);
        player.animator.setAnimation(Constants.swingState, false, -1);

        player.resetJumpCount();

    }


    public static void reset2() {
        // reset2 also calls release on the spine, unlike reset, which only clears the references
        // and the flag.
        if(attachedSpine!=null)attachedSpine.release();
        attachedSpine = null;
        attachedBone = null;
    }


    @Override
    public void releaseGuard() {
        bone = null;
    }

    @Override
    public PlayerState update() {
        PlayerState playerState = super.update();

        if(playerState==null) {
            float x = attachedSpine.getBoneX();
            float y = attachedSpine.getBoneY();

            if (Player.facingDirection == -1) {
                // When facing left, x is shifted by half the bone y; for example, bone x 100 and
                // bone y 40 give 120.
                x = x + y/2;
            }
            player.animator.spineAnimator.skeleton.setX(x);

            playerState = nextState();
        }
        return playerState;
    }


    @Override
    protected void applyVelocity() {
        // Target is attachedBone's getWorldX()/getWorldY() plus the spine position, minus the
        // player's own bone getWorldX()/getWorldY().
        float targetX = attachedBone.getWorldX() + attachedSpine.position.x;
        float targetY = attachedBone.getWorldY() + attachedSpine.position.y;
        targetX = targetX - bone.getWorldX();
        targetY = targetY - bone.getWorldY();
        // smoothTo with factor 10 moves each axis toward its target instead of assigning the
        // target directly.
        player.position.x = MathUtils.smoothTo(player.position.x, targetX, 10);
        player.position.y = MathUtils.smoothTo(player.position.y, targetY, 10);
        // origin.y is zeroed every frame, just as updateSpeedTarget zeroes origin.x.
        player.origin.y = 0;
    }

    @Override
    public void updateSpeedTarget() {
        player.origin.x = 0;
    }

    @Override
    public void exit() {
        // exit plays the spine's animation, clears attachedSpine but keeps attachedBone, and
        // restores the root bone's x scale to 1.
        attachedSpine.playAnimation();
        attachedSpine = null;
        attaching = false;
        player.animator.spineAnimator.skeleton.getRootBone().setScaleX(1);
    }

    public PlayerState nextState() {
        if (attaching) {
            // The stun is reset and the spine and bone are handed to SwingLaunch before its
            // instance is returned, so SwingLaunch has them when it is entered.
            player.resetStun();
            PlayerStateSwingLaunch.setSwing(attachedSpine, attachedBone);
            return PlayerStateSwingLaunch.getInstance();
        }
        return null;

    }

    public static void setSpine(SwingObject spineAssist) {
        attachedSpine = spineAssist;
    }


    public static PlayerStateBoneAttach getInstance(){
        if(instance == null){
            instance = new PlayerStateBoneAttach();
        }
        return instance;
    }

    public static void clearInstance(){
        instance = null;

    }

}

/*
 * Keeps the player riding a held enemy. Each update sets the player's y to the enemy's y minus 50,
 * zeroes the vertical origin and calls attachToPlayer. updateSpeedTarget derives the horizontal
 * origin from the enemy's angle. heldEnemy, holding and holdFrames are public statics set from
 * outside, and setting holding sends the player to Fall.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;

public class PlayerStateHoldEnemy extends PlayerStateBase {
    public static void reset() {
        heldEnemy = null;
        holding = false;
        holdFrames = 0;
    }

    @Override
    public void releaseGuard() {

    }

    public static com.taltavik.newgameproject.enemies.EnemyBase heldEnemy = null;
    public static boolean holding = false;
    public static int holdFrames = 0;

    private static PlayerStateHoldEnemy instance=null;

    private PlayerStateHoldEnemy() {
        this.stateId=908;
    }

    @Override
    public void enter(int previousState) {

    }

    @Override
    public PlayerState update() {

        PlayerState playerState = super.update();

        if (playerState != null) {
            return playerState;
        }

        if (heldEnemy != null) {
            alignToEnemy();
        }

        playerState = nextState();
        return playerState;
    }

    private void alignToEnemy() {
        // alignToEnemy runs only when heldEnemy is set, and it repeats every update so the player
        // tracks the enemy's vertical movement.
        player.position.y = heldEnemy.position.y-50;
        player.origin.y = 0;
        heldEnemy.attachToPlayer();
    }

    @Override
    public void updateSpeedTarget() {
        // This requires heldEnemy to be set; the horizontal origin is the enemy's angle scaled by
        // baseAngle converted through toRadians.
        player.origin.x = heldEnemy.angle*MathUtils.toRadians(player.baseAngle);

    }

    @Override
    public void exit() {
        if (heldEnemy != null) {
            // The enemy is detached with the current holdFrames before the reference and the
            // holding flag are cleared.
            heldEnemy.detachFromPlayer(holdFrames);
        }
        heldEnemy = null;
        holding = false;
    }

    public PlayerState nextState(){
        if(holding)return PlayerStateFall.getInstance();
        else return null;
    }

    public static void setHeldEnemy(CollidableObject heldEnemy) {
        // The cast requires an EnemyBase, and any other object throws ClassCastException.
        PlayerStateHoldEnemy.heldEnemy = (com.taltavik.newgameproject.enemies.EnemyBase) heldEnemy;
    }

    public static void releaseEnemy() {
        // releaseEnemy calls release rather than detachFromPlayer and leaves holding unchanged.
        if(heldEnemy!=null)heldEnemy.release();

        heldEnemy = null;
    }
    public static PlayerStateHoldEnemy getInstance(){
        if(instance==null){
            instance=new PlayerStateHoldEnemy();
        }
        return instance;
    }
    public static void clearInstance(){
        instance=null;
    }
}

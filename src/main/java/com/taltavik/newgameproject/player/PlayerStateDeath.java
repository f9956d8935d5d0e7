/*
 * Runs while the player is tied to the spring held in the static spring field. Once that spring is
 * solid, checkRespawn makes the player non-collidable, clears the spring's solidity, marks bounced
 * and puts the spring in its jump-over state; after that, applyVelocity calls launch() every
 * frame. Player input and the base velocity update are both switched off.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Spring;

public class PlayerStateDeath extends PlayerStateSpringBase {

    private static PlayerStateDeath instance = null;

    private PlayerStateDeath() {
        this.stateId = 921;
    }

    @Override
    protected void applyVelocity() {
        if(bounced){
            launch();
        }
    }

    @Override
    public PlayerState update() {
        PlayerState playerState = super.update();
        if (playerState == null) {
            checkRespawn();

            playerState = nextState();
        }
        return playerState;
    }

    /**
     * These empty overrides drop player input and the base velocity update while this state is
     * active.
     */
    @Override
    protected void handleInput() {

    }

    @Override
    public void updateVelocity() {

    }

    private void checkRespawn() {
        // This step clears isSolid, so it does not repeat unless the spring becomes solid again.
        if(spring.isSolid){
            player.isCollidable=false;
            spring.isSolid=false;
            bounced=true;
            ((Spring) spring).setJumpOverState();
        }
    }

    public PlayerState nextState() {
        // Health at or below 0 is tested before the return to Idle. Idle needs either the spring
        // out of its target state with both origin components at 0, or the player collidable
        // again.
        if(player.health<=0){
            return PlayerStateDeath2.getInstance();
        }else if((!((Spring)spring).isInTargetState() && player.origin.y==0 && player.origin.x==0) || player.isCollidable){
            return PlayerStateIdle.getInstance();
        }

        return null;
    }


    public static void setSpring(Spring spring) {
        PlayerStateDeath.spring = spring;
    }


    public static PlayerStateDeath getInstance() {
        if (instance == null) {
            instance = new PlayerStateDeath();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }


}

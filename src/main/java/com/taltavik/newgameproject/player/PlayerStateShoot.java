/*
 * Plays a throw animation chosen from climbing and collision, spawns a projectile on each
 * animation event, and leaves once onTrigger sets fired. spawnBullet is public and static. Weapon
 * types below 3 create a BouncingBall and other types create a SpinningHazard. Each projectile
 * goes into the current map's moving and game object lists, costs one ammo unless weapons are
 * unlimited, and has its draw order set relative to the player.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.newgameproject.BouncingBall;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.SpinningHazard;

public class PlayerStateShoot extends PlayerStateBase {

    private static PlayerStateShoot instance = null;
    private boolean fired;

    private PlayerStateShoot() {
        this.stateId = 906;
    }

    @Override
    public void enter(int previousState) {
        // The throw sound plays on entry, before the animation event spawns anything.
        SoundManager.playSound(Constants.throwSound);
        if (Player.climbing) {
            player.animator.setAnimation(Constants.swimThrowState, false, 1);
        } else if (player.isCollidable) {
            player.animator.setAnimation(Constants.throwStoneState, false, 1);
        } else {
            player.animator.setAnimation(Constants.throwGroundState, false, 1);
        }
    }

    @Override
    public PlayerState update() {
        PlayerState playerState = super.update();
        if (playerState == null) {
            playerState = nextState();
        }
        return playerState;
    }

    @Override
    protected void applyVelocity() {
        // As in PlayerStateAttack, base movement applies only while the player is not collidable.
        if(!player.isCollidable)super.applyVelocity();
    }

    @Override
    public void exit() {
        GameEffects.cooldownTimer.stop();
        fired = false;
    }

    boolean exiting=false;
    @Override
    public void releaseGuard() {
        if(!exiting) {
            exiting=true;
            super.releaseGuard();
            exiting=false;
        }
    }

    public PlayerState nextState() {
        if (fired) {
            // After the throw, a player who is not collidable and not climbing falls. A climbing
            // player returns to Idle, or goes to Slide when an exit is requested. With no mode
            // input the player goes to Idle; otherwise the horizontal origin is zeroed and Charge
            // follows.
            if (!player.isCollidable && !Player.climbing) {
                return PlayerStateFall.getInstance();
            } else if (Player.climbing) {
                return !ModeManager.exitRequested ? PlayerStateIdle.getInstance() : PlayerStateSlide.getInstance();
            } else if (!ModeManager.modeTwoActive && !ModeManager.modeOneActive){
                return PlayerStateIdle.getInstance();
            } else {
                player.origin.x = 0;
                return PlayerStateCharge.getInstance();
            }
        }
        return null;
    }

    @Override
    public void onTrigger(int animationState) {
        fired = true;
    }

    @Override
    public void onEvent(int eventCode, float index, String stringValue) {
        // Every event code spawns a projectile, unlike PlayerStateAttack, which reacts only to
        // code 1.
        float x;
        if (Player.climbing) {
            // When climbing, y is reduced by one seventh of the animator height, and otherwise by
            // one third; for example, a height of 210 gives 30 or 70.
            x = 0 + player.position.x;
            spawnBullet(x, player.position.y - player.animator.getHeight() / 7, -999);
        } else {
            x = player.position.x;
            spawnBullet(x, player.position.y - player.animator.getHeight() / 3, -999);
        }
    }

    public static void spawnBullet(float x, float y, float angle) {
        if (PlayerInventory.getWeaponType() < 3) {
            BouncingBall bouncingBall;
            // An angle of -999 selects the BouncingBall constructor without an angle, and any
            // other value is passed on as the angle.
            if (angle == -999) {
                bouncingBall = new BouncingBall(x, y, PlayerInventory.getWeaponType());
            } else {
                bouncingBall = new BouncingBall(x, y, PlayerInventory.getWeaponType(), angle);
            }
            // Each projectile is added to both movingObjects and gameObjects.
            GameplayView.currentMap.movingObjects.add(bouncingBall);
            GameplayView.currentMap.gameObjects.add(bouncingBall);
            // Unlimited weapons skip the ammo cost for balls and spinning hazards alike.
            if(!PlayerInventory.isUnlimitedWeapons())PlayerInventory.setAmmo(PlayerInventory.getAmmo() - 1);

            DrawOrder.changeDrawOrder(bouncingBall, GameplayView.player, 1);

        } else {
            SpinningHazard spinningHazard = new SpinningHazard();
            GameplayView.currentMap.movingObjects.add(spinningHazard);
            GameplayView.currentMap.gameObjects.add(spinningHazard);
            if(!PlayerInventory.isUnlimitedWeapons())PlayerInventory.setAmmo(PlayerInventory.getAmmo() - 1);
            // start() runs only after the hazard has been added to both lists.
            spinningHazard.start();
            DrawOrder.changeDrawOrder(spinningHazard, GameplayView.player, 1);
        }
    }

    public static void reset() {
        // reset releases the current instance before dropping it, while clearInstance and
        // resetInstance only drop the reference.
        if(instance !=null)instance.releaseGuard();
        instance = null;
    }

    public static void clearInstance() {
        instance = null;
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateShoot();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

}

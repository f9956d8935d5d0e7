/*
 * Runs a fruit-tree variant of BossUraka that picks attacks from a shuffle bag of seven integers.
 * Bag values map to attack modes with different weights when enraged and when not, and a nearby
 * player first draws a slap. It adds a spike-ball dash toward a screen-relative x, a rotator
 * attack that patrols between two screen-relative points, and falling fruit spawned on animation
 * event 11. Death plays a roar and waits on babyTimer before telling the player the boss is
 * defeated. Several of the parent's bone hooks are emptied or only log.
 */
package com.taltavik.newgameproject.enemies;

import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EnemyFactory;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ShuffleBag;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.ObjectCache;

public class BossUrakaFruitTree extends BossUraka {
    boolean isChoosingAttack = false;
    float targetX2;
    float patrolX;
    int patrolCount;
    ShuffleBag<Integer> attackSequence;

    public BossUrakaFruitTree(float x, float y, final ObjectCache<String, String> metaData) {
        super(x, y, metaData);
        typeId = 3500;
        // Holds the seven values 0 to 6 that doNothing maps to attacks.
        attackSequence = new ShuffleBag<>(new Integer[]{0, 1, 2, 3, 4, 5, 6});

        type = 80;
        maxHealth = type;
        if (LevelInfo.levelReady) {
            // type doubles as max health. Integer division steps it up every six sequence points:
            // a sequenceProgress of 13 gives 13 / 6 = 2, and 2 * 20 + 80 = 120.
            type = LevelInfo.sequenceProgress / 6 * 20 + 80;
            maxHealth = type;
        }
        phaseHealth = 73;
    }

    public void startThrowSpikeBall() {
        mode = Mode.ATTACK_THROW_SPIKE_BALL;
        animator.setAnimation(Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_START, true, 3);
        // The dash target is 400 units right of the map's render offset, and facing is set toward
        // it.
        targetX2 = 400 + GameplayView.currentMap.renderOffset.x;
        if (targetX2 > position.x)
            facingDirection = 1;
        else
            facingDirection = -1;

        // START is set and then replaced at once by MIDDLE, which updateSize watches for.
        animator.setAnimation(Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_MIDDLE, true, -1);
        SoundManager.playSound(Constants.DURAKA_BOSS_FRUIT_TREE_DASH_SFX);
        // Dash speed per update; updateSize also uses it as the arrival tolerance.
        origin.x = 2.00f;

    }

    private void spawnFallingFruit() {

        Bone fruitBone = animator.spineAnimator.skeleton.findBone("fruit5");

        // The fruit drops from bone fruit5 on the player's side and faces the player. On the right
        // side it is offset by half the animator width.
        if (GameplayView.player.position.x > position.x) {
            FallingEnemy fruit = new FallingEnemy(position.x + fruitBone.getWorldX() + animator.getWidth() / 2, position.y + fruitBone.getWorldY());
            GameplayView.currentMap.movingObjects.add(fruit);
            fruit.animation = fruit;
            fruit.facingDirection = 1;
        } else {
            FallingEnemy fruit = new FallingEnemy(position.x + fruitBone.getWorldX(), position.y + fruitBone.getWorldY());
            GameplayView.currentMap.movingObjects.add(fruit);
            fruit.animation = fruit;
            fruit.facingDirection = -1;
        }
    }

    @Override
    public void updateSize() {
        // The tree stops once it is within one step of the target, so it never overshoots.
        // Example: at speed 2 and target 400, x moves 395, 397, 399, then stops because 1 < 2.
        // Arriving switches MIDDLE back to START once and stops the dash sound.
        if (Math.abs(position.x - targetX2) < origin.x) {
            if (animator.currentAnimation == Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_MIDDLE) {
                animator.setAnimation(Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_START, false, 1);
                SoundManager.stopSound(Constants.DURAKA_BOSS_FRUIT_TREE_DASH_SFX);
            }
        } else {
            position.x = (position.x + (origin.x * facingDirection));
        }
    }

    @Override
    public void doNothing() {

        Mode mode2 = Mode.IDLE;
        // A nearby player triggers a slap without drawing from the bag, but never two slaps in a
        // row.
        if (distanceToPlayer() < 250.0f && previousMode != Mode.ATTACK_SLAP) {
            mode2 = Mode.ATTACK_SLAP;
        } else if (enraged) {
            // When enraged, two bag values map to rise, one to dance, two to rootator and two to
            // spike ball.
            int pickedAttack = attackSequence.next();
            switch (pickedAttack) {
                case 0:
                case 1:
                    mode2 = Mode.ATTACK_RISE;
                    break;
                case 2:
                    mode2 = Mode.ATTACK_DANCE;
                    break;
                case 3:
                case 4:
                    mode2 = Mode.ATTACK_ROOTATOR;
                    break;
                case 5:
                case 6:
                    mode2 = Mode.ATTACK_THROW_SPIKE_BALL;
            }
        } else {
            // When calm, one value maps to rise and two to dance; rootator and spike ball stay at
            // two each.
            int pickedAttack = attackSequence.next();
            switch (pickedAttack) {
                case 0:
                    mode2 = Mode.ATTACK_RISE;
                    break;
                case 1:
                case 2:
                    mode2 = Mode.ATTACK_DANCE;
                    break;
                case 3:
                case 4:
                    mode2 = Mode.ATTACK_ROOTATOR;
                    break;
                case 5:
                case 6:
                    mode2 = Mode.ATTACK_THROW_SPIKE_BALL;
                    break;
            }
        }

        startAttack(mode2);
    }

    @Override
    public void startAttack(Mode mode) {

        // ROTATING_ATTACK and ATTACK_ROOTATOR both start the rotator. Modes not listed start
        // nothing.
        switch (mode) {
            case ATTACK_RISE:
                startRiseAttack();
                break;
            case ATTACK_ROOTATOR:
                startRotatorAttack();
                break;
            case ATTACK_SLAP:
                startSlapAttack();
                break;
            case ATTACK_DANCE:
                startDanceAttack();
                break;
            case ATTACK_WALK:
                startWalkAttack();
                break;
            case ATTACK_THROW_SPIKE_BALL:
                startThrowSpikeBall();
                break;
            case ROTATING_ATTACK:
                startRotatorAttack();
                break;
        }
    }

    @Override
    void die() {
        super.die();
        animator.setAnimation(Constants.FRUIT_TREE_URAKA_DEATH_ROAR, true, 1);
        // updateDie waits for this timer before reporting the defeat.
        babyTimer.start();
    }

    @Override
    void updateDie() {
        if (babyTimer.tick()) {
            SoundManager.playSound(Constants.URAKA_BABY_EXPLOSION_SFX);
            // The timer is stopped right after it fires, before the defeat is reported.
            babyTimer.stop();
            GameplayView.player.onBossDefeated(this);
        }
    }

    @Override
    public void release() {
        // The flag makes a nested release call during super.release do nothing. The attack bag is
        // dropped first.
        if (!isChoosingAttack) {
            isChoosingAttack = true;
            attackSequence = null;
            super.release();
            isChoosingAttack = false;
        }

    }

    @Override
    protected void startRotatorAttack() {
        mode = Mode.ATTACK_ROOTATOR;
        animator.setAnimation(Constants.rootatorState, false, 1);
        origin.x = 4.00f;
        // Fire spikes are timed only in the calm state.
        if (!enraged) rotateTimer.start();

        createBones();
    }

    // Picks the next patrol target on the opposite side of the screen
    private void createBones() {
        // With 400 as the screen middle, a tree on the right half heads to 160 leftward; otherwise
        // it heads to 640 rightward.
        if (position.x > GameplayView.currentMap.renderOffset.x + 400.0f) {
            patrolX = GameplayView.currentMap.renderOffset.x + 160.0f;
            moveDirection = -1;
        } else {
            patrolX = GameplayView.currentMap.renderOffset.x + 640.0f;
            moveDirection = 1;
        }

    }

    @Override
    void updateRotator() {
        // The 4-unit tolerance matches the rotator speed set in startRotatorAttack. Each arrival
        // picks the opposite target, and the fourth arrival ends the attack.
        if (Math.abs(position.x - patrolX) < 4.00f) {
            createBones();
            patrolCount += 1;
            if (patrolCount > 3) {
                endRotator();
            }
        }
        if (rotateTimer.tick()) {
            spawnFireSpike();
        }

        // The tree moves only while the MIDDLE animation plays.
        if (animator.currentAnimation == Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_MIDDLE) {
            moveTowardDirection();
        }

    }

    @Override
    void endRotator() {
        super.endRotator();
        patrolCount = 0;
        SoundManager.stopSound(Constants.DURAKA_BOSS_FRUIT_TREE_DASH_SFX);
    }

    @Override
    void summonEnemy() {
        Bone babySpawnLocationBone = nextBone();
        // The spawned enemy goes into both object lists and spawnedEnemies, and its draw order is
        // changed relative to the boss by -1.
        EnemyBase baby = EnemyFactory.spawnRandomEnemyAlt(position.x + babySpawnLocationBone.getWorldX(), position.y + babySpawnLocationBone.getWorldY());
        GameplayView.currentMap.movingObjects.add(baby);
        GameplayView.currentMap.gameObjects.add(baby);
        spawnedEnemies.add(baby);
        DrawOrder.changeDrawOrder(baby, this, -1);
    }

    @Override
    void spawnBoneProjectile() {
        // Fires no projectile; it only logs.
        Debug.logInfo("HAHA no fruits");
    }

    @Override
    void createBoneChildren(Bone[] bones) {
        Debug.logInfo("setUpFruitsOnTree DarkOne");
    }

    @Override
    void syncBonesToPositions() {

    }

    @Override
    void releaseBone() {

    }

    @Override
    void restoreBones() {

    }

    @Override
    public void onAnimationEvent(int type, float L, String string) {
        super.onAnimationEvent(type, L, string);

        switch (type) {
            // Event 11 drops a fruit after the parent has handled the event.
            case 11:
                spawnFallingFruit();

                break;
        }
    }

    @Override
    public void setupMixes() {
        super.setupMixes();
        // Sets very short blends between idle, the rotator state and the dash loop.
        animator.spineAnimator.setMix(Constants.idleState, Constants.rootatorState, 0.0088f);
        animator.spineAnimator.setMix(Constants.rootatorState, Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_MIDDLE, 0.008f);
        animator.spineAnimator.setMix(Constants.idleState, Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_MIDDLE, 0.008f);
        animator.spineAnimator.setMix(Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_MIDDLE, Constants.idleState, 0.008f);
    }
}

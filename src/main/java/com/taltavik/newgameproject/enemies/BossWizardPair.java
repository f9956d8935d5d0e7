/*
 * Static coordinator for a boss wizard and a mirror copy of it. start builds the mirror at the
 * same spot with the same type and arena bounds, adds it to the map's moving and game object
 * lists, and disables one of the two at random. update works only while active and syncing are
 * both set: it moves each wizard until it reaches its target, then sets both to the frozen
 * animation facing each other. syncStates re-rolls which one is disabled and picks new attacks,
 * and stop and markActive mark the disabled wizard for removal.
 */
package com.taltavik.newgameproject.enemies;

import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.PlatformService;

public class BossWizardPair {
    private static boolean active;
    private static BossWizard leftWizard;
    private static BossWizard mirrorWizard;
    private static boolean syncing;
    /**
     * syncing is cleared when this timer fires; reset and resetAll replace it with a fresh one.
     */
    private static FrameTimer timer = new FrameTimer(5f);

    /**
     * Releases both wizards and drops the timer, so reset or resetAll must run before update uses
     * the timer again.
     */
    public static void dispose() {
        if (leftWizard != null) leftWizard.release();
        leftWizard = null;
        if (mirrorWizard != null) mirrorWizard.release();
        mirrorWizard = null;
        if (timer != null) timer.update();
        timer = null;
    }

    public static void reset() {
        active = false;
        leftWizard = null;
        mirrorWizard = null;
        syncing = false;
        timer = new FrameTimer(5f);
    }

    public static void update() {
        if (!active || !syncing) return;

        applyLink(leftWizard);
        applyLink(mirrorWizard);
        if (timer.tick()) {
            syncing = false;
        }

        if (!leftWizard.reachedTarget()) {
            leftWizard.moveAlongVelocity();
        }

        if (!mirrorWizard.reachedTarget()) {
            mirrorWizard.moveAlongVelocity();
        }

        // Left gets facing 1 and the mirror the opposite, so the pair face each other.
        if (leftWizard.reachedTarget() && mirrorWizard.reachedTarget()) {
            leftWizard.playFrozenAnim();
            leftWizard.facing = 1;
            mirrorWizard.playFrozenAnim();
            mirrorWizard.facing = -leftWizard.facing;
        }
    }

    /**
     * Needs both wizards set. The disabled one first copies the other's type, so both share a type
     * before the re-roll and the new attacks.
     */
    public static void syncStates() {
        if (leftWizard.isDisabled) {
            leftWizard.type = mirrorWizard.type;
        }

        if (mirrorWizard.isDisabled) {
            mirrorWizard.type = leftWizard.type;
        }

        chooseActive();

        leftWizard.chooseAttack();
        mirrorWizard.chooseAttack();
    }

    private static void applyLink(BossWizard one) {
    }

    public static void start(BossWizard wizard) {
        active = true;
        leftWizard = wizard;
        mirrorWizard = new BossWizard(leftWizard.position.x, leftWizard.position.y);
        mirrorWizard.type = leftWizard.type;
        copyFacing();
        chooseActive();
        mirrorWizard.animation = mirrorWizard;
        GameplayView.currentMap.movingObjects.add(mirrorWizard);
        GameplayView.currentMap.gameObjects.add(mirrorWizard);
    }

    private static void copyFacing() {
        mirrorWizard.arenaBounds = leftWizard.arenaBounds;
    }

    /**
     * Exactly one wizard ends up with isDisabled set, chosen by randomBoolean.
     */
    private static void chooseActive() {

        boolean leftActive = PlatformService.randomBoolean();
        leftWizard.isDisabled = leftActive;
        mirrorWizard.isDisabled = !leftActive;
    }

    /**
     * active is cleared even when the pair is not linked; when linked, the disabled wizard is
     * marked for removal and both references are dropped.
     */
    public static void stop() {
        active = false;

        if (!isLinked()) return;

        if (leftWizard.isDisabled) {
            leftWizard.markedForRemoval = true;
        } else if (mirrorWizard.isDisabled) {
            mirrorWizard.markedForRemoval = true;
        }

        clearWizards();
    }

    private static void clearWizards() {
        leftWizard = null;
        mirrorWizard = null;
    }

    public static boolean isLinked() {
        return leftWizard != null && mirrorWizard != null;
    }

    public static void resetAll() {
        clearWizards();
        active = false;
        syncing = false;
        timer = new FrameTimer(5f);
    }

    public static void restartBoth() {
        if (!isLinked()) return;

        leftWizard.replayCurrentMode();
        leftWizard.startLaugh();

        mirrorWizard.replayCurrentMode();
        mirrorWizard.startLaugh();
    }

    /**
     * Same marking as stop, but the references and active stay as they are.
     */
    public static void markActive() {
        if (!isLinked()) return;

        if (leftWizard.isDisabled) {
            leftWizard.markedForRemoval = true;
        } else if (mirrorWizard.isDisabled) {
            mirrorWizard.markedForRemoval = true;
        }
    }
}

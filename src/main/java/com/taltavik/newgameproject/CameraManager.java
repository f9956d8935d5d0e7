/*
 * Keeps a static list of selectable ValueHolder targets and one current selection, moves that
 * selection when a direction key code arrives, and draws a pulsing frame around it.
 * onDirectionalInput hands the key to selectNextTarget, which considers only on-screen candidates,
 * or to selectNearestTarget, which arms a canvas pan when the nearest candidate is off screen.
 * update then drives that pan through the transitioning, snapPending, scrolling and arrived flags,
 * and reselects once the candidate fits. render runs refreshTargets first, which focuses targets
 * matching pointTarget or targetName and prunes near-duplicates. It then draws the frame only when
 * the current target is still matched in the list.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.taltavik.EntityPlacer;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.CursorIterator;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;

/**
 * Moves a selection highlight between ValueHolder targets using directional keys. getTargetX and
 * getTargetY serve as x,y in an 800x480 space, and 400,240 (its centre) stands in when nothing is
 * selected.
 */
public class CameraManager {

    /**
     * Set by updatePulse from MathUtils.sin(pulseAngle); drawTarget multiplies both frame sides by
     * 1 + pulseScale * 0.1.
     */
    public static float pulseScale;
    static float pulseAngle;
    /**
     * activate replaces this and deactivate hides and clears it; every selection path goes through
     * activate.
     */
    private static ValueHolder currentTarget;
    /**
     * Last target focused by refreshTargets; trackClosest moves focus only to a match with a
     * smaller x than this one.
     */
    private static ValueHolder lastFocused;
    /**
     * The pan state machine: startScroll sets transitioning and snapPending, the next update calls
     * beginPan and sets scrolling, arrival sets arrived, and the update after that clears
     * transitioning and reselects.
     */
    private static boolean transitioning;
    private static boolean snapPending;
    private static boolean arrived;
    private static boolean scrolling;
    /**
     * Only changed by the pan steps in update and never reset, so each pan starts from where the
     * previous one stopped.
     */
    private static int scrollX;
    public static GenericList<ValueHolder> targets = new GenericList<ValueHolder>();
    public static GenericList<ValueHolder> pendingTargets = new GenericList<ValueHolder>();
    public static boolean isEnabled = false;

    /**
     * When true, input, update and drawing of the frame are all skipped.
     */
    private static boolean disabled = false;
    /**
     * A candidate counts as lying in a key's direction only if it is more than this far from the
     * reference along that axis.
     */
    static float snapThreshold = 15;
    public static Bitmap2 pointTarget = null;
    public static String targetName = null;
    public static boolean nearestMode = false;
    /**
     * Set to -1 or 1 by selectNearestTarget; update uses it to choose key 116 or 117 when
     * reselecting after a pan.
     */
    private static int scrollDirection = 0;
    /**
     * Holds the candidate selectNearestTarget found, which update pans toward; it starts null
     * because currentTarget is still null when this initializer runs.
     */
    static ValueHolder nearestTarget = currentTarget;

    /**
     * pointTarget and targetName exclude each other, so refreshTargets matches by only one of them
     * at a time.
     */
    public static void setPointTarget(Bitmap2 target) {
        pointTarget = target;
        targetName = null;
    }

    public static void setNamedTarget(String name) {
        targetName = name;
        pointTarget = null;
    }

    /**
     * Always deactivates first, so passing null just clears the selection; a new target is shown
     * at scale 1, its pulse restarts and its centre becomes the touch point. Exceptions are
     * printed and not rethrown.
     */
    private static void activate(ValueHolder target) {
        try {
            deactivate();
            if (target != null) {
                currentTarget = target;
                currentTarget.setVisible(true);
                currentTarget.setScale(1);
                pulseAngle = 0;
                GameManager.setTouchPoint(currentTarget.getTargetX(), currentTarget.getTargetY());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void deactivate() {


        if (currentTarget != null) {
            currentTarget.setVisible(false);
            currentTarget = null;
        }

    }

    public static boolean isDisabled() {
        return disabled;
    }

    /**
     * On Android the selection is disabled, and cleared, unless a gamepad or keyboard is
     * connected; other platforms are always enabled.
     */
    public static void updateDisabled() {

        if (PlatformService.isAndroid()) {

            if (!GameApplication.instance.platform.isGamepadConnected() && !GameApplication.instance.platform.isKeyboardConnected()) {
                disabled = true;
                activate(null);
                currentTarget = null;
            } else{
                disabled = false;
            }
        } else{
            disabled = false;
        }

    }

    public static void disable() {
        disabled = true;
        activate(null);
        currentTarget = null;
    }

    /**
     * Duplicates are allowed here; refreshTargets later drops any target within 10 units of an
     * earlier one on both axes.
     */
    public static void addTarget(ValueHolder target, boolean activate) {
        if (targets == null) {
            targets = new GenericList<ValueHolder>();
        }
        targets.add(target);

        if(activate) {
            activate(target);
        }

    }

    public static void onEvent(int eventID) {
        //Do nothing
    }

    /**
     * The target must not be null, since currentTarget is read right after activate.
     */
    public static void focus(ValueHolder ValueHolder) {
        activate(ValueHolder);
        GameManager.setTouchPoint(currentTarget.getTargetX(), currentTarget.getTargetY());

    }

    public static void onDirectionalInput(int keycode) {

        // Input is ignored while disabled or while GameManager.isRunning, and only key codes 114
        // to 117 are handled.
        if (disabled == false && !GameManager.isRunning) {

            if (keycode == 117 || keycode == 116 || keycode == 114 || keycode == 115) {

                if (nearestMode) {
                    selectNearestTarget(keycode);
                } else {

                    selectNextTarget(keycode);
                }
            }

        }
    }

    /**
     * Scans every target in the key's direction, on screen or not, and keeps the one closest to
     * the current centre, or to 400,240 with no selection. When nothing qualifies, the selection
     * is left as it was.
     */
    public static void selectNearestTarget(int keyCode) {

        nearestTarget = null;

        if (targets == null) {
            targets = new GenericList<ValueHolder>();
        }
        CursorIterator<ValueHolder> it = targets.iterator();

        Vector32 startPos = new Vector32();
        Vector32 endPos = new Vector32();

        float distance = Float.MAX_VALUE;

        while (it.moveNext()) {

            ValueHolder curr = it.getCurrent();

            if (isInDirection(curr, currentTarget, keyCode)) {

                if (currentTarget != null) {
                    startPos.x = currentTarget.getTargetX();
                    startPos.y = currentTarget.getTargetY();
                } else {
                    startPos.x = 400;
                    startPos.y = 240;
                }

                endPos.x = curr.getTargetX();
                endPos.y = curr.getTargetY();
                float newDistance = MathUtils.distance(endPos, startPos);


                if (newDistance < distance) {

                    nearestTarget = curr;
                    distance = newDistance;
                }

            }

        }

        // A candidate failing isOnScreen, which includes active ones, arms a pan instead of being
        // selected. While a pan is already scrolling, the candidate is activated directly.
        // Example: current x 400 and candidate x 900 give scrollDirection 1.
        if (nearestTarget != null && (!isOnScreen(nearestTarget) && !scrolling)) {

            // without a current target, the screen centre is the reference
            float currentX = currentTarget != null ? currentTarget.getTargetX() : 400;
            if (currentX > nearestTarget.getTargetX()) {
                scrollDirection = -1;
            } else {
                scrollDirection = 1;
            }
            startScroll();

        } else {
            if (nearestTarget != null) {
                activate(nearestTarget);
            }
        }

    }

    /**
     * Only arms the flags; beginPan and the steps happen in later update calls.
     */
    private static void startScroll() {
        transitioning = true;
        snapPending = true;
        scrolling = false;
        arrived = false;
    }

    /**
     * 114 keeps candidates with a smaller y, 115 a larger y, 116 a smaller x and 117 a larger x,
     * each by more than snapThreshold. Example: reference x 400, key 117: x 410 is rejected and x
     * 416 accepted.
     */
    private static boolean isInDirection(ValueHolder candidate, ValueHolder current, int keyCode) {
        boolean isValid = true;

        float currentX = 400;
        float currentY = 240;

        if (current != null) {
            currentX = current.getTargetX();
            currentY = current.getTargetY();

        }

        switch (keyCode) {

            case 114:
                isValid = (candidate.getTargetY() < (currentY - snapThreshold));
                break;

            case 115:
                isValid = (candidate.getTargetY() > (currentY + snapThreshold));
                break;

            case 116:
                isValid = (candidate.getTargetX() < (currentX - snapThreshold));
                break;

            case 117:
                isValid = (candidate.getTargetX() > (currentX + snapThreshold));
                break;
            default:
                isValid = false;
        }

        return isValid;
    }

    /**
     * Like selectNearestTarget but with on-screen candidates only. When none qualifies, bestTarget
     * stays currentTarget and activate re-activates it, which restarts its pulse.
     */
    public static void selectNextTarget(int keyCode) {

        if (targets == null) {
            targets = new GenericList<ValueHolder>();
        }

        CursorIterator<ValueHolder> it = targets.iterator();

        ValueHolder bestTarget = currentTarget;

        Vector32 startPos = new Vector32();
        Vector32 endPos = new Vector32();

        float distance = Float.MAX_VALUE;

        while (it.moveNext()) {

            ValueHolder curr = it.getCurrent();

            if (isInDirection(curr, currentTarget, keyCode) && isOnScreen(curr)) {

                if (currentTarget != null) {
                    startPos.x = currentTarget.getTargetX();
                    startPos.y = currentTarget.getTargetY();
                } else {
                    startPos.x = 400;
                    startPos.y = 240;
                }

                endPos.x = curr.getTargetX();
                endPos.y = curr.getTargetY();
                float newDistance = MathUtils.distance(endPos, startPos);


                if (newDistance < distance) {

                    bestTarget = curr;
                    distance = newDistance;
                }

            }

        }

        activate(bestTarget);


    }

    /**
     * Active targets never count. The box, centre plus or minus half its integer-divided size,
     * must lie strictly inside 0..800 by 0..480. Example: x 30 with width 80 gives a left edge of
     * -10, so it fails.
     */
    private static boolean isOnScreen(ValueHolder curr) {

        boolean isValid = false;

        if (!curr.isActive()) {
            float x = curr.getTargetX();
            float y = curr.getTargetY();
            if (((x - (curr.getWidth() / 2)) > 0) && ((x + (curr.getWidth() / 2)) < 800) && ((y - (curr.getHeight() / 2)) > 0) && ((y + (curr.getHeight() / 2)) < 480)) {
                isValid = true;
            }

        }

        return isValid;

    }



    /**
     * Adds the skeleton's bounding boxes as targets.
     *
     * @param skeleton the skeleton whose bounding boxes are added
     * @param autoSelectFirstValid whether to activate the first target that is on screen
     */
    public static void addSkeletonTargets(Skeleton skeleton, boolean autoSelectFirstValid) {

        if (targets == null) {
            targets = new GenericList<ValueHolder>();
        }

        // Skeletons without a default skin add nothing.
        if (skeleton.getData().getDefaultSkin() != null) {

            // The targets are built first whenever the skeleton has none yet, before they are
            // iterated.
            if (BoundingBoxTarget.getTargets(skeleton) == null) {
                BoundingBoxTarget.createTargets(skeleton);
            }
            // Targets are cached per skeleton, so a second call adds the same objects again; they
            // share a position and refreshTargets prunes them.
            CursorIterator<BoundingBoxTarget> it = BoundingBoxTarget.getTargets(skeleton).iterator();
            while (it.moveNext()) {
                BoundingBoxTarget curr = it.getCurrent();
                registerTarget(curr);

                // Only the first target that is not active and is on screen is activated, since
                // the flag is cleared right after.
                if (autoSelectFirstValid && !curr.isActive() && isOnScreen(curr)) {

                    activate(curr);

                    autoSelectFirstValid = false;
                }

            }

        }

    }

    private static void registerTarget(ValueHolder curr) {

        targets.add(curr);
    }

    /**
     * Each pan takes several calls: one that calls beginPan and returns, step calls until the
     * candidate's x range fits in 0..800, one that marks arrival and returns, and one that
     * reselects.
     */
    public static void update() {

        if (disabled == false && !GameManager.isRunning) {


            if (transitioning) {

                if (snapPending) {

                    GameManager.currentCanvas.beginPan(1000, scrollX, 240);
                    snapPending = false;
                    scrolling = true;
                    return;
                }

                if (scrolling && nearestTarget != null) {
                    if (scrollDirection > 0) {
                        // Steps 5% of the remaining offset per frame. getTargetX 900 with width 40
                        // gives ((800 - 900) - 20 - 40) * 0.05 = -8.
                        scrollX = (int) (scrollX + ((800 - nearestTarget.getTargetX()) - nearestTarget.getWidth() / 2 - nearestTarget.getWidth()) * 0.05f * scrollDirection);
                    } else {

                        // With scrollDirection -1, the subtraction and the factor cancel, so this
                        // adds the same step the other branch adds for direction 1. Example: x 100
                        // with width 40 gives (700 - 20 - 40) * 0.05 = 32.
                        scrollX = (int) (scrollX - ((800 - nearestTarget.getTargetX()) - nearestTarget.getWidth() / 2 - nearestTarget.getWidth()) * 0.05f * scrollDirection);
                    }
                    GameManager.currentCanvas.panTo(1000, scrollX, 240);
                }


                // Arrival checks x only; y is not tested.
                if (scrolling && (nearestTarget == null || (((nearestTarget.getTargetX() + nearestTarget.getWidth() / 2) < 800) && ((nearestTarget.getTargetX() - nearestTarget.getWidth() / 2) > 0)))) {
                    scrolling = false;
                    arrived = true;

                    nearestTarget = null;
                    return;

                }

                if (arrived) {
                    arrived = false;
                    transitioning = false;

                    if (scrollDirection < 0) {
                        selectNextTarget(116);
                    } else {
                        selectNextTarget(117);
                    }
                }

            }

            if (currentTarget != null) {
                updatePulse();
            }


        }
    }

    /**
     * pulseAngle goes 5, 10, … 360, then 365 wraps to 1, so later cycles run 1 to 356. The touch
     * point is refreshed every call, since the target's box can move.
     */
    public static void updatePulse() {

        pulseAngle += 5;
        if (pulseAngle > 360) {
            pulseAngle = 1;
        }

        pulseScale = MathUtils.sin(pulseAngle);

        if (currentTarget != null) {
            GameManager.setTouchPoint(currentTarget.getTargetX(), currentTarget.getTargetY());
        }

    }

    public static void render(PolygonSpriteBatch spriteBatch) {

        // Runs on every render, even when disabled, so matching and pruning continue.
        refreshTargets();

        if (!disabled && !GameManager.isRunning && currentTarget != null && containsCurrent()) {

            drawTarget(spriteBatch);
        }

    }

    private static void refreshTargets() {

        // Vector32 entries match pointTarget by exact equality of origin and centre; all others
        // match targetName through toString.
        for (int i = 0; i < targets.size(); i++) {
            if (targets.get(i) instanceof Vector32) {
                if (pointTarget != null) {

                    if (pointTarget.origin.x == targets.get(i).getTargetX() && pointTarget.origin.y == targets.get(i).getTargetY()) {
                        pickPoint(i);
                        trackClosest(i);
                    }
                }

            } else {
                if (targetName != null) {
                    if (targetName.equals(targets.get(i).toString())) {
                        pickPoint(i);
                        trackClosest(i);
                    }

                }

            }
        }

        // removing the duplicate points in targets
        for (int i = 0; i < targets.size(); i++) {
            for (int j = i + 1; j < targets.size(); j++) {


                if ((Math.abs(targets.get(i).getTargetX() - targets.get(j).getTargetX()) < 10) && (Math.abs(targets.get(i).getTargetY() - targets.get(j).getTargetY()) < 10)) {
                    targets.removeAt(j);
                    j--;
                }

            }
        }


    }

    /**
     * EntityPlacer.firstPlacement is consumed here, so this focuses at most once until something
     * sets it again.
     */
    private static void pickPoint(int i) {

        if (EntityPlacer.firstPlacement) {

            EntityPlacer.firstPlacement = false;
            focus(targets.get(i));
            lastFocused = targets.get(i);
        }
    }

    /**
     * Among matching targets, focus settles on the smallest x; a target already recorded by
     * pickPoint has an equal x and is not refocused.
     */
    private static void trackClosest(int i) {

        if (lastFocused == null) {

            lastFocused = targets.get(i);
            focus(targets.get(i));
        } else if (lastFocused.getTargetX() > targets.get(i).getTargetX()) {

            focus(targets.get(i));

            lastFocused = targets.get(i);

        }

    }

    /**
     * Non-Vector32 entries match by toString, so a different object with the same name also keeps
     * the frame drawn.
     */
    private static boolean containsCurrent() {

        boolean checker = false;

        for (int i = 0; i < targets.size(); i++) {
            if (targets.get(i) instanceof Vector32) {
                if (currentTarget != null && (currentTarget.getTargetX() == targets.get(i).getTargetX() && currentTarget.getTargetY() == targets.get(i).getTargetY())) {
                    return true;
                }
            } else {
                if (currentTarget != null && currentTarget.toString().equals(targets.get(i).toString())) {
                    return true;
                }

            }
        }
        return checker;

    }

    public static void drawTarget(PolygonSpriteBatch spriteBatch) {

        if (currentTarget != null) {
            Bitmap2.drawSelectionFrame(spriteBatch, currentTarget.getTargetX(), currentTarget.getTargetY(), currentTarget.getTargetWidth() * (1 + pulseScale * 0.1f), currentTarget.getTargetHeight() * (1 + pulseScale * 0.1f));
        }

    }

    /**
     * Does not clear currentTarget or lastFocused.
     */
    public static void clearTargets() {
        if (targets != null) {
            targets.clear();
        }

    }

    /**
     * Sets only nearestMode; disabled is untouched.
     */
    public static void enable() {
        nearestMode = true;
    }


}

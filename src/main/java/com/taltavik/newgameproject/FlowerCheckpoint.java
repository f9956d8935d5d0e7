/*
 * Places a checkpoint flower that falls onto terrain, opens when an object with typeId 100 touches
 * it, and then grants store-bought health and immunity. Static fields hold checkpoint data shared
 * by every flower: resetCheckpointState zeroes them, loadCheckpointState reads them from storage,
 * and applyImmuneTime writes the immunity value. Each update drops and snaps the flower onto the
 * ground, refreshes the collider and then overwrites its left, top and right edges from the
 * offsets. The first qualifying collision registers the checkpoint and starts OPENING, whose event
 * switches to OPENED, and onMessage spawns the effect at the vfx bone.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.ErrorHandler;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class FlowerCheckpoint extends CollidableObject {
    /**
     * Indexed by store item levels: item 10 picks an immune time and item 9 a health bonus, so
     * those levels must stay within 0 to 4 and 0 to 2.
     */
    static int[] immuneTimes = {5, 8, 12, 15, 20};
    static float[] healthBonuses = {0.33f, 0.66f, 1f};
    /**
     * savedValue and savedAlpha are passed to CamManager.findNodeAt on collision;
     * resetCheckpointState zeroes all of these.
     */
    public static float savedValue;
    public static float savedAlpha;
    public static int savedIndex;
    public static float savedHealth;
    public static int savedCount = 0;
    /**
     * Loaded from storage, set by applyImmuneTime and read on collision; 0 means activation starts
     * no dash.
     */
    private static float immuneTime;
    /**
     * Edge offsets from position: [0] left, [1] top, [2] right.
     */
    private float[] offsets;
    public static final int WITHERED = PlatformService.registerHash("flowerWithered");
    public static final int OPENING = PlatformService.registerHash("flowerOpening");
    public static final int OPENED = PlatformService.registerHash("flowerOpened");

    public static void resetCheckpointState() {
        savedValue = 0;
        savedAlpha = 0;
        savedIndex = 0;
        savedHealth = 0;
        savedCount = 0;
        immuneTime = 0;
    }
    public TriggerObject linkedTrigger;
    public int checkpointMode;
    private Bone vfxBone;
    /**
     * Only ever set to true, so after the first qualifying hit onCollision ignores every later
     * collision.
     */
    private boolean activated;

    public static void loadCheckpointState() {
        // Missing keys read as 0, and stored text that is not a number throws
        // NumberFormatException.
        savedHealth = Float.parseFloat(GameStorage.read("HEALTH_PURCHASED_ON_CHECKPOINT","0"));
        immuneTime = Float.parseFloat(GameStorage.read("IMMUNE_TIME_AFTER_CHECKPOINT","0"));
    }


    public FlowerCheckpoint(float x, float y, float[] offsets) {
        typeId = 358;
        position = new Vector32(x, y);
        origin = new Vector32();
        this.offsets = offsets;

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.flowerAtlasPath, GameAssets.flowerSkeletonPath));
        animator.setAnimation(WITHERED, true, -1);
        animator.update();

        collisionHandler = new RectShape(this);
        collisionHandler.update();

        SoundManager.loadCheckpointSound();
        vfxBone = animator.spineAnimator.skeleton.findBone("vfx");
    }

    /**
     * checkpointMode 2 hides the sprite, message, sound and effect, yet the checkpoint still
     * activates.
     */
    public FlowerCheckpoint(float x, float y, float[] offsets, int checkpointMode) {
        this(x, y, offsets);
        this.checkpointMode = checkpointMode;
    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject victim) {
        if (activated || victim.typeId != 100) {
            return false;
        }

        GameplayView.player.setCheckpoint(this);
        // A missing camera node is reported but does not stop activation.
        if (CamManager.findNodeAt(savedValue, savedAlpha) == null) {
            ErrorHandler.report(name + " doesn't have CamNode to activate or CamNode collision is too small");
        }
        if (animator.currentAnimation == WITHERED) {
            animator.setAnimation(OPENING, false, 1);
        }
        if (checkpointMode != 2) {
            GameplayView.currentMap.particles.addMessage("CHECKPOINT", 1500, new Vector32(400, 200), new Vector32(0, -1));
            SoundManager.playSound(Constants.checkpointSound.intValue());
        }
        activated = true;
        applyCheckpointHealth();
        // A nonzero immune time becomes the dash timer's duration and starts a jump.
        if (immuneTime != 0) {
            GameplayView.player.dashTimer.setDuration(immuneTime);
            GameplayView.player.startJump();
        }
        return false;
    }

    /**
     * With item 9 at level -1 there is no bonus and nothing is written; level 1 gives 0.66 and
     * stores the text 0.66. With a shield, lives are restored instead and no healing happens.
     */
    private void applyCheckpointHealth() {
        float health = 0;
        int tempLevel = StoreManager.getItemLevel(9);
        if (tempLevel > -1) {
            health = healthBonuses[tempLevel];
            GameStorage.write("HEALTH_PURCHASED_ON_CHECKPOINT",health+"");
        }
        if (Player.hasShield && GameplayView.player != null) {
            GameplayView.player.restoreLives();
            return;
        }
        FruitPickup.healPlayer(health);
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        // Gravity and snapping come first, so the collider and the edge overwrite use this frame's
        // position.
        applyGravity();
        snapToGround();
        collisionHandler.update();
        syncCollision();
        animator.update();
    }

    private void syncCollision() {
        RectShape rect = collisionHandler.bounds;
        // The int casts drop fractions toward zero; the bottom edge keeps the value set by
        // collisionHandler.update.
        rect.left = (int) (position.x + offsets[0]);
        rect.top = (int) (position.y + offsets[1]);
        rect.right = (int) (position.x + offsets[2]);
    }

    @Override
    public void onStart() {
        // Copies the collider bounds into the object's extents when it starts.
        if (collisionHandler.bounds != null) {
            minX = collisionHandler.bounds.left;
            maxX = collisionHandler.bounds.right;
            minY = collisionHandler.bounds.top;
            maxY = collisionHandler.bounds.bottom;
        }
    }

    @Override
    public void onAnimationEvent(int ID) {
        if (ID == OPENING) {
            animator.setAnimation(OPENED, true, -1);
        }
    }

    @Override
    public void onMessage(int id, float value, String message) {
        if (checkpointMode != 2)
            PooledEffect.spawn(PooledEffect.checkpoint, (position.x + vfxBone.getWorldX()), (position.y + vfxBone.getWorldY()), 1, this, false, 0, 1.8f);
    }


    public void snapToGround() {
        // With no terrain below, isCollidable is cleared, which also lets applyGravity drop the
        // flower on the next update. Otherwise position.y becomes the ceiling of the nearest
        // intersection minus half the animator height, so an intersection at 600 with height 80
        // gives 560.
        TerrainCollider collider = GameplayView.currentMap.getTopColliderAt(position.x, collisionHandler.bounds.bottom);
        //Finds the terrain collider below the flower

        if (collider == null) {
            isCollidable = false;
            return;
        }
        //Gets the Y coordinates where the collider crosses the flower's X coordinate
        float[] intersectionY = collider.getYIntersectionsAtXIgnoringY(position.x, collisionHandler.bounds.bottom);

        //Gets the index of the intersection closest to the flower's bottom
        int smallestDiff = 0;
        for (int i = 1; i < intersectionY.length; i++) {
            if (Math.abs(collisionHandler.bounds.bottom - intersectionY[smallestDiff]) > Math.abs(collisionHandler.bounds.bottom - intersectionY[i])) {
                smallestDiff = i;
            }
        }

        //Places the flower on that intersection and marks it as grounded
        position.y = (float) Math.ceil(intersectionY[smallestDiff] - (animator.getHeight() / 2));

        isCollidable = true;
    }

    public void applyGravity() {
        // origin.y acts as the fall speed: it grows by 0.5 per update up to 8.
        if (!isCollidable) {
            origin.y += .5f;
            if (origin.y > 8) origin.y = 8;
            position.y += origin.y;
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 offset) {
        if (checkpointMode != 2) {
            SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, offset);
            if (tint != null) {
                // The tint is set after drawing, so it shows from the next draw on.
                animator.spineAnimator.skeleton.setColor(tint);
            }
        }
        // Collider and bounds overlays are drawn in every mode.
        collisionHandler.draw(spriteBatch, offset);
        drawBounds(spriteBatch, offset);
    }

    /**
     * Marks the linked trigger for refresh and activates it; does nothing when no trigger is
     * linked.
     */
    public void activateLinked() {
        if (linkedTrigger != null) {
            linkedTrigger.needsRefresh = true;
            linkedTrigger.setActivated(true);
        }
    }

    /**
     * Level -1 keeps the current immune time but still writes it; level 2 stores 12 as the text
     * 12.0.
     */
    public static void applyImmuneTime() {
        int tempLevel = StoreManager.getItemLevel(10);
        if (tempLevel > -1) {
            immuneTime = immuneTimes[tempLevel];
        }
        GameStorage.write("IMMUNE_TIME_AFTER_CHECKPOINT", immuneTime + "");
    }
}

/*
 * Runs a spike hazard in one of three forms chosen by variant. Variant 0 is a Spine spike whose
 * timed cycle is read from properties, variant 1 is a single-frame bitmap with a RectShape, and
 * other variants are Spine spikes without a timed cycle. Variant 0 loops through inOutState,
 * blankState and halfOutState, with timer counted per updateBehavior call against inTime, midTime
 * and outTime divided by 16. After setTarget attaches a MovingPolygon, each update rescales the
 * skeleton to the target and, depending on the selected episode, moves the target or drives its
 * scaleY from a bone. release also releases that target.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.MovingPolygon;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.platform.SpriteSheetParser;

public class Spikes extends EnemyBase {
    /**
     * Length of the pause after Spine event 1, compared as outTime / 16 updates, so the default
     * 1000 gives 62.
     */
    private int outTime;
    Bitmap2[] frames;
    public boolean exiting;
    boolean entering;
    boolean hit;
    /**
     * Counts updateBehavior calls in the current phase; every phase change and event 1 reset it to
     * 0.
     */
    int timer;
    public int spikeType;
    /**
     * Length of the halfOutState phase as midTime / 16 updates, so the default 600 ends it on the
     * 38th update.
     */
    public int midTime;
    public float timeScaleFactor = 1.0F;
    /**
     * speedMultiplier restored once the post-hit pause ends, unless Player.timeState is 2.
     */
    public float timeScale = 1.0F;
    ScaledRect trigger;
    Bone targetBone;
    /**
     * Set on the first updateBehavior call and never cleared.
     */
    boolean updated;
    /**
     * Length of the blankState phase as inTime / 16 updates, so the default 3000 needs timer above
     * 187.
     */
    private int inTime;
    /**
     * When set by useBoneSpikes, it keeps the blank phase from starting the outro while
     * cycleEnabled is true.
     */
    private boolean retracting;
    /**
     * Polygon the spikes are mounted on once setTarget has run; its bounds replace the spikes' own
     * in isInteractable and onStart.
     */
    private MovingPolygon target;
    float scale = 1.0F;
    /**
     * Fraction of the target's longer side that the spike row spans in episode 1, lowered by
     * setTarget for variant 2.
     */
    private float targetScale = 1.0F;
    boolean disposing = false;
    private int variant;
    /**
     * True only when the properties contain the key shouldScale. The target then takes its
     * vertical scale from bone6 and is not repositioned in episode 1.
     */
    boolean shouldScale;
    /**
     * Enables the outro step of the variant 0 cycle. When it is false, the blank phase resets
     * straight to inOutState.
     */
    public boolean cycleEnabled;
    private Bone bone5;
    private Bone bone4;
    /**
     * Animator width measured unrotated at construction; the episode 1 scale divides by it.
     */
    private float baseWidth;
    private float boundsMinX;
    private float boundsMaxX;

    /**
     * Builds the animator and collider for the variant, then measures sizes with rotation set to 0
     * before the real rotation is applied.
     */
    public Spikes(float x, float y, float rotation, float[] scales, int variant, ObjectCache<String, String> properties) {
        super(10000, 1, -1, -1, -1);
        this.typeId = 231;
        this.isFrozen = false;
        this.isDestroyed = true;
        this.angle = 2.0F;
        this.extraHeight = 2.0F;
        this.position = new Vector32(x, y);
        this.facingDirection = 1;
        this.variant = variant;
        this.scaleX = scales[0];
        this.scaleY = scales[1];
        this.properties = properties;
        // Only variant 0 reads inTime, outTime, midTime and timeScale from properties.
        if (variant == 0) {
            this.initFromParams(properties);
        } else {
            this.initScale(scales);
        }

        this.rotation = rotation;
        // Only the presence of the key matters; its value is not read.
        if (properties.containsKey("shouldScale")) {
            this.shouldScale = true;
        }

        this.cycleEnabled = true;
        // Animation and bounds are measured unrotated, then the rotation is restored
        this.rotation = 0.0F;
        // Spine-only steps are skipped when the animator has no Spine animator.
        if (this.animator.spineAnimator != null) {
            this.animator.update();
            this.animator.update();
            this.animator.update();
        }

        // Three collider updates make the bounds follow the unrotated pose before the widths and
        // extents below are read.
        this.collisionHandler.update();
        this.collisionHandler.update();
        this.collisionHandler.update();
        if (this.animator.spineAnimator != null) {
            this.bone5 = this.animator.spineAnimator.skeleton.findBone("bone5");
            this.bone4 = this.animator.spineAnimator.skeleton.findBone("bone4");
            this.scaledWidth = this.collisionHandler.getWidth();
            this.baseWidth = this.animator.getWidth();
            this.boundsMinX = this.collisionHandler.child.getMinX();
            this.boundsMaxX = this.collisionHandler.child.getMaxX();
        }

        // The real rotation is restored and the pose is updated again with it applied.
        this.rotation = rotation;
        if (this.animator.spineAnimator != null) {
            this.animator.update();
            this.animator.update();
            this.animator.update();
        }

        SoundManager.loadSpikeSound();
        // The damage property, defaulting to 1, is stored in priority.
        if (properties != null) {
            this.priority = Integer.parseInt(properties.getOrDefault("damage", "1"));
        }

    }

    /**
     * A mounted spike draws no bounds or base sprite, and neither does one showing blankState; the
     * collider is drawn in every case.
     */
    @Override
    public void drawWithOffset(PolygonSpriteBatch batch, Vector32 cameraOffset) {
        if (this.target == null && this.animator.currentAnimation != Constants.blankState) {
            this.drawBounds(batch, cameraOffset);
            super.drawWithOffset(batch, cameraOffset);
        }

        this.collisionHandler.draw(batch, cameraOffset);
    }

    /**
     * Overlap test against MapManager.updateRect, using the target's bounds when mounted and the
     * spike's own extents otherwise; any failed side comparison marks it not interactable.
     */
    @Override
    public boolean isInteractable(ScaledRect rect) {
        boolean interactable = true;
        ScaledRect updateRect = MapManager.updateRect;
        if (this.target == null) {
            if (!(this.minX < updateRect.getLeft() + updateRect.getScaledWidth()) || !(this.maxX > updateRect.getLeft()) || !(this.minY < updateRect.getTop()) || !(this.maxY > updateRect.getBottom())) {
                interactable = false;
            }
        } else if (!(this.target.minX < updateRect.right) || !(this.target.maxX > updateRect.left) || !(this.target.minY < updateRect.bottom) || !(this.target.maxY > updateRect.top)) {
            interactable = false;
        }

        return interactable;
    }

    /**
     * Draws one order above the target, sets a 5.0 mix from halfOutState into inOutState and picks
     * bone6 to scale the target. For variant 2, a target 200 wide and 50 tall gets targetScale
     * 0.9, and a taller one gets 0.8.
     */
    public void setTarget(MovingPolygon target) {
        this.target = target;
        this.drawOrder = target.drawOrder + 1;
        this.animator.spineAnimator.setMix(Constants.halfOutState, Constants.inOutState, 5.0F);
        this.targetBone = this.animator.spineAnimator.skeleton.findBone("bone6");
        if (this.variant == 2) {
            if (this.target.maxX - this.target.minX > this.target.maxY - this.target.minY) {
                this.targetScale = 0.9F;
            } else {
                this.targetScale = 0.8F;
            }
        }

        this.animator.update();
    }

    /**
     * Variant 1 uses one bitmap frame and a RectShape. Its box shrinks as scale grows: width is
     * (int)(100 - scaleX * 70), so scaleX 1 gives 30 and 0.5 gives 65.
     */
    private void initScale(float[] scales) {
        if (this.variant == 1) {
            this.animator = new FrameAnimation(this);
            this.frames = Bitmap2.splitBitmap(GameAssets.spikeBitmap, 0, 0, 1, 1);
            this.animator.onTouches(this.frames, 600);
            int width = (int)(100.0F - this.scaleX * 70.0F);
            int height = (int)(100.0F - this.scaleY * 70.0F);
            this.layer = width;
            this.maxY2 = height;
            this.friction = 1.0F;
            this.collisionHandler = new RectShape(this, this.layer, this.maxY2);
            this.collisionHandler.bounds.setScale(1.0F);
        } else {
            // Non-frame variants draw at scale 0.8 and use the level skin with a Spine bounds
            // collider.
            this.scale = 0.8F;
            this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.spikesAtlas, GameAssets.spikesSkeleton));
            this.setSpikeTypeFromLevel();
            this.updateSpikeSkin();
            this.collisionHandler = new SpineBoundsCollider(this.animator.spineAnimator.skeleton);
        }

    }

    /**
     * Marks the spikes as the bone kind, stops the timed outro and enters the blank phase. The
     * attachment itself changes only when updateSpikeSkin runs next.
     */
    public void useBoneSpikes() {
        this.spikeType = 3;
        this.retracting = true;
        this.startLoop();
    }

    /**
     * Reads the timing properties, then sets the level type, starts inOutState and applies the
     * skin before two updates pose the skeleton for the Spine bounds collider.
     */
    private void initFromParams(ObjectCache<String, String> properties) {
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.spikesAtlas, GameAssets.spikesSkeleton));
        this.inTime = 3000;
        this.outTime = 1000;
        this.midTime = 600;
        if (properties.containsKey("inTime")) {
            this.inTime = Integer.parseInt(properties.get("inTime"));
        }

        if (properties.containsKey("outTime")) {
            this.outTime = Integer.parseInt(properties.get("outTime"));
        }

        if (properties.containsKey("midTime")) {
            this.midTime = Integer.parseInt(properties.get("midTime"));
        }

        // timeScale must be a whole number because Integer.parseInt rejects values such as 1.5;
        // "2" gives 2.0.
        if (properties.containsKey("timeScale")) {
            this.timeScaleFactor = Integer.parseInt(properties.get("timeScale"));
            this.timeScale = this.timeScaleFactor;
        }

        this.setSpikeTypeFromLevel();
        this.resetAnimation();
        this.updateSpikeSkin();
        this.animator.update();
        this.animator.update();
        this.collisionHandler = new SpineBoundsCollider(this.animator.spineAnimator.skeleton);
        this.initialize(this.animator.currentAnimation);
    }

    /**
     * Maps spikeType to a spike attachment. Types 0 to 4 each have their own image, and any other
     * value falls back to the plain attachment.
     */
    public void updateSpikeSkin() {
        if (this.spikeType == 0) {
            this.animator.spineAnimator.skeleton.setAttachment("spike", "spike3");
        } else if (this.spikeType == 2) {
            this.animator.spineAnimator.skeleton.setAttachment("spike", "spike2");
        } else if (this.spikeType == 1) {
            this.animator.spineAnimator.skeleton.setAttachment("spike", "spike5");
        } else if (this.spikeType == 3) {
            this.animator.spineAnimator.skeleton.setAttachment("spike", "bones-50");
        } else if (this.spikeType == 4) {
            this.animator.spineAnimator.skeleton.setAttachment("spike", "spike4");
        } else {
            this.animator.spineAnimator.skeleton.setAttachment("spike", "spike");
        }

    }

    /**
     * Each listed level location picks a spike type, and any other location gets type 5, which
     * shows the plain attachment.
     */
    private void setSpikeTypeFromLevel() {
        switch(LevelInfo.location) {
            case JUNGLE:
                this.spikeType = 0;
                break;
            case ICE:
                this.spikeType = 4;
                break;
            case DESERT:
                this.spikeType = 1;
                break;
            case CASTLE:
                this.spikeType = 2;
                break;
            default:
                this.spikeType = 5;
        }

    }

    /**
     * Clears entering and plays the in-out animation; its end moves the cycle on through
     * onAnimationEnd.
     */
    private void resetAnimation() {
        this.entering = false;
        this.animator.setAnimation(Constants.inOutState, true, 1);
    }

    /**
     * Starts halfOutState once per cycle; repeated calls while exiting or already in halfOutState
     * do nothing.
     */
    public void startOutro() {
        if (this.animator.currentAnimation != Constants.halfOutState && !this.exiting) {
            this.timer = 0;
            this.exiting = true;
            this.animator.setAnimation(Constants.halfOutState, true, 1);
        }

    }

    /**
     * The end of inOutState clears exiting and begins the blank phase, which closes the loop.
     */
    @Override
    public void onAnimationEnd(int animationId) {
        if (animationId == Constants.inOutState) {
            this.exiting = false;
            this.startLoop();
        }

    }

    /**
     * Enters the blank phase, during which updateBehavior counts toward inTime.
     */
    public void startLoop() {
        this.entering = true;
        this.animator.setAnimation(Constants.blankState, true, 1);
    }

    @Override
    public void step() {
    }

    /**
     * Spine event 1 starts the post-hit pause timed by outTime.
     */
    @Override
    public void onEvent(int eventId, float value, String text) {
        if (eventId == 1) {
            this.timer = 0;
            this.hit = true;
        }

    }

    /**
     * Refreshes the trigger and releases the mounted target before dropping the references. The
     * disposing flag stops re-entry during super.release.
     */
    @Override
    public void release() {
        if (!this.disposing) {
            this.disposing = true;
            this.frames = null;
            if (this.trigger != null) {
                this.trigger.refresh();
            }

            this.trigger = null;
            if (this.target != null) {
                this.target.release();
            }

            this.target = null;
            this.bone5 = null;
            this.bone4 = null;
            this.targetBone = null;
            super.release();
            this.disposing = false;
        }

    }

    /**
     * Each update re-applies the time scale and the base root scale first, so the target-specific
     * scales later in the call override them.
     */
    @Override
    public void updateBehavior() {
        if (!this.updated) {
            this.updated = true;
        }

        // Spine time scale is left as it is while Player.timeState is 2.
        if (this.animator.spineAnimator != null && Player.timeState != 2) {
            this.animator.spineAnimator.setTimeScale(this.timeScaleFactor);
        }

        if (this.animator.spineAnimator != null) {
            this.animator.spineAnimator.skeleton.getRootBone().setScaleX(this.scaleX);
            this.animator.spineAnimator.skeleton.getRootBone().setScaleY(this.scaleY);
        }

        if (this.variant == 0) {
            // With shouldScale, the target's vertical scale follows bone6's world scale each
            // frame.
            if (this.target != null && this.shouldScale) {
                this.target.scaleY = this.targetBone.getWorldScaleY();
            }

            // The half-out phase ends after midTime / 16 updates with the spike sound and a return
            // to inOutState.
            if (this.animator.currentAnimation == Constants.halfOutState) {
                ++this.timer;
                if (this.timer > this.midTime / 16) {
                    this.timer = 0;
                    SoundManager.playSound(Constants.spikeSound.intValue());
                    this.resetAnimation();
                }
            } else if (this.entering && !this.retracting && this.cycleEnabled) {
                // Blank phase with the outro enabled: after inTime / 16 updates the outro starts,
                // unless retracting is set.
                ++this.timer;
                if (this.timer > this.inTime / 16) {
                    this.startOutro();
                }
            } else if (this.entering && !this.cycleEnabled) {
                // Blank phase with the outro disabled: after the same wait the cycle resets
                // directly, with the sound but without halfOutState.
                ++this.timer;
                if (this.timer > this.inTime / 16) {
                    this.timer = 0;
                    SoundManager.playSound(Constants.spikeSound.intValue());
                    this.resetAnimation();
                }
            } else if (this.hit) {
                // After event 1, speedMultiplier is held at 0 for outTime / 16 updates, then
                // restored to timeScale, or to 0.08 while Player.timeState is 2.
                ++this.timer;
                if (this.timer > this.outTime / 16) {
                    if (Player.timeState != 2) {
                        this.speedMultiplier = this.timeScale;
                    } else {
                        this.speedMultiplier = 0.08F;
                    }

                    this.hit = false;
                    this.timer = 0;
                } else {
                    this.speedMultiplier = 0.0F;
                }
            }
        }

        // Mounted spikes fit themselves to the target, and the selected episode decides how.
        if (this.target != null) {
            if (EpisodeSelectScreen.selectedEpisode == 1) {
                // Without shouldScale, the target is placed at bone5's world point plus the spike
                // position, shifted by half the animator size along the rotation.
                if (!this.shouldScale) {
                    this.target.position.y = this.bone5.getWorldY() + this.position.y - MathUtils.cos(this.rotation) * this.animator.getHeight() / 2.0F;
                    this.target.position.x = this.bone5.getWorldX() + this.position.x - MathUtils.sin(this.rotation) * this.animator.getWidth() / 2.0F;
                    this.animator.spineAnimator.skeleton.getRootBone().setScaleY(1.3F * this.scale);
                }

                // Root scale spans the target's longer side: a 200 by 50 target with targetScale
                // 0.9 and baseWidth 100 gives scaleX 1.8.
                this.animator.spineAnimator.skeleton.getRootBone().setScaleX(Math.max(this.target.maxX - this.target.minX, this.target.maxY - this.target.minY) * this.targetScale / this.baseWidth);
                this.bone5.setScaleX(this.scale);
            } else if (EpisodeSelectScreen.selectedEpisode == 2) {
                // Episode 2 fits the root to 98 percent of the target's baseWidth and flattens the
                // target to scaleY 0 during the blank phase, taking bone4's scale otherwise.
                this.animator.spineAnimator.skeleton.getRootBone().setScaleX(this.target.baseWidth * 0.98F / this.scaledWidth);
                if (!this.entering) {
                    this.target.scaleY = this.bone4.getScaleY();
                } else {
                    this.target.scaleY = 0.0F;
                }

                this.bone5.setScaleX(this.scale);
            }
        }

        this.animator.update();
        this.collisionHandler.update();
    }

    /**
     * Mounted spikes take over the target's extents instead of computing their own.
     */
    @Override
    public void onStart() {
        if (this.target == null) {
            super.onStart();
        } else {
            this.minX = this.target.minX;
            this.maxX = this.target.maxX;
            this.minY = this.target.minY;
            this.maxY = this.target.maxY;
        }

    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void deallocate() {
    }

    /**
     * Rotation changes are applied to the spikes and passed on to any mounted target, so both turn
     * together.
     */
    @Override
    public void move(float dx, float dy, float dRotation) {
        super.move(dx, dy, dRotation);
        this.rotation += dRotation;
        if (this.target != null) {
            this.target.rotation += dRotation;
        }

    }

    @Override
    public void logState() {
        Debug.logInfo("Spikes no need to Reset " + this.name);
    }

    /**
     * Variant 1 draws the current bitmap frame at its centre, and all other variants draw the
     * skeleton.
     */
    @Override
    public void drawOverlay(PolygonSpriteBatch batch, Vector32 cameraOffset) {
        if (this.variant != 0) {
            if (this.variant == 1) {
                SpriteSheetParser frame = this.animator.frames[this.animator.currentAnimation][this.animator.currentFrame];
                Bitmap2 bitmap = frame.region;
                // The left edge is the centre plus the frame offset minus half the animator width
                // and the camera x, truncated to whole pixels; rotation and scale pivot on half
                // the width and height.
                float drawX = (int)(this.position.x + frame.offsetX - this.animator.getWidth() / 2 - cameraOffset.x);
                float y = this.position.y;
                Bitmap2.drawBitmapScaled(batch, bitmap, drawX, (int)(frame.offsetY + y - this.animator.getHeight() / 2 - cameraOffset.y), this.animator.getWidth() / 2
                        , this.animator.getHeight() / 2
                        , this.rotation, this.scaleX, this.scaleY);
            } else {
                SpineAnimator.draw(batch, this.animator.spineAnimator.skeleton, cameraOffset);
            }
        } else {
            SpineAnimator.draw(batch, this.animator.spineAnimator.skeleton, cameraOffset);
        }

        this.collisionHandler.draw(batch, cameraOffset);
    }
}

/*
 * Drives one Spine skeleton: it loads or receives skeleton data and an atlas, plays animations on
 * track 0 by integer id, and turns Spine callbacks into listener calls. Animation ids come from
 * PlatformService.registerHash and are turned back into names with lookupString whenever Spine
 * needs them. The complete callback counts plays through onLoopComplete and raises a flag that
 * update reports to the listener, while Spine events go straight to the listener. update advances
 * a fixed step, poses the skeleton and keeps bone transforms in the skeleton's own space; the
 * static draw methods shift it by an offset only while rendering.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Vector32;

public class SpineAnimator {
    /**
     * Shared by all instances and read by the static draw methods; each constructor refreshes it
     * from GameApplication.
     */
    static SkeletonRenderer renderer = GameApplication.instance.skeletonRenderer;
    public int currentAnimation;
    private AnimationListener listener;
    public AnimationState animationState;
    public Skeleton skeleton;
    public TextureAtlas atlas;
    public AnimationStateData stateData;
    public SkeletonJson skeletonJson;
    boolean ready = false;
    boolean needsUpdate = false;
    /**
     * -1 means loop forever; a positive value is how many plays end the animation, with
     * loopsPlayed counting the completed plays.
     */
    private int loopCount;
    private int loopsPlayed;
    /**
     * Set from the Spine complete callback, then reported and cleared by the next update, so the
     * listener hears of it on the thread that calls update.
     */
    private boolean animationEnded;
    private float timeScale;
    /**
     * Volatile because the main thread sets it while another thread polls it in dispose.
     */
    private volatile boolean disposed;


    /**
     * Builds a skeleton over the given data and atlas, flipped on y like in the loading
     * constructor, with its own state data and a time scale of 1; no JSON reader is kept.
     */
    public SpineAnimator(AnimationListener animationListener, TextureAtlas m, SkeletonData skeletonData) {
        renderer = GameApplication.instance.skeletonRenderer;
        atlas = m;

        skeleton = new Skeleton(skeletonData);
        skeleton.setFlipY(true);

        stateData = new AnimationStateData(skeleton.getData());
        animationState = new AnimationState(stateData);
        // Only event and complete do work. complete passes the count of whole plays, e.g. a track
        // time of 3.1 over an animation end of 1.5 gives 2.
        animationState.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void end(AnimationState.TrackEntry entry) {

            }

            @Override
            public void start(AnimationState.TrackEntry entry) {

            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {
            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                int trackIndex = entry.getTrackIndex();
                onEvent(trackIndex, event);
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                int trackIndex = entry.getTrackIndex();
                int loopCount = (int) (entry.getTrackTime() / entry.getAnimationEnd());
                onLoopComplete(trackIndex, loopCount);
            }
        });

        timeScale = 1.0f;

        listener = animationListener;
    }

    String atlasName;

    /**
     * Paths are normalized: folder "/anims/hero/" becomes "anims/hero" and a null atlasName
     * becomes "hero". The files read are then "anims/hero/hero.atlas" and
     * "anims/hero/skeleton.json", with the skeleton scaled by scale.
     */
    public SpineAnimator(String folder, String atlasName, float scale, AnimationListener animationListener) {
        if (folder.endsWith("/")) folder = folder.substring(0, folder.length() - 1);

        String fn;
        if (folder.startsWith("/"))
            fn = folder.substring(1); else
            fn = folder;


        if (atlasName == null) {
            if (fn.lastIndexOf("/") == -1) {
                atlasName = fn;
            } else {
                atlasName = fn.substring(fn.lastIndexOf("/") + 1);
            }
        }
        this.atlasName = atlasName;
        renderer = GameApplication.instance.skeletonRenderer;


        atlas = Bitmap2.loadAtlasWithOffsets(fn + "/" + this.atlasName + ".atlas");

        skeletonJson = new SkeletonJson(atlas);
        skeletonJson.setScale(scale);

        SkeletonData skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal(fn + "/skeleton.json"));


        skeleton = new Skeleton(skeletonData);
        skeleton.setFlipY(true);


        stateData = new AnimationStateData(skeleton.getData());
        animationState = new AnimationState(stateData);
        animationState.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void end(AnimationState.TrackEntry entry) {

            }

            @Override
            public void start(AnimationState.TrackEntry entry) {

            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {
            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                int trackIndex = entry.getTrackIndex();
                onEvent(trackIndex, event);
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                int trackIndex = entry.getTrackIndex();
                int loopCount = (int) (entry.getTrackTime() / entry.getAnimationEnd());
                onLoopComplete(trackIndex, loopCount);
            }
        });

        timeScale = 1.0f;

        listener = animationListener;
    }

    /**
     * The atlas is disposed on the main thread. From any other thread the work is posted there,
     * and this thread waits in 5-step sleeps, with no timeout, until it has run. All references
     * are dropped afterwards, so no other method may be used.
     */
    public void dispose() {
        long threadName = Thread.currentThread().getId();
        /* DISPOSE THE ATLAS ON THE MAIN THREAD */
        if (threadName != GameApplication.mainThreadId) {
            // Reset before posting so the wait loop cannot pass on a flag left true by an earlier
            // dispose.
            disposed = false;
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    if (atlas != null)
                        atlas.dispose();

                    disposed = true;
                }
            });

            while (disposed == false) {
                PlatformService.sleepThread(5);
            }

        } else {
            if (atlas != null)
                atlas.dispose();

            disposed = true;
        }

        animationState = null;
        stateData = null;
        skeleton = null;
        skeletonJson = null;
        atlas = null;
    }

    /**
     * With loopCount 3, the first two completes restart the animation and the third sets
     * animationEnded. A loopCount of 0 or below, other than -1, never matches either branch, so no
     * end is ever reported.
     */
    public void onLoopComplete(int trackIndex, int loopCount) {
        if (this.loopCount == -1) return;

        loopsPlayed++;
        if (loopsPlayed < this.loopCount) {
            // Replays as a single non-looping play so each pass raises its own complete callback.
            animationState.setAnimation(0, PlatformService.lookupString(currentAnimation), false);
        } else if (loopsPlayed == this.loopCount) {
            animationEnded = true;
        }
    }

    public void onEvent(int trackIndex, Event e) {
        if (listener != null) {
            listener.onAnimationEvent(e.getInt(), e.getFloat(), e.getString());
        }
    }

    public void setMix(int from, int to, float time) {
        Animation a = stateData.getSkeletonData().findAnimation(PlatformService.lookupString(from));
        Animation b = stateData.getSkeletonData().findAnimation(PlatformService.lookupString(to));
        // The mix time handed to Spine is time times 60, e.g. 0.25 becomes 15.
        stateData.setMix(a, b, time * 60);
    }

    public void setAnimation(String animName, boolean loop) {
        setAnimation(PlatformService.registerHash(animName), loop);
    }

    public void setAnimation(int animation, boolean loop) {
        // true maps to -1 (loop forever) and false to 1 (one play, then completion).
        playAnimation(animation, loop ? -1 : 1);
    }

    public void setAnimation(String animName, int looping) {
        playAnimation(PlatformService.registerHash(animName), looping);
    }

    /**
     * Resets the loop counting for every new animation; Spine loops the track itself only for -1,
     * and other counts are replayed by onLoopComplete.
     */
    public void playAnimation(int animation, int looping) {
        currentAnimation = animation;
        loopCount = looping;
        loopsPlayed = 0;
        animationState.setAnimation(0, PlatformService.lookupString(currentAnimation), looping == -1);
    }


    /**
     * Maps a frame to a time in proportion, e.g. frame 15 of 30 in an animation ending at 2.0
     * gives 1.0; the pose follows on the next update.
     */
    public void setFrame(float frame, float noOfFrames) {
        AnimationState.TrackEntry var = animationState.getCurrent(0);
        if (var == null) {
            throw new RuntimeException("Set animation needs to be called before setting frame");
        }
        applyTime(var.getAnimationEnd() * frame / noOfFrames, var);
    }

    public void setTime(float time) {
        AnimationState.TrackEntry var = animationState.getCurrent(0);
        if (var == null) {
            throw new RuntimeException("Set animation needs to be called before setting time");
        }
        applyTime(time, var);
    }

    /**
     * Only moves the track time; nothing is posed until update applies the state.
     */
    private void applyTime(float time, AnimationState.TrackEntry var) {
        var.setTrackTime(time);
    }


    public float getTime() {
        AnimationState.TrackEntry var = animationState.getCurrent(0);
        if (var == null) {
            throw new RuntimeException("Set animation needs to be called before getting time");
        }
        return var.getTrackTime();
    }

    public float getDuration() {
        AnimationState.TrackEntry var = animationState.getCurrent(0);
        if (var == null) {
            throw new RuntimeException("Set animation needs to be called before getting time");
        }
        return var.getAnimationEnd();
    }

    /**
     * Advances a fixed 1/60 step scaled by timeScale, whatever the real frame time; a scale of 2
     * advances 1/30. It then poses the skeleton before reporting a finished animation.
     */
    public void update() {
        // fixed step of one 60 fps frame
        animationState.update(0.016666668f * timeScale);
        animationState.apply(skeleton);
        updateInOwnSpace(skeleton);

        if (animationEnded) {
            // Cleared before the callback, so each end is reported once even if the listener
            // starts another animation.
            animationEnded = false;

            if (listener != null) {
                listener.onAnimationComplete(currentAnimation);
            }
        }
    }

    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton, Vector32 position) {
        drawWithOffset(batch, skeleton, position);
    }

    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        drawWithOffset(batch, skeleton, Vector32.ZERO);
    }

    /**
     * Draws the skeleton moved back by the camera offset, e.g. a skeleton at x 500 with an offset
     * of 100 is drawn at 400. Its position, and the bones in its own space, are restored afterwards.
     */
    private static void drawWithOffset(PolygonSpriteBatch batch, Skeleton skeleton, Vector32 offset) {
        float x = skeleton.getX();
        float y = skeleton.getY();
        skeleton.setPosition(x - offset.x, y - offset.y);
        skeleton.updateWorldTransform();
        skeleton.setPosition(x, y);
        // Rendering uses the world transforms computed at the offset position, even though the
        // skeleton's own x and y were already put back.
        renderer.draw(batch, skeleton);
        updateInOwnSpace(skeleton);
    }

    /**
     * Keeps the bones' world positions in the skeleton's own space, as the code reads them (bone
     * position plus the owner's position); the skeleton's x and y place it only when it is drawn
     * or its boxes are measured.
     */
    public static void updateInOwnSpace(Skeleton skeleton) {
        float x = skeleton.getX();
        float y = skeleton.getY();
        skeleton.setPosition(0, 0);
        skeleton.updateWorldTransform();
        skeleton.setPosition(x, y);
    }

    /**
     * Mirrors the bone and its children horizontally through the sign of its x scale, e.g. a scale
     * of 1.5 becomes -1.5 while flipped. Calling it again with the same value changes nothing.
     */
    public static void setFlipX(Bone bone, boolean flipX) {
        if (flipX != bone.getScaleX() < 0) bone.setScaleX(-bone.getScaleX());
    }

    /**
     * The bones with the given names, in that order; a name the skeleton lacks gives null.
     */
    public Bone[] findBones(String[] names) {
        Bone[] bones = new Bone[names.length];
        for (int i = 0; i < names.length; i++) {
            bones[i] = skeleton.findBone(names[i]);
        }
        return bones;
    }

    public float getTimeScale() {
        return timeScale;
    }

    /**
     * Negative values are made positive, e.g. -0.5 becomes 0.5, so time never runs backward.
     */
    public void setTimeScale(float fieldWarpTimeScale) {
        this.timeScale = Math.abs(fieldWarpTimeScale);
    }

    public String getAnimationName() {
        return PlatformService.lookupString(currentAnimation);
    }

    /**
     * Only logs the object when it is garbage collected.
     */
    @Override
    protected void finalize() {
        Debug.logInfo("GC : " + toString());
    }
}

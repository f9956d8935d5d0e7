/*
 * Shows a full-screen gift overlay. The first tick calls setup, which loads a skin skeleton and a
 * stars skeleton into static fields and builds animators from them; later ticks advance both
 * animations. drawWithOffset draws nothing until setup has run, then paints a dimmed backdrop, the
 * title, the stars, the skin and a Claim label. claim sets claimed and plays the pickup sound. The
 * next tick then releases the font and skin atlas and returns true, telling the caller the screen
 * is finished.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.SoundPlayer;
import com.taltavik.platform.SpineAnimator;

import java.io.IOException;

public class FacebookGiftScreen extends CollidableObject {
    /**
     * Static, so the loaded skin is shared by every instance, and each setup overwrites it.
     */
    public static TextureAtlas atlas;
    public static SkeletonData skeleton;

    /**
     * References copied from the GameAssets stars fields by loadFallback.
     */
    public static TextureAtlas fallbackAtlas;
    public static SkeletonData fallbackSkeleton;
    SpineAnimator starField;
    boolean claimed;
    boolean loaded;
    BitmapFont font;

    SoundPlayer pickupSound;
    boolean disposing;

    /**
     * Drops the static references without disposing anything, unlike disposeAssets.
     */
    public static void clearAssets() {
        atlas = null;
        skeleton = null;
        fallbackAtlas = null;
        fallbackSkeleton = null;
    }

    public static void disposeAssets() {
        if (atlas != null) {
            atlas.dispose();
        }
        atlas = null;
        skeleton = null;

        if (fallbackAtlas != null) {
            fallbackAtlas.dispose();
        }
        fallbackAtlas = null;
        fallbackSkeleton = null;
    }

    @Override
    public void release() {
        // The flag makes a nested release call that arrives while this body runs, for example
        // through super.release, do nothing.
        if (!disposing) {
            disposing = true;

            if (starField != null)
                starField.dispose();
            starField = null;

            if (font != null)
                font.dispose();
            font = null;

            if (pickupSound != null)
                pickupSound.unload();
            pickupSound = null;
            super.release();
            disposing = false;
        }
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public boolean onCollision(CollidableObject col) {
        return false;
    }

    @Override
    public void onEvent(int eventID) {
    }

    @Override
    public void onMessage(int messageID, float param1, String param2) {
    }

    @Override
    public void update() {
    }

    public void setup() {
        // Both loaders must finish before the animators below are built, because those
        // constructors read the static atlas and skeleton fields.
        loadSkin();
        loadFallback();
        // 400,240 is the centre of the 800x480 backdrop drawn in drawWithOffset.
        position = new Vector32(400, 240);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, atlas, skeleton));
        starField = new SpineAnimator(this, fallbackAtlas, fallbackSkeleton);
        animator.setAnimation(Constants.danceState, true, -1);
        starField.setAnimation("stars", -1);
        starField.skeleton.setPosition(position.x, position.y );
        pickupSound = new SoundPlayer(100, "audio/pickUps/1upTreasure", 1);
        // Set before the font load, so a failed font load does not make the next tick run setup
        // again.
        loaded = true;
        // On IOException the trace is printed and font stays null.
        try {
            font = new BitmapFont("/Images/GUI/HUD/fonts", "FbFont");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadSkin() {
        String skinName = GameAssets.getSkinPath(Player.Skin.FACEBOOK);

        atlas = GameAssets.loadAtlas(skinName + ".atlas");
        SkeletonBinary skeletonBinary = new SkeletonBinary(atlas);
        // The scale must be set before readSkeletonData, because the loader applies it while
        // reading; the atlas is loaded first because the binary loader resolves attachments from
        // it.
        skeletonBinary.setScale(0.085F);
        skeleton = skeletonBinary.readSkeletonData(Gdx.files.internal(skinName + ".skel"));
    }

    public void loadFallback() {
        GameAssets.loadStarsSkeleton();
        fallbackAtlas = GameAssets.starsAtlas;
        fallbackSkeleton = GameAssets.starsSkeleton;
    }

    public boolean tick() {
        // After a claim, every tick calls releaseAssets again and keeps returning true; repeat
        // calls find null references and do nothing more.
        if(claimed) {
            releaseAssets();
            return true;
        }
        if (!loaded) {
            setup();
        }

        starField.update();
        animator.update();
        return false;
    }

    /**
     * Disposes the font and the skin atlas, then clears their references.
     */
    public void releaseAssets() {
        // The stars atlas and skeleton, which point at GameAssets data, are left untouched here.
        if (font != null)
            font.dispose();
        font = null;
        if (atlas != null)
            atlas.dispose();
        atlas = null;
        skeleton = null;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch gl, Vector32 cameraPos) {
        if (claimed || !loaded)
            return;
        // Black at alpha 200 over the whole 800x480 area dims the game behind the screen.
        Bitmap2.drawPixelRect(gl, 0, 0, 800, 480, 0, 0, 0, 200);
        // The text is drawn at 1.5 scale, so half the scaled width is subtracted to centre it: a
        // label 100 wide starts at 400 - 75 = 325.
        font.drawScaled("Facebook Gift", gl, position.x - font.measureWidth("Facebook Gift") * 1.5f / 2, 48, 255, 255, 255, 255, 1.5f);
        SpineAnimator.draw(gl, starField.skeleton, cameraPos);
        SpineAnimator.draw(gl, animator.spineAnimator.skeleton, cameraPos);
        font.drawScaled("Claim", gl, position.x - font.measureWidth("Claim") * 1.5f / 2, 384, 255, 255, 255, 255, 1.5f);
    }

    public void claim(int StringID, int startCount) {
        claimed = true;
        try {
            // Any exception here is printed and claimed stays true. This includes the one a null
            // pickupSound gives if claim comes before setup.
            pickupSound.play();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}

/*
 * Shows a horizontal carousel of six looping skeletal-animation slides, each on a plank with a
 * title, plus left and right arrows and a close button. The constructor runs initialize, which
 * loads the bitmaps, builds the slides, font and text offset, and places the slides for index 0.
 * Each onUpdate advances the current slide and its neighbours and rebuilds their titles through
 * getSlideTitle. It then calls updateScroll, which eases scrollX toward -currentIndex*800 and
 * repositions every skeleton through setScroll. Input calls goPrevious or goNext, which change
 * currentIndex and restart the ease. A close request sets a flag that the next onUpdate turns into
 * navigation to state 501.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.EntityPlacer;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.platform.AnimationListener;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

import java.io.IOException;

public class ViewHelp
extends GameState
implements AnimationListener {
    /**
     * Static, so the constructor of a new instance releases the frames of the previous buttons
     * before replacing them; they are drawn and hit-tested only while GameManager.isRunning is
     * false.
     */
    public static GameObject2 leftButton;
    public static GameObject2 rightButton;
    int tick;
    int lastTouchId;
    private Bitmap2 background;
    private Bitmap2 backImage;
    private Bitmap2 plankImage;
    /**
     * Horizontal offset of the whole slide strip: 0 centres slide 0 and -800 centres slide 1;
     * updateScroll eases it toward -currentIndex*800.
     */
    private float scrollX;
    /**
     * Interpolation factor for updateScroll, reset to 0 by goNext and goPrevious and raised by
     * 0.01 each update up to a cap of 1.
     */
    private float slideProgress;
    private float textAlpha;
    private Vector32 textOffset;
    private GameObject2 closeButton;
    private SpineAnimator[] slides;
    private final float slideSpeed = 0.01f;
    /**
     * Scale factors applied to each plank in drawScene, around the plank's centre.
     */
    float scaleX = 1.5f;
    float scaleY = 1.0f;
    /**
     * Index of the centred slide; goNext and goPrevious keep it within 0..slides.length-1, which
     * the neighbour indexing in onUpdate, drawScene and onExit relies on.
     */
    int currentIndex = 0;
    /**
     * Lets onExit focus the camera on the close button only once when an end slide is reached;
     * onExit sets it again whenever the index is strictly between the ends.
     */
    boolean soundPending = true;
    boolean disposing = false;
    private boolean closing;
    /**
     * Titles for the next, current and previous slides, rebuilt each onUpdate; a missing neighbour
     * leaves its title empty.
     */
    private String nextText;
    private String currentText;
    private String prevText;

    public ViewHelp() {
        super("ViewHelp");
        this.stateId = 504;
        // initialize must run before anything reads slides, plankImage or textOffset, since
        // onUpdate and drawScene index them without null checks.
        this.initialize();
        PlatformService.resetGestureTracker();
        this.closing = false;
        this.nextText = "";
        this.currentText = "";
        this.prevText = "";
        // Static buttons may still hold frames from an earlier help screen, so those frames are
        // released before the new objects replace them.
        if (leftButton != null) {
            leftButton.releaseFrames();
        }
        if (rightButton != null) {
            rightButton.releaseFrames();
        }
        // Both arrows sit at y 240, left at x 48 and right at x 744, each with a normal and a
        // pressed frame.
        leftButton = GameObject2.createAnimation(0, 48, 240, new Bitmap2[]{new Bitmap2("Images/GUI/storeScreen/buttons/left.png"), new Bitmap2("Images/GUI/storeScreen/buttons/leftPressed.png")});
        rightButton = GameObject2.createAnimation(0, 744, 240, new Bitmap2[]{new Bitmap2("Images/GUI/storeScreen/buttons/right.png"), new Bitmap2("Images/GUI/storeScreen/buttons/rightPressed.png")});
        EntityPlacer.firstPlacement = true;
    }

    @Override
    public void dispose() {
        // The flag makes a re-entrant call return at once; each field is nulled after release, so
        // a second call finds nothing to free.
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        if (this.background != null) {
            this.background.dispose();
        }
        this.background = null;
        if (this.backImage != null) {
            this.backImage.dispose();
        }
        this.backImage = null;
        if (this.plankImage != null) {
            this.plankImage.dispose();
        }
        this.plankImage = null;
        if (this.textOffset != null) {
            this.textOffset.refresh();
        }
        this.textOffset = null;
        if (this.closeButton != null) {
            this.closeButton.dispose();
        }
        this.closeButton = null;
        if (this.slides != null) {
            for (SpineAnimator slide : this.slides) {
                slide.dispose();
            }
        }
        this.slides = null;
        this.disposing = false;
    }

    @Override
    public void onUpdate() {
        // A close requested by onPointerPress or onBack takes effect here, on the next call, and
        // skips the slide update.
        if (this.closing) {
            GameMain.navigateTo(501);
        } else {
            ++this.tick;
            if (this.currentIndex > 0) {
                this.slides[this.currentIndex - 1].update();
            }
            this.slides[this.currentIndex].update();
            if (this.currentIndex < this.slides.length - 1) {
                this.slides[this.currentIndex + 1].update();
            }
            this.prevText = "";
            if (this.currentIndex > 0) {
                this.prevText = ViewHelp.getSlideTitle(this.slides[this.currentIndex - 1].getAnimationName());
            }
            this.currentText = ViewHelp.getSlideTitle(this.slides[this.currentIndex].getAnimationName());
            this.nextText = "";
            if (this.currentIndex < this.slides.length - 1) {
                this.nextText = ViewHelp.getSlideTitle(this.slides[this.currentIndex + 1].getAnimationName());
            }
            this.textAlpha = 1.0f;
            this.updateScroll();
        }
    }

    /**
     * slideProgress grows by 0.01 per call and is capped at 1, so 100 updates after goNext or
     * goPrevious reset it to 0, the factor passed to lerp reaches 1. Because the current scrollX
     * is passed back in as the start each time, the strip keeps moving from wherever it is toward
     * the target.
     */
    public void updateScroll() {
        this.slideProgress += 0.01f;
        this.slideProgress = this.slideProgress > 1.0f ? 1.0f : this.slideProgress;
        this.scrollX = MathUtils.lerp(this.scrollX, -this.currentIndex * 800, this.slideProgress);
        this.setScroll(this.scrollX);
    }

    /**
     * Registers the visible arrows and the close button as camera targets; at the first or last
     * slide the missing arrow is replaced by a single focus on the close button.
     */
    @Override
    public void onExit() {
        EntityPlacer.placementEnabled = false;
        if (this.currentIndex > 0) {
            CameraManager.addTarget(leftButton, false);
        } else if (this.soundPending) {
            CameraManager.focus(this.closeButton);
            this.soundPending = false;
        }
        if (this.currentIndex < this.slides.length - 1) {
            CameraManager.addTarget(rightButton, false);
        } else if (this.soundPending) {
            CameraManager.focus(this.closeButton);
            this.soundPending = false;
        }
        // Sets the flag again once the index is between the ends, so reaching an end later
        // triggers the focus again.
        if (this.currentIndex > 0 && this.currentIndex < this.slides.length - 1) {
            this.soundPending = true;
        }
        CameraManager.addTarget(this.closeButton, false);
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch polygonSpriteBatch, float totalTimeElapsed) {
    }

    @Override
    public void drawScene(PolygonSpriteBatch polygonSpriteBatch) {
        Bitmap2.clearScreen();
        Bitmap2.drawBitmap(polygonSpriteBatch, this.background, 0.0f, 0.0f);
        // The current skeleton stands at currentIndex*800+scrollX+400 (from setScroll), so the
        // planks follow the scroll; subtracting half the plank size turns that point into a
        // top-left corner.
        float baseX = this.slides[this.currentIndex].skeleton.getX() - this.plankImage.getWidth() / 2;
        float baseY = this.slides[this.currentIndex].skeleton.getY() - this.plankImage.getHeight() / 2;
        // Three planks are drawn at -800, 0 and +800 from the current one, even at an end where
        // there is no neighbour slide.
        Bitmap2.drawBitmapScaled(polygonSpriteBatch, this.plankImage, (int)baseX - 800, (int)baseY, this.plankImage.getWidth() / 2, this.plankImage.getHeight() / 2, 0.0f, this.scaleX, this.scaleY);
        Bitmap2.drawBitmapScaled(polygonSpriteBatch, this.plankImage, (int)baseX, (int)baseY, this.plankImage.getWidth() / 2, this.plankImage.getHeight() / 2, 0.0f, this.scaleX, this.scaleY);
        Bitmap2.drawBitmapScaled(polygonSpriteBatch, this.plankImage, (int)baseX + 800, (int)baseY, this.plankImage.getWidth() / 2, this.plankImage.getHeight() / 2, 0.0f, this.scaleX, this.scaleY);
        if (this.currentIndex > 0) {
            SpineAnimator.draw(polygonSpriteBatch, this.slides[this.currentIndex - 1].skeleton);
        }
        SpineAnimator.draw(polygonSpriteBatch, this.slides[this.currentIndex].skeleton);
        if (this.currentIndex < this.slides.length - 1) {
            SpineAnimator.draw(polygonSpriteBatch, this.slides[this.currentIndex + 1].skeleton);
        }
        // Each title is centred on its plank by adding textOffset.x and subtracting half its
        // measured width; all three use the same yellow colour and textAlpha.
        GameAssets.hudFont.drawScaled(this.prevText, polygonSpriteBatch, (int)baseX - 800 + this.textOffset.x - GameAssets.hudFont.measureWidth(this.prevText) / 2, (int)baseY + this.textOffset.y, 253, 232, 61, 255, this.textAlpha);
        GameAssets.hudFont.drawScaled(this.currentText, polygonSpriteBatch, (int)baseX + this.textOffset.x - GameAssets.hudFont.measureWidth(this.currentText) / 2, (int)baseY + this.textOffset.y, 253, 232, 61, 255, this.textAlpha);
        GameAssets.hudFont.drawScaled(this.nextText, polygonSpriteBatch, (int)baseX + 800 + this.textOffset.x - GameAssets.hudFont.measureWidth(this.nextText) / 2, (int)baseY + this.textOffset.y, 253, 232, 61, 255, this.textAlpha);
        this.closeButton.draw(polygonSpriteBatch);
        // The arrows are drawn under the same GameManager.isRunning condition that onPointerUp
        // uses for their hit test, and only when a slide exists on that side.
        if (!GameManager.isRunning) {
            if (this.currentIndex > 0) {
                leftButton.draw(polygonSpriteBatch);
            }
            if (this.currentIndex < this.slides.length - 1) {
                rightButton.draw(polygonSpriteBatch);
            }
        }
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onPointerPress(int pointerId, int x, int y) {
        // A drag over the close button only sets the flag; onUpdate performs the navigation.
        if (this.closeButton.containsPoint(x, y)) {
            GameMain.playClickSound();
            this.closing = true;
        }
        this.lastTouchId = pointerId;
    }

    @Override
    public void onPointerUp(int pointerId, int x, int y) {
        // The arrow checks come first, so a release on an arrow steps in that arrow's direction
        // instead of falling through to the fallback advance.
        if (leftButton.containsPoint(x, y) && !GameManager.isRunning) {
            this.goPrevious();
        } else if (rightButton.containsPoint(x, y) && !GameManager.isRunning) {
            this.goNext();
        } else if (this.lastTouchId == pointerId) {
            // a release by the pointer that pressed elsewhere on the screen advances one slide
            this.goNext();
        }
    }

    @Override
    public void onPointerDrag(int pointerId, int x, int y) {
    }

    @Override
    public void onBack() {
        // Back always closes the help screen on the next onUpdate.
        this.closing = true;
    }

    @Override
    public void onPointerDown(int x, int y) {
        // Clears the recorded pointer, so the fallback advance in onPointerUp applies only after
        // onPointerPress records the pointer again.
        this.lastTouchId = -999;
        // Only these two exact x values step the carousel; any other position only clears the
        // recorded pointer.
        if (x == 118) {
            this.goNext();
        } else if (x == 119) {
            this.goPrevious();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void deallocate() {
        // Frees this screen's resources, then resets global static state through
        // GameStaticInitializer.
        this.dispose();
        GameStaticInitializer.initializeAll();
    }

    private void initialize() {
        this.background = new Bitmap2("Images/GUI/Menu/menubg.png");
        this.backImage = new Bitmap2("Images/GUI/Help/back");
        this.plankImage = new Bitmap2("Images/GUI/Help/plank");
        // In free mode the slides come from the TV tutorial folder, otherwise from the regular
        // one; all six load the same skeleton at scale 0.26 and differ only by the looping
        // animation set below.
        if (GameMain.isFreeMode) {
            this.slides = new SpineAnimator[]{new SpineAnimator("Images/GameObjects/Tutorial/SceneTV/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/SceneTV/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/SceneTV/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/SceneTV/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/SceneTV/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/SceneTV/", "skeleton", 0.26f, this)};
        } else {
            this.slides = new SpineAnimator[]{new SpineAnimator("Images/GameObjects/Tutorial/Scene/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/Scene/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/Scene/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/Scene/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/Scene/", "skeleton", 0.26f, this), new SpineAnimator("Images/GameObjects/Tutorial/Scene/", "skeleton", 0.26f, this)};
        }
        // These animation names are what getSlideTitle maps back to titles, so a new slide needs a
        // matching entry there or its title stays empty.
        this.slides[0].setAnimation("doubleJump", true);
        this.slides[1].setAnimation("pickUp", true);
        this.slides[2].setAnimation("jumpOver", true);
        this.slides[3].setAnimation("switch", true);
        this.slides[4].setAnimation("glide", true);
        this.slides[5].setAnimation("cannon", true);
        // Places every skeleton at its resting position for index 0 before the first draw.
        this.setScroll(0.0f);
        this.closeButton = GameObject2.createSprite(0, 80.0f, 48.0f, this.backImage);
        // A failed font load is only printed and leaves GameAssets.hudFont as it was; drawScene
        // uses that font unconditionally.
        try {
            GameAssets.hudFont = new BitmapFont("/Images/GUI/HUD/fonts", "HUDFont");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Title anchor relative to the plank corner: half the plank width across and a tenth of
        // its height down.
        this.textOffset = new Vector32(this.plankImage.getWidth() / 2, this.plankImage.getHeight() * 0.1f);
    }

    /**
     * Slide i is placed at x = i*800 + scrollX + 400, y 240; for example, with scrollX -800 slide
     * 1 is at 400 and slide 0 at -400.
     */
    public void setScroll(float scrollX) {
        for (int i = 0; i < this.slides.length; ++i) {
            this.slides[i].skeleton.setPosition(i * 800 + scrollX + 400.0f, 240.0f);
        }
    }

    @Override
    public void draw3D(ModelBatch modelBatch) {
    }

    /**
     * Does nothing at an end, including playing no click sound; resetting slideProgress restarts
     * the ease in updateScroll.
     */
    private void goPrevious() {
        if (this.currentIndex > 0) {
            --this.currentIndex;
            this.slideProgress = 0.0f;
            GameMain.playClickSound();
        }
    }

    private void goNext() {
        if (this.currentIndex < this.slides.length - 1) {
            ++this.currentIndex;
            this.slideProgress = 0.0f;
            GameMain.playClickSound();
        }
    }

    @Override
    public void onMessage(String trackName) {
    }

    @Override
    public void onUserSelection(int keyCode) {
    }

    @Override
    public void onEvent(String eventName) {
    }

    @Override
    public void onSignal(String eventName) {
    }

    @Override
    public void onAnimationComplete(int index) {
    }

    @Override
    public void onAnimationEvent(int endTrack, float mixT, String startTrack) {
    }

    /**
     * Maps each of the six animation names set in initialize to its display title and returns an
     * empty string for any other name; it calls equals on the argument, so the argument must not
     * be null.
     */
    public static String getSlideTitle(String SpineAnimation) {
        String title = "";
        if (SpineAnimation.equals("doubleJump")) {
            title = "Double Jump";
        } else if (SpineAnimation.equals("pickUp")) {
            title = "Pick Up";
        } else if (SpineAnimation.equals("jumpOver")) {
            title = "Jump Over";
        } else if (SpineAnimation.equals("switch")) {
            title = "Switch";
        } else if (SpineAnimation.equals("glide")) {
            title = "Glide";
        } else if (SpineAnimation.equals("cannon")) {
            title = "Cannon";
        }
        return title;
    }

}

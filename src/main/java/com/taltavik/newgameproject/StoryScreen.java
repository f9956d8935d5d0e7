/*
 * Plays the story cutscene for the current level as a Spine skeleton, one named animation scene
 * after another, then leaves for state 500, or for the credits state 502 after level 565.
 * createStoryScreen picks the skeleton from the level code, the constructor loads it through
 * loadStory and starts the first scene, and onAnimationComplete chains the rest. Animation events
 * can pause playback behind a Next button, start music or play sounds cached from the skeleton's
 * sound events. The atlas and skeleton data live in static fields that each load overwrites.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.EntityPlacer;
import com.taltavik.gamemanager.BundleManager;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.levelselect.CreditsScreen;
import com.taltavik.platform.AnimationListener;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.CursorIterator;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundPlayer;
import com.taltavik.platform.SpineAnimator;

public class StoryScreen extends GameState implements AnimationListener {
    /**
     * Static, so they outlive the screen: dispose() leaves them alone and only disposeAssets()
     * frees the atlas.
     */
    public static TextureAtlas storyAtlas;
    public static SkeletonData storySkeleton;
    Vector32 origin = new Vector32(0, 0);
    /**
     * Index into sceneIds of the animation now playing; only onAnimationComplete advances it.
     */
    int sceneIndex = 0;
    /**
     * Guards dispose() against a nested call while it is already running.
     */
    boolean disposing = false;
    /**
     * Sound players keyed by event path with backslashes turned into slashes, so onAnimationEvent
     * can find them with the same normalised signal.
     */
    ObjectCache<String, SoundPlayer> soundEvents;
    /**
     * Hash ids of the scene animations in play order; stays null when loadStory returns early or
     * the path matches no known story.
     */
    int[] sceneIds;
    SpineAnimator storyPlayer;
    Bitmap2 skipImage;
    Bitmap2 nextImage;
    GameObject2 skipButton;
    GameObject2 nextButton;
    /**
     * True while playback is paused at a Next prompt.
     */
    private boolean nextVisible;
    /**
     * Marks that music for this screen has started, so onUpdate starts its default track at most
     * once.
     */
    private boolean endTriggered;

    /**
     * With no scene list, the rest of the setup is skipped and the animator and buttons stay null.
     */
    private StoryScreen(int id, String path) {
        super("ViewStory");
        stateId = 506;
        soundEvents = new ObjectCache<String, SoundPlayer>();
        loadStory(path);
        if (sceneIds == null)
            return;

        storyPlayer = new SpineAnimator(this, storyAtlas, storySkeleton);
        // Starts the first scene and advances the animator once before the first draw.
        storyPlayer.playAnimation(sceneIds[0], 1);
        storyPlayer.update();
        nextVisible = false;

        storyPlayer.skeleton.setPosition(400, 240);

        skipImage = new Bitmap2("Images/GUI/story/skip.png");
        nextImage = new Bitmap2("Images/GUI/story/next.png");

        skipButton = GameObject2.createSprite(0, 80, 408, skipImage);
        nextButton = GameObject2.createSprite(1, 640, 408, nextImage);
        endTriggered = false;

        CameraManager.clearTargets();
        EntityPlacer.firstPlacement = true;
        CameraManager.setPointTarget(skipImage);
    }

    /**
     * Drops the static references without disposing the atlas; disposeAssets() is the variant that
     * frees it.
     */
    public static void releaseAssets() {
        storyAtlas = null;
        storySkeleton = null;
    }

    public static void disposeAssets() {
        if (storyAtlas != null) {
            storyAtlas.dispose();
        }
        storyAtlas = null;
        storySkeleton = null;
    }

    @Override
    public void dispose() {
        if (!disposing) {
            disposing = true;
            if (storyPlayer != null) {
                storyPlayer.dispose();
            }
            storyPlayer = null;

            sceneIds = null;

            if (skipImage != null) {
                skipImage.dispose();
            }
            skipImage = null;

            if (nextImage != null) {
                nextImage.dispose();
            }
            nextImage = null;

            if (skipButton != null) {
                skipButton.dispose();
            }
            skipButton = null;

            if (nextButton != null) {
                nextButton.dispose();
            }
            nextButton = null;

            if (soundEvents != null) {
                CursorIterator<String> iterat = soundEvents.iterator();
                while (iterat.moveNext()) {
                    if (soundEvents.get(iterat.getCurrent()) != null) {
                        soundEvents.get(iterat.getCurrent()).unload();
                    }
                }
                soundEvents.clear();
            }
            soundEvents = null;
            disposing = false;
        }
    }

    /**
     * Maps a level code to its story skeleton, for example 161 to story_2. Any other code, or a
     * non-null LevelInfo.sequence, yields a GameplayView instead, so a story plays only at these
     * seven codes.
     */
    public static GameState createStoryScreen() {
        int levelCode = LevelInfo.getLevelCode();
        String skeletonPath;

        switch (levelCode) {
            case 111:
                skeletonPath = "Images/GUI/story/story_1/skeleton";
                break;
            case 161:
                skeletonPath = "Images/GUI/story/story_2/skeleton";
                break;
            case 261:
                skeletonPath = "Images/GUI/story/story_3/skeleton";
                break;
            case 361:
                skeletonPath = "Images/GUI/story/story_4/skeleton";
                break;
            case 461:
                skeletonPath = "Images/GUI/story/story_5/skeleton";
                break;
            case 564:
                skeletonPath = "Images/GUI/story/story_6/1/skeleton";
                break;
            case 565:
                skeletonPath = "Images/GUI/story/story_6/2/skeleton";
                break;
            default:
                return new GameplayView();
        }
        return LevelInfo.sequence != null ? new GameplayView() : new StoryScreen(levelCode, skeletonPath);
    }

    public void loadStory(String path) {
        storyAtlas = GameAssets.loadAtlas(path + ".atlas");
        SkeletonJson json = new SkeletonJson(storyAtlas);
        json.setScale(1f);
        // If ensureBundle returns true, the method stops before reading the skeleton, leaving
        // storySkeleton as it was and sceneIds null.
        if (BundleManager.ensureBundle(path + ".json")) {
            return;
        }
        storySkeleton = json.readSkeletonData(Gdx.files.internal(path + ".json"));
        registerSoundEvents(storySkeleton);

        // Each story names its scenes differently. The tests use contains on the path, and none of
        // the seven paths matches more than one test.
        if (path.contains("story_1")) {
            sceneIds = new int[]{PlatformService.registerHash("seen1"), PlatformService.registerHash("seen2"), PlatformService.registerHash("seen3"), PlatformService.registerHash("seen4")};
        }
        if (path.contains("story_2")) {
            sceneIds = new int[]{PlatformService.registerHash("scene1"), PlatformService.registerHash("scene2"), PlatformService.registerHash("scene3"), PlatformService.registerHash("scene4")};
            // setFilter acts on the whole atlas page texture that holds the region, not only on
            // the region.
            storyAtlas.findRegion("3rd/frame").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            storyAtlas.findRegion("3rd/frame1").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            storyAtlas.findRegion("3rd/frame2").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
        if (path.contains("story_3")) {
            sceneIds = new int[]{PlatformService.registerHash("seen1")};
        }
        if (path.contains("story_4")) {
            sceneIds = new int[]{PlatformService.registerHash("seen1"), PlatformService.registerHash("seen2")};
            storyAtlas.findRegion("frameLava").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            storyAtlas.findRegion("frameLava2").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }

        if (path.contains("story_5")) {
            sceneIds = new int[]{PlatformService.registerHash("seen1")};
        }

        if (path.contains("story_6/1")) {
            sceneIds = new int[]{PlatformService.registerHash("seen1"), PlatformService.registerHash("seen2")};
        }

        if (path.contains("story_6/2")) {
            sceneIds = new int[]{PlatformService.registerHash("seen1")};
            storyAtlas.findRegion("2nd/frameFinal").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
    }

    /**
     * Only events whose name contains sound are cached, each loaded once under its string value,
     * which is used as the file path.
     */
    private void registerSoundEvents(SkeletonData skelData) {
        Array events = skelData.getEvents();
        if (events.size != 0) {
            for (EventData event : (Array<EventData>) events) {
                if (event.getName().contains("sound")) {
                    String name = event.getString().replace('\\', '/');
                    soundEvents.put(name, new SoundPlayer(100, name, 1));
                }
            }
        }
    }

    @Override
    public void onAnimationComplete(int index) {
        // Each finished scene starts the next, and the screen moves on once the last one finishes.
        // Example: four scenes play indexes 0 to 3, and the completion at 3 calls goToNextScreen.
        // The index argument is not used.
        if (sceneIndex >= sceneIds.length - 1) {
            goToNextScreen();
        } else {
            storyPlayer.playAnimation(sceneIds[++sceneIndex], 1);
        }
    }

    private void goToNextScreen() {
        // After the final story, level 565, the credits state is told to return to this state id,
        // 506.
        if (LevelInfo.getLevelCode() == 565) {
            CreditsScreen.savedScreenId = 506;
            GameMain.navigateTo(502);
        } else {
            GameMain.navigateTo(500);
        }
    }

    @Override
    public void onAnimationEvent(int state, float trackTime, String signal) {
        // State 5 shows the next button, and onUpdate stops advancing the animation until a tap.
        // State 2 in level 565 starts music 9 and marks the music as begun so onUpdate skips its
        // own track.
        if (state == 5) {
            nextVisible = true;
        } else {
            if (LevelInfo.getLevelCode() == 565 && state == 2) {
                MusicManager.play(9);
                endTriggered = true;
            }
        }

        // The signal is normalised like the keys stored by registerSoundEvents, and sounds play
        // only while sound is enabled.
        if (signal != null && GameMain.soundEnabled) {
            signal = signal.replace('\\', '/');
            soundEvents.get(signal).play();
        }
    }

    @Override
    public void onUpdate() {
        // Runs on the first update only; for level 565 playSceneSound starts nothing, which leaves
        // the music to event state 2.
        if (!endTriggered) {
            playSceneSound();
            endTriggered = true;
        }
        if (!nextVisible) {
            storyPlayer.update();
        }
    }

    private void playSceneSound() {
        switch (LevelInfo.getLevelCode()) {
            case 565:
                break;
            default:
                MusicManager.play(8);
        }
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch polySpriteBatch, float arg1) {
        Bitmap2.clearScreen();
    }

    @Override
    public void drawScene(PolygonSpriteBatch polySpriteBatch) {
        Bitmap2.clearScreen();
        SpineAnimator.draw(polySpriteBatch, storyPlayer.skeleton);
        skipButton.draw(polySpriteBatch);
        if (nextVisible) {
            nextButton.draw(polySpriteBatch);
        }
    }

    @Override
    public void draw3D(ModelBatch arg0) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int arg0) {

    }

    @Override
    public void onPointerPress(int pointer, int x, int y) {

    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {
        // Skip stops every cached sound and the music before leaving, so nothing keeps playing
        // into the next state.
        if (skipButton.containsPoint(x, y)) {
            Object[] sounds = soundEvents.values();
            for (int i = 0; i < sounds.length; i++) {
                ((SoundPlayer) sounds[i]).stop();
            }
            MusicManager.stopMusic();
            GameMain.playClickSound();
            goToNextScreen();
        }

        // Any tap resumes a paused scene, because the tap is not tested against nextButton; a skip
        // tap also runs this block.
        if (nextVisible) {
            GameMain.playClickSound();
            nextVisible = false;
            EntityPlacer.firstPlacement = true;
        }
    }

    @Override
    public void onPointerDrag(int pointer, int x, int y) {

    }

    @Override
    public void onBack() {
    }


    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void onPause() {
        MusicManager.pause();
    }

    @Override
    public void onResume() {
    }

    /**
     * Frees only this screen's own objects, then re-runs the static initialisers; the static atlas
     * stays until disposeAssets() runs.
     */
    @Override
    public void deallocate() {
        dispose();
        GameStaticInitializer.initializeAll();
    }

    @Override
    public void onMessage(String arg0) {
    }

    @Override
    public void onUserSelection(int arg0) {

    }

    @Override
    public void onEvent(String message) {
    }

    @Override
    public void onSignal(String arg0) {
    }
}

/*
 * Shows a scrolling credits screen. The constructor builds a tree of titled groups and text items.
 * Each onUpdate moves its top offset, scrollY, up by scrollSpeed plus the latest drag delta, lays
 * the tree out again, and wraps it back to 480 once it has left the visible band. Pointer handlers
 * feed dragDelta, open social links from the icon row and leave through the back button. Key
 * events change the speed until release. deallocate frees the images and sprites and unloads every
 * bitmap package.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.EntityPlacer;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PlatformService;
import com.taltavik.riextensions.utilities.Utility;

public class CreditsScreen extends GameState {

    /**
     * Read only by deallocate, which resumes music when it is 506. resetSavedState clears it to 0.
     */
    public static int savedScreenId;
    public static String savedText;
    /**
     * Vertical distance between the last two drag events. onUpdate adds it every frame, not once,
     * so a finger held still after a move keeps scrolling by that amount until the next drag event
     * or a release clears it.
     */
    private float dragDelta;
    private float lastDragY;
    /**
     * Id of the pointer whose drags move the page. -99 means no pointer is tracked, and then
     * onPointerDrag ignores every pointer.
     */
    private int activePointer;
    private LayoutItem creditsPage;
    private ItemArrayGroup socialButtons;
    private Bitmap2 backImage;
    private Bitmap2 privacyImage;
    private Bitmap2 backgroundImage;
    private Vector32 scrollPosition;
    private boolean exiting;
    private boolean showPrivacy;
    private GameObject2 backButton;
    private GameObject2 privacyButton;
    private boolean isPaused = false;
    private float scrollSpeed;
    /**
     * Top offset handed to creditsPage.layout. It starts at 336 and drops by scrollSpeed each
     * frame, so the page climbs the screen.
     */
    private float scrollY;
    /**
     * Started in the constructor. onUpdate stops it on the first tick that returns true.
     */
    FrameTimer transition;

    /**
     * Order matters here. The fonts are configured before the page items are built and laid out,
     * and initButtons must run before setPointTarget, which uses backImage.
     */
    public CreditsScreen() {
        super("ViewCredits");
        stateId = 502;
        scrollSpeed = 1.0f;
        scrollY = 336.0f;
        Bitmap2.loadPackage("/Images/GUI/Credits/package");
        loadFonts();
        buildCreditsPage();
        initButtons();
        transition = new FrameTimer(2.0f);
        transition.start();
        EntityPlacer.firstPlacement = true;
        CameraManager.setPointTarget(backImage);
    }

    public static void initStatics() {
    }

    /**
     * Guards dispose against re-entry. It is reset at the end, so a later call runs again but
     * finds every field already null.
     */
    boolean disposing = false;

    /**
     * Each resource is null-checked and then nulled, so calling dispose twice releases nothing
     * twice.
     */
    @Override
    public void dispose() {
        if (!disposing) {
            disposing = true;
            if (creditsPage != null)
                creditsPage.dispose();
            creditsPage = null;


            if (socialButtons != null)
                socialButtons.dispose();
            socialButtons = null;

            if (backImage != null)
                backImage.dispose();
            backImage = null;

            if (privacyImage != null)
                privacyImage.dispose();
            privacyImage = null;

            if (backgroundImage != null)
                backgroundImage.dispose();
            backgroundImage = null;

            if (scrollPosition != null)
                scrollPosition.refresh();
            scrollPosition = null;

            if (backButton != null)
                backButton.dispose();
            backButton = null;


            if (privacyButton != null)
                privacyButton.dispose();
            privacyButton = null;

            if (transition != null)
                transition.update();
            transition = null;
            disposing = false;
        }
    }

    public static void resetSavedState() {
        savedScreenId = 0;
        savedText = null;

    }

    /**
     * Font failures are printed and swallowed, and the constructor still goes on to build the
     * page.
     */
    private void loadFonts() {
        try {
            TitledItemGroup.configure(new BitmapFont("Images/GUI/Credits/headingFont", "CH"), 10);
            TextItem.configure(new BitmapFont("Images/GUI/Credits/contentFont", "CC"), 5);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the whole page tree once. Empty-titled groups act as vertical spacers between
     * sections, and addChild order is display order.
     */
    private void buildCreditsPage() {

        LayoutItem gameTitle = new TitledItemGroup("Jungle Adventures 2");
        // The version lines appear only on Android and iOS. Other platforms show the bare title.
        if (com.taltavik.platform.PlatformService.isAndroid() || com.taltavik.platform.PlatformService.isIOS()) {
            gameTitle.addChild(new TextItem(" "));
            gameTitle.addChild(new TextItem("Version " + Utility.getVersionName()));
        }
        LayoutItem copyright = buildCopyright();
        LayoutItem credits = buildCreditsList();
        TitledItemGroup followUs = new TitledItemGroup("FOLLOW US ON");
        GameObject2 objects[];
        // With a reward pending, the icon with id 1 is left out. Ids 0 and 2 stay the same, so the
        // cases in onPointerPress still map to the same links.
        if (!GameMain.isRewardPending)
            objects = new GameObject2[]{
                    GameObject2.createSprite(0, 300, 100, new Bitmap2("Images/GUI/Credits/fb.png")),
                    GameObject2.createSprite(1, 400, 100, new Bitmap2("Images/GUI/Credits/gPlus.png")),
                    GameObject2.createSprite(2, 500, 100, new Bitmap2("Images/GUI/Credits/twitter.png"))
            };
        else
            objects = new GameObject2[]{
                    GameObject2.createSprite(0, 300, 100, new Bitmap2("Images/GUI/Credits/fb.png")),

                    GameObject2.createSprite(2, 500, 100, new Bitmap2("Images/GUI/Credits/twitter.png"))
            };
        // When shouldRefresh is set, socialButtons stays null. Every use of it must sit behind the
        // same flag, as the page assembly and onPointerPress do.
        if (!GameMain.shouldRefresh)
            socialButtons = new ItemArrayGroup(objects);
        creditsPage = new TitledItemGroup("");
        creditsPage.addChild(gameTitle);
        {
            creditsPage.addChild(new TitledItemGroup(""));
            creditsPage.addChild(copyright);

        }
        creditsPage.addChild(new TitledItemGroup(""));
        creditsPage.addChild(credits);
        if (!GameMain.shouldRefresh) {
            creditsPage.addChild(new TitledItemGroup(""));
            creditsPage.addChild(followUs);
            creditsPage.addChild(new TitledItemGroup(""));
            creditsPage.addChild(socialButtons);
        }
        creditsPage.addChild(new TitledItemGroup(""));
        creditsPage.addChild(new TitledItemGroup("THANKS FOR PLAYING!!"));
        // Initial layout at scrollY 336, so the items have positions before the first update runs.
        creditsPage.layout((int) scrollY);
    }

    /**
     * Example: scrollY 336, speed 1, dragDelta -4 (finger moved up) gives 336 - 1 - 4 = 331. The
     * wrap checks use this frame's layout. The reset value is applied by the next frame's layout.
     */
    @Override
    public void onUpdate() {
        // onUpdate serves as the per-frame update here. Once exiting is set, it only navigates.
        if (exiting) {
            goToNextScreen();
        } else {
            if (transition.tick()) {
                transition.stop();
            }
            scrollY -= scrollSpeed;
            scrollY += dragDelta * 1;
            creditsPage.layout((float) scrollY);
            // end < 0 means the page has scrolled wholly off the top. start > 480 means it has
            // gone below the bottom, which can happen with reversed speed or a downward drag. Both
            // restart the page at 480, the bottom edge implied by centering the background at y
            // 240.
            if (creditsPage.end < 0) scrollY = 480;
            if (creditsPage.start > 480) scrollY = 480;
        }
    }


    @Override
    public void onKeyDown(int evt) {
        // 114 speeds the scroll up, 115 reverses it, 101 leaves the screen
        if (evt == 114) {
            // Each event doubles the speed: 1, 2, 4, 8. It stays changed until onKeyUp sees 114
            // or 115.
            scrollSpeed *= 2;
        } else if (evt == 115) {
            // Flips the sign and doubles: 1 becomes -2, a second event gives 4, a third -8. While
            // the value is negative, onUpdate raises scrollY and the page moves down.
            scrollSpeed = -scrollSpeed * 2;
        } else if (evt == 101) {
            goToNextScreen();
        }

    }

    /**
     * Either key's release restores the default speed of 1, whatever sign or size it had reached.
     */
    @Override
    public void onKeyUp(int keycode) {
        if (keycode == 114 || keycode == 115) scrollSpeed = 1;
    }

    @Override
    public void onPointerDown(int x, int y) {

    }

    /**
     * socialButtons.findItemId maps a touch to an icon id. Ids other than 0, 1 and 2 fall through
     * with no link. The press also starts drag tracking, so touching an icon begins a drag too.
     */
    @Override
    public void onPointerPress(int pointerId, int x, int y) {
        if (!GameMain.shouldRefresh)
            switch (socialButtons.findItemId(x, y)) {
                case 0:
                    PlatformService.openURL("https://facebook.com/ExampleStudio");
                    break;
                case 1:
                    PlatformService.openURL("https://plus.google.com/+ExampleStudio");
                    break;
                case 2:
                    PlatformService.openURL("https://twitter.com/ExampleStudio");
                    break;
            }
        // Recording the start y and clearing the delta stops the first drag event from jumping by
        // the distance since an earlier gesture.
        activePointer = pointerId;
        lastDragY = y;
        dragDelta = 0;

    }

    /**
     * Any pointer's release clears the drag, even one that was never tracked. The back button is
     * hit-tested at the release point and navigates at once, without going through the exiting
     * flag.
     */
    @Override
    public void onPointerUp(int pointerId, int x, int y) {
        dragDelta = 0;
        activePointer = -99;
        if (backButton.containsPoint(x, y)) {
            goToNextScreen();
        }

    }

    /**
     * Example: lastDragY 200 and y 190 give dragDelta -10, which adds 10 pixels of upward scroll
     * per frame on top of scrollSpeed.
     */
    @Override
    public void onPointerDrag(int pointerId, int x, int y) {
        if (activePointer == pointerId) {
            dragDelta = y - lastDragY;
            lastDragY = y;
            // Leaving the bounds box counts as a release, so the back-button test in onPointerUp
            // also runs at the exit point.
            if (isOutOfBounds(x, y)) {
                onPointerUp(pointerId, x, y);
            }

        }

    }

    @Override
    public void onBack() {
        // This only marks the exit. The next onUpdate navigates away.
        exiting = true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Disposes this screen's objects first, then re-runs the static initializers and unloads all
     * bitmap packages, including the credits package loaded in the constructor.
     */
    @Override
    public void deallocate() {
        dispose();
        GameStaticInitializer.initializeAll();
        Bitmap2.unloadAllPackages();
        if ((savedScreenId == 506)) MusicManager.resumeMusic();
    }

    /**
     * In bounds means x from 40 to 760 and y from 24 to 456. The edges themselves count as inside.
     */
    private boolean isOutOfBounds(int x, int y) {
        return (y < (72 - 48) || y > (432 + 24) || x < (80 - 40) || x > (720 + 40));
    }

    /**
     * A single titled group holding one text line.
     */
    private LayoutItem buildPrivacyPolicy() {
        TitledItemGroup privacyPolicy = new TitledItemGroup("Privacy Policy");
        privacyPolicy.addChild(new TextItem("www.examplestudio.example/privacy"));
        return privacyPolicy;
    }

    /**
     * The disclaimer is split into short text items, one per rendered line.
     */
    private LayoutItem buildDisclaimer() {
        LayoutItem disclaimer = new TitledItemGroup("Disclaimer");
        disclaimer.addChild(new TextItem("This software is provided without"));
        disclaimer.addChild(new TextItem("warranty of any kind. Developer"));
        disclaimer.addChild(new TextItem("will not be liable to any damages"));
        disclaimer.addChild(new TextItem("or loss relating to your use"));
        disclaimer.addChild(new TextItem("of this software"));
        disclaimer.addChild(new TextItem("Visit www.examplestudio.example"));
        disclaimer.addChild(new TextItem("for more details"));
        return disclaimer;
    }

    /**
     * Each role is a titled group of names closed by an empty TextItem as a gap. Display order
     * follows the addChild calls at the end, not build order, so Level Design Direction is shown
     * before Level Design.
     */
    private LayoutItem buildCreditsList() {

        LayoutItem projectLead = new TitledItemGroup("Project Lead");
        projectLead.addChild(new TextItem("Alex Carter"));
        projectLead.addChild(new TextItem("Blake Morgan"));
        projectLead.addChild(new TextItem(""));

        LayoutItem gameDesign = new TitledItemGroup("Game Design");
        gameDesign.addChild(new TextItem("Blake Morgan"));
        gameDesign.addChild(new TextItem(""));

        LayoutItem mainProg = new TitledItemGroup("Main Programming");
        mainProg.addChild(new TextItem("Casey J. Reed"));
        mainProg.addChild(new TextItem("Drew Parker"));
        mainProg.addChild(new TextItem("Evan K. Hale"));
        mainProg.addChild(new TextItem("Alex Carter"));
        mainProg.addChild(new TextItem("Fiona L. Grant"));
        mainProg.addChild(new TextItem("Gina M. Lowe"));
        mainProg.addChild(new TextItem(""));

        LayoutItem addProg = new TitledItemGroup("Additional Programming");
        addProg.addChild(new TextItem("Henry P. Cole"));
        addProg.addChild(new TextItem("Iris Bell"));
        addProg.addChild(new TextItem(""));

        LayoutItem perProgramming = new TitledItemGroup("Game Engine Programming");
        perProgramming.addChild(new TextItem("Alex Carter"));
        perProgramming.addChild(new TextItem(""));

        LayoutItem iosPorting = new TitledItemGroup("Ported on iOS by");
        iosPorting.addChild(new TextItem("Casey J. Reed"));
        iosPorting.addChild(new TextItem(""));

        LayoutItem winPorting = new TitledItemGroup("Ported on Windows by");
        winPorting.addChild(new TextItem("Casey J. Reed"));
        winPorting.addChild(new TextItem(""));

        LayoutItem mainGameArt = new TitledItemGroup("Main Game Art");
        mainGameArt.addChild(new TextItem("Jack R. Stone"));
        mainGameArt.addChild(new TextItem("Kara West"));
        mainGameArt.addChild(new TextItem("Lena Fox"));
        mainGameArt.addChild(new TextItem("Mark Dale"));
        mainGameArt.addChild(new TextItem("Noah Price"));
        mainGameArt.addChild(new TextItem("Owen T. Marsh"));
        mainGameArt.addChild(new TextItem(""));


        LayoutItem artwork = new TitledItemGroup("Art Composition");
        artwork.addChild(new TextItem("Jack R. Stone"));
        artwork.addChild(new TextItem("Kara West"));
        artwork.addChild(new TextItem("Lena Fox"));
        artwork.addChild(new TextItem("Owen T. Marsh"));
        artwork.addChild(new TextItem(""));

        LayoutItem characterArt = new TitledItemGroup("Character Sketches");
        characterArt.addChild(new TextItem("Noah Price"));
        characterArt.addChild(new TextItem(""));

        LayoutItem vfx = new TitledItemGroup("Visual Effects");
        vfx.addChild(new TextItem("Paul V. Ross"));
        vfx.addChild(new TextItem("Blake Morgan"));
        vfx.addChild(new TextItem(""));

        LayoutItem animation = new TitledItemGroup("Animation");
        animation.addChild(new TextItem("Paul V. Ross"));
        animation.addChild(new TextItem("Blake Morgan"));
        animation.addChild(new TextItem(""));

        LayoutItem animationAss = new TitledItemGroup("Animation Assistance");
        animationAss.addChild(new TextItem("Quinn Hart"));
        animationAss.addChild(new TextItem(""));

        LayoutItem storyStripArt = new TitledItemGroup("Story Strip Art");
        storyStripArt.addChild(new TextItem("Rita Lane"));
        storyStripArt.addChild(new TextItem("Sam W. Ford"));
        storyStripArt.addChild(new TextItem("Noah Price"));
        storyStripArt.addChild(new TextItem("Tom Vance"));
        storyStripArt.addChild(new TextItem(""));

        LayoutItem storeGUIArt = new TitledItemGroup("Store GUI Art");
        storeGUIArt.addChild(new TextItem("Uma Reyes"));
        storeGUIArt.addChild(new TextItem("Paul V. Ross"));
        storeGUIArt.addChild(new TextItem(""));

        LayoutItem storyWriter = new TitledItemGroup("Story Writer");
        storyWriter.addChild(new TextItem("Blake Morgan"));
        storyWriter.addChild(new TextItem(""));

        TitledItemGroup levelDesign = new TitledItemGroup("Level Design");
        levelDesign.addChild(new TextItem("Victor Hayes"));
        levelDesign.addChild(new TextItem("Uma Reyes"));
        levelDesign.addChild(new TextItem("Will Knox"));
        levelDesign.addChild(new TextItem("Xander Boyd"));
        levelDesign.addChild(new TextItem("Yuri Nash"));
        levelDesign.addChild(new TextItem(""));

        TitledItemGroup lDesignDir = new TitledItemGroup("Level Design Direction");
        lDesignDir.addChild(new TextItem("Blake Morgan"));
        lDesignDir.addChild(new TextItem(""));

        TitledItemGroup testing = new TitledItemGroup("Testing");
        testing.addChild(new TextItem("Uma Reyes"));
        testing.addChild(new TextItem("Will Knox"));
        testing.addChild(new TextItem("Blake Morgan"));
        testing.addChild(new TextItem(""));

        TitledItemGroup music = new TitledItemGroup("Music");
        music.addChild(new TextItem("On the Ropes"));
        music.addChild(new TextItem("Music by Zane Ellis"));
        music.addChild(new TextItem("www.musicsite.example"));
        music.addChild(new TextItem(""));

        TitledItemGroup qualityAssurane = new TitledItemGroup("Quality Assurance");
        qualityAssurane.addChild(new TextItem("Alex Carter"));
        qualityAssurane.addChild(new TextItem("Blake Morgan"));
        qualityAssurane.addChild(new TextItem(""));

        TitledItemGroup renderingEngine = new TitledItemGroup("Rendering Engine");
        renderingEngine.addChild(new TextItem("libGDX"));
        renderingEngine.addChild(new TextItem(""));

        // The first child is an empty-titled spacer between the CREDITS heading and the first
        // role.
        LayoutItem creditsList = new TitledItemGroup("CREDITS");
        creditsList.addChild(new TitledItemGroup(""));
        creditsList.addChild(projectLead);
        creditsList.addChild(gameDesign);
        creditsList.addChild(mainProg);
        creditsList.addChild(addProg);
        creditsList.addChild(perProgramming);
        creditsList.addChild(mainGameArt);
        creditsList.addChild(artwork);
        creditsList.addChild(characterArt);
        creditsList.addChild(vfx);
        creditsList.addChild(animation);
        creditsList.addChild(animationAss);
        creditsList.addChild(storyStripArt);
        creditsList.addChild(storeGUIArt);
        creditsList.addChild(storyWriter);
        creditsList.addChild(lDesignDir);
        creditsList.addChild(levelDesign);
        creditsList.addChild(testing);
        creditsList.addChild(music);
        creditsList.addChild(qualityAssurane);
        creditsList.addChild(renderingEngine);
        return creditsList;
    }

    private LayoutItem buildCopyright() {
        TitledItemGroup copyRightInfo = new TitledItemGroup("Copyright 2018");
        copyRightInfo.addChild(new TextItem("~Example Studio Corp."));
        copyRightInfo.addChild(new TextItem(""));
        copyRightInfo.addChild(new TextItem("Jungle Adventure 2|"));
        copyRightInfo.addChild(new TextItem(""));
        copyRightInfo.addChild(new TextItem("Game characters, Addu|, Example Studio"));
        copyRightInfo.addChild(new TextItem("and logo are copyrights of Example Studio"));
        copyRightInfo.addChild(new TextItem(" Corp. and are protected by"));
        copyRightInfo.addChild(new TextItem("copyrights and trademark laws."));
        copyRightInfo.addChild(new TextItem(""));
        copyRightInfo.addChild(new TextItem("All rights reserved"));

        TitledItemGroup publisher = new TitledItemGroup("Example Studio");

        LayoutItem support = new TitledItemGroup("Info and Support");
        support.addChild(new TextItem("www.examplestudio.example"));
        support.addChild(new TextItem("support@examplestudio.example"));

        LayoutItem privacyPolicy = buildPrivacyPolicy();
        LayoutItem disclaimer = buildDisclaimer();

        LayoutItem copyRight = new TitledItemGroup("");
        copyRight.addChild(copyRightInfo);
        copyRight.addChild(new TitledItemGroup(""));
        copyRight.addChild(publisher);
        copyRight.addChild(new TitledItemGroup(""));
        copyRight.addChild(support);
        copyRight.addChild(new TitledItemGroup(""));
        copyRight.addChild(privacyPolicy);
        copyRight.addChild(new TitledItemGroup(""));
        copyRight.addChild(disclaimer);
        return copyRight;
    }

    /**
     * backImage is assigned here, and the constructor's camera call depends on it.
     */
    private void initButtons() {
        backImage = new Bitmap2("Images/GUI/Help/back");
        privacyImage = new Bitmap2("Images/GUI/Help/privacySetting_");
        backgroundImage = new Bitmap2("Images/GUI/Credits/creditsBG.png");

        scrollPosition = new Vector32();

        // The only use of scrollPosition is to place privacyButton at (80, 432).
        scrollPosition.x = (80);
        scrollPosition.y = (432);

        // Both buttons use id 12 and a 100 by 100 size. The back button sits at (80, 48).
        backButton = GameObject2.createSprite(12, 80, 48, backImage, 100, 100);
        privacyButton = GameObject2.createSprite(12, (int) scrollPosition.x, (int) scrollPosition.y, privacyImage, 100, 100);
    }

    private void goToNextScreen() {
        // back to the main menu
        GameMain.navigateTo(501);
    }

    @Override
    public void onEvent(String event) {

    }

    /**
     * Draw order sets the layering: clear, background, page, optional privacy button, then the
     * back button on top.
     */
    @Override
    public void drawScene(PolygonSpriteBatch batch) {
        Bitmap2.clearScreen();
        // Centers the background on (400, 240). For example, an 800 by 480 image is drawn at (0,
        // 0).
        Bitmap2.drawBitmap(batch, backgroundImage, (int) (400 - (backgroundImage.getWidth() / 2)), (int) (240 - (backgroundImage.getHeight() / 2)));
        creditsPage.render(batch);
        if (showPrivacy) privacyButton.draw(batch);
        backButton.draw(batch);
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch batch, float alpha) {

    }

    @Override
    public void onSignal(String signal) {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onUserSelection(int keyCode) {

    }

    @Override
    public void draw3D(ModelBatch batch) {

    }
}

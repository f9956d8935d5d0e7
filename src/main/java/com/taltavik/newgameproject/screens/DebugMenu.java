/*
 * Shows a paged screen of debug options as text buttons, where a button's frame of 1 means on and
 * 0 means off. initialize reads each option's saved state into its frame and turns all frames into
 * a hex code. Dragging over option buttons toggles them; Select All and Clear All set frames in
 * bulk, and each change rebuilds the code. Confirm writes every frame back through Debug before
 * closing the screen, while Cancel closes it without writing. Presses on Next and Previous move
 * pageIndex, and drawing shows only the pageSize slice of pageButtons for that page.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;

public class DebugMenu extends GameScreen {
    private GameObject2 cancelButton;
    private GameObject2 confirmButton;
    /**
     * Option buttons in creation order. An option's index sets both the page it appears on and its
     * bit position in the code.
     */
    private GenericList<GameObject2> pageButtons;
    private GameObject2 clearAllButton;
    private GameObject2 selectAllButton;
    private GameObject2 enterCodeButton;
    private GameObject2 nextButton;
    private GameObject2 previousButton;
    /**
     * Pixel heights of the two yellow lines. The top one separates Cancel and Confirm from the
     * options, and the bottom one separates the options from the code row.
     */
    private float topDivider;
    private float bottomDivider;
    private String code;
    /**
     * Recomputed on every update from pageButtons.size(), so it stays 0 until the first update
     * runs.
     */
    private int pageCount;
    private int pageIndex;
    private int pageStart;
    /**
     * With the 19 buttons built in initialize, page 0 holds indices 0 to 17 and page 1 holds only
     * index 18.
     */
    private final int pageSize = 18;
    /**
     * The option button the current touch has already toggled. onRelease resets it to null.
     */
    private GameObject2 lastToggled;

    public DebugMenu(int screenID, GameState state) {
        super(screenID, state);
    }

    /**
     * Guards against re-entry, so a dispose reached again during super.dispose returns at once. It
     * is cleared afterwards so that a later dispose call runs in full.
     */
    boolean disposing18 = false;

    @Override
    public void dispose() {
        if (disposing18)
            return;
        disposing18 = true;

        if (cancelButton != null)
            cancelButton.dispose();
        cancelButton = null;
        if (confirmButton != null)
            confirmButton.dispose();
        confirmButton = null;
        if (pageButtons != null) {
            for (int i = 0; i < pageButtons.size(); i++) {
                if (pageButtons.get(i) != null)
                    pageButtons.get(i).dispose();
            }
            pageButtons.clear();
        }
        pageButtons = null;
        if (clearAllButton != null)
            clearAllButton.dispose();
        clearAllButton = null;
        if (selectAllButton != null)
            selectAllButton.dispose();
        selectAllButton = null;
        if (enterCodeButton != null)
            enterCodeButton.dispose();
        enterCodeButton = null;
        if (nextButton != null)
            nextButton.dispose();
        nextButton = null;
        if (previousButton != null)
            previousButton.dispose();
        previousButton = null;

        super.dispose();
        disposing18 = false;
    }

    @Override
    public void initialize() {
        // These are fixed pixel heights on the same 800 by 480 layout that createButton maps onto.
        topDivider = 427.19998f;
        bottomDivider = 48.0f;

        cancelButton = createButton("Cancel and Resume", 0.2f, 0.94f);
        confirmButton = createButton("Confirm and Resume", 0.8f, 0.94f);
        clearAllButton = createButton("Clear All", 0.4f, 0.05f);
        selectAllButton = createButton("Select All", 0.6f, 0.05f);
        enterCodeButton = createButton("Enter Code", 0.8f, 0.05f);
        nextButton = createButton("Next", 0.9f, 0.8f);
        previousButton = createButton("Previous", 0.2f, 0.8f);

        // Each button first adds 0.08 to totalHeight. The first left-column button therefore sits
        // at v = 0.15, or y = 72, and the ninth at v = 0.79, or about y = 379.
        float totalHeight = 0.07f;

        pageButtons = new GenericList<>();

        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Top Level Debug (9)", 0.2f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Free Scroller", 0.2f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Gestures", 0.2f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Logger", 0.2f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Relation Viewer (P)", 0.2f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Ruler", 0.2f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Infinite HP", 0.2f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Entity names", 0.2f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("FPS", 0.2f, totalHeight));

        // The second column restarts at the same height at u = 0.7, or x = 560. Its tenth button
        // reaches v = 0.87, or y = 417, just under topDivider.
        totalHeight = 0.07f;

        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Display Gameplay Attributes", 0.7f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Display Performance Attributes", 0.7f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Screen Recorder", 0.7f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Collisions And Paths (C)", 0.7f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Speed Controller", 0.7f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Show Grid (G)", 0.7f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Decoration Transparent", 0.7f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Bitmap debug", 0.7f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("Infinite Jumps", 0.7f, totalHeight));
        totalHeight += 0.08f;
        pageButtons.add(createSmallButton("HEAT MAP", 0.7f, totalHeight));

        // The labels double as Debug option keys, so renaming a label changes which stored option
        // it reads and, in saveOptions, writes.
        for (int i = 0; i < pageButtons.size(); i++) {
            boolean enabled = Debug.isOptionEnabled(pageButtons.get(i).label);
            pageButtons.get(i).frame = enabled ? 1 : 0;
        }
        // Runs after the frames are seeded, so the first code shown matches the loaded options.
        refreshCode();
    }

    /**
     * Maps normalized u and v onto an 800 by 480 grid, dropping any fraction. For example, u = 0.2
     * and v = 0.94 become (160, 451). The box is the text size plus 10 pixels each way.
     */
    private GameObject2 createButton(String text, float u, float v) {
        int width = 10 + Bitmap2.font.measureWidth(text);
        int height = 10 + Bitmap2.font.getLineHeight();
        return GameObject2.createText(
                screenId,
                text,
                (int) (u * 800.0f),
                (int) (v * 480.0f),
                width,
                height,
                1.0f);
    }

    /**
     * Same as createButton except that it passes 0.8f rather than 1.0f as the last argument to
     * createText.
     */
    private GameObject2 createSmallButton(String text, float u, float v) {
        int width = 10 + Bitmap2.font.measureWidth(text);
        int height = 10 + Bitmap2.font.getLineHeight();
        return GameObject2.createText(
                screenId,
                text,
                (int) (u * 800.0f),
                (int) (v * 480.0f),
                width,
                height,
                0.8f);
    }

    @Override
    protected void update() {
        updatePageCount();
    }

    /**
     * Clamps at the last page. With pageCount 2, the index goes from 0 to 1 and then stays at 1.
     */
    private int advancePage() {
        // The index stops at the last page.
        if (pageIndex < pageCount - 1) {
            pageIndex++;
        }
        return pageIndex;
    }

    private void updatePageCount() {
        // Ceiling division. 19 buttons give 19 / 18 = 1 with remainder 1, so pageCount is 2. An
        // empty list gives 0.
        pageCount = pageButtons.size() / pageSize;
        if (pageButtons.size() % pageSize != 0) {
            pageCount++;
        }
    }

    @Override
    protected void drawBackground(PolygonSpriteBatch polygonSpriteBatch) {
    }

    @Override
    protected void drawContent(PolygonSpriteBatch polygonSpriteBatch) {
        Bitmap2.clearScreen();

        // draw divider
        Bitmap2.drawPixelBox(polygonSpriteBatch, 0, bottomDivider, 800.0f, 2.0f, 255, 255, 0, 255);
        Bitmap2.drawPixelBox(polygonSpriteBatch, 0, topDivider, 800.0f, 2.0f, 255, 255, 0, 255);

        // draw controls
        cancelButton.draw(polygonSpriteBatch);
        confirmButton.draw(polygonSpriteBatch);
        // Next is drawn whenever there is more than one page, even on the last one. Previous is
        // drawn only after page 0.
        if (pageCount > 1)
            nextButton.draw(polygonSpriteBatch);
        if (pageIndex >= 1)
            previousButton.draw(polygonSpriteBatch);

        // draw page buttons
        drawPage(polygonSpriteBatch);

        // draw bottom controls
        selectAllButton.draw(polygonSpriteBatch);
        clearAllButton.draw(polygonSpriteBatch);
        // Centers the code text on x = 160 and on y = 24, which is midway up the 48-pixel band
        // below bottomDivider.
        Bitmap2.drawText(polygonSpriteBatch,
                "Code: " + code,
                160.0f - Bitmap2.font.measureWidth("Code: " + code) / 2,
                24.0f - Bitmap2.font.getLineHeight() / 2);
        enterCodeButton.draw(polygonSpriteBatch);
    }

    private void drawPage(PolygonSpriteBatch polygonSpriteBatch) {
        // pageEnd is inclusive, so page 1 covers indices 18 to 35. The break then stops at the end
        // of the list, so only index 18 is drawn.
        this.pageStart = pageIndex * pageSize;
        int pageEnd = pageIndex * pageSize + pageSize - 1;
        for (int i = pageStart; i <= pageEnd; i++) {
            if (i > pageButtons.size() -1) {
                break;
            }

            pageButtons.get(i).draw(polygonSpriteBatch);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void leave() {
        System.gc();
    }

    @Override
    public void onKeyDown(int i) {
    }

    @Override
    public void onKeyUp(int i) {
    }

    @Override
    public void onPress(int touchID, int x, int y) {
        // advancePage keeps the index inside the page range.
        if (nextButton.containsPoint(x, y)) {
            pageIndex = advancePage();
        } else if (previousButton.containsPoint(x, y)) {
            // The upper check holds for every index advancePage produces, so in practice only page
            // 0 blocks going back.
            if (pageIndex == 0) {
                return;
            }
            if (pageIndex <= pageCount) {
                pageIndex--;
            }
        }
    }

    @Override
    public void onDrag(int touchID, int x, int y) {
        // This runs on every drag event, and Cancel and Confirm are checked first. Confirm saves
        // before setScreen(null), so the saved options are in place when the game resumes.
        if (cancelButton.containsPoint(x, y)) {
            // Back to game
            GameplayView.setScreen((GameScreen) null);
        } else if (confirmButton.containsPoint(x, y)) {
            // Confirm
            saveOptions();

            // Back to game
            GameplayView.setScreen((GameScreen) null);
        } else {
            // Check buttons
            for (int i = pageIndex * pageSize; i < Math.min(pageButtons.size(), (pageIndex + 1) * pageSize); i++) {
                // Only buttons on the visible page are hit-tested. A hit toggles the button through
                // nextFrame once per touch and rebuilds the code.
                if (pageButtons.get(i).containsPoint(x, y) && pageButtons.get(i) != lastToggled) {
                    // Recorded before nextFrame, so later drag events over the same button skip it
                    // until the touch is released.
                    lastToggled = pageButtons.get(i);
                    pageButtons.get(i).nextFrame();
                    refreshCode();
                }
            }
            // These are tested on every drag event, so holding over them reapplies the same
            // result, which changes nothing further. The code is rebuilt each time.
            if (selectAllButton.containsPoint(x, y)) {
                this.selectAllItems();
                this.refreshCode();

            } else if (clearAllButton.containsPoint(x, y)) {
                this.clearAllItems();
                this.refreshCode();

            }

            // Only reports an event through PlatformService.trackEvent, once for each drag event
            // over the button.
            if (enterCodeButton.containsPoint(x, y)) {
                PlatformService.trackEvent("Enter Code");
            }
        }
    }

    /**
     * Covers every page, not just the visible one.
     */
    private void selectAllItems() {
        for (int i = 0; i < pageButtons.size(); i++) {
            pageButtons.get(i).frame = 1;
        }
    }

    private void clearAllItems() {
        for (int i = 0; i < pageButtons.size(); i++) {
            GameObject2 button = pageButtons.get(i);
            // This option is exempt and keeps whatever frame it has.
            if (button.label.equals("Top Level Debug (9)")) {
                continue;
            }
            button.frame = 0;
        }
    }

    @Override
    public void onRelease(int touchID, int x, int y) {
        // Lets the next touch toggle the same button again.
        lastToggled = null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onBackKey(int i) {
    }


    @Override
    public void onMessage(String message) {
    }

    // Packs the option states into a hex code, with a leading bit that is always set
    private String encodeFlags() {
        // flags[0] is the leading bit, and flags[i + 1] holds button i's frame.
        int[] flags = new int[pageButtons.size() + 1];

        flags[0] = 1;

        for (int i = 0; i < pageButtons.size(); i++) {

            flags[i + 1] = pageButtons.get(i).frame;
        }
        int i = 0;
        long result = 0L;
        // Reads flags from the end, so the last button becomes bit 0 and the leading 1 becomes bit
        // pageButtons.size(). With 19 buttons all off, the result is 1 << 19, which prints as
        // "80000". With only the first button on, bits 19 and 18 give "c0000". The leading bit
        // keeps the hex string at a fixed width for a given button count.
        for (int t = flags.length - 1; t >= 0; t--, i++) {
            // Each term is 2^i times the frame, computed as a double and cast to long.
            result += (long) (Math.pow(2, i) * flags[t]);
        }

        return Long.toHexString(result);
    }

    private void refreshCode() {
        code = encodeFlags();
    }

    @Override
    public void onSuspend(int arg0) {
    }

    @Override
    public void onEvent(int nativeEvent, float nativeSuccess, String message) {
    }

    public void saveOptions() {
        for (int i = 0; i < pageButtons.size(); i++) {
            GameObject2 button = pageButtons.get(i);
            // Only a frame of exactly 1 counts as enabled. Each option is set for the running game
            // and also stored, using the label as its key.
            boolean enabled = (button.frame == 1);
            Debug.setOption(button.label, enabled);
            Debug.saveBooleanOption(button.label, enabled);
        }
    }
}

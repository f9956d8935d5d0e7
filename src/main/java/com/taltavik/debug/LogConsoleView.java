/*
 * A singleton scrolling panel that shows up to 19 entries of the lines list over a translucent box
 * with a solid border. A pointer press in the top or bottom band of the middle strip sets a scroll
 * direction, and a release in the same band clears it. Each drawScene call then moves a fractional
 * scroll position, and the first shown line is taken from it. Nothing is drawn unless both active
 * and visible are set.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GenericList;

public class LogConsoleView extends BaseDebugView {
    private static LogConsoleView instance;

    boolean visible;
    int offset;
    GenericList<String> lines = new GenericList<String>();

    boolean scrolling = false;// is scrolling
    boolean scrollUp = false;// is scrolling up
    boolean scrollDown = false; // is scrolling down
    /**
     * Fractional scroll index. offset is its integer part, so a step of 0.2 per frame moves one
     * line every five frames.
     */
    float scrollPos = 0; // scroll position index
    static boolean initialized = false;
    /**
     * Set once in getInstance by comparing the platform name with a fixed string.
     */
    boolean isDesktop;

    LogConsoleView() {
    }

    boolean disposing2 = false;

    @Override
    public void dispose() {
        if (disposing2) {
            return;
        }
        disposing2 = true;
        // The list is emptied and dropped before the base dispose runs, and the flag keeps a
        // nested call from doing this twice.
        if (lines != null) {
            lines.clear();
        }
        lines = null;
        super.dispose();
        disposing2 = false;

    }

    public static LogConsoleView getInstance() {
        if (instance == null) {
            instance = new LogConsoleView();
            instance.isDesktop = GameApplication.instance.platform.getPlatformName().equals("NewGameProject Desktop");
        }
        return instance;
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch batch, float alpha) {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {
        if (!active || !visible) {
            return;
        }
        Bitmap2.drawPixelRect(batch, 20, 20, 760, 440, 57, 69, 49, 100);
        Bitmap2.drawPixelRect(batch, 15, 15, 5, 450, 57, 69, 49, 255); // left
        Bitmap2.drawPixelRect(batch, 775, 15, 5, 450, 57, 69, 49, 255); // right
        Bitmap2.drawPixelRect(batch, 15, 15, 760, 5, 57, 69, 49, 255); // top
        Bitmap2.drawPixelRect(batch, 15, 460, 760, 5, 57, 69, 49, 255); // bottom

        // UP or DOWN
        int index = 0;
        if (scrollUp) {
            // Clamped at 0, so scrolling up never goes above the first entry.
            scrollPos -= 0.2f;
            scrollPos = scrollPos < 0 ? 0 : scrollPos;
            offset = (int) scrollPos;
            scrolling = true;
        } else if (scrollDown) {
            scrollPos += 0.2f;
            offset = (int) scrollPos;
            // Down stops once the first shown line would pass size - 19. With 30 lines the highest
            // offset is 11, which shows entries 11 to 29; with fewer than 19 lines the offset
            // stays at 0.
            if (offset > lines.size() - 19) {
                scrolling = false;
                offset = Math.max(lines.size() - 19, 0);
                scrollPos = offset;
            }
        }
        int temp = 0;
        for (int i = 0; i < 19; i++) {
            index = offset + i;
            // The loop stops at the end of the list. A null entry leaves its row blank instead of
            // ending the loop.
            if (index >= lines.size() || index < 0) {
                break;
            }
            temp = i;
            if (lines.get(index) != null) {
                // Rows sit one font height apart starting at y 30 and are drawn at half size.
                Bitmap2.drawTextSized(batch, lines.get(index), 30.0f, (30 + ((Bitmap2.getFontHeight()) * temp)), 255, 255, 255, 255, 0.5f);
            }
        }
    }

    @Override
    public void draw3D(ModelBatch batch) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onKeyUp(int button) {

    }

    @Override
    public void onPointerDown(int x, int y) {

    }

    @Override
    public void onPointerPress(int id, int x, int y) {
        if (!active) {
            return;
        }
        // Only the strip with x above 320 and up to 480 scrolls. In it, y below 96 scrolls up, y
        // above 384 scrolls down, and a press in between does nothing. Setting one direction
        // clears the other.
        if (x > 320 && x <= 480) {
            if (y < 96) {
                //scroll up
                scrollUp = true;
                scrollDown = false;

            } else if (y > 384) {
                //scroll down
                scrollDown = true;
                scrollUp = false;


            }
        }
    }

    @Override
    public void onPointerUp(int id, int x, int y) {
        if (!active) {
            return;
        }
        // A release clears only the direction of the band it lands in, so releasing outside the
        // strip leaves scrolling on.
        if (x > 320 && x <= 480) {
            if (y < 96) {
                //scroll up
                scrollUp = false;
            } else if (y > 384) {
                //scroll down
                scrollDown = false;
            }
        }
    }

    @Override
    public void onPointerDrag(int id, int x, int y) {

    }

    @Override
    public void onMessage(String messageID) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void handleEvent(int code, int value) {

    }

    @Override
    public void showMessage(String messageId) {

    }

    @Override
    public void hideMessage(String messageId) {

    }
}

/*
 * A debug overlay that draws, in this order, the frame rate, status lines, timing lines, toasts
 * and a full-screen flash over the scene. Any code can feed it through the static setters and
 * showToast. Status and timing entries are drawn once and then removed, so a value stays on screen
 * only if it is set again every frame. Toasts stay in their list until their own drawStep reports
 * them done, and startFlash turns on a colored cover for a given number of milliseconds. The
 * public static flags choose which parts show.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.gamemanager.Color2;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;

public class StatsView extends BaseDebugView {
    public static String svnRevision;
    public static int inScreenCount;
    public static int skeletonUpdates;
    public static boolean showMessages;
    public static boolean showTimings;
    public static boolean showFps;

    private static boolean flashActive;
    private static long flashStart;
    private static int flashDuration;
    private static Color2 flashColor;
    /**
     * Keyed caches of values to show; each entry is printed as key: value.
     */
    private static ObjectCache<Object, Object> timedValues = new ObjectCache<Object, Object>();
    private static ObjectCache<Object, Object> statusValues = new ObjectCache<Object, Object>();

    public static void setTimedValue(Object key, Object obj) {
        timedValues.put(key, obj);
    }

    public static void setStatus(Object key, Object value) {
        statusValues.put(key, value);
    }

    private static GenericList<FloatingText> toasts = new GenericList<FloatingText>();

    public static void showToast(String obj, int duration) {
        if (Debug.debugEnabled) {
            // A toast is refused once the stack, at 0.7 font heights per toast, would pass 432.
            // With a font height of 20 each toast adds 14, so at size 30 (420) a 31st is still
            // added, and at size 31 (434) it is refused. Nothing is queued while debug is off.
            if ((toasts.size() * 0.7f * Bitmap2.getFontHeight()) > (480 - 48)) {
                return;
            }
            toasts.add(new FloatingText(obj, duration));
        }
    }

    // A toast from a named part, shown for 5 s.
    public static void showToast(String source, String message) {
        showToast(source + ": " + message, 5000);
    }

    /**
     * A new flash replaces any running one and restarts its timer.
     */
    public static void startFlash(int r, int g, int b, int a, int durationMS) {
        flashActive = true;
        flashDuration = durationMS;
        flashStart = PlatformService.currentTimeMillis();
        flashColor = new Color2(r, g, b, a);
    }

    /**
     * fps is the average of per-frame rates over about a second; frameSum and frameCount collect
     * those rates until the next sample.
     */
    private int fps;
    private int frameSum;
    private int frameCount;
    private long lastFrameTime;
    private long lastSampleTime;
    Bitmap2 slowFont;
    Bitmap2 fastFont;

    // The marks shown beside the frame rate: red when slow, green when fast.
    public StatsView() {
        slowFont = new Bitmap2("/donotdelete/slow.png");
        fastFont = new Bitmap2("/donotdelete/fast.png");
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch batch, float alpha) {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {
        // These are set again every frame because each entry is removed after it is drawn.
        if (svnRevision != null) {
            setTimedValue("SVN Rev", svnRevision);
        }
        setStatus("Gameobject inScreen", inScreenCount);
        setStatus("Skeleton  updates", skeletonUpdates);

        if (showFps) {
            drawFps(batch);
        }

        float statusHeight = 0;
        int spaceBetween = 1;
        if (showMessages) {
            Object[] status = statusValues.keys();
            for (int i = 0; i < status.length; i++) {
                // Status lines start one row down, each row a font height plus one pixel, drawn in
                // red at scale 0.8.
                Bitmap2.drawTextSized(batch, status[i] + ": " + statusValues.get(status[i]), 0, (Bitmap2.getFontHeight() + spaceBetween) * (i + 1), 255, 0, 0, 255, 0.8f);
                statusHeight = (Bitmap2.getFontHeight() + spaceBetween) * (i + 1);

                // Every status key must be a String. A key starting with pixel_fill also needs a
                // String value that parses as a float, or the cast or the parse throws. Rates
                // above 100 get the slow mark.
                String checkKey = (String) status[i];
                if (checkKey.startsWith("pixel_fill")) {
                    float rate = Float.parseFloat((String) statusValues.get(status[i]));
                    if (rate > 100) {
                        Bitmap2.drawBitmap(batch, slowFont, 230, ((Bitmap2.getFontHeight() + spaceBetween) * (i + 1)));
                    } else {
                        Bitmap2.drawBitmap(batch, fastFont, 230, ((Bitmap2.getFontHeight() + spaceBetween) * (i + 1)));
                    }
                }
                statusValues.remove(status[i]);
            }
        }

        if (showTimings) {
            Object[] times = timedValues.keys();
            for (int i = 0; i < times.length; i++) {
                // Timings start below the last status line. With messages hidden, statusHeight
                // stays 0 and they start one row down.
                Bitmap2.drawTextSized(batch, times[i] + ": " + timedValues.get(times[i]), 0, ((statusHeight) + (Bitmap2.getFontHeight() + spaceBetween) * (i + 1)), 255, 0, 0, 255, 0.8f);
                timedValues.remove(times[i]);
            }

        }

        // Stepping i back after a removal keeps the next toast, which has moved to the same index,
        // from being skipped. Each toast is given its row index.
        for (int i = 0; i < toasts.size(); i++) {
            FloatingText toast = toasts.get(i);
            boolean killed = toast.drawStep(batch, i);
            if (killed) {
                toasts.removeAt(i);
                i--;
            }
        }

        if (flashActive) {
            long elapsed = PlatformService.currentTimeMillis() - flashStart;
            // Drawn last, the flash covers everything drawn before it in this method, and it is
            // turned off on the first frame after its duration.
            if (elapsed < flashDuration) {
                Bitmap2.drawPixelRect(batch, 0, 0, 800, 480, flashColor.red, flashColor.green, flashColor.blue, flashColor.alpha);
            } else {
                flashActive = false;
            }
        }
    }

    public void drawFps(PolygonSpriteBatch batch) {
        long currentTime = System.currentTimeMillis();
        // Adds this frame's instant rate, so a 16 ms gap adds 62. The first call measures from
        // time 0 and adds 0. A 0 ms gap gives float infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        frameSum += (int) (1000.0f / (currentTime - lastFrameTime));

        lastFrameTime = currentTime;
        frameCount++;

        // Once more than 1000 ms have passed since the last sample, the average replaces fps and
        // the sums restart. An fps below 55 shows the slow mark.
        if (currentTime - lastSampleTime > 1000) {
            fps = (frameSum / frameCount);
            frameSum = 0;
            frameCount = 0;
            lastSampleTime = currentTime;
        }
        Bitmap2.drawTextColored(batch, "fps: " + fps, 0, 0, 255, 0, 0, 255);
        if (fps < 55) {
            Bitmap2.drawBitmap(batch, slowFont, 90, 0);
        } else {
            Bitmap2.drawBitmap(batch, fastFont, 90, 0);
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

    }

    @Override
    public void onPointerUp(int id, int x, int y) {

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

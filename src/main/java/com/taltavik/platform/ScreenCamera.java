/*
 * Builds a world camera and a HUD camera, both y-down orthographic over an 800x480 world, and
 * picks their viewports from the screen aspect ratio. moveCamera pans the world camera and sums
 * the moves in cameraOffset. setScale sets its zoom. shake runs a background thread that moves the
 * camera up and down with a shrinking amplitude and then moves it back by the net amount. The
 * static shaking flag blocks overlapping shakes across all instances.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;

public class ScreenCamera {
	/**
	 * Set when a shake thread starts and cleared when it finishes; while set, shake calls are
	 * ignored.
	 */
	public static boolean shaking;
    public final float aspectRatio100 = 1.0F;
    public final float aspectRatio110 = 1.1F;
    public final float aspectRatio233 = 2.33F;
    public final float aspectRatio216 = 2.16F;
    public final float aspectRatio211 = 2.11F;
    public final float aspectRatio200 = 2.0F;
    public final float aspectRatio178 = 1.78F;
    public final float aspectRatio167 = 1.67F;
    public final float aspectRatio150 = 1.5F;
    public final float aspectRatio133 = 1.33F;
    public final float aspectRatio125 = 1.25F;
    boolean initialized = false;
    /**
     * Running sum of every moveCamera delta, shake moves included.
     */
    public Vector32 cameraOffset = new Vector32();
    public float scale = 1.0F;
    public float baseYOffset = 0.0F;
    public OrthographicCamera camera;
    public OrthographicCamera hudCamera;
    public Viewport viewport;
    public Viewport hudViewport;

    public ScreenCamera() {
        this.camera = new OrthographicCamera(800.0F, 480.0F);
        // The y axis points down, and the camera takes the current screen size until its viewport
        // applies the 800x480 world.
        this.camera.setToOrtho(true);
        this.camera.update(false);
        // Widens the depth range to -1000..1000.
        this.camera.near = -1000.0F;
        this.camera.far = 1000.0F;
        this.hudCamera = new OrthographicCamera(800.0F, 480.0F);
        this.hudCamera.setToOrtho(true);
        this.hudCamera.update(false);
        // For example, 1920x1080 gives 1.78, which falls in the stretch branch.
        float aspectRatio = (float)Gdx.app.getGraphics().getWidth() / (float)Gdx.app.getGraphics().getHeight();
        Debug.log("***** Screen Resolution: " + Gdx.app.getGraphics().getWidth() + " X " + Gdx.app.getGraphics().getHeight() + " Aspect Ratio: " + aspectRatio, (short)1);
        // Below 1.5 (1024x768 gives 1.33), ExtendViewport keeps at least 800x480 visible and
        // extends the world. Above 2.33, fillY scales to the screen height and leaves room at the
        // sides. From 1.5 to 2.33 inclusive, the world is stretched to fill the screen.
        if (aspectRatio < 1.5F) {
            this.viewport = new ExtendViewport(800.0F, 480.0F, 800.0F, 480.0F, this.camera);
            this.hudViewport = new ExtendViewport(800.0F, 480.0F, 800.0F, 480.0F, this.hudCamera);
        } else if (aspectRatio > 2.33F) {
            this.viewport = new ScalingViewport(Scaling.fillY, 800.0F, 480.0F, this.camera);
            this.hudViewport = new ScalingViewport(Scaling.fillY, 800.0F, 480.0F, this.hudCamera);
        } else {
            this.viewport = new ScalingViewport(Scaling.stretch, 800.0F, 480.0F, this.camera);
            this.hudViewport = new ScalingViewport(Scaling.stretch, 800.0F, 480.0F, this.hudCamera);
        }

        // Centres both cameras on the 800x480 world.
        this.camera.position.set(400.0F, 240.0F, 0.0F);
        this.hudCamera.position.set(400.0F, 240.0F, 0.0F);
    }

    public static void reset() {
    }

    public void moveCamera(float dx, float dy) {
        this.cameraOffset.x += dx;
        this.cameraOffset.y += dy;
        this.camera.translate(dx, dy);
        this.camera.update(false);
    }

    public void setScale(float z) {
        this.scale = z;
        // Zoom is the inverse of scale: a scale of 2 gives a zoom of 0.5, so content appears twice
        // as large.
        this.camera.zoom = 1.0F / z;
        this.camera.update(false);
    }

    /**
     * time and frequency are milliseconds, and pixels is the peak amplitude.
     */
    public void shake(final int time, final float pixels, final int frequency) {
        if (!shaking) {
            shaking = true;
            Thread t = new Thread() {
                @Override
                public void run() {
                    long startTime = PlatformService.currentTimeMillis();
                    int timeElapsed = 0;
                    int direction = -1;
                    float lastOffset = 0.0F;
                    // The first move is half the amplitude upward. With pixels 10 and time 200, it
                    // moves -5 and sleeps 50 ms.
                    float currentPixelLimit = -pixels / 2.0F;
                    lastOffset += currentPixelLimit;
                    ScreenCamera.this.moveCamera(0.0F, currentPixelLimit);
                    PlatformService.sleepThread(50);
                    timeElapsed = (int)(PlatformService.currentTimeMillis() - startTime);
    
                    // alternate the shake direction while the amplitude fades towards zero
                    while((long)timeElapsed < (long)time) {
                        direction *= -1;
                        // Each step flips the direction and shrinks the amplitude linearly with
                        // elapsed time. At 50 ms the step is +7.5 and at 100 ms it is -5; these
                        // are deltas, so the camera swings back and forth.
                        currentPixelLimit = MathUtils.lerp(pixels, 0.0F, (float)timeElapsed / (float)time);
                        // Rounds to hundredths before summing, so lastOffset equals the exact
                        // total of the moves applied.
                        currentPixelLimit = (float)Math.round(currentPixelLimit * (float)direction * 100.0F) / 100.0F;
                        lastOffset += currentPixelLimit;
                        ScreenCamera.this.moveCamera(0.0F, currentPixelLimit);
                        PlatformService.sleepThread(frequency);
                        timeElapsed = (int)(PlatformService.currentTimeMillis() - startTime);
                    }
    
                    // Moving back by the summed deltas returns cameraOffset to its value before
                    // the shake.
                    ScreenCamera.this.moveCamera(0.0F, -lastOffset);
                    shaking = false;
                }
            };
            t.start();
        }

    }
}

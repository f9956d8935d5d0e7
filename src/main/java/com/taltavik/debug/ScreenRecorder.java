/*
 * Captures single screenshots and frame-by-frame recordings of the 800 by 480 screen, and has
 * ffmpeg turn a recording into a video. Key code 162 starts a recording in a timestamped folder
 * under Desktop/debug and launches an ffmpeg audio capture into audio.mp3. The same key pressed
 * again stops the audio and encodes. While recording, each drawScene flushes the batch and queues
 * a numbered PNG capture on a thread pool, and encodeVideo first waits for that pool. Key code 163
 * saves one screenshot. All recording state is static.
 */
package com.taltavik.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.PlatformService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScreenRecorder extends BaseDebugView {
    private static ScreenRecorder instance;
    /**
     * startRecording sets this flag. captureFrame relies on executor and folder, which
     * startRecording also sets. stopRecording and dispose clear the flag.
     */
    private static boolean recording = false;
    private static long timeoutSeconds;
    private static ExecutorService executor;

    private static int threadCount;
    private static int frameIndex = 0;
    private static String folder;
    private static long startTime;
    private static Bitmap2 pointerImage;


    public static ScreenRecorder getInstance() {
        if (instance == null) {
            // Two capture threads, and up to 60 seconds of waiting each time the pool is drained.
            instance = new ScreenRecorder(2, 60);
        }
        return instance;
    }


    Process ffmpegProcess = null;

    private ScreenRecorder(int threadCount, int timeoutSeconds) {
        ScreenRecorder.threadCount = threadCount;
        ScreenRecorder.timeoutSeconds = timeoutSeconds;
        // Constructing the instance replaces the static pointer image that is drawn over recorded
        // frames.
        pointerImage = new Bitmap2("/donotdelete/pointer.png");
    }

    public static void saveScreenshot(final String path) {
        ScreenshotTask task = new ScreenshotTask(path);
        // Captured at scale 1.0 and written on the calling thread, unlike recorded frames, which
        // go through the pool.
        task.capture(0, 0, 800, 480, 1.0f);
        task.writePng(true);
    }

    public static void startRecording(String folder) {
        // A second start while recording only logs; the folder, the frame counter and the pool are
        // left as they are.
        if (recording) {
            Debug.log("Already recording video!!!", (short) 2);
        } else {
            // The trailing slash lets frame names be appended directly. For example, folder a/b
            // becomes a/b/, and frames become a/b/0.png, a/b/1.png.
            if (!folder.endsWith("/")) {
                folder += "/";
            }

            frameIndex = 0;
            ScreenRecorder.folder = folder;
            // A new pool is made for each recording, because waitForCaptures shuts the previous
            // one down.
            executor = Executors.newFixedThreadPool(threadCount);

            recording = true;
            startTime = PlatformService.currentTimeMillis();
        }
    }

    public static void stopRecording() {
        if (!recording) {
            Debug.log("Not recording video!!!", (short) 2);
        } else {
            recording = false;
            encodeVideo();
        }
    }

    public static boolean isRecording() {
        return recording;
    }

    private static void captureFrame() {
        Calendar toDayDate = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");

        // Frame numbers count up from 0 without gaps, matching the %d input pattern that
        // encodeVideo gives ffmpeg.
        String path = folder + (frameIndex++) + ".png";

        ScreenshotTask task = new ScreenshotTask(path);
        // The screen is copied here on the drawing thread at scale 0.5, and the task then runs on
        // the pool.
        task.capture(0, 0, 800, 480, 0.5f);
        executor.execute(task);

        // if last 5 minutes passed - finish the pending captures and start a new pool
        if (PlatformService.currentTimeMillis() - startTime > 5 * 60 * 1000) {
            // The drawing thread blocks here until the queued captures finish or timeoutSeconds
            // passes, and then carries on with a fresh pool and a restarted timer.
            waitForCaptures();
            executor = Executors.newFixedThreadPool(threadCount); // create a new
            // set of
            // threads..
            startTime = PlatformService.currentTimeMillis(); // reset the timer
        }

    }

    private static void encodeVideo() {
        // All queued frames must be written before ffmpeg reads the folder.
        waitForCaptures();
        // Locate the ffmpeg binary relative to the class path root
        String ffmpegWorkingClassLoaderPath = ("" + (ScreenRecorder.class.getClassLoader().getResource("").getPath()));
        // Cut just before the last "NewGameProject" in the class-path root. If that name is
        // absent, the path starts in the working folder.
        int classpathIndex = (ffmpegWorkingClassLoaderPath.lastIndexOf("NewGameProject"));
        if (classpathIndex < 0) classpathIndex = 1;
        String ffmpegPath = ffmpegWorkingClassLoaderPath.substring(1/*
         * Kick out
         * the /
         * from
         * start
         */, classpathIndex);
        ffmpegPath += "NewGameProject/tools/ffmpeg/bin/ffmpeg";

        String inputPathFormat = "\"" + folder + "%d.png" + "\"";
        // The video sits beside the frame folder: folder x/rec/ gives x/rec.mp4.
        String outputPathFormat = "\"" + folder.substring(0, folder.length() - 1) + ".mp4" + "\"";

        // Audio is added only if the capture started in onKeyUp produced audio.mp3 in the
        // folder.
        if ((new File(folder + "audio.mp3")).getAbsoluteFile().exists()) {
            // Frames are read at 30 per second, encoded with libx264 at 60 per second in yuv420p,
            // and flipped vertically. The audio file is added as a second input.
            GameApplication.instance.platform.runCommand("\"" + ffmpegPath + "\" -framerate 30 -i " + inputPathFormat + " -i \"" + folder + "audio.mp3\" -c:v libx264 -r 60 -pix_fmt yuv420p -vf vflip " + outputPathFormat);

        } else {
            GameApplication.instance.platform.runCommand("\"" + ffmpegPath + "\" -framerate 30 -i " + inputPathFormat + " -c:v libx264 -r 60 -pix_fmt yuv420p -vf vflip " + outputPathFormat);

        }
    }

    private static void waitForCaptures() {
        // shutdown lets queued tasks finish but refuses new ones, and the wait ends after
        // timeoutSeconds even if tasks remain. If the wait is interrupted, shutdownNow cancels the
        // running tasks.
        executor.shutdown();
        try {
            executor.awaitTermination(timeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e1) {
            executor.shutdownNow();
        }
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch batch, float alpha) {

    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {
        if (recording) {
            // The pointer image is drawn only into an open batch. flush then renders the pending
            // sprites, so the capture includes this frame's drawing.
            if (batch.isDrawing()) {
                //mouse pointer
                Bitmap2.drawBitmap(batch, pointerImage, Gdx.input.getX(), Gdx.input.getY());
            }
            batch.flush();
            captureFrame();
        }
    }

    @Override
    public void draw3D(ModelBatch batch) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void dispose() {
        // A running recording is ended: its pool and the audio process are stopped.
        if (recording) {
            // The queued frames are cancelled and no video is encoded.
            recording = false;
            executor.shutdownNow();
        }
        if (ffmpegProcess != null) {
            ffmpegProcess.destroy();
        }
        ffmpegProcess = null;
    }

    @Override
    public void onKeyUp(int button) {
        if (button == 163) {
            Calendar toDayDate = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");
            String dateStr = format.format(toDayDate.getTime());

            // Backslashes in the home path are turned into forward slashes, keeping the whole path
            // in one style.
            String shotDir = (System.getProperty("user.home") + "/Desktop/debug/").replace("\\", "/");
            new File(shotDir).mkdirs();
            // The screenshot is named from the time of day, an AM/PM marker, and the day and
            // month.
            ScreenRecorder.saveScreenshot(shotDir + dateStr + ".png");
            StatsView.startFlash(0, 255, 0, 150, 200);
            StatsView.showToast("Screenshot Saved", 3000);
        }
        if (button == 162) {
            if (isRecording()) {
                Debug.setDebugEnabled(true);
                // q is sent to the audio process before stopRecording, so the audio capture is
                // asked to end before encodeVideo checks for audio.mp3.
                GameApplication.instance.platform.sendCommand(ffmpegProcess, "q");
                ScreenRecorder.stopRecording();
                StatsView.startFlash(255, 255, 255, 150, 200);
                StatsView.showToast("Saved Video", 6000);
            } else {
                Debug.setDebugEnabled(true);
                Calendar toDayDate = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("hh-mm-ss a (dd-MMM)");
                String dateStr = format.format(toDayDate.getTime());


                String dirPath = (System.getProperty("user.home") + "/Desktop/debug/" + dateStr + "/").replace("\\", "/");
                //create the dir if doesnt exist
                new File(dirPath).mkdirs();

                // Frame capture is turned on here, before the audio process is launched.
                ScreenRecorder.startRecording(dirPath);
                // Locate the ffmpeg binary relative to the class path root
                String ffmpegWorkingClassLoaderPath = ("" + (ScreenRecorder.class.getClassLoader().getResource("").getPath()));
                int classpathIndex = (ffmpegWorkingClassLoaderPath.lastIndexOf("NewGameProject"));
                if (classpathIndex < 0) classpathIndex = 1;
                String ffmpegPath = ffmpegWorkingClassLoaderPath.substring(1/*
                 * Kick out
                 * the /
                 * from
                 * start
                 */, classpathIndex);
                ffmpegPath += "NewGameProject/tools/ffmpeg/bin/ffmpeg";

                String dir = dirPath;

                // Records from a named DirectShow audio device into audio.mp3 in the recording
                // folder; -y makes ffmpeg overwrite an existing file.
                String command = ffmpegPath + " -y -f dshow -i audio=\"Stereo Mix (Realtek High Definition Audio)\" " + "\"" + dir + "audio.mp3\"";

                // start recording the audio track
                ffmpegProcess = GameApplication.instance.platform.runCommand(command);
                // Blocks the calling thread for one second after the audio capture is launched.
                PlatformService.sleepThread(1000);

                StatsView.showToast("Recording", 3000);
                StatsView.startFlash(255, 0, 0, 150, 200);
            }

        }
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
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void handleEvent(int code, int value) {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onEvent(String value) {
    }

    @Override
    public void onSignal(String value) {
    }

    @Override
    public void showMessage(String messageId) {

    }

    @Override
    public void hideMessage(String messageId) {

    }
}

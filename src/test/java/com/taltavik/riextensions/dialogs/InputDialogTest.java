package com.taltavik.riextensions.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.android.AndroidLauncher;
import com.taltavik.newgameproject.levelselect.ViewHelp;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameApplication;
import com.taltavik.riextensions.GameContext;
import com.taltavik.riextensions.notifications.NotificationReceiverTest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The typed text goes from the dialog to the Android start's listener, waits in its queue for the
 * render thread, and reaches the current view through GameApplication.sendText and
 * GameManager.userInputReceived; there the launcher is joined to the game as its onCreate does it,
 * and the game manager is the real class without its constructor, which loads the game's assets.
 * The launcher test starts the launcher as Android does and runs the whole game with GL mocked.
 */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {
    static void type(String text) {
        InputDialog.showInputDialog(7, "Your name?");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextReachesTheCurrentViewOnTheRenderThreadCutTo15AndBlankAsEmpty() throws Exception {
        GameContext.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // AndroidApplication loads libGDX's natives when its class loads; nothing here needs them.
        GdxNativesLoader.disableNativesLoading = true;
        AndroidLauncher launcher = new AndroidLauncher();
        GameApplication game = new GameApplication(launcher);
        java.lang.reflect.Field field = AndroidLauncher.class.getDeclaredField("game");
        field.setAccessible(true);
        field.set(launcher, game);
        InputDialog.setListener(launcher);
        game.gameManager = mock(GameManager.class, CALLS_REAL_METHODS);
        GameManager.safeModes = new boolean[17];
        GameState view = mock(GameState.class);
        GameManager.currentCanvas = view;
        try {
            type("Tarzan");
            type("ABCDEFGHIJKLMNOPQRST");
            type("   ");
            verifyNoInteractions(view);

            launcher.flushMessageQueue(); // the render thread, at the start of a frame
            InOrder order = inOrder(view);
            order.verify(view).onMessage("Tarzan");
            order.verify(view).onMessage("ABCDEFGHIJKLMNO");
            order.verify(view).onMessage("");
            order.verifyNoMoreInteractions();
        } finally {
            GameManager.currentCanvas = null;
            InputDialog.setListener(null);
        }
    }

    @Test
    public void theLauncherStartsTheGameAndBackOnHelpReturnsToTheMainMenu() throws IOException {
        try (MockedConstruction<AndroidGraphics> graphics = NotificationReceiverTest.withoutGL()) {
            AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            launcher.getAssets().addAssetPath(assetsApk());
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // each sound plays as 1 s of silence
            new SharedLibraryLoader().load("gdx"); // libGDX's native code decodes the game's images
            Gdx.gl = Gdx.gl20 = GameHarness.mockGL();
            GameApplication game = (GameApplication) launcher.getApplicationListener();
            game.create(); // as the render thread does once the surface is there
            game.resize(800, 480);
            framesUntil(launcher, ViewMainMenu.class); // after the splash
            frames(launcher, 5);
            touch(launcher, MotionEvent.ACTION_DOWN); // HELP
            touch(launcher, MotionEvent.ACTION_UP);
            framesUntil(launcher, ViewHelp.class);

            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            framesUntil(launcher, ViewMainMenu.class);
            assertFalse(launcher.isFinishing());
        }
    }

    /** The game's assets/ packed as an APK packs them, for the launcher's asset manager. */
    static String assetsApk() throws IOException {
        Path apk = Files.createTempFile("assets", ".apk");
        apk.toFile().deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(apk)); Stream<Path> files = Files.walk(Paths.get("assets"))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                byte[] bytes = Files.readAllBytes(file);
                ZipEntry entry = new ZipEntry(file.toString().replace('\\', '/'));
                CRC32 crc = new CRC32();
                crc.update(bytes);
                entry.setMethod(ZipEntry.STORED); // stored, as an APK keeps its media files
                entry.setSize(bytes.length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(bytes);
            }
        }
        return apk.toString();
    }

    static void touch(AndroidLauncher launcher, int action) {
        ((AndroidGraphics) launcher.getGraphics()).getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 400, 208, 0));
    }

    /** Frames as the render thread runs them: posted work, input events, then the game's render(). */
    static void frames(AndroidLauncher launcher, int n) {
        for (int i = 0; i < n; i++) {
            for (Runnable posted : launcher.getRunnables().toArray(Runnable.class)) {
                launcher.getRunnables().removeValue(posted, true);
                posted.run();
            }
            launcher.getInput().processEvents();
            launcher.getApplicationListener().render();
        }
    }

    static void framesUntil(AndroidLauncher launcher, Class<?> view) {
        for (int i = 0; i < 500 && !view.isInstance(GameManager.currentCanvas); i++)
            frames(launcher, 1);
        assertTrue(view.getSimpleName(), view.isInstance(GameManager.currentCanvas));
    }
}

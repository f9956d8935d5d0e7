package com.taltavik.riextensions.dialogs;

import static org.junit.Assert.assertFalse;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.android.AndroidLauncher;
import com.taltavik.platform.GameApplication;
import com.taltavik.riextensions.GameContext;
import com.taltavik.riextensions.notifications.NotificationReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The typed text goes from the dialog to the Android start's listener, waits in its queue for the
 * render thread, and reaches the current view through GameApplication.sendText and
 * GameManager.userInputReceived. libGDX's activity can't be set up here (native code), so the
 * launcher is joined to the game as its onCreate does it, and the game manager is the real class
 * without its constructor, which loads the game's assets.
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
    public void typedTextReachesTheCurrentViewOnTheRenderThreadCutTo15AndBlankAsNull() throws Exception {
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
            order.verify(view).onMessage(null);
            order.verifyNoMoreInteractions();
        } finally {
            GameManager.currentCanvas = null;
            InputDialog.setListener(null);
        }
    }

    @Test
    public void backKeyReachesTheGameInsteadOfClosingTheLauncher() {
        try (MockedConstruction<AndroidGraphics> graphics = NotificationReceiverTest.withoutGL()) {
            AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            GameApplication game = (GameApplication) launcher.getApplicationListener();
            game.gameManager = mock(GameManager.class);
            Gdx.input.setInputProcessor(game); // as GameApplication.create does on the render thread

            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            launcher.getInput().processEvents(); // the render thread, at the start of a frame

            assertFalse(launcher.isFinishing());
            verify(game.gameManager).keyPressed(game.actionCancel);
            verify(game.gameManager).keyReleased(game.actionCancel);
        }
    }
}

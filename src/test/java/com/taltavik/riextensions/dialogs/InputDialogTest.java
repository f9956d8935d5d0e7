package com.taltavik.riextensions.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.taltavik.riextensions.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Android start hands the typed text on to GameApplication.sendText from its PlatformListener;
 * it can join the build only with the game core, so this test stops at the listener the dialog
 * hands the text to.
 */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {
    final List<String> received = new ArrayList<String>();

    String type(String text) {
        InputDialog.showInputDialog(7, "Your name?");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return received.remove(received.size() - 1);
    }

    @Test
    public void typedTextReachesTheListenerCutTo15AndBlankAsNull() {
        GameContext.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        InputDialog.setListener(new InputDialog.PlatformListener() {
            public void onInput(int id, String input) {
                received.add(id + ":" + input);
            }

            public void onRunnables(int type, int index, Runnable[] runnables) {
            }
        });

        assertEquals("7:Tarzan", type("Tarzan"));
        assertEquals("7:ABCDEFGHIJKLMNO", type("ABCDEFGHIJKLMNOPQRST"));
        assertEquals("7:null", type("   "));
    }
}

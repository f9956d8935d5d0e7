/*
 * Shows a modal text-entry dialog on the current activity's UI thread and passes what the user
 * typed to one static PlatformListener, tagged with the caller's request code. showInputDialog
 * resets the shared inputText and dialogDone fields, then builds the dialog inside runOnUiThread,
 * so it returns before the user answers. The OK handler fills those fields and calls onInput. The
 * same listener also receives dispatchRunnables calls, so setListener must run first for either
 * path to deliver anything.
 */
package com.taltavik.riextensions.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.taltavik.riextensions.GameContext;
import com.taltavik.riextensions.ui.widgets.RunnableDispatcher;
import com.taltavik.riextensions.utilities.Logger;

public class InputDialog implements RunnableDispatcher {
    /**
     * Callback installed through setListener; onInput gets the request code given to
     * showInputDialog, and onRunnables gets dispatchRunnables' arguments unchanged.
     */
    public interface PlatformListener
    {
        void onInput(int id, String input);
        void onRunnables(int type, final int index, final Runnable[] runnables);
    }

    public static void showInputDialog(final int requestCode, final String message)
    {

        // GameContext.currentActivity must be an Activity, because the cast below needs it to post
        // work to the UI thread.
        final Context context = (Context) GameContext.currentActivity;
        // Cleared before the dialog is posted; they stay false and null until OK is pressed.
        dialogDone = false;
        inputText = null;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setTitle("");
                alert.setMessage(message);
                final EditText text = new EditText(context);
                InputFilter[] array = new InputFilter[1];
                // Caps the text at 15 characters, pasted text included, so onInput never gets a
                // longer string from this dialog.
                array[0] = new InputFilter.LengthFilter(15);
                text.setFilters(array);
                alert.setView(text);
                // Not cancelable and with only a positive button, so the dialog closes only
                // through OK, the one path that sets dialogDone.
                alert.setCancelable(false);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        inputText = text.getText().toString();
                        dialogDone = true;

                        // Without a listener the typed text still lands in inputText but is
                        // delivered nowhere.
                        if(listener!=null)
                        {
                            // Blank or whitespace-only input reaches the listener as an empty
                            // text; any other input is passed on untrimmed.
                            if((inputText==null || inputText.trim().equals("")))
                            {
                                listener.onInput(requestCode, "");
                            }
                            else
                                listener.onInput(requestCode, inputText);
                        }
                        else
                            Logger.log("platformUtilitiesListener in null");

                    }
                });

                alert.show();
            }
        });
    }


    /**
     * Shared across calls: each showInputDialog resets both and only OK sets them, so they always
     * describe the latest dialog.
     */
    static String inputText = "";
    static boolean dialogDone = false;

    /**
     * One shared listener; a later setListener call replaces the earlier one.
     */
    private static PlatformListener listener = null;

    public static void setListener(PlatformListener listener)
    {
        InputDialog.listener = listener;
        Logger.log("Setting Platform util listener");
    }

    @Override
    public void dispatchRunnables(final int type, final int index, final Runnable[] runnables)
    {
        // Dropped silently when no listener has been set.
        if(listener!=null) listener.onRunnables(type, index, runnables);
    }

}

/*
 * Checks the return reminder from both ends. Stopping AndroidLauncher schedules an RTC_WAKEUP
 * alarm; its broadcast, handed to NotificationReceiver, posts notification 5534, and restarting
 * the launcher leaves no alarm. A receiver fed an intent directly posts one notification that uses
 * the intent's title, body and icon extras and opens the launcher. withoutGL lets a launcher run
 * under Robolectric, and launcher tests in other packages reuse it.
 */
package com.taltavik.riextensions.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.taltavik.newgameproject.android.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    /**
     * libGDX's graphics check for OpenGL through native EGL, which isn't here: while the returned
     * scope is open, the launcher gets a graphics mock of an 800x480 screen whose view is a plain
     * GLSurfaceView20 that is never drawn, and the rest of libGDX's start, the input included, is real.
     */
    public static MockedConstruction<AndroidGraphics> withoutGL() {
        // Keeps libGDX from loading native libraries when the launcher's classes load; the mocked
        // graphics need none.
        GdxNativesLoader.disableNativesLoading = true;
        // Every AndroidGraphics built while the scope is open is a mock set up by this
        // initializer, so the real constructor and its EGL checks never run.
        return mockConstruction(AndroidGraphics.class, (graphics, context) -> {
            GLSurfaceView20 view = new GLSurfaceView20(RuntimeEnvironment.getApplication(), new FillResolutionStrategy());
            // The private field is set as well as getView() stubbed, so code that reads the field
            // finds the view instead of the mock's null.
            java.lang.reflect.Field field = AndroidGraphics.class.getDeclaredField("view");
            field.setAccessible(true);
            field.set(graphics, view);
            when(graphics.getView()).thenReturn(view);
            // An anonymous subclass, because DisplayMode's constructor is protected.
            when(graphics.getDisplayMode()).thenReturn(new Graphics.DisplayMode(800, 480, 60, 32) {});
            when(graphics.getWidth()).thenReturn(800);
            when(graphics.getHeight()).thenReturn(480);
        });
    }

    @Test
    public void stoppingTheLauncherSetsAReminderThatPostsTheInitTextsAndStartingCancelsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try (MockedConstruction<AndroidGraphics> graphics = withoutGL()) {
            // setup() runs create, start, post-create, resume and visible, so the launcher is
            // fully started and no alarm may exist yet.
            ActivityController<AndroidLauncher> launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
            assertNull(alarms.peekNextScheduledAlarm());

            // The order in which Android leaves an activity; after it, exactly one scheduled alarm
            // is expected.
            launcher.pause().stop();
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // No manifest is read here, so the alarm's broadcast is handed to its receiver as Android does.
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(NotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
            new NotificationReceiver().onReceive(app, broadcast);
            // Looked up by id 5534, the same id the receiver posts under in the second test.
            Notification notification = shadowOf(manager).getNotification(5534);
            // The title must equal NotificationScheduler's field and the text is fixed, so the
            // alarm's intent carries the texts set at init.
            assertEquals(NotificationScheduler.notificationTitle, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Come back and play!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertNotNull("Android refuses a notification without a small icon", notification.getSmallIcon());

            // restart() starts the stopped launcher again; afterwards no alarm may remain.
            launcher.restart();
            assertNull(alarms.peekNextScheduledAlarm());
        }
    }

    @Test
    public void receivedIntentPostsOneNotificationThatOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(app, NotificationReceiver.class)
                .putExtra("title", "Come back!")
                .putExtra("body", "Your fruits are waiting")
                .putExtra("drawableIcon", android.R.drawable.stat_notify_chat);

        new NotificationReceiver().onReceive(app, intent);
        // Both deliveries post under id 5534, so the second replaces the first and the manager
        // holds one notification, not two.
        new NotificationReceiver().onReceive(app, intent);

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(5534);
        assertEquals("Come back!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your fruits are waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // An equality check, not a bit test: auto-cancel, which dismisses the notification on tap,
        // must be the only flag.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags);
        // The tap's intent names the launcher class, so tapping the notification opens the game.
        assertEquals("com.taltavik.newgameproject.android.AndroidLauncher",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

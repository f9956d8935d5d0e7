package com.taltavik.riextensions.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.taltavik.newgameproject.android.AndroidLauncher;
import com.taltavik.riextensions.notifications.NotificationReceiverTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialLinksTest {
    Activity activity;

    @Before
    public void startLauncher() {
        // The graphics are mocked only while the launcher is built; the scope is closed before any
        // test runs.
        try (MockedConstruction<AndroidGraphics> graphics = NotificationReceiverTest.withoutGL()) {
            activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** An installed app that views the given link. */
    void installed(String app, String link) {
        // The package manager resolves to an activityInfo with package and class names; the app
        // name serves as both.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app;
        info.activityInfo.name = app;
        // Registered for a view intent of exactly this link, so only that link resolves to the
        // app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    @Test
    public void facebookAndTwitterLinksOpenTheirAppsWhenInstalled() {
        installed("facebook", "fb://page/100000000000000");
        installed("twitter", "twitter://user?screen_name=ExampleGames");

        SocialLinks.openFacebookPage();
        // getNextStartedActivity removes the oldest started intent, so each assert sees the one
        // started just before it.
        assertEquals("fb://page/100000000000000", shadowOf(activity).getNextStartedActivity().getDataString());
        SocialLinks.openTwitterPage();
        assertEquals("twitter://user?screen_name=ExampleGames", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void twitterLinkFallsBackToTheWebPageWhenNoAppTakesIt() {
        String web = "https://www.twitter.com/ExampleGames";
        installed("browser", web);

        SocialLinks.openTwitterPage();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(web, started.getDataString());
    }
}

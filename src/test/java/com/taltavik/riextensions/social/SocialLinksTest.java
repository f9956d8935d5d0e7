package com.taltavik.riextensions.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.taltavik.riextensions.GameContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialLinksTest {
    Activity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameContext.currentActivity = activity;
    }

    @Test
    public void facebookLinkStartsTheAppViewIntent() {
        SocialLinks.openFacebookPage();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taltavik.jungleadventures2_xmas.intent.action.VIEW", started.getAction());
        assertEquals("fb://page/100000000000000", started.getDataString());
    }

    @Test
    public void twitterLinkFallsBackToTheWebPageWhenNoAppTakesIt() {
        String web = "https://www.twitter.com/ExampleGames";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        SocialLinks.openTwitterPage();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(web, started.getDataString());
    }
}

package com.taltavik.riextensions.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.android.AndroidLauncher;
import com.taltavik.newgameproject.storepopup.PopupScreen;
import com.taltavik.platform.GameApplication;

import com.taltavik.riextensions.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapManagerTest {
    @Test
    public void setUpWithoutBillingLeavesEveryProductUnpaid() {
        GameContext.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GameContext.settings.put("iap_publickey", "test-key");

        IapManager.init();

        assertTrue("set-up has answered, though it failed", IapManager.initialized);
        assertNull("no product, so no owned purchase", IapManager.getProductInfoById(new String[] {"full_game"}));
        assertEquals("not consumed", 105,
                IapManager.consume(new PurchaseInfo("full_game", "", 0, 0, "token", "{}", "", null)));
    }

    /**
     * The store's purchase goes through the Android start to the billing on the UI thread; its
     * unpaid answer waits for the render thread and reaches the buyer as an action that grants
     * nothing (only 1 grants).
     */
    @Test
    public void aPurchaseReachesTheBillingAndTheBuyerHearsItUnpaid() throws Exception {
        GameContext.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GameContext.settings.put("iap_publickey", "test-key");
        IapManager.init();
        // AndroidApplication loads libGDX's natives when its class loads; nothing here needs them.
        GdxNativesLoader.disableNativesLoading = true;
        AndroidLauncher launcher = new AndroidLauncher();
        new GameApplication(launcher);
        PopupScreen buyer = mock(PopupScreen.class);
        StoreManager.purchaseListener = buyer;

        com.taltavik.gamemanager.IapManager.storePurchase("remove_ads", "", true);
        shadowOf(Looper.getMainLooper()).idle(); // the UI thread
        java.lang.reflect.Field answer = IapManager.class.getDeclaredField("responseCode");
        answer.setAccessible(true);
        assertEquals("the billing itself answered: unavailable", 3, answer.get(null));
        verifyNoInteractions(buyer);

        launcher.flushMessageQueue(); // the render thread, at the start of a frame
        verify(buyer).onAction(0);
        StoreManager.purchaseListener = null;
    }

    @Test
    public void withoutAPublicKeyBillingIsNotSetUp() {
        GameContext.settings.remove("iap_publickey");

        IapManager.init();

        assertFalse(IapManager.initialized);
    }
}

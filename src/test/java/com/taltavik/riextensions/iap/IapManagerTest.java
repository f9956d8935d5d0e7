package com.taltavik.riextensions.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

    @Test
    public void withoutAPublicKeyBillingIsNotSetUp() {
        GameContext.settings.remove("iap_publickey");

        IapManager.init();

        assertFalse(IapManager.initialized);
    }
}

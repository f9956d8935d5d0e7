/*
 * Wraps IabHelper as a process-wide static in-app billing facade. init reads the public key from
 * GameContext.settings, starts setup asynchronously and registers for lifecycle events.
 * getProductInfoById and consume first block the calling thread in waitForInit until the setup
 * callback sets initialized. purchase starts the store flow. The result comes back through
 * onActivityResult into IabHelper.handleActivityResult, which reports to onPurchaseFinished; that
 * records it in static fields, logs an analytics event and forwards it to the caller's listener.
 * purchaseInProgress and progressDialog are coordinated with onPause.
 */
package com.taltavik.riextensions.iap;

import android.app.Activity;
import android.content.Intent;

import com.taltavik.riextensions.GameContext;
import com.taltavik.riextensions.GameLifecycle;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.iap.util.IabHelper;
import com.taltavik.riextensions.iap.util.IabResult;
import com.taltavik.riextensions.iap.util.Inventory;
import com.taltavik.riextensions.iap.util.Purchase;
import com.taltavik.riextensions.iap.util.SkuDetails;
import com.taltavik.riextensions.ui.widgets.ProgressDialog;
import com.taltavik.riextensions.utilities.AnalyticsParams;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class IapManager implements GameLifecycle, IabHelper.OnPurchaseFinishedListener
{
    /**
     * Outcome of the latest purchase as recorded by onPurchaseFinished; consume also presets
     * responseCode to 105.
     */
    private static Purchase lastPurchase;
    private static int responseCode;
    private static boolean purchaseFinished;

    private static Activity activity;

    private static IapManager instance;

    public static boolean initialized = false;
    /**
     * Set by purchase just before the flow starts and cleared by the next onPause, so that one
     * pause skips hiding the progress dialog.
     */
    public static boolean purchaseInProgress = false;
    /**
     * Public so game code can assign it; onPause hides it only on a pause not caused by a
     * purchase.
     */
    public static ProgressDialog progressDialog = null;

    private static IabHelper billingHelper;

    private IapManager()
    {
    }

    private static IapManager getInstance()
    {
        if (instance == null)
        {
        	instance = new IapManager();
        }
        return instance;
    }

    public static void init()
    {
        Logger.log("IAP init");
        // Reset on every init, so calling init again makes waitForInit block until the new setup
        // reports back.
        initialized = false;
        purchaseInProgress = false;
        waitingForCallback = false;

        // Registered before the key check, so lifecycle callbacks arrive even when billing is
        // never set up.
        GameContext.listeners.add(new IapManager());

        try
        {
            // Without a key the method returns before setup, leaving initialized false;
            // waitForInit then keeps sleeping until it becomes true.
            if(GameContext.settings.get("iap_publickey")==null)
            {
                Logger.log("iap_publickey NOT FOUND !!!");
                return;
            }

            Logger.log("init IAP");
            activity = (Activity) GameContext.currentActivity;

            String base64EncodedPublicKey = (String) GameContext.settings.get("iap_publickey");

            billingHelper = new IabHelper(activity, base64EncodedPublicKey);

            billingHelper.startSetup(new IabHelper.OnSetupFinishedListener()
            {
                public void onSetupFinished(IabResult result)
                {
                    if (result != null && !result.isSuccess())
                    {
                        Logger.log("In-app Billing setup FAILED!!!!");
                    } else
                    {
                        Logger.log("In-app Billing is set up OK");
                    }


                    // Set whether setup succeeded or failed, so waiting callers resume in both
                    // cases.
                    initialized = true;

                    billingHelper.enableDebugLogging(true);
                }
            });

            // Registers the same singleton that purchase later passes to launchPurchaseFlow.
            GameContext.listeners.add(getInstance());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.logException("IAP->init",e);
        }
    }
    //***** INVENTORY ******//


    public static ProductInfo[] getProductInfoById(String[] products)
    {
        Logger.log("IAP getProductInfoById");
        // Blocks, sleeping one second per check, until setup has reported.
        waitForInit();
        ProductInfo[] output=null;
        try
        {
            List<String> productIDs= new ArrayList<String>();
            for(int i=0;i<products.length;i++)
            {
                productIDs.add(products[i]);
            }

            // The true argument requests SKU details as well as owned purchases, limited to the
            // ids listed.
            Inventory inventory = billingHelper.queryInventory(true, productIDs);
            // Order is kept: output[i] describes products[i].
            output= new ProductInfo[products.length];

            for(int i=0;i<products.length;i++)
            {
                String donateSkuID = products[i];

                // If any id has no details, the dereference below throws and the catch returns
                // null for the whole call instead of a partial array.
                SkuDetails skuDetails=inventory.getSkuDetails(donateSkuID);
                String sku=skuDetails.getSku();
                String type=skuDetails.getType();
                String price=skuDetails.getPrice();
                String description=skuDetails.getDescription();
                String title=skuDetails.getTitle();

                // Stays null for products that have no purchase in the inventory.
                PurchaseInfo purchaseInfo = null;
                Purchase purchase = inventory.getPurchase(products[i]);
                if(purchase!=null)
                {
                    purchaseInfo = new PurchaseInfo(purchase.getSku(),purchase.getDeveloperPayload(),
                            purchase.getPurchaseTime(), purchase.getPurchaseState(),
                            purchase.getPurchaseToken(), purchase.getOriginalJson(), purchase.getSignature(), purchase);
                }

                ProductInfo productInfo = new ProductInfo(title, sku, description, type, price, purchaseInfo);
                output[i]=productInfo;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            Utils.logException("IAP->getProductInfoById",e);
            // Any failure, including a null products array, yields null.
            output = null;
        }

        return output;
    }

    //**** Consumption ******//

    public static int consume(PurchaseInfo purchaseInfo)
    {
        // purchaseInfo must not be null, since its productId is read before the try.
        Logger.log("IAP consume "+purchaseInfo.productId);
        waitForInit();
        // Static field preset to 105, the same value mapResponseCode gives for unrecognised
        // responses.
        responseCode = 105;

        AnalyticsParams analyticsParams = new AnalyticsParams();
        analyticsParams.put("productID",purchaseInfo.productId);
        analyticsParams.put("purchaseStatus",purchaseInfo.purchaseStatus);
        analyticsParams.put("purchase",purchaseInfo+"");


        try
        {
            // Calls the billing service directly with API version 3 and the purchase token. This
            // local shadows the static responseCode, which keeps the 105 set above.
            int responseCode = billingHelper.service.consumePurchase(3, activity.getApplicationContext().getPackageName(), purchaseInfo.token);
            if (responseCode == 0)
            {
                Logger.log("Successfully consumed purchase: " + purchaseInfo);
            }
            else
            {
                Logger.log("Error consuming consuming purchase " + purchaseInfo);
            }

            // Example: a raw 0 maps to 101 and a raw 8 maps to 104.
            return mapResponseCode(responseCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.logException("IAP->consume",e);
        }

        // Reached only after an exception; raw 6 falls to the default branch and gives 105.
        return mapResponseCode(6);
    }

    /**
     * Polls initialized once per second with no timeout, then clears waitingForCallback; returns
     * at once if setup has already finished.
     */
    private static void waitForInit()
    {
        if(!initialized)
        {
            Logger.log("IAP not initialized, waiting...");
        }

        while(!initialized)
        {
            Utils.sleep(1000);
        }

        waitingForCallback=false;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase purchase)
    {
        try
        {
            // result must be non-null; a null result throws here, the exception is only printed,
            // and buyer is not called.
            responseCode = result.getResponse();
            lastPurchase = purchase;
            purchaseFinished = true;
            Logger.log("<<IAP Debug>> onIapPurchaseFinished ResponseCode = "+responseCode+" Purchase = "+lastPurchase );

            AnalyticsParams analyticsParams = new AnalyticsParams();
            if (purchase != null)
            {
                analyticsParams.put("productID", purchase.getProductId());
                analyticsParams.put("purchaseStatus", purchase.getPurchaseState());
                analyticsParams.put("purchaseTime", purchase.getPurchaseTime());
            } else
                analyticsParams.put("productID","null");

            Analytics.logEvent("RIE_IAP_Purchase_finished", analyticsParams, false);
            // buyer is the listener from the latest purchase call and is told after the analytics
            // event is logged.
            if (buyer != null)
                buyer.onPurchaseFinished(result, purchase);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set by onPause when it hides the progress dialog; cleared by init and waitForInit.
     */
    private static boolean waitingForCallback = false;

    //**** Purchase ******//

    private static final int PURCHASE_REQUEST_CODE = 10001;

    /**
     * Only one buyer is kept, so a second purchase before the first finishes sends the first
     * result to the new listener.
     */
    private static IabHelper.OnPurchaseFinishedListener buyer;

    /**
     * Starts the billing's purchase flow; called on the UI thread. The buyer hears how it finished,
     * also when it could not start (no set-up, no public key), as an error with no purchase.
     */
    public static void purchase(String productId, String payload, IabHelper.OnPurchaseFinishedListener listener)
    {
        Logger.log("IAP purchase "+productId);
        buyer = listener;
        // The purchase screen pauses the activity; that pause leaves the progress dialog shown.
        purchaseInProgress = true;
        try
        {
            // Passing the singleton makes onPurchaseFinished the first stop for every result,
            // before buyer.
            billingHelper.launchPurchaseFlow(activity, productId, PURCHASE_REQUEST_CODE, getInstance(), payload);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.logException("IAP->purchase",e);
            // Raw 6 with no purchase reaches buyer by the same path as a store result, so it is
            // also logged to analytics.
            getInstance().onPurchaseFinished(new IabResult(6, "The purchase could not start"), null);
        }
    }

    @Override
    public void onStart(Object param) {
    }

    @Override
    public void onPause(Object param) {
        // The first pause after purchase leaves the dialog visible and only clears
        // purchaseInProgress; any other pause hides it and sets waitingForCallback.
        if(!purchaseInProgress && progressDialog!=null)
        {
            progressDialog.setVisible(false);
            waitingForCallback=true;
        }
        purchaseInProgress = false;
    }

    @Override
    public void onResume(Object param) {

    }

    @Override
    public void onDestroy(Object param)
    {
        try {
            if(billingHelper != null)
            billingHelper.dispose();

            // After dispose the field is null, so billing calls made before the next init throw
            // NullPointerException, which each caller catches.
            billingHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps billing response codes to the extension's purchase result codes
    private static int mapResponseCode(int code)
    {
        // Example: raw 1 returns 102 and raw 7 returns 103; any code other than 0, 1, 7 and 8
        // returns 105.
        switch (code)
        {
            case 0:
                return 101;

            case 1:
                return 102;

            case 7:
                return 103;

            case 8:
                return 104;

            default:
                return 105;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        try
        {
            Logger.log("IAP onActivityResult "+requestCode);
            // Every activity result is forwarded; IabHelper checks whether the request code
            // belongs to its purchase.
            billingHelper.handleActivityResult(requestCode, resultCode, (Intent) data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }
}

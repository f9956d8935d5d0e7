// Stand-in for the Play billing service's interface (an AIDL interface, not served as a jar); it
// is never bound here (see riextensions.iap.util.IabHelper).
package com.android.vending.billing;

import android.os.RemoteException;

public interface IInAppBillingService {
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}

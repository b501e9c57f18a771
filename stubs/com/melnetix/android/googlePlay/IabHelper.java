// A local stand-in for the Google Play in-app billing helper. It answers unpaid: setup succeeds,
// nothing is owned, and a purchase is refused (its listener gets a failed result). Only when a
// test sets IInAppBillingService.Stub.paidFor does a purchase go through: it is then owned until
// consumed. Every listener is told at once, on the caller's thread.
package com.melnetix.android.googlePlay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
    private static final String TAG = "IabStandIn";

    /** Purchases made and not yet consumed, by product. */
    private static final Map<String, Purchase> owned = new HashMap<>();

    private boolean debugLogging;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Always succeeds here; the real helper first binds to the Play billing service and can
        // fail.
        listener.onIabSetupFinished(answer(true, "setup"));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory;
        synchronized (owned) {
            inventory = new Inventory(owned);
        }
        listener.onQueryInventoryFinished(answer(true, "inventory"), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String developerPayload) {
        Purchase purchase = new Purchase(sku, developerPayload);
        boolean paid = IInAppBillingService.Stub.paidFor != null;
        if (paid) {
            synchronized (owned) {
                owned.put(sku, purchase);
            }
        }
        listener.onIabPurchaseFinished(answer(paid, "purchase " + sku), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean consumed;
        synchronized (owned) {
            consumed = owned.remove(purchase.sku) != null;
        }
        listener.onConsumeFinished(purchase, answer(consumed, "consume " + purchase.sku));
    }

    private IabResult answer(boolean success, String what) {
        IabResult result = new IabResult(success, what);
        if (debugLogging) {
            Log.d(TAG, result.toString());
        }
        return result;
    }
}

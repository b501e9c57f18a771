// A local stand-in for the Google Play in-app billing service. It answers unpaid: a buy intent is
// refused (a non-OK RESPONSE_CODE and no BUY_INTENT). Only a test may make it answer paid, by
// setting Stub.paidFor to the app's context; nothing in the main code sets it.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public interface IInAppBillingService {
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    class Stub implements IInAppBillingService {
        static final int RESULT_OK = 0;
        static final int RESULT_REFUSED = 1;

        /** null (the default): purchases are refused. A test sets the app here to have them paid. */
        public static Context paidFor;

        /** The service is local, so whatever binder a connection hands in gives the same answers. */
        public static IInAppBillingService asInterface(IBinder binder) {
            return new Stub();
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            Bundle answer = new Bundle();
            Context app = paidFor;
            if (app == null) {
                Log.i("BillingStandIn", "buy " + sku + " refused");
                answer.putInt("RESPONSE_CODE", RESULT_REFUSED);
            } else {
                answer.putInt("RESPONSE_CODE", RESULT_OK);
                // The BUY_INTENT wraps an empty Intent, where Play's intent opens its purchase
                // screen.
                answer.putParcelable("BUY_INTENT",
                        PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            }
            return answer;
        }
    }
}

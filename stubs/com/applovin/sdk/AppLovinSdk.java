// A local stand-in for the AppLovin ad service's start-up: there is nothing to start.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    /**
     * Does nothing here; the real call starts the AppLovin SDK.
     */
    public static void initializeSdk(Context context) {
    }
}

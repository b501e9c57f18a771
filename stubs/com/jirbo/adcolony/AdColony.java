// A local stand-in for the AdColony video service: configure readies the given zone and starts a
// fresh session (listeners from an earlier configure are dropped); see AdColonyV4VCAd.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdColony {
    static final List<String> zones = new ArrayList<>();
    static final List<AdColonyV4VCListener> listeners = new ArrayList<>();

    public static void configure(Activity activity, String clientOptions, String appId, String zoneId) {
        zones.clear();
        zones.add(zoneId);
        listeners.clear();
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        listeners.add(listener);
    }

    /**
     * Does nothing here; the real resume and pause pass the activity's state to AdColony.
     */
    public static void resume(Activity activity) {
    }

    public static void pause() {
    }
}

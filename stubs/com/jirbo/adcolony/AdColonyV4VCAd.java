// A local stand-in for an AdColony video-for-reward ad (see AdColony): ready once its zone is
// configured; showing it tells every registered listener at once that it was watched to the end.
package com.jirbo.adcolony;

import android.util.Log;

import java.util.ArrayList;

public class AdColonyV4VCAd {
    private final String zoneId;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isReady() {
        return AdColony.zones.contains(zoneId);
    }

    /**
     * Rewards at once here; the real ad plays a video first.
     */
    public void show() {
        if (!isReady()) {
            return;
        }
        Log.i("AdColonyStandIn", "zone " + zoneId + " shown and watched");
        for (AdColonyV4VCListener listener : new ArrayList<>(AdColony.listeners)) {
            listener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
        }
    }
}

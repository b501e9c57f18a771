// A local stand-in for the AdColony video-for-reward listener (see AdColony).
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}

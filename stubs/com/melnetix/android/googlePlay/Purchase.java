// A local stand-in for one purchase made through the in-app billing stand-in (see IabHelper):
// the product and the developer payload it was bought with.
package com.melnetix.android.googlePlay;

public class Purchase {
    final String sku;
    private final String developerPayload;

    /**
     * Built from product and payload here; the real one parses Play's signed purchase data.
     */
    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}

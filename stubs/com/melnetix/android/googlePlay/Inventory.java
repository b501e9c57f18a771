// A local stand-in for the inventory the in-app billing stand-in reports (see IabHelper): the
// purchases owned and not yet consumed, by product.
package com.melnetix.android.googlePlay;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = new HashMap<>(purchases);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}

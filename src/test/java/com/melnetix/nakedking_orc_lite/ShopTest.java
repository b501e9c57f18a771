/*
 * Checks the world-map shop: 5 hearts for 500 coins, the not-enough-coins popup, the drawn zero in
 * the wallet, and a coin pack through the billing stub, which refuses until Stub.paidFor is set.
 * Each purchase is checked in MMain.itemData and again after finish and toTitle, so the saved
 * values are checked too. end clears the static paidFor after every test so that no later test
 * runs paid.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.IInAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The shop on the world map: hearts bought with coins, and coin packs through billing. */
public class ShopTest extends Journey {
    @After
    public void end() {
        IInAppBillingService.Stub.paidFor = null;
        finish();
    }

    @Test
    public void heartsForCoinsAndTooFewCoins() throws Exception {
        toShop();
        steps("tap 370 120"); // hearts tab
        assertEquals(1, MCanvas.shopType);
        // toShop is expected to start with 500 coins and 5 hearts, so exactly one purchase fits.
        assertEquals(500, MMain.itemData[4]);
        assertEquals(5, MMain.itemData[5]);
        steps("tap 520 620"); // 5 hearts for 500 coins
        // 500 - 500 = 0 coins and 5 + 5 = 10 hearts.
        assertEquals(0, MMain.itemData[4]);
        assertEquals(10, MMain.itemData[5]);
        steps("tap 520 620");
        assertTrue("not enough coins", MCanvas.onPopup);
        assertEquals(1, MCanvas.popupId);
        assertEquals(0, MMain.itemData[4]);
        assertEquals(10, MMain.itemData[5]);
        steps("tap 640 495");
        assertFalse(MCanvas.onPopup);
        steps("tap 290 120"); // coins tab: the wallet reads 0, in a digit as wide as the others
        // 0xff000000 is opaque black as an Android ARGB int; the wallet's pixel at (580, 110) must
        // differ from it.
        assertNotEquals("a 0 digit, not a separator", 0xff000000, screen.getPixel(580, 110));
        finish();
        toTitle();
        assertEquals(0, MMain.itemData[4]);
        assertEquals(10, MMain.itemData[5]);
    }

    @Test
    public void coinPackRefusedUnpaidAndPaysWhenPaid() throws Exception {
        toShop();
        int coins = MMain.itemData[4];
        steps("tap 520 620"); // coin pack 1 (6000 + 600 coins)
        // With paidFor null the stub refuses the buy; a toast is shown and no coins are added.
        assertNotNull("refusal shown", ShadowToast.getLatestToast());
        assertEquals(coins, MMain.itemData[4]);
        // The running activity becomes the Context the stub builds its BUY_INTENT with, so the
        // next buy is paid.
        IInAppBillingService.Stub.paidFor = controller.get();
        steps("tap 520 620");
        // Pack 1 adds 6000 + 600 = 6600 coins.
        assertEquals(coins + 6600, MMain.itemData[4]);
        finish();
        toTitle();
        assertEquals(coins + 6600, MMain.itemData[4]);
    }
}

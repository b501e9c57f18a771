/*
 * Tests potion buying on the select screen: ITEMS opens the panel, and the BUY taps hit cards 0, 2
 * and 3. Each test sets saved coins through toSelect's progress and checks both MCanvas.itemTot,
 * the counts in play, and MMain.itemData, the saved counts, so a purchase has to reach both.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The select screen's ITEMS panel and its free-potion video (AppLovin stand-in). */
public class PotionTest extends Journey {
    static final String ITEMS = "tap 130 95", BUY0 = "tap 300 620", BUY2 = "tap 740 620", BUY3 = "tap 960 620";


    @Test
    public void potionCostsItsPriceAndNeedsTheCoins() throws Exception {
        // Prices sit at index 2*i+1 for potion i, so this reads potion 3's price. It matches
        // potion 2's, so 10 coins remain after BUY2 and BUY3 then lacks the coins.
        int price = GameCanvas.ar_itemData[2 * 3 + 1], coins = price + 10;   // potions 2 and 3 cost 50
        toSelect(0, () -> MMain.itemData[4] = coins);
        int p2 = MCanvas.itemTot[2], p3 = MCanvas.itemTot[3];
        steps(ITEMS + ";" + BUY2);
        // itemTot[4] holds the coins in play and is checked against itemData[4].
        assertEquals(10, MCanvas.itemTot[4]);
        assertEquals(p2 + 1, MCanvas.itemTot[2]);
        assertEquals(10, MMain.itemData[4]);
        assertEquals(p2 + 1, MMain.itemData[2]);
        steps(BUY3);                            // too few coins: popup 1, nothing bought
        assertTrue(MCanvas.onPopup);
        assertEquals(1, MCanvas.popupId);
        assertEquals(10, MCanvas.itemTot[4]);
        assertEquals(p3, MCanvas.itemTot[3]);
        steps("tap 640 360; tap 1050 120; restart");   // any tap closes the popup
        assertEquals(10, MMain.itemData[4]);
        assertEquals(p2 + 1, MMain.itemData[2]);
        assertEquals(p3, MMain.itemData[3]);
        finish();
    }

    @Test
    public void freePotionIsSavedAndThenCostsCoins() throws Exception {
        toSelect(0, () -> {
            MMain.itemData[4] = 100;
            // REWARD_POTION_TIME 0 makes the video offer ready, so card 0 then grants a potion for
            // no coins.
            MMain.REWARD_POTION_TIME = 0;
        });
        int p0 = MCanvas.itemTot[0];
        steps(ITEMS + ";" + BUY0);              // card 0: the video, watched at once
        assertTrue(MCanvas.onRewardPopup);
        assertEquals(p0 + 1, MCanvas.itemTot[0]);
        assertEquals(p0 + 1, MMain.itemData[0]);
        assertEquals(100, MCanvas.itemTot[4]);
        steps("tap 640 495");                   // OK
        finish();
        toSelect(0, () -> { });                       // a restart: the potion and the video's wait are back
        assertEquals(p0 + 1, MCanvas.itemTot[0]);
        steps(ITEMS + ";" + BUY0);              // while the wait runs card 0 costs coins
        assertEquals(p0 + 2, MCanvas.itemTot[0]);
        // ar_itemData[1] is potion 0's price, taken from the 100 saved coins.
        assertEquals(100 - GameCanvas.ar_itemData[1], MMain.itemData[4]);
        finish();
    }
}

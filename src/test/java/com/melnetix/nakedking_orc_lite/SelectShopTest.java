/*
 * Reaches the shop through stage 0's select screen with a known wallet, buys hearts or takes the
 * free videos there, then checks that START carries the new totals into the battle and that a
 * restart keeps them. The String constants are tap scripts for steps, joined with ';'. enter seeds
 * the saved values before the select screen loads, and startKeeps ends each test.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The shop opened from the select screen: hearts bought and the free coin and heart
 * videos (AdColony stand-in) show there, are saved, and outlast the start of the battle.
 */
public class SelectShopTest extends Journey {
    /**
     * UNIT taps roster box 0 twice, selecting it and then adding its unit; START needs its first
     * tap before the start button.
     */
    static final String UNIT = "tap 840 135; tap 840 135", SHOP = "tap 685 95", HEARTS = "tap 370 120",
            BUY0 = "tap 230 620", BUY1 = "tap 520 620", OK = "tap 640 495", START = "tap 1072 100; tap 1120 620";

    /** Stage 0's select screen with the coins, 5 hearts and no video wait saved. */
    void enter(int coins) throws Exception {
        toSelect(0, () -> {
            // Zeroing both reward times makes both free videos available at once.
            MMain.REWARD_COIN_TIME = MMain.REWARD_HEART_TIME = 0;
            MMain.itemData[4] = coins;
            MMain.itemData[5] = 5;
        });
    }

    /** START (after closing the shop), then the saved coins and hearts, before and after a restart. */
    void startKeeps(int coins, int hearts) throws Exception {
        steps(START);
        // gameState 2 is the battle; up to 30 s is allowed for it to load.
        assertTrue("battle", waitFor(() -> game().gameState == 2, 30000));
        // Checks twice: with i 0 in the running battle, then once more after restart has reloaded
        // the saved data.
        for (int i = 0; i < 2; i++) {
            assertEquals(coins, MMain.itemData[4]);
            assertEquals(hearts, MMain.itemData[5]);
            if (i == 0) steps("restart");
        }
        finish();
    }

    @Test
    public void heartsBoughtHereLastIntoBattle() throws Exception {
        enter(600);
        steps(UNIT + ";" + SHOP + ";" + HEARTS + ";" + BUY1);   // 5 hearts for 500 coins
        // 600 - 500 = 100 coins and 5 + 5 = 10 hearts, read from the screen's totals in
        // MCanvas.itemTot.
        assertEquals(100, MCanvas.itemTot[4]);
        assertEquals(10, MCanvas.itemTot[5]);
        steps(BUY1);                            // too few coins: popup 1
        assertTrue(MCanvas.onPopup);
        assertEquals(1, MCanvas.popupId);
        assertEquals(100, MCanvas.itemTot[4]);
        // A tap anywhere, here the centre, closes popup 1.
        steps("tap 640 360");
        startKeeps(100, 10);
    }

    @Test
    public void freeCoinsAndHeartsLastIntoBattle() throws Exception {
        enter(100);
        steps(UNIT + ";" + SHOP + ";" + BUY0);  // coin tab, card 0: 50..59 coins
        int coins = MCanvas.itemTot[4];
        // 100 seeded plus the 50..59 video reward gives 150..159.
        assertTrue("coins " + coins, coins >= 150 && coins <= 159);
        steps(OK + ";" + HEARTS + ";" + BUY0);  // heart tab, card 0: 2 hearts
        // 5 seeded plus 2 from the heart video gives 7.
        assertEquals(7, MCanvas.itemTot[5]);
        steps(OK);
        startKeeps(coins, 7);
    }
}

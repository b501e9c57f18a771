/*
 * Drives the shop's first card and checks the free video reward. Each watch adds coins or hearts
 * and opens a popup showing the amount. After two or three watches in a row a timer blocks further
 * rewards, and moving MMain's saved reward time back by the full wait lets one through again.
 * watch taps the card, measures the change in MMain.itemData and closes the popup, so every test
 * calls it after toShop; finish and toTitle then read the totals back from the save.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Free coins and hearts for a watched video (shop slot 0), and the reward timer after them. */
public class RewardTest extends Journey {
    @After
    public void end() { finish(); }

    /**
     * Seconds since the epoch, the unit the reward times below are written in (1800 s is the
     * 30-minute wait).
     */
    static int now() { return (int) (System.currentTimeMillis() / 1000); }

    /** Taps slot 0's button; returns what it paid, closing the reward popup it opened. */
    int watch(int item) throws Exception {
        int before = MMain.itemData[item];
        steps("tap 300 620");
        int paid = MMain.itemData[item] - before;
        // A popup opens exactly when something was paid, so a blocked watch leaves none to close.
        assertEquals(paid != 0, MCanvas.onRewardPopup);
        if (paid != 0) {
            assertEquals(paid, MCanvas.rewardMount);
            steps("tap 640 495");
            assertFalse(MCanvas.onRewardPopup);
        }
        return paid;
    }

    @Test
    public void freeCoinsTwoOrThreeThenTimerBlocksUntilItRunsOut() throws Exception {
        toShop();
        int rewards = 0;
        // The cap of 4 ends the loop if the timer never starts; the assertion below then fails.
        while (MyGame.getRewardTime((byte) 0) == 0 && rewards < 4) {
            int paid = watch(4);
            assertTrue("50..59 coins: " + paid, paid >= 50 && paid <= 59);
            rewards++;
        }
        assertTrue("rewards in a row: " + rewards, rewards == 2 || rewards == 3);
        assertEquals(0, watch(4));
        MMain.REWARD_COIN_TIME = now() - 1790; // 10 s of the 30 min left
        assertEquals(0, watch(4));
        MMain.REWARD_COIN_TIME = now() - 1800; // run out
        assertTrue(watch(4) >= 50);
        // Taken after the last reward, so the compare after toTitle checks the saved wallet, not
        // just the one in memory.
        int coins = MMain.itemData[4];
        finish();
        toTitle();
        assertEquals(coins, MMain.itemData[4]);
    }

    @Test
    public void freeHeartsThenTimerBlocks() throws Exception {
        toShop();
        steps("tap 370 120"); // hearts tab
        int hearts = MMain.itemData[5];
        assertEquals(2, watch(5));
        assertEquals(hearts + 2, MMain.TOT_HEART);
        assertEquals(0, watch(5));
        finish();
        toTitle();
        assertEquals(hearts + 2, MMain.itemData[5]);
        // More than 1700 of the 1800 s heart wait remain right after the reward; type 1 is hearts,
        // 0 coins.
        assertTrue(MyGame.getRewardTime((byte) 1) > 1700);
    }
}

/*
 * Reaches the achievement board from the world map by taps and checks the board's state and
 * MMain's saved arrays. boardIdle waits on three things at once: the board is open, no scroll is
 * running (scrDir -1) and no tutorial is showing, so a tap is sent only once the board has
 * settled.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The achievement board on the world map: claiming a reached reward and scrolling the rows. */
public class BoardTest extends Journey {
    @After
    public void end() { finish(); }

    boolean boardIdle() { return menu().onBoard && menu().scrDir == -1 && MCanvas.tutorialCnt == 0; }

    @Test
    public void reachedRewardPaysOnceAndIsSaved() throws Exception {
        toGrid();
        menu().chkBoardTarget(0, 30); // 30 kills: achievement 0 (100 coins) is reached
        // A value of 1 marks the achievement as reached but not claimed. The claim sets it to 2,
        // and that value is what blocks a second payout.
        assertEquals(1, MMain.achivementData[0]);
        // Back on the map the board tutorial points at the board button; its tap opens the board.
        steps("tap 80 60");
        assertTrue(waitFor(() -> atMenu(MenuCanvas.MENU_MAP) && MCanvas.tutorialIdx == 8, 20000));
        tutorialTyped();
        steps("tap 370 60");
        assertTrue("board", waitFor(this::boardIdle, 20000));
        int coins = MMain.itemData[4];
        steps("tap 845 170");
        // The single claim must have paid the full 100 coins of achievement 0.
        assertEquals(coins + 100, MMain.itemData[4]);
        assertEquals(2, MMain.achivementData[0]);
        steps("tap 845 170");
        assertEquals("a claimed reward pays once", coins + 100, MMain.itemData[4]);
        finish();
        // The relaunch reads the save back, so the coins, the claim state and tutorial 8's flag
        // are checked as they were saved.
        toTitle();
        assertEquals(coins + 100, MMain.itemData[4]);
        assertEquals(2, MMain.achivementData[0]);
        assertEquals(1, MMain.tutorialFlag[8]);
    }

    @Test
    public void scrollStopsAtEndsAndRowPastLastIsEmpty() throws Exception {
        toMap();
        steps("wait 500; tap 370 60");
        assertTrue("board", waitFor(this::boardIdle, 20000));
        assertEquals(0, menu().scrBoardCnt);
        steps("swipe 640 300 640 500; wait 700");
        assertEquals("no step above the first", 0, menu().scrBoardCnt);
        // Each upward swipe moves the board one step. Twelve swipes would reach 12, but the count
        // stops at 11, so the last pass checks the stop at the bottom end.
        for (int i = 1; i <= 12; i++) {
            steps("swipe 640 500 640 300");
            assertTrue(waitFor(this::boardIdle, 20000));
            assertEquals(Math.min(i, 11), menu().scrBoardCnt);
        }
        int coins = MMain.itemData[4];
        steps("tap 845 470"); // third row at step 11: id 24, past the last achievement
        assertEquals(coins, MMain.itemData[4]);
        // The tap on the empty row leaves the board open and pays nothing.
        assertTrue(menu().onBoard);
    }
}

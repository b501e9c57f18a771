/*
 * Each test enters stage 0 through toBattle(0), opens the pause menu with key 4 (BACK) and taps
 * one of its rows: 640 210 resumes, 640 360 retries and 640 510 quits. stateCnt is read as the
 * game's tick count and spendTime as battle time, both taken across the pause.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The pause menu that BACK opens in battle: resume, retry, quit. */
public class PauseTest extends BattleJourney {
    @After public void end() { finish(); }

    /** The game and its clock stop while paused and go on after resume; a retry costs one heart, kept spent. */
    @Test public void resumeGoesOnAndRetryCostsAHeart() throws Exception {
        toBattle(0);
        steps("key 4");
        assertTrue("menu", g.menu_on);
        int cnt = g.stateCnt, spent = g.spendTime;
        steps("wait 4000");
        // No ticks in 4 s of looper runs shows the game loop has stopped and is not merely hidden.
        assertEquals("paused", cnt, g.stateCnt);
        steps("tap 640 210");
        assertFalse(g.menu_on);
        assertTrue("goes on", waitFor(() -> g.stateCnt > cnt + 5, 10000));
        assertTrue("the paused seconds are not battle time: " + (g.spendTime - spent), g.spendTime - spent < 3);

        int hearts = MMain.TOT_HEART;
        steps("key 4; tap 640 360");
        // The heart is taken at the retry tap itself, before the stage starts again.
        assertEquals("a heart spent", hearts - 1, MMain.TOT_HEART);
        assertTrue("stage again", waitFor(() -> g.gameState == 1, 30000));
        assertEquals("still spent after the retry", hearts - 1, MMain.itemData[5]);
        // The relaunch reads the save back, so the spent heart is checked in both itemData[5] and
        // TOT_HEART.
        steps("restart");
        assertEquals("and saved", hearts - 1, MMain.itemData[5]);
        assertEquals(hearts - 1, MMain.TOT_HEART);
    }

    /** Quit leaves for the stage grid; nothing is cleared. */
    @Test public void quitLeavesForTheGrid() throws Exception {
        toBattle(0);
        steps("key 4; tap 640 510");
        assertEquals("quit", 8, g.gameState);
        assertTrue("grid", waitFor(() -> atMenu(MenuCanvas.MENU_STAGE), 30000));
        assertEquals("nothing cleared", 0, MMain.MAP_NO);
        assertEquals(0, MMain.stageStar[0]);
    }

    /** Retry with no hearts left quits instead. */
    @Test public void retryWithoutHeartsQuits() throws Exception {
        toBattle(0);
        // Both the saved count and the live count are set to 0, so the retry finds no heart in
        // either.
        MMain.itemData[5] = MMain.TOT_HEART = 0;
        steps("key 4; tap 640 360");
        assertEquals("quit", 8, g.gameState);
        assertTrue("grid", waitFor(() -> atMenu(MenuCanvas.MENU_STAGE), 30000));
    }
}

/*
 * Plays stages to their end and follows what comes after. toResult waits for the clear state
 * (gameState 3) and taps into the result (gameState 4). Stage 0 is won with fighters and checked
 * for score, stars, the new unit and coins doubled by the video. Bosses are ended by one huge
 * initHit so the tests need not fight. Stage 9 leads back to the map with its new-map reveal, and
 * stage 99, reached from map 7's grid, plays the ending before the map. Each test checks saved
 * values again after a restart.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Winning a stage: clear, result, double coins, the next stage; after a boss, the new map; after the last, the ending. */
public class WinTest extends BattleJourney {
    @After public void end() { finish(); }

    /** Once the clear banner has shown, a tap opens the result. */
    void toResult() throws Exception {
        // Waits until clearCnt passes 60 so the banner has run, allowing up to 90 s for a full
        // battle.
        assertTrue("clear", waitFor(() -> g.gameState == 3 && g.clearCnt > 60, 90000));
        steps("tap 640 360");
        assertEquals("result", 4, g.gameState);
    }

    /** Stage 0 played out with fighters; the result's stars, new unit and doubled coins are kept. */
    @Test public void winningStage0UnlocksAUnitAndKeepsDoubledCoins() throws Exception {
        toBattle(0);
        int wallet = MMain.itemData[4];
        assertEquals(0, MMain.ar_getUnit[1]);
        long end = System.currentTimeMillis() + 120000;
        while (g.gameState == 2 && System.currentTimeMillis() < end) steps("tap 250 645; wait 1000");
        toResult();
        assertTrue("score", g.curScore >= 10000);
        int stars = g.totGetStar;
        assertTrue("stars", stars >= 1 && stars <= 3);
        // ar_mapData[4] is stage 0's reward unit, which must land in ar_getUnit[1].
        assertEquals("stage 0's unit", MMain.ar_mapData[4], MMain.ar_getUnit[1]);

        assertTrue(waitFor(() -> g.resultCnt > 40, 20000));
        steps("tap 640 360"); // past the new unit to the score
        assertTrue(waitFor(() -> g.resultState == 1 && g.resultCnt > 60, 20000));
        // coins already holds the stage money once, so the video adds money again; with a 500
        // wallet and 120 won, 620 becomes 740 = 500 + 2 * 120.
        int coins = MCanvas.itemTot[4], money = g.totResultMoney;
        steps("tap 1080 540"); // double coins: the video is watched
        assertEquals("doubled", coins + money, MMain.itemData[4]);
        steps("tap 640 360; tap 1210 60"); // count-up done, next
        assertTrue("next stage", waitFor(() -> g.warStage == 1 && g.gameState == 0, 30000));
        assertEquals("kept after next", coins + money, MMain.itemData[4]);
        assertEquals("the screen's doubled coins, stars too, in the wallet", wallet + 2 * money, MMain.itemData[4]);
        assertEquals("cleared", 1, MMain.MAP_NO);
        // stageStar[0] keeps the stars the result showed.
        assertEquals(stars, MMain.stageStar[0]);

        steps("restart");
        assertEquals("saved", coins + money, MMain.itemData[4]);
        assertEquals(1, MMain.MAP_NO);
        assertEquals(stars, MMain.stageStar[0]);
        assertEquals(MMain.ar_mapData[4], MMain.ar_getUnit[1]);
    }

    /** The boss stage 9 (its boss hurried by a killing blow) leads back to the map, which shows the new map. */
    @Test public void bossStageLeadsToTheNewMap() throws Exception {
        toBattle(9);
        assertTrue(g.BOSS_STAGE);
        g.enemy[0].initHit(10000000, 0);
        toResult();
        assertTrue(waitFor(() -> g.resultCnt > 40, 20000));
        // Taps through the new-unit and score screens, then next at 1210 60.
        steps("tap 640 360; wait 500; tap 640 360; tap 1210 60");
        assertTrue("map", waitFor(() -> atMenu(MenuCanvas.MENU_MAP), 30000));
        assertTrue("new-map reveal", menu().newMapCnt > 0);
        assertEquals("map 0 cleared", 1, MMain.stageClear[0]);
        // Stage 9 cleared gives MAP_NO 10, as stage 0 gave 1.
        assertEquals(10, MMain.MAP_NO);
    }

    /** The last map's grid, its last box, the boss beaten, next: the ending plays to the map. */
    @Test public void lastStageShowsTheEndingThenTheMap() throws Exception {
        toTitle(() -> {
            // Maps 0..5 cleared and MAP_NO 99 make the last stage the next one, on map 7's grid
            // (curShotIdx 6).
            Arrays.fill(MMain.stageClear, 0, 6, (byte) 1);
            MMain.MAP_NO = 99;
        });
        steps("tap 640 360; wait 1000; tap 640 360");
        assertTrue("grid of map 7", waitFor(() -> atMenu(MenuCanvas.MENU_STAGE) && menu().curShotIdx == 6, 10000));
        steps("wait 500; tap 1090 580");
        assertTrue(waitFor(() -> game() != null, 30000));
        g = game();
        toSelected(g);
        assertEquals(99, g.warStage);
        startBattle();
        // 99 / 7 is 14 by integer division, so the boss's DEF is column 5 of its monData plus 14.
        assertEquals("the boss's defence grows with the map", g.enemy[0].monData[5] + 99 / 7, g.enemy[0].DEF);
        g.enemy[0].initHit(10000000, 0);
        toResult();
        assertTrue(waitFor(() -> g.resultCnt > 40, 20000));
        steps("tap 640 360; wait 500; tap 640 360; tap 1210 60");
        assertTrue("ending", waitFor(() -> atMenu(MenuCanvas.MENU_ENDING), 30000));
        long end = System.currentTimeMillis() + 90000;
        while (!waitFor(() -> atMenu(MenuCanvas.MENU_MAP), 500) && System.currentTimeMillis() < end) steps("tap 640 650");
        assertTrue("map after the ending", atMenu(MenuCanvas.MENU_MAP));
        // 100, one past the last stage 99.
        assertEquals(100, MMain.MAP_NO);
        steps("restart");
        assertEquals("saved", 100, MMain.MAP_NO);
    }
}

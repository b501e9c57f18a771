/*
 * Checks the castle upgrade on stage 0's select screen. TOWER opens the panel and UPGRADE spends
 * castle exp and coins to raise BUILD_STEP, or shows popup 0 for too little exp and popup 1 for
 * too few coins. enter seeds exp, coins, BUILD_STEP 0 and tutorial 7's flag before the screen
 * loads, so each test starts at the boundary it checks. With the flag at 0, tutorial 7 opens by
 * itself there, and tapping TOWER closes it.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Upgrading the castle from the select screen's TOWER panel and its tutorial 7. */
public class TowerTest extends Journey {
    /**
     * Tap scripts for the TOWER panel and its upgrade button.
     */
    static final String TOWER = "tap 290 95", UPGRADE = "tap 885 590";

    /** Stage 0's select screen with the castle's exp, the coins and tutorial 7's flag saved. */
    void enter(int exp, int coins, int tutorial7) throws Exception {
        toSelect(0, () -> {
            // 0 lets tutorial 7 show; 1 marks it done so it stays out of the way.
            MMain.tutorialFlag[7] = (byte) tutorial7;
            MMain.BUILD_STEP = 0;
            MMain.CASTLE_EXP = exp;
            MMain.itemData[4] = coins;
        });
    }

    @Test
    public void castleUpgradesWithExpAndCoins() throws Exception {
        enter(150, 600, 1);                     // step 0 needs 150 exp and 500 coins
        GameCanvas g = game();
        steps(TOWER + ";" + UPGRADE);
        // The upgrade does not finish at once: the test waits up to 30 s for BUILD_STEP 1 with
        // buildCnt back at 0.
        assertTrue(waitFor(() -> MMain.BUILD_STEP == 1 && g.buildCnt == 0, 30000));
        // 600 - 500 = 100, both on screen and in the saved wallet.
        assertEquals(100, MCanvas.itemTot[4]);
        assertEquals(100, MMain.itemData[4]);
        steps("restart");
        assertEquals(1, MMain.BUILD_STEP);
        // The 150 exp is used up: 150 - 150 = 0.
        assertEquals(0, MMain.CASTLE_EXP);
        assertEquals(100, MMain.itemData[4]);
        finish();
    }

    @Test
    public void tooLittleExpShowsPopup0() throws Exception {
        // 149 is one below step 0's 150 exp.
        enter(149, 600, 1);
        steps(TOWER + ";" + UPGRADE);
        assertTrue(MCanvas.onPopup);
        assertEquals(0, MCanvas.popupId);
        // buildCnt 0: no upgrade began.
        assertEquals(0, game().buildCnt);
        steps("tap 640 360");                   // any tap closes it
        assertFalse(MCanvas.onPopup);
        finish();
    }

    @Test
    public void tooFewCoinsShowsPopup1() throws Exception {
        // 499 is one coin below the 500 needed.
        enter(150, 499, 1);
        steps(TOWER + ";" + UPGRADE);
        assertTrue(MCanvas.onPopup);
        assertEquals(1, MCanvas.popupId);
        assertEquals(0, game().buildCnt);
        steps("tap 640 360");
        finish();
    }

    @Test
    public void tutorial7ShowsWhenTheCastleFirstCanBeUpgraded() throws Exception {
        enter(150, 600, 0);                     // tutorial 0 already closed
        assertTrue(waitFor(() -> MCanvas.tutorialOpen && MCanvas.tutorialIdx == 7, 20000));
        tutorialTyped();
        steps(TOWER);                           // its target opens the tower panel
        // selState 2 is the tower panel.
        assertEquals(2, game().selState);
        assertTrue(waitFor(() -> MMain.tutorialFlag[7] == 1, 20000));
        finish();
    }
}

/*
 * Starts stage 0, brings our tower down with a blow of Integer.MAX_VALUE, and checks game-over
 * state 6 and the return to the grid.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Losing a stage. */
public class LossTest extends BattleJourney {
    /** Our tower (hurried by a breaking blow) falls: game over, then the stage grid, nothing cleared. */
    @Test public void lostTowerEndsInGameOverAndTheGrid() throws Exception {
        toBattle(0);
        g.building[g.myTowerId].initHit(Integer.MAX_VALUE, 0);
        assertTrue("game over", waitFor(() -> g.gameState == 6, 30000));
        assertTrue("grid", waitFor(() -> atMenu(MenuCanvas.MENU_STAGE), 30000));
        // The relaunch reads the save back, so the zero progress is checked as it was saved.
        steps("restart");
        assertEquals("nothing cleared", 0, MMain.MAP_NO);
        assertEquals(0, MMain.stageStar[0]);
        assertEquals(0, MMain.ar_getUnit[1]);
        finish();
    }
}

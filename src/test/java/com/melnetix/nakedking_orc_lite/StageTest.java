/*
 * Checks the stage grid's heart rule. Starting a new stage takes one heart from MMain.itemData[5],
 * sets MAP_MODE 0 and launches the game on that stage, and the spent heart outlasts a new process.
 * With no hearts and MAP_NO 1, tapping the newest stage shows popup 6 and stays on the grid, while
 * replaying stage 0 starts with MAP_MODE 3 and takes no heart. The second test writes its state
 * with saveGameData before going to the grid, so the menu reads it as saved.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The stage grid: a new stage costs a heart, which is saved; with none left no new stage starts. */
public class StageTest extends Journey {
    /** A locked box does nothing; stage 0 spends a heart, starts, and the heart stays spent. */
    @Test
    public void stageZeroSpendsASavedHeart() throws Exception {
        toGrid();
        MenuCanvas m = menu();
        assertEquals(5, MMain.itemData[5]);
        steps("wait 500; tap 415 240");
        assertEquals("box 1 is locked", 0, m.startCnt);
        assertEquals(5, MMain.itemData[5]);
        steps("tap 190 240");
        assertEquals(4, MMain.itemData[5]);
        assertEquals(0, MMain.MAP_MODE);
        assertTrue(waitFor(() -> game() != null, 30000));
        assertEquals(0, game().warStage);
        finish();
        // A new process and the title again, so the value below is read back from the save.
        newProcess();
        toTitle();
        assertEquals("the spent heart was saved", 4, MMain.itemData[5]);
        finish();
    }

    /** With no heart the newest stage shows popup 6 and does not start; a replay is free. */
    @Test
    public void noHeartShowsPopup6AndOnlyAReplayStarts() throws Exception {
        toTitle();
        // Waits for the first paint before editing the data the grid will use.
        assertTrue(waitFor(() -> !menu().notPainted, 20000));
        MMain.MAP_NO = 1; // stage 0 won
        MMain.itemData[5] = 0;
        // Saved so that the grid reached next reads MAP_NO 1 and no hearts.
        MCanvas.saveGameData();
        // Two taps, with a wait between, lead from the title to the stage grid.
        steps("tap 640 360; wait 500; tap 640 360");
        assertTrue(atMenu(MenuCanvas.MENU_STAGE));
        steps("tap 415 240");
        assertTrue(MCanvas.onPopup);
        assertEquals(6, MCanvas.popupId);
        // Waiting 3 s gives a start time to show before the menu is checked.
        steps("wait 3000");
        assertTrue("no stage starts", atMenu(MenuCanvas.MENU_STAGE));
        assertEquals(0, menu().startCnt);
        assertEquals(0, MMain.itemData[5]);
        steps("tap 1240 700");
        assertFalse("any tap closes it", MCanvas.onPopup);
        steps("tap 190 240");
        assertEquals("stage 0 again is a replay", 3, MMain.MAP_MODE);
        assertTrue(waitFor(() -> game() != null, 30000));
        assertEquals(0, MMain.itemData[5]);
        finish();
    }
}

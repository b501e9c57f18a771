/*
 * Checks a returning player's path. progress writes MAP_NO, stageClear and tutorial flag 9
 * straight into MMain and saves them; the tests then relaunch or tap into the map and read
 * MenuCanvas fields. The restart test runs finish and newProcess itself, so the second title can
 * get its values only from the save. Map swipes wait for scrDir -1 (the scroll has settled) before
 * checking curShotIdx. The away test counts runCnt ticks across a pause and a resume to show the
 * timer stopped.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.IntSupplier;

import org.junit.Test;

/** A returning player: saved progress, the world map, the exit popup, leaving and returning. */
public class MapTest extends Journey {
    /** The title, drawn once so that it takes taps. */
    void title() throws Exception {
        toTitle();
        assertTrue(waitFor(() -> !menu().notPainted, 20000));
    }

    /** Progress as the game saves it: stages won, maps cleared, the leaderboard tutorial seen. */
    static void progress(int mapNo, int clearedMaps) {
        MMain.MAP_NO = (byte) mapNo;
        // Marks maps 0 to clearedMaps-1 as cleared, so 2 clears maps 0 and 1 and opens map 2 as
        // the newest.
        for (int i = 0; i < clearedMaps; i++) MMain.stageClear[i] = 1;
        // Tutorial 9 is marked seen so it does not open over the map.
        MMain.tutorialFlag[9] = 1;
        MCanvas.saveGameData();
        MCanvas.saveEtcData(true);
    }

    /** First-run defaults; saved coins, hearts and maps come back; the title then skips the story. */
    @Test
    public void progressIsSavedAndComesBackAfterRestart() throws Exception {
        title();
        assertArrayEquals("first run: 2 of each potion, 500 coins, 5 hearts",
                new int[] {2, 2, 2, 2, 500, 5}, MMain.itemData);
        assertEquals(0, MMain.MAP_NO);
        MMain.itemData[4] = 1234;
        MMain.itemData[5] = 3;
        progress(26, 2);
        finish();
        newProcess();
        title();
        assertEquals(1234, MMain.itemData[4]);
        assertEquals(3, MMain.itemData[5]);
        // TOT_HEART follows the saved heart count of 3.
        assertEquals(3, MMain.TOT_HEART);
        assertEquals(26, MMain.MAP_NO);
        steps("tap 640 360");
        // No wait follows the tap, because with MAP_NO 26 the title goes straight to the map with
        // no story.
        assertTrue("straight to the map", atMenu(MenuCanvas.MENU_MAP));
        assertEquals("opens on the newest map", 2, menu().curShotIdx);
        assertEquals("tutorial 9 stays seen", 0, MCanvas.tutorialCnt);
        finish();
    }

    /** Swipes move between the open maps and stop at the first and the newest. */
    @Test
    public void swipesBrowseOnlyTheOpenMaps() throws Exception {
        title();
        progress(26, 2); // maps 0 and 1 cleared: 0..2 open, 3..6 locked
        steps("tap 640 360");
        MenuCanvas m = menu();
        assertEquals(2, m.curShotIdx);
        // A swipe from x 900 to 300 moves toward the newer maps, but map 2 stays shown because map
        // 3 is locked.
        swipe(m, 900, 300, 2); // locked map 3 can't be reached
        swipe(m, 300, 900, 1);
        swipe(m, 300, 900, 0);
        // A further swipe toward older maps keeps map 0, the first, on screen.
        swipe(m, 300, 900, 0);
        swipe(m, 900, 300, 1);
        steps("tap 640 360");
        assertTrue(atMenu(MenuCanvas.MENU_STAGE));
        assertEquals("grid of the shown map", 1, m.curShotIdx);
        // curStageBox 14 is the last of 15 boxes, counted from 0.
        assertEquals("a cleared map opens all 15 stages", 14, m.curStageBox);
        finish();
    }

    void swipe(MenuCanvas m, int x1, int x2, int shown) throws Exception {
        steps("swipe " + x1 + " 360 " + x2 + " 360");
        // The shown map is judged only once scrDir is back to -1, so a scroll still moving does
        // not count.
        assertTrue("map " + shown, waitFor(() -> m.scrDir == -1 && m.curShotIdx == shown, 20000));
    }

    /** BACK on the map asks to exit; the popup holds the map; cancel closes it. */
    @Test
    public void backOnTheMapAsksToExitAndCancelStays() throws Exception {
        title();
        // Key 4 is BACK.
        steps("key 4");
        assertFalse("BACK does nothing on the title", MCanvas.onPopup);
        progress(1, 0);
        steps("tap 640 360; key 4");
        assertTrue(MCanvas.onPopup);
        assertEquals(4, MCanvas.popupId);
        // The centre tap would open the grid if the map took it; with the popup up, the map stays.
        steps("tap 640 360");
        assertTrue("the map under the popup does not react", atMenu(MenuCanvas.MENU_MAP));
        assertTrue(MCanvas.onPopup);
        steps("tap 790 495");
        assertFalse(MCanvas.onPopup);
        assertTrue(atMenu(MenuCanvas.MENU_MAP));
        assertFalse(controller.get().isFinishing());
        finish();
    }

    /** Away from the app the screen's timer stops (the stage clock too); back, the game goes on. */
    @Test
    public void leavingStopsTheScreenAndReturningGoesOn() throws Exception {
        title();
        progress(1, 0);
        steps("tap 640 360");
        MenuCanvas m = menu();
        away(() -> m.runCnt);
        steps("tap 640 360");
        assertTrue("the map answers again", atMenu(MenuCanvas.MENU_STAGE));
        steps("wait 500; tap 415 240");
        assertTrue(waitFor(() -> game() != null && !game().notPainted && game().runCnt > 2, 30000));
        GameCanvas g = game();
        away(() -> g.runCnt);
        // The bounds allow for the real time the waits take, since the pause spans about 2.8 s of
        // them.
        assertTrue("time away left out of the stage clock: " + g.pauseTime, g.pauseTime >= 2 && g.pauseTime < 30);
        assertTrue(waitFor(() -> g.gameState == 1, 30000));
        finish();
    }

    void away(IntSupplier ticks) throws Exception {
        steps("pause; wait 300");
        // Read after the 300 ms wait, so ticks queued before the pause have already run.
        int held = ticks.getAsInt();
        steps("wait 2500");
        assertEquals("no ticks while away", held, ticks.getAsInt());
        steps("resume");
        // More than 3 new ticks are required, so one stray tick does not pass.
        assertTrue("ticks again", waitFor(() -> ticks.getAsInt() > held + 3, 20000));
    }
}

/*
 * Adds to Device the routes from launch to each screen. Each route asserts the screen it reaches,
 * so a failure names the screen that was missed. The routes nest (toMap starts with toTitle,
 * toGrid with toMap, toSelect with toGrid), so a test launches once through one route. The static
 * state in MMain and MCanvas outlives an activity, which is why newProcess clears it before every
 * test.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;

/** The player's way from the start to each screen, with the finger and the display of Play. */
abstract class Journey extends Device {
    /** Each test starts as a new process: no progress in memory (the save is new for each test too). */
    @Before
    public void newProcess() {
        // Resets both the reached stage and the map mode to the start.
        MMain.MAP_NO = MMain.MAP_MODE = 0;
        Arrays.fill(MMain.itemData, 0);
        Arrays.fill(MMain.stageClear, (byte) 0);
        Arrays.fill(MMain.tutorialFlag, (byte) 0);
        Arrays.fill(MMain.achivementData, (byte) 0);
        // A popup left open would hold the next test's screen, since the screen under a popup
        // takes no taps.
        MCanvas.onPopup = false;
    }

    /**
     * Each returns null when another canvas is current, and atMenu checks for that before reading
     * state.
     */
    MenuCanvas menu() { return MMain.curr instanceof MenuCanvas ? (MenuCanvas) MMain.curr : null; }
    GameCanvas game() { return MMain.curr instanceof GameCanvas ? (GameCanvas) MMain.curr : null; }

    /**
     * inited is required as well, so a MenuCanvas that is still being set up does not count.
     */
    boolean atMenu(int state) { return menu() != null && menu().inited && menu().state == state; }

    /** Launches MyGame and waits past the logo for the title. */
    void toTitle() throws Exception {
        launch();
        assertTrue("title", waitFor(() -> atMenu(MenuCanvas.MENU_TITLE), 20000));
    }

    /** The title, with every tutorial marked seen and the given progress saved. */
    void toTitle(Runnable progress) throws Exception {
        toTitle();
        Arrays.fill(MMain.tutorialFlag, (byte) 1);
        progress.run();
        // Both saves run after progress, so its changes reach the save as well as memory.
        MCanvas.saveEtcData(true);
        MCanvas.saveGameData();
    }

    /** From the title: a tap, then taps through the opening story (first run) to the world map. */
    void toMap() throws Exception {
        toTitle();
        steps("tap 640 360");
        long end = System.currentTimeMillis() + 60000;
        // Checks every 300 ms for up to 60 s. A tap is sent only while actState is below 2, and at
        // 2 or above the loop just waits.
        while (!waitFor(() -> atMenu(MenuCanvas.MENU_MAP), 300) && System.currentTimeMillis() < end) {
            if (menu().actState < 2) steps("tap 640 360");
        }
        assertTrue("map", atMenu(MenuCanvas.MENU_MAP));
    }

    /** From the world map: its shop (rRect[33]). */
    void toShop() throws Exception {
        toMap();
        steps("wait 500; tap 1210 60");
        assertTrue("shop", waitFor(() -> menu().onShop, 10000));
    }

    /** From the world map: the centre box opens the stage grid of the shown map. */
    void toGrid() throws Exception {
        toMap();
        steps("wait 1000; tap 640 360");
        assertTrue("grid", waitFor(() -> atMenu(MenuCanvas.MENU_STAGE), 10000));
    }

    /** From the stage grid: stage 0's box, then the unit-select screen. */
    void toSelect() throws Exception {
        toGrid();
        steps("wait 500; tap 190 240");
        assertTrue("select", waitFor(() -> game() != null && game().gameState == 1, 30000));
    }

    /**
     * A war stage's select screen, entered as the stage grid enters it, with every tutorial marked
     * seen and the given progress saved first (toSelect() goes there by taps).
     */
    void toSelect(int stage, Runnable progress) throws Exception {
        toTitle(progress);
        GameCanvas g = controller.get().gameCanvas;
        // Sets the stage and switches the mode directly, with no map or grid taps; the tutorials
        // were already marked seen.
        g.setGameMode(MMain.MAP_MODE, (byte) stage);
        MMain.setMode(g, -1);
        toSelected(g);
    }

    /** Waits for the entered stage's select screen, tapping past a boss's speech box. */
    void toSelected(GameCanvas g) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // pscrYdir -1 is taken to mean the select screen has settled. A tap at 640 100 is sent
        // only while gameState is 0.
        while (!(game() != null && g.gameState == 1 && g.pscrYdir == -1) && System.currentTimeMillis() < end) {
            steps("wait 500");
            if (game() != null && g.gameState == 0) steps("tap 640 100"); // a boss's speech box waits for a tap
        }
        assertTrue("select", game() != null && g.gameState == 1 && g.pscrYdir == -1);
    }

    /** Waits until the open tutorial has typed both its texts, so a tap on its target closes it. */
    void tutorialTyped() throws Exception {
        // tutorialCnt has to pass the two texts' combined length, so texts of 40 and 60 characters
        // need a count of at least 101.
        assertTrue("tutorial typed", waitFor(() -> MCanvas.tutorialOpen && MCanvas.tutorialCnt
                > MCanvas.charTutorial1.length + MCanvas.charTutorial2.length, 30000));
    }
}

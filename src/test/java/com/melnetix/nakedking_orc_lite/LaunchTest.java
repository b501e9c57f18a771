/*
 * Checks a fresh launch with no saved progress, reading LogoCanvas, MenuCanvas and GameCanvas
 * fields to see that each screen moves on. The story test taps only once the current line has
 * finished typing, so each tap's effect can be checked right after it: dlgCnt against charDlg's
 * length shows whether a line is complete, and dlgStep shows which line is up. The volume test
 * sends keys 24 and 25 (VOLUME_UP and VOLUME_DOWN) and reads curVolume, after giving the shadowed
 * AudioManager 25 music steps.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;

import org.junit.Test;

/** A first run: the logo, the title, the opening story and the volume keys on each screen. */
public class LaunchTest extends Journey {
    /** The logo shows first and hands over to the title with no input. */
    @Test
    public void logoShowsThenTheTitleComesByItself() throws Exception {
        launch();
        assertTrue(MMain.curr instanceof LogoCanvas);
        assertEquals(LogoCanvas.STATE_LOGO, ((LogoCanvas) MMain.curr).state);
        assertTrue("title with no input", waitFor(() -> atMenu(MenuCanvas.MENU_TITLE), 30000));
        finish();
    }

    /** The first title tap plays the story; taps finish a line, then turn it; it ends on the map. */
    @Test
    public void firstTitleTapPlaysTheOpeningStoryToTheMap() throws Exception {
        toTitle();
        // notPainted false means the title has drawn once, and taps are sent only after that.
        assertTrue(waitFor(() -> !menu().notPainted, 20000));
        assertEquals(0, MMain.MAP_NO);
        steps("tap 640 360");
        assertTrue(waitFor(() -> atMenu(MenuCanvas.MENU_OPENING) && menu().actState == 1, 20000));
        MenuCanvas m = menu();
        int last = m.strDialog.length - 1;
        assertTrue("first line still typing", m.dlgCnt < m.charDlg.length);
        steps("tap 640 360");
        // dlgStep stays 0 because a tap during typing only completes the line.
        assertEquals("a tap shows the whole line", 0, m.dlgStep);
        assertTrue(m.dlgCnt >= m.charDlg.length);
        while (m.dlgStep < last) {
            int step = m.dlgStep;
            assertTrue(waitFor(() -> m.dlgCnt >= m.charDlg.length, 20000));
            steps("tap 640 360");
            assertEquals("the next tap turns the line", step + 1, m.dlgStep);
        }
        steps("tap 640 360");
        assertEquals("the last line can't be skipped", 1, m.actState);
        assertTrue(m.dlgCnt < m.charDlg.length);
        // The last line has to finish typing a second time before the closing tap counts.
        assertTrue(waitFor(() -> m.charDlg != null && m.dlgCnt >= m.charDlg.length, 20000));
        steps("tap 640 360");
        assertTrue("story ends on the map", waitFor(() -> atMenu(MenuCanvas.MENU_MAP), 20000));
        assertEquals(0, MMain.MAP_MODE);
        // curShotIdx 0 means the map opens on the first map.
        assertEquals(0, m.curShotIdx);
        finish();
    }

    /** VOLUME_UP/DOWN cycle 0..3 on the logo and 0..15 on the menu and in a stage. */
    @Test
    public void volumeKeysFollowEachScreensRule() throws Exception {
        launch();
        AudioManager am = SndPlayer.getAudioManager();
        shadowOf(am).setStreamMaxVolume(25); // a phone with 25 music steps
        MCanvas.sndPlayer.setVolume(2);
        // Worked example: the logo starts at 2. Up gives 3, up again wraps to 0, down wraps to 3,
        // and down gives 2.
        volume(24, 3, LogoCanvas.class);
        volume(24, 0, LogoCanvas.class);
        volume(25, 3, LogoCanvas.class); // the logo's down key wraps to the top, 3
        volume(25, 2, LogoCanvas.class);
        assertTrue(waitFor(() -> atMenu(MenuCanvas.MENU_TITLE), 30000));
        volume(24, 3, MenuCanvas.class);
        volume(24, 4, MenuCanvas.class);
        volume(24, 5, MenuCanvas.class);
        MCanvas.sndPlayer.setVolume(15);
        // From 15, up wraps to 0, and the music stream follows it down to 0.
        volume(24, 0, MenuCanvas.class);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume(25, 15, MenuCanvas.class);
        int menuTop = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        MMain.MAP_NO = 1; // stage 0 won: the title leads to the map, box 1 starts stage 1
        assertTrue(waitFor(() -> !menu().notPainted, 20000));
        // The title tap, then the map's centre box for the grid, then the box of stage 1.
        steps("tap 640 360; wait 500; tap 640 360; wait 500; tap 415 240");
        assertTrue(waitFor(() -> game() != null && !game().notPainted, 60000));
        volume(24, 0, GameCanvas.class);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume(25, 15, GameCanvas.class);
        // Level 15 maps to the stream's top step of 25 on both screens, so the menu's reading
        // taken earlier is checked here as well.
        assertEquals("top step, stage", 25, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("top step, menu: the music stream at its top too", 25, menuTop);
        finish();
    }

    void volume(int key, int expected, Class<?> screen) throws Exception {
        // The screen is asserted before and after the key, so a key that changes the screen fails.
        assertTrue(screen.isInstance(MMain.curr));
        steps("key " + key);
        assertTrue(screen.isInstance(MMain.curr));
        assertEquals(expected, MCanvas.curVolume);
    }
}

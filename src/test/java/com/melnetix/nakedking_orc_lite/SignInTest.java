/*
 * Drives the map screen's sign-in, leaderboard and board buttons and reads back the activity's
 * sign-in state and the requests it recorded. The leaderboard button does nothing while MAP_NO is
 * below 2, signs in when signed out, and only once signed in records a leaderboard request
 * carrying BEST_SCORE. The board's Google Play button likewise signs in first and then asks for
 * achievements. The reached counter unlocks every reached achievement before showing them.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Google Play Games through the sign-in stand-in: sign in/out, leaderboard, achievements. */
public class SignInTest extends Journey {
    @After
    public void end() {
        finish();
    }

    /**
     * Both read the activity through controller.get() on each call.
     */
    boolean signedIn() { return controller.get().isSignedIn(); }
    List<String> requests() { return controller.get().requests; }

    @Test
    public void signInOutAndLeaderboardWithBestScore() throws Exception {
        toMap();
        // The wait lets the map finish opening; the button at 100 60 then toggles sign-in.
        steps("wait 500; tap 100 60");
        assertTrue(signedIn());
        steps("tap 100 60");
        assertFalse(signedIn());
        steps("tap 280 60"); // leaderboard before map 2: nothing
        assertFalse(signedIn());
        // Nothing is recorded while the leaderboard is unavailable.
        assertTrue(requests().isEmpty());
        MMain.MAP_NO = 2;
        MMain.BEST_SCORE = 12345;
        steps("tap 280 60"); // signed out: signs in
        assertTrue(signedIn());
        // The tap that signs in records no request of its own.
        assertTrue(requests().isEmpty());
        steps("tap 280 60");
        // The request carries the configured leaderboard id and the 12345 best score.
        assertEquals(Arrays.asList("leaderboard YOUR_LEADERBOARD_ID 12345"), requests());
    }

    @Test
    public void boardButtonSignsInThenShowsAndReachedAreUnlocked() throws Exception {
        toMap();
        steps("wait 1000"); // the map has finished opening (its tutorial check is done)
        // Targets 0 and 1 are the two achievements expected as unlocked in the final list.
        menu().chkBoardTarget(0, 30);    // achievement 0
        menu().chkBoardTarget(1, 20000); // achievement 1
        steps("tap 370 60");
        assertTrue("board", waitFor(() -> menu().onBoard, 10000));
        steps("tap 370 610"); // Google Play button, signed out
        assertTrue(signedIn());
        assertTrue(requests().isEmpty());
        steps("tap 370 610");
        assertEquals(Arrays.asList("achievements"), requests());
        steps("tap 370 60"); // the reached counter: unlocks what is reached, then shows
        // Reached achievements are unlocked in index order, each by its MenuCanvas.strArchievement
        // name, before the achievements screen is asked for again.
        assertEquals(Arrays.asList("achievements", "unlock " + MenuCanvas.strArchievement[0],
                "unlock " + MenuCanvas.strArchievement[1], "achievements"), requests());
    }
}

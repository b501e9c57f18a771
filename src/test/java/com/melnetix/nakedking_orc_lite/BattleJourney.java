/*
 * Drives the game from the select screen into a running battle and then reads its state. Both
 * toBattle forms store the GameCanvas in g, which press, live and the subclasses read, so one of
 * them has to run first. A battle counts as started once gameState is 2 and delayCnt has passed
 * 10.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

/** The player's way into a battle: by taps on first run, or past the tutorials to a given stage. */
abstract class BattleJourney extends Journey {
    GameCanvas g;

    /** Taps x y once the open tutorial is typed, then waits until it has closed. */
    void closeTutorial(int x, int y) throws Exception {
        tutorialTyped();
        steps("tap " + x + " " + y);
        // The tutorial is taken as closed once tutorialCnt is 0, so this waits on the game and not
        // on a fixed delay.
        assertTrue("tutorial closed", waitFor(() -> MCanvas.tutorialCnt == 0, 10000));
    }

    /** First run: stage 0's select screen, the first unit into the party, START, tutorial 2 closed. */
    void toBattle() throws Exception {
        toSelect();
        g = game();
        closeTutorial(840, 135);
        steps("tap 840 135; tap 840 135");
        closeTutorial(1120, 620);
        steps("tap 1120 620");
        assertTrue("battle", waitFor(() -> g.gameState == 2 && g.delayCnt > 10, 30000));
        // This tap comes before closeTutorial at the same point, so the next tutorial has to be
        // open and typed there by then.
        steps("tap 95 645");
        closeTutorial(95, 645);
    }

    /** The stage's select screen past the tutorials (their taps are covered by toBattle), then START. */
    void toBattle(int stage) throws Exception {
        toSelect(stage, () -> { });
        g = game();
        startBattle();
    }

    /** On the select screen: the first roster box into the party (if not there yet), then START. */
    void startBattle() throws Exception {
        steps("wait 500; tap 840 135; tap 840 135; tap 1120 620");
        assertTrue("battle", waitFor(() -> g.gameState == 2 && g.delayCnt > 10, 30000));
    }

    /** A quick tap (down and up at once), so a value read just before and after sees only it. */
    void press(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(shown(), t, MotionEvent.ACTION_DOWN, x, y);
        // Both events carry one time stamp and no looper time runs between them, so the game sees
        // the down and the up together.
        touch(shown(), t, MotionEvent.ACTION_UP, x, y);
    }

    /** Live partners of the given unit id. */
    int live(int id) {
        int n = 0;
        // Null slots and dead partners are skipped, so a result of 0 means no partner of that id
        // is alive.
        for (Partner p : g.partner) if (p != null && p.live && p.id == id) n++;
        return n;
    }
}

/*
 * Plays stage 0 battles through BattleJourney and checks the bottom bar. Summon slots pay food,
 * start a cooldown and stop at the unit cap; potions arm on a tap, are spent and saved on the next
 * summon and change that unit; swipes scroll the camera but stop at each tower. Tests set battle
 * fields on g, such as totMyFood, to reach the short-food and cap cases quickly, and count units
 * with live. At y 645, x 95 is the worker slot, 250 the fighter slot, 1100 and 1220 the two
 * potions.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Summon slots, potions and scrolling in a stage 0 battle. */
public class SummonTest extends BattleJourney {
    @After public void end() { finish(); }

    /** First run by taps; a summon costs food and starts the slot's cooldown; short food and cap refuse. */
    @Test public void summonNeedsFoodCooldownAndRoom() throws Exception {
        toBattle();
        // The fighter costs 75 plus 25 times column 8 of unit 1's ar_monData row; with a 2 there
        // it costs 75 + 50 = 125.
        int cost = 75 + 25 * GameCanvas.ar_monData[1][8], food = g.totMyFood;
        press(250, 645); // slot 1, the party's fighter
        // a worker may bring MY_YIELD food meanwhile
        assertEquals("food paid", food - cost, g.totMyFood, g.MY_YIELD);
        press(250, 645); // still cooling down
        assertEquals("no second summon while cooling", food - cost, g.totMyFood, g.MY_YIELD);
        assertTrue("fighter appears", waitFor(() -> live(1) == 1, 20000));
        steps("wait 1500");
        assertEquals("only one fighter", 1, live(1));

        // One food short of the cost, so the summon must be refused.
        g.totMyFood = cost - 1;
        press(250, 645);
        steps("wait 3000");
        assertEquals("too little food: nothing", 1, live(1));
        // At least rather than equal, as workers may add food while waiting.
        assertTrue("nothing paid", g.totMyFood >= cost - 1);

        g.totMyFood = 5000; // hurry: food for a full army
        long end = System.currentTimeMillis() + 60000;
        // Taps the worker and fighter slots until totLiveUnit reaches MAX_CRTPARTNER, giving up
        // after 60 s.
        while (g.totLiveUnit < g.MAX_CRTPARTNER && System.currentTimeMillis() < end)
            steps("tap 95 645; tap 250 645; wait 300");
        food = g.totMyFood;
        // Reset so that a 1 can only come from the refused summon below.
        MCanvas.helpId = -1;
        press(95, 645);
        assertEquals("unit cap message", 1, MCanvas.helpId);
        assertTrue("nothing paid at the cap", g.totMyFood >= food);
    }

    /** A potion (first tap: its tutorial) is spent on the next summon and gives that unit its effect. */
    @Test public void potionIsSpentOnASummonAndTakesEffect() throws Exception {
        toBattle(0);
        MMain.tutorialFlag[3] = 0;
        steps("tap 1100 645"); // INV potion: its tutorial first
        closeTutorial(1100, 645); // the tap on the potion closes it and arms the potion
        int inv = MCanvas.itemTot[2];
        steps("tap 250 645");
        assertEquals("potion spent", inv - 1, MCanvas.itemTot[2]);
        assertEquals("and saved", inv - 1, MMain.itemData[2]);
        assertTrue("fighter appears", waitFor(() -> live(1) == 1, 20000));
        // Every live fighter, here only the one just summoned, must have invin set.
        for (Partner p : g.partner) if (p != null && p.live && p.id == 1) assertTrue("invincible", p.invin);

        MCanvas.helpId = -1;
        steps("tap 1100 645; tap 95 645"); // a potion on a worker is refused
        // helpId 0 is the refusal message, apart from 1 for the unit cap.
        assertEquals(0, MCanvas.helpId);
        assertEquals("potion kept", inv - 1, MCanvas.itemTot[2]);

        int sum = MCanvas.itemTot[3];
        steps("tap 1220 645"); // SUM potion: the fighter comes almost at once
        // stateCnt is read before the summon to measure how long the fighter takes.
        int cnt = g.stateCnt;
        press(250, 645);
        assertEquals(sum - 1, MMain.itemData[3]);
        assertTrue("second fighter", waitFor(() -> live(1) == 2, 20000));
        // The limit is half of column 9 of unit 1's row times 8; with 20 there, 20 * 8 / 2 = 80,
        // so the fighter must come within 80 counts.
        assertTrue("sooner than its cooldown", g.stateCnt - cnt < GameCanvas.ar_monData[1][9] * 8 / 2);
    }

    /** A swipe on the field moves the camera towards the swipe, and never past either tower. */
    @Test public void swipeScrollsTheFieldBetweenTheTowers() throws Exception {
        toBattle(0);
        // step, a twentieth of ADT_W, is the slack allowed at each bound; start is the camera
        // before any swipe.
        int step = MCanvas.ADT_W / 20, start = g.camX;
        steps("swipe 1000 300 300 300");
        // Each swipe is waited out until scrDir is back at -1 before camX is read.
        assertTrue(waitFor(() -> g.scrDir == -1, 10000));
        assertTrue("towards the enemy", g.camX > start);
        steps("swipe 1000 300 300 300"); // two swipes go further than the field is wide
        assertTrue(waitFor(() -> g.scrDir == -1, 10000));
        // The right bound: camX ends in (curObserbX, curObserbX + step].
        assertTrue("stops at the enemy tower: " + g.camX, g.camX > g.curObserbX && g.camX <= g.curObserbX + step);
        for (int i = 0; i < 2; i++) {
            steps("swipe 300 300 1000 300");
            assertTrue(waitFor(() -> g.scrDir == -1, 10000));
        }
        // The left bound: camX ends in [scrW - step, scrW).
        assertTrue("stops at our tower: " + g.camX, g.camX < MMain.scrW && g.camX >= MMain.scrW - step);
    }
}

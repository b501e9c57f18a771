/*
 * Plays the first-run select screen from its tutorials through building the party. Tutorial 0 must
 * finish typing before a tap on its target closes it and sets tutorialFlag[0]. Adding box 0's unit
 * then opens tutorial 1, which START closes without starting a battle. The test then checks that a
 * locked box adds nothing, that a party slot needs two taps to drop its unit, and that the unit
 * can be added back. partnerId holds a unit id per slot, -1 when empty.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The unit-select screen on a first run: tutorials 0 and 1, building the party. */
public class SelectTest extends Journey {
    /**
     * Tap scripts for roster boxes 0 and 1, START and party slot 1.
     */
    static final String BOX0 = "tap 840 135", BOX1 = "tap 995 135", START = "tap 1120 620", SLOT1 = "tap 340 600";

    @Test
    public void partyTakesOwnedUnitsAndGivesThemBack() throws Exception {
        toSelect();
        GameCanvas g = game();
        assertTrue(waitFor(() -> MCanvas.tutorialOpen && MCanvas.tutorialIdx == 0, 20000));
        steps(BOX0 + ";" + BOX0);               // tutorial 0 swallows taps until typed
        // While typing, tutorialCnt never passes the two tutorial character arrays' combined
        // length.
        assertTrue(MCanvas.tutorialCnt <= MCanvas.charTutorial1.length + MCanvas.charTutorial2.length);
        tutorialTyped();
        steps(BOX0);                            // its target, roster box 0, closes it
        assertTrue(waitFor(() -> MMain.tutorialFlag[0] == 1 && MCanvas.tutorialCnt == 0, 20000));
        // Slot 1 is still empty after the tap that closed tutorial 0.
        assertEquals(-1, g.partnerId[1]);
        steps(BOX0 + ";" + BOX0);               // select box 0, then add its unit
        assertEquals(1, g.partnerId[1]);
        assertTrue(MCanvas.tutorialOpen && MCanvas.tutorialIdx == 1);
        tutorialTyped();
        steps(START);                           // closes tutorial 1, starts nothing
        assertTrue(waitFor(() -> MMain.tutorialFlag[1] == 1 && MCanvas.tutorialCnt == 0, 20000));
        // Still 1, the select screen; a started battle would be 2.
        assertEquals(1, g.gameState);
        steps(BOX1 + ";" + BOX1);               // box 1 is locked
        // The locked box's double tap leaves slot 2 empty.
        assertEquals(-1, g.partnerId[2]);
        steps(SLOT1);                           // the first tap on a slot only marks it
        assertEquals(1, g.partnerId[1]);
        steps(SLOT1);                           // the second takes the unit out
        assertEquals(-1, g.partnerId[1]);
        steps(BOX0 + ";" + BOX0);               // and it can be added again
        assertEquals(1, g.partnerId[1]);
        finish();
    }
}

/*
 * Checks two roster actions on stage 0's select screen. Evolving a unit is refused while unitLv[0]
 * is below its group's level in ar_unitTree and done once it reaches it; it changes both
 * ar_getUnit[0] and the party slot's partnerId, and a restart keeps it. The info card opens only
 * for owned units.
 */
package com.melnetix.nakedking_orc_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A roster unit on the select screen: evolving it and its info card. */
public class UnitTest extends Journey {
    static final String BOX0 = "tap 840 135", BOX1 = "tap 995 135";


    @Test
    public void unitEvolvesOnlyAtItsGroupsLevel() throws Exception {
        toSelect(0, () -> {                           // fighter, group 0: evolves into unit 2 at level 9
            MMain.ar_getUnit[0] = 1;
            // One level short of ar_unitTree[0][0], so the first evolve tap is refused.
            MMain.unitLv[0] = MMain.ar_unitTree[0][0] - 1;
        });
        GameCanvas g = game();
        steps(BOX0 + ";" + BOX0 + "; tap 210 440");   // into the party, then evolve
        assertEquals(1, g.partnerId[1]);
        assertFalse("level too low", g.startUpgrade);
        MMain.unitLv[0]++;                      // the group reaches the level
        steps("tap 210 440");
        // The evolve is done when ar_getUnit[0] turns 2 and startUpgrade clears.
        assertTrue(waitFor(() -> MMain.ar_getUnit[0] == 2 && !g.startUpgrade, 30000));
        assertEquals(2, g.partnerId[1]);
        steps("restart");
        assertEquals(2, MMain.ar_getUnit[0]);
        finish();
    }

    @Test
    public void infoCardOpensForOwnedUnitsAndCloses() throws Exception {
        // ar_getUnit[1] at 0 leaves box 1 unowned, so it opens no card.
        toSelect(0, () -> MMain.ar_getUnit[1] = 0);
        GameCanvas g = game();
        steps(BOX1 + "; tap 390 200");          // box 1 is locked: no card
        assertEquals(0, g.selState);
        steps(BOX0 + "; tap 390 200");
        // selState 4 is the info card; the tap at 1050 120 closes it back to 0.
        assertEquals(4, g.selState);
        steps("tap 1050 120");
        assertEquals(0, g.selState);
        finish();
    }
}

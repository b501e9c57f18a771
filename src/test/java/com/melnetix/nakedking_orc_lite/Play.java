/*
 * Runs a step script from the steps property through Device, or by default shoots the logo after 1
 * s and the title 5 s later.
 */
package com.melnetix.nakedking_orc_lite;

import org.junit.Test;

/**
 * The start: MyGame played through the steps given in
 * -Dsteps="wait 6000; shot title; tap 640 360; ...", one status line after each step.
 */
public class Play extends Device {
    @Test
    public void play() throws Exception {
        String steps = System.getProperty("steps", "");
        if (steps.trim().isEmpty()) steps = "wait 1000; shot logo; wait 5000; shot title";
        launch();
        steps(steps);
        finish();
    }
}

/*
 * Launches MyGame through an ActivityController and turns a small step language (wait, tap, swipe,
 * key, pause, resume, restart, shot) into looper runs, touch events and key events. It also paints
 * the attached view into a 1280x720 bitmap. Time passes in real sleeps of 15 ms, with the main
 * looper idled and the view redrawn between them, so the game's posted work and its drawing run in
 * order as on a device. launch must come before any step, since run, shown and finish all go
 * through controller.
 */
package com.melnetix.nakedking_orc_lite;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The device that runs MyGame in Robolectric: a 1280x720 landscape screen that draws the attached
 * view when the game invalidates it, a finger and keys. The game's own code does the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Device {
    ActivityController<MyGame> controller;
    /**
     * One bitmap is reused for every draw and every shot, so a shot saves the last frame drawn.
     */
    final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);

    void launch() {
        // Robolectric's setup takes the activity through create, start and resume, so the game is
        // running when this returns.
        controller = Robolectric.buildActivity(MyGame.class).setup();
    }

    void finish() {
        // controller still points at the destroyed activity until launch replaces it, as restart
        // does.
        controller.pause().stop().destroy();
    }

    /** Plays steps separated by ';', printing the status line after each. */
    void steps(String steps) throws Exception {
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // Tokens are split on whitespace, so "tap 640 360" gives three strings, and a step
            // with too few arguments throws.
            run(step.split("\\s+"));
            System.out.println(step + " -> " + status());
        }
    }

    void run(String[] s) throws Exception {
        switch (s[0]) {
            case "wait": waitMs(Integer.parseInt(s[1])); break;
            // A tap is a swipe that does not move: a down, five moves to the same point and an up,
            // with the waits of swipe.
            case "tap": swipe(num(s[1]), num(s[2]), num(s[1]), num(s[2])); break;
            case "swipe": swipe(num(s[1]), num(s[2]), num(s[3]), num(s[4])); break;
            case "key":
                int code = Integer.parseInt(s[1]);
                MyGame game = controller.get();
                // The key goes straight to the activity's handlers and not through the view.
                game.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
                waitMs(100);
                game.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
                waitMs(100);
                break;
            case "pause": controller.pause(); break;
            // pause has no wait, so the next step sees the paused activity at once, while resume
            // gets 100 ms of looper time.
            case "resume": controller.resume(); waitMs(100); break;
            case "restart":
                finish();
                launch();
                waitMs(100);
                break;
            case "shot": shot(s[1]); break;
            default: throw new IllegalArgumentException("unknown step: " + String.join(" ", s));
        }
    }

    static float num(String v) { return Float.parseFloat(v); }

    /** Lets the game's timers run for ms while the display idles the main looper and draws. */
    void waitMs(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            // Runs the work queued on the main looper, then redraws whatever it invalidated.
            shadowOf(Looper.getMainLooper()).idle();
            draw();
            Thread.sleep(15);
        } while (System.currentTimeMillis() < end);
        // A last idle runs the work posted during the final sleep before the caller reads the
        // game's state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits as in waitMs until the game reaches a condition; false if it did not within ms. */
    boolean waitFor(java.util.function.BooleanSupplier reached, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!reached.getAsBoolean()) {
            // The condition is checked before the clock, so one that already holds returns true at
            // once, even with ms 0.
            if (System.currentTimeMillis() > end) return false;
            waitMs(50);
        }
        return true;
    }

    /** The view that setContentView attached, as the display shows it. */
    View shown() {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Returns null before setContentView has run, and swipe then sends nothing.
        return content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    View lastDrawn;

    /** Draws the attached view when it is newly attached or the game has invalidated it, as a display would. */
    void draw() {
        View v = shown();
        // && binds tighter than ||, so this returns when there is no view, or when it is the same
        // view and not dirty; a newly attached view is always drawn once.
        if (v == null || v == lastDrawn && !v.isDirty()) return;
        lastDrawn = v;
        // Erasing to opaque black first keeps the last frame from showing through where the view
        // draws nothing.
        screen.eraseColor(0xff000000);
        v.draw(new Canvas(screen));
    }

    void swipe(float x1, float y1, float x2, float y2) throws InterruptedException {
        View v = shown();
        if (v == null) return;
        long down = SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, x1, y1);
        waitMs(60);
        for (int i = 1; i <= 5; i++) {
            // For example, a swipe from 640 500 to 640 300 moves through y 460, 420, 380, 340 and
            // 300. Every move keeps the down time of the gesture.
            touch(v, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
            waitMs(30);
        }
        touch(v, down, MotionEvent.ACTION_UP, x2, y2);
        waitMs(100);
    }

    static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event goes back to the pool after dispatch, so the view must not keep it.
        e.recycle();
    }

    void shot(String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        draw();
        File dir = new File("target/play");
        dir.mkdirs();
        // The file goes to target/play under the working directory, and a shot of the same name
        // replaces the old one.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String status() {
        MCanvas c = MMain.curr;
        // The fields read depend on which canvas is current, and an unknown canvas gets an empty
        // state.
        String state = c instanceof LogoCanvas ? "state=" + ((LogoCanvas) c).state
                : c instanceof MenuCanvas ? "state=" + ((MenuCanvas) c).state
                : c instanceof GameCanvas ? "gameState=" + ((GameCanvas) c).gameState : "";
        return (c == null ? "none" : c.getClass().getSimpleName()) + " " + state
                + " coins=" + MMain.itemData[4] + " hearts=" + MMain.itemData[5]
                + " MAP_NO=" + MMain.MAP_NO;
    }
}

/*
 * Base Android activity for the game: it holds global static state (screen sizes, save data, stage
 * and unit tables), runs one background worker thread that switches between MCanvas screens, and
 * offers helpers that decode PNG assets into Bitmaps and Sprites. onCreate stores the context and
 * singleton, calls the subclass init, records screen size, starts the worker and finally calls
 * mStartApp. A screen change goes from setMode to _setMode, which stops the current screen and
 * wakes the worker. The worker then runs _changeMode under the activity lock, which destroys the
 * previous screen, initializes and starts the new one and posts setContentView to the UI thread,
 * and then the worker calls run2 on it. The loaders catch their own exceptions and return null,
 * partly filled arrays or what was read so far.
 */
package com.melnetix.nakedking_orc_lite;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.melnetix.android.googlePlay.BaseGameActivity;
import com.unity3d.ads.android.IUnityAdsListener;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.Random;

/**
 * Subclasses supply the three abstract hooks: init runs inside onCreate before screen metrics are
 * read, mStartApp runs last in onCreate, and mDestroyApp runs first in destroyApp.
 */
abstract public class MMain extends BaseGameActivity implements Runnable, IUnityAdsListener
{
    public static Vibrator vib;
    /**
     * Screen the worker drives; it is reassigned in _changeMode, which runs while the worker holds
     * the activity's lock.
     */
    public static MCanvas curr;
    public static boolean doPrologue;
    
    public static final boolean DEBUG = true;
    public static boolean ON_LINK = false;
    
    private static final String TAG = "BillingService";
    public static boolean ON_PAID = false;
    /**
     * Singleton set in onCreate; setMode, resetView and the file readers go through it, and
     * destroyApp nulls it to end the worker loop.
     */
    private static MMain main;
    public static MyGame mgame;
    
    /**
     * doVib gates vibration(); when false no vibration call is made.
     */
    static boolean doVib = true, onVol = true;
    
    static AssetManager assetsmanager;
    final public String BP_IP = null;
    final public int BP_Port = 0;
    /**
     * Pending screen and its parameter, written by _setMode and read by the worker while both hold
     * the same lock.
     */
    MCanvas mc;
    private int param;
    Thread tr;
    /**
     * True while no screen change is pending; the worker waits as long as it stays true.
     */
    private boolean idle = true;
    /**
     * Screen shown before curr, kept after being destroyed so that setMode(null) can swap back to
     * it.
     */
    private MCanvas prev = null;
    private static Random random;
    /**
     * scrW/scrH are a fixed logical size of 1280x720, while scrW2/scrH2 hold the device's real
     * pixel size.
     */
    public static int scrW,scrW2,scrH,scrH2;
    
    static DisplayMetrics metrics;    
    
    // Length of one map record in ar_mapData / ar_mapData2
    static final byte MAX_LEN = 7;
    /**
     * Holds the record most recently returned by getMapData; each call allocates a new array, so
     * arrays returned earlier are not overwritten.
     */
    public static byte[] mapData;
    
    /**
     * Read by getMapData when mode is 0: stage n is the seven bytes starting at index n*7, so
     * stage 2 gives 0,2,0,1,-1,1,1.
     */
    public static byte[] ar_mapData = new byte[]{
        0,0,0,0,5,0,-1,
        0,1,0,1,-1,1,0,
        0,2,0,1,-1,1,1,
        0,3,0,2,11,2,-1,
        0,4,0,2,-1,2,0,
        0,5,0,3,-1,3,-1,
        0,6,0,2,-1,3,0,
        0,7,0,3,8,4,0,
        0,8,0,2,-1,4,1,
        0,9,0,2,-1,38,1,
        1,0,1,4,-1,1,2,
        1,1,1,4,-1,5,2,
        1,2,1,5,-1,5,3,
        1,3,1,5,13,6,2,
        1,4,1,5,-1,7,2,
        1,5,1,6,-1,6,4,
        1,6,1,6,-1,7,3,
        1,7,1,6,-1,8,2,
        1,8,1,6,-1,8,3,
        1,9,1,7,17,9,2,
        1,10,1,7,-1,8,4,
        1,11,1,7,-1,9,3,
        1,12,1,7,-1,8,4,
        1,13,1,7,-1,9,4,
        1,14,1,7,-1,37,4,
        2,0,2,8,-1,0,5,
        2,1,2,8,-1,1,6,
        2,2,2,9,18,10,5,
        2,3,2,9,-1,11,5,
        2,4,2,9,-1,10,6,
        2,5,2,8,-1,11,6,
        2,6,2,9,-1,12,5,
        2,7,2,8,-1,11,7,
        2,8,2,9,-1,12,6,
        2,9,2,10,-1,11,7,
        2,10,2,10,-1,13,8,
        2,11,2,10,19,14,8,
        2,12,2,11,-1,13,7,
        2,13,2,11,-1,14,8,
        2,14,2,10,-1,37,7,
        3,0,3,12,-1,36,9,
        3,1,3,12,-1,15,9,
        3,2,3,13,-1,15,10,
        3,3,3,13,-1,16,9,
        3,4,3,13,-1,16,10,
        3,5,3,14,-1,17,9,
        3,6,3,14,-1,16,10,
        3,7,3,14,-1,17,10,
        3,8,3,14,-1,18,10,
        3,9,3,14,20,19,9,
        3,10,3,14,-1,19,9,
        3,11,3,15,-1,19,10,
        3,12,3,15,-1,20,11,
        3,13,3,15,-1,20,12,
        3,14,3,15,-1,37,12,
        4,0,4,16,-1,1,13,
        4,1,4,17,-1,36,14,
        4,2,4,16,-1,21,13,
        4,3,4,17,-1,21,14,
        4,4,4,16,-1,22,13,
        4,5,4,17,-1,21,14,
        4,6,4,16,-1,22,14,
        4,7,4,17,-1,21,15,
        4,8,4,16,-1,22,16,
        4,9,4,18,-1,21,15,
        4,10,4,18,-1,22,16,
        4,11,4,18,-1,23,14,
        4,12,4,19,-1,24,14,
        4,13,4,19,-1,25,14,
        4,14,4,16,-1,37,14,
        5,0,5,20,-1,26,17,
        5,1,5,21,-1,27,18,
        5,2,5,20,-1,26,18,
        5,3,5,21,-1,27,19,
        5,4,5,21,-1,28,18,
        5,5,5,22,-1,27,20,
        5,6,5,22,-1,28,20,
        5,7,5,20,-1,28,21,
        5,8,5,21,-1,29,18,
        5,9,5,22,-1,29,19,
        5,10,5,23,-1,26,17,
        5,11,5,23,-1,28,18,
        5,12,5,23,-1,29,19,
        5,13,5,23,-1,30,20,
        5,14,5,21,-1,39,21,
        6,0,6,24,-1,36,22,
        6,1,6,25,-1,37,23,
        6,2,6,24,-1,37,24,
        6,3,6,25,-1,37,25,
        6,4,6,24,-1,31,-1,
        6,5,6,26,-1,32,-1,
        6,6,6,26,-1,33,-1,
        6,7,6,26,-1,31,22,
        6,8,6,27,-1,31,23,
        6,9,6,27,-1,32,22,
        6,10,6,27,-1,32,23,
        6,11,6,28,-1,33,23,
        6,12,6,28,-1,34,24,
        6,13,6,28,-1,35,24,
        6,14,6,25,-1,37,-1,
        6,17,4,29,-1,30,23
    };
    /**
     * Read by getMapData for any non-zero mode, using the same seven-byte record layout as
     * ar_mapData.
     */
    public static byte[] ar_mapData2 = new byte[]{
        0,0,5,30,-1,43,26,
        0,1,5,31,-1,43,27,
        0,2,5,32,-1,44,28,
        0,3,5,32,-1,45,27,
        0,4,5,32,-1,45,28,
        0,5,5,32,-1,44,28,
        0,6,5,30,-1,45,26,
        0,7,5,31,-1,45,27,
        0,8,5,32,-1,46,28,
        0,9,5,32,-1,46,28,
        7,10,5,35,-1,38,46,
        7,11,5,35,-1,38,47,
        7,12,5,35,-1,38,46,
        7,13,5,36,-1,38,47,
        7,14,5,36,-1,38,48,
        7,15,5,36,-1,38,48,
        7,16,5,37,-1,38,49,
        7,17,5,37,-1,38,49,
        7,18,5,37,-1,38,50,
        7,19,5,38,-1,39,50,
        7,0,7,30,-1,38,51,
        7,1,7,30,-1,38,52,
        7,2,7,31,-1,38,51,
        7,3,7,31,-1,38,52,
        7,4,7,32,-1,38,53,
        7,5,7,32,-1,38,54,
        7,6,7,33,-1,38,53,
        7,7,7,33,-1,38,54,
        7,8,7,34,-1,38,55,
        7,9,7,34,-1,38,55,
        7,10,7,35,-1,38,56,
        7,11,7,35,-1,38,57,
        7,12,7,35,-1,38,56,
        7,13,7,36,-1,38,57,
        7,14,7,36,-1,38,58,
        7,15,7,36,-1,38,58,
        7,16,7,37,-1,38,59,
        7,17,7,37,-1,38,59,
        7,18,7,37,-1,38,60,
        7,19,7,38,-1,39,60,
        7,0,6,30,-1,38,31,
        7,1,6,30,-1,38,32,
        7,2,6,31,-1,38,31,
        7,3,6,31,-1,38,32,
        7,4,6,32,-1,38,33,
        7,5,6,32,-1,38,34,
        7,6,6,33,-1,38,33,
        7,7,6,33,-1,38,34,
        7,8,6,34,-1,38,35,
        7,9,6,34,-1,38,35,
        7,10,6,35,-1,38,36,
        7,11,6,35,-1,38,37,
        7,12,6,35,-1,38,36,
        7,13,6,36,-1,38,37,
        7,14,6,36,-1,38,38,
        7,15,6,36,-1,38,38,
        7,16,6,37,-1,38,39,
        7,17,6,37,-1,38,39,
        7,18,6,38,-1,38,40,
        7,19,6,38,-1,39,40,
        7,0,5,30,-1,38,61,
        7,1,5,30,-1,38,62,
        7,2,5,31,-1,38,61,
        7,3,5,31,-1,38,62,
        7,4,5,32,-1,38,63,
        7,5,5,32,-1,38,64,
        7,6,5,33,-1,38,63,
        7,7,5,33,-1,38,64,
        7,8,5,34,-1,38,65,
        7,9,5,34,-1,38,65,
        7,10,5,35,-1,38,66,
        7,11,5,35,-1,38,67,
        7,12,5,35,-1,38,66,
        7,13,5,36,-1,38,67,
        7,14,5,36,-1,38,68,
        7,15,5,36,-1,38,68,
        7,16,5,37,-1,38,69,
        7,17,5,37,-1,38,69,
        7,18,5,37,-1,38,70,
        7,19,5,-1,-1,39,-1
    };
        
    /**
     * Rows differ in length and some hold -1, so readers cannot assume a fixed width or that every
     * entry is non-negative.
     */
    public static byte[][] ar_spcMon = new byte[][]{
        { 57,57 },
        { 57,57,57 },
        { 58,58  },
        { 58,58,58,58 },
        { 58,58,58,58,58 },
        { 53,51 },
        { 53,51,53 },
        { 53,51,53,51,51 },
        { 51,53,51,53,53,51,51 },
        { -1,52,59,59 },
        { 52,52,59,59,59 },
        { 59,52,59,52,59 },
        { 52,59,59,59,52,59 },
        { -1,-1,60,60 },
        { -1,-1,60,60,60,60 },
        { -1,-1,54 },
        { -1,-1,60,60,60,54 },
        { -1,-1,-1,55,55 },
        { -1,-1,-1,55,62,62,55 },
        { -1,-1,55,62,55,62 },
        { -1,-1,-1,55,55,62,55,55 },
        { -1,-1,-1,62,62,55,55,62,55,55 },
        { -1,-1,56,56 },
        { -1,-1,56,56,56 },
        { -1,-1,-1,56,56,56,56 },
        { -1,-1,-1,56,56,56,56,56 },
        { 58,58 },
        { 58,58,58 },
        { 58,58,58,58,58 },
        { 58,58,58,58,58 },
        { 46,53 },
        { 47,40 },
        { 47,47,53 },
        { 47,47,47 },
        { 47,47,47,47 },
        { 42 },
        { 42,42 },
        { 42,42,42 },
        { 46,46,42,53 },
        { 46,46,46,46,53 },
        { 40 },
        { 44,44 },
        { 44,42,42 },
        { 46,46,44,44 },
        { 42,40,46,40 },
        { 44,44,44,44,53 },
        { 45,45,40 },
        { 45,54,45 },
        { 45,45,54,53 },
        { 46,46,45,40 },
        { 45,46,45,40 },
        { 46,45,46,40 },
        { 46,46,46,46 }
    };	
    
    /**
     * Every row length is a multiple of five (5, 10 or 15), so each row reads as one to three
     * groups of five bytes.
     */
    static final byte[][] ar_monCrtData = new byte[][]{	
        { 10,0,22,22,22 },
        { 10,0,28,22,28 },
        { 3,0,22,22,28,2,0,28,30,22 },
        { 3,0,22,28,30,2,0,22,28,28 },
        { 10,0,28,33,28 },
        { 3,2,33,33,22,2,2,28,33,28 },
        { 3,2,28,28,33,3,2,28,30,33,2,2,30,25,28 },
        { 3,2,33,28,30,3,2,22,30,28,2,2,25,28,33 },
        { 2,2,28,23,30,2,1,28,33,33 },
        { 3,2,23,28,30,2,2,28,31,33 },
        { 3,2,28,31,31,3,2,33,28,23,2,1,25,28,28 },
        { 3,2,23,28,31,3,2,31,25,33,2,1,23,25,31 },
        { 3,2,34,29,29,2,2,31,29,31 },
        { 3,2,31,34,23,3,2,29,29,29 },
        { 3,0,36,31,34,3,0,29,23,31,2,2,29,29,31 },
        { 3,0,34,23,26,2,2,31,29,29,2,2,31,23,39 },
        { 3,2,36,24,29,3,2,29,32,32 },
        { 3,2,38,24,24,2,2,24,34,32 },
        { 3,2,29,29,24,3,2,32,32,36,2,2,34,38,36 },
        { 3,0,24,29,26,2,2,29,32,38,2,2,34,32,36 },
        { 3,0,40,35,38,3,2,32,32,40,3,0,29,29,29 },
        { 3,0,36,32,32,3,2,35,38,38,3,0,29,29,40 },
        { 3,2,35,29,29,3,2,32,32,40,2,2,40,36,38 },
        { 4,3,36,32,35,2,2,35,29,32,2,2,27,40,38 },
        { 3,2,40,41,38,3,0,32,32,24,3,0,41,24,38 },
        { 3,0,41,32,32,3,2,35,38,38,3,0,32,37,40 },
        { 3,2,37,40,40,3,2,32,32,41,2,2,41,27,38 },
        { 3,2,35,40,41,2,2,37,32,32,2,2,27,40,38 },
        { 3,2,41,37,32,3,3,40,35,38,2,2,27,37,40 },
        { 5,2,41,35,35,5,3,41,35,38,1,0,27,37,40 },
        { 3,0,39,39,39,3,0,39,39,39 },
        { 3,0,48,39,39,3,0,39,39,39 },
        { 3,2,39,39,52,3,3,39,39,52,2,0,52,52,48 }
    };
    
    
    /**
     * Holds nine entries, the same count as ar_menuUnitLoc and as the rows of ar_unitTree.
     */
    public static byte[] ar_getUnit = new byte[]{1,0,0,0,0,0,0,0,0};
    
    public static byte[] ar_menuUnitLoc = new byte[]{1,5,11,8,13,17,18,19,20};
        
    public static int itemData[] = new int[6];
    public static int money;
    
    public static byte[][] ar_unitTree = new byte[][]{
    { 9,2,17,3,-1,-1 },
    { 7,9,15,10,-1,-1 },
    { 7,6,16,7,-1,-1 },
    { 7,4,14,12,-1,-1 },
    { 8,14,19,15,-1,-1 },
    { -1,-1,-1,-1,-1,-1 },
    { -1,-1,-1,-1,-1,-1 },
    { -1,-1,-1,-1,-1,-1 },
    { 14,16,-1,-1,-1,-1 }
    };
    
    public static int unitLv[] = new int[10];
    public static int unitExp[] = new int[11];
    public static byte[] stageClear = new byte[7];
    public static byte[] stageStar = new byte[100];
    public static byte[] tutorialFlag = new byte[10];
    /**
     * Sized by CONST.TOT_ACHIVEMENT, so it grows or shrinks with that constant.
     */
    public static byte[] achivementData = new byte[CONST.TOT_ACHIVEMENT];
    public static int PHONE_NUM;
    public static byte DUNGEON_STAGE;
    public static byte DUNGEON_CLEAR;
    public static int BEST_LEVEL;
    public static byte MAP_NO;
    public static byte MAP_MODE;
    public static int CASTLE_EXP;
    public static int BEST_CLEAR;
    public static int BEST_KILL;
    public static int BEST_SCORE;
    public static byte BUILD_STEP;
    public static byte BEST_EVOLVE;
    public static byte BEST_STAR;
    public static byte LEVEL_MODE;
    public static boolean VRF_LICENCE,LANGUAGE_KR;
    public static int GAME_VER,GETREWARD_TIME,GETHEART_TIME,REWARD_POTION_TIME,REWARD_COIN_TIME,REWARD_HEART_TIME,TOT_HEART;
    public static int MAX_SND;
    public static boolean SIZE_320;
    
    /**
     * Shared scratch rectangle; isTouch and isTouchNoAdt overwrite it on every call.
     */
    public static RectF rTou = new RectF();
    

    public static void pause(int time) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final WindowManager window = (WindowManager)getSystemService(Context.WINDOW_SERVICE); 
        final DisplayMetrics outMetrics = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(outMetrics);

        vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        
        // mContext and main must be set before init and MCanvas.classLoad run, because the loaders
        // call mContext.getResources().
        mContext = this;
        main = this;
                
    	assetsmanager = mContext.getAssets();
    	Locale loc = getResources().getConfiguration().locale;
    	
    	// Compares the full default locale string, so only a locale that prints exactly as ko_KR
    	// (in any case) sets LANGUAGE_KR; a bare "ko" does not.
    	if (Locale.getDefault().toString().equalsIgnoreCase("ko_KR")) {
    		LANGUAGE_KR = true;
    	}
    	
    	
        init();
        System.gc();
        
        // The real pixel size gives the centre used by isTouch, e.g. 1920x1080 sets midX 960 and
        // midY 540, while scrW/scrH stay 1280x720.
        DisplayMetrics disp = this.getApplicationContext().getResources().getDisplayMetrics();
        scrW2 = disp.widthPixels;
        scrH2 = disp.heightPixels;
        
        scrW = 1280;
        scrH = 720;
        
        
        MCanvas.midX = scrW2/2;
        MCanvas.midY = scrH2/2;
          
        
        ON_LINK = false;
        ON_PAID = false;
        
        
        
        MCanvas.classLoad();
        // Must be created before anything calls getRandomInt, which dereferences random.
        random = new Random();
        
        // The worker starts idle and blocks in wait() until the first setMode, so no screen runs
        // before mStartApp chooses one.
        new Thread(this).start();
        

        // Runs after the worker thread exists, so a setMode issued here is picked up by it.
        mStartApp();
    }
    
    public void pauseApp() {
    }

    
    public void resumeApp() {

    }

    
    /**
     * Nulling main, then waking an idle worker, makes the worker loop exit, and later static calls
     * through main throw NullPointerException.
     */
    public void destroyApp(boolean arg0) {
        // The subclass hook runs while main and random are still set.
        this.mDestroyApp();
        random = null;
        MMain.main = null;
        MCanvas.ma = null;
        synchronized (this) {
            notify();
        }
        System.gc();
    }

    
    public void exit() {
	destroyApp(true);
    }

    /**
     * Worker loop that performs screen changes off the UI thread. It blocks until _setMode clears
     * idle, swaps screens under the lock, then calls run2 on the current screen outside the lock,
     * so setMode can be called while run2 runs. The first run2 happens only after the first
     * setMode, so curr is set by then. The loop checks main between passes and before each wait,
     * so it ends once destroyApp has nulled main and woken it.
     */
    public void run  (){
	while(MMain.main != null) {
	    synchronized (this) {
		try {
		    // Loops rather than waiting once, because wait() can return without _setMode having
		    // cleared idle.
		    while (idle) {
			if(MMain.main == null) return;
			wait();
		    }
		} catch (Exception e) {
		}
		// Runs while holding the lock, so a setMode from another thread blocks until the old
		// screen is destroyed and the new one initialized.
		_changeMode(mc, param);
		// Reset before the lock is released; a setMode made during run2 clears it again, so the
		// next pass switches to the new screen.
		idle = true;
	    }
	    MMain.curr.run2();
	}
    }
   
    
    /**
     * Passing null returns to the previous screen (see _changeMode). It needs main, so it works
     * only after onCreate has run.
     */
    public static void setMode(MCanvas mode, int param) {
	main._setMode(mode, param);
    }


    /**
     * Stops the current screen at once on the caller's thread. If two calls arrive before the
     * worker wakes, the second overwrites mc and param, so only the latest request is applied.
     */
    private synchronized void _setMode(MCanvas mode, int param2) {
	if(MMain.curr != null) MMain.curr.stop();
	mc = mode;
	param = param2;
	idle = false;
	notify();
    }

    
    private void _changeMode(MCanvas mode, int param2) {
	// A null mode swaps curr and prev and forces param -1. For example, with A then B shown, null
	// makes A current and destroys B; because B's inited flag was cleared, a second null brings B
	// back through init(-1).
	if(mode == null) {
	    MCanvas temp;
	    temp = MMain.curr;
	    MMain.curr = prev;
	    prev = temp;
	    param2 = -1;
	} else {
	    prev = MMain.curr;
	    MMain.curr = mode;
	}
        
	// The old screen is stopped and destroyed but stays referenced in prev for a later null swap.
	if(prev != null) {
	    prev.inited = false;
	    prev.stop();
	    prev.destroy();
	    System.gc();
	}
	// Only a screen whose inited flag is false is initialized, so a screen is initialized again
	// only after it has been destroyed here.
	if(MMain.curr.inited == false) {
	    MMain.curr.init(param2);
	    MMain.curr.inited = true;
	}
	
	// setContentView must run on the UI thread, so it is posted with runOnUiThread. The view may
	// therefore be attached after start() below, and the post reads MMain.curr only when the UI
	// thread runs it.
	new Thread(new Runnable() {
	    public void run() {
		MMain.this.runOnUiThread(new Runnable() {
		    public void run() {
			MMain.main.setContentView(MMain.curr);
		    }
		});
	    }  	
	}).start();
	
	if(MMain.curr!=null) MMain.curr.start();
    }

    
    /**
     * Calls setContentView directly, so it has to be called on the UI thread.
     */
    public static void resetView(){
	main.setContentView(MMain.curr);
    }
    
    
    /**
     * Copies the seven bytes starting at stage*MAX_LEN. For example, stage 3 with mode 0 copies
     * from offset 21 and returns 0,3,0,2,11,2,-1. A negative stage or one past the table's end
     * makes arraycopy throw.
     */
    public static byte[] getMapData(byte stage, int mode){
	
	mapData = null;
	System.gc();    
	mapData = new byte[MAX_LEN];
	
	if (mode==0)
	    System.arraycopy(ar_mapData, stage*MAX_LEN, mapData, 0,MAX_LEN);
	else
	    System.arraycopy(ar_mapData2, stage*MAX_LEN, mapData, 0,MAX_LEN);
	
	return mapData;	    
    }

    
    /**
     * Takes the absolute value of a random int modulo i, e.g. -17 with i=5 gives 2. An i of zero
     * throws ArithmeticException.
     */
    public static int getRandomInt(int i){
	return  Math.abs(random.nextInt())%i;	
    }
    
    
    static Context mContext;
        
    
    /**
     * Appends ".png" to the name and opens it from the assets folder; returns null if opening or
     * decoding throws.
     */
    public static Bitmap loadImage(String img_name) {
    	assetsmanager = mContext.getResources().getAssets();
    	
        Bitmap orignalImage = null;
        try { InputStream is = assetsmanager.open(img_name + ".png");
        orignalImage = BitmapFactory.decodeStream(is);
        is.close();
            return orignalImage;        
            
        } catch (Exception e) {
        }
        return orignalImage;        
    }
    
    
    /**
     * Returns one bitmap per name in the same order; any exception discards the whole array and
     * returns null.
     */
    public static Bitmap[] loadImages(String[] img_name) {
    	int tot_len = img_name.length;
    	assetsmanager = mContext.getResources().getAssets();
    	Bitmap[] gridImages = new Bitmap[tot_len];
    	try {
    		for (int i=0;i<tot_len;i++) {
	            InputStream is = assetsmanager.open(img_name[i] + ".png");
	            gridImages[i] = BitmapFactory.decodeStream(is);
	            is.close();
    		}
            return gridImages;            
    	}catch( Exception e){ 
    		System.out.println("loadImages(int[] file) excep 8888888888888888888888888888888888888888!!!"+e); 
    		gridImages = null;
    	}        
    	return gridImages;
    }
    
    
    /**
     * Each byte of ar selects a name and negative bytes leave a null slot, so ar {2,-1,0} yields
     * images for names 2 and 0 around a null.
     */
    public static Bitmap[] loadImages(String[] img_name, byte[] ar) {
    	int tot_len = ar.length;
    	assetsmanager = mContext.getResources().getAssets();
    	Bitmap[] gridImages = new Bitmap[tot_len];
    	try {
    		for (int i=0;i<tot_len;i++) {
    			if(ar[i]>=0){
    				InputStream is = assetsmanager.open(img_name[ar[i]] + ".png");
    				gridImages[i] = BitmapFactory.decodeStream(is);
    				is.close();
    			}else{
    				gridImages[i] = null;
    			}
    		}
            return gridImages;                    
    	}catch( Exception e){
    		System.out.println("loadImages(int[] file, byte[] ar) excep !!!");
    		gridImages = null;
    	}        
    	return gridImages;
    }    
    
    
    /**
     * Loads cnt consecutive names starting at index no, e.g. no=4 and cnt=3 loads names 4, 5 and
     * 6; any failure returns null.
     */
    public static Bitmap[] loadImages(String[] img_name,int no, int cnt) {
    	assetsmanager = mContext.getResources().getAssets();
    	Bitmap[] gridImages = new Bitmap[cnt];
    	try {
    		for (int i=0; i<cnt; i++) {
	            InputStream is = assetsmanager.open(img_name[no+i] + ".png");
	            gridImages[i] = BitmapFactory.decodeStream(is);
	            is.close();
    		}
            return gridImages;            
    	}catch( Exception e){ 
    		System.out.println("loadImages excep !!!"); 
    		gridImages = null;
    	}        
    	return gridImages;
    }
    

    /**
     * Uses the first column of each selected row. It uses the cached assetsmanager without
     * fetching it again, so that field must already be set, as onCreate does.
     */
    public static Bitmap[] loadImages2(String[][] img_name,byte[] ar) {
    	int tot_len = ar.length;
    	Bitmap[] gridImages = new Bitmap[tot_len];
    	try {
    		for (int i=0;i<tot_len;i++) {
    			if(ar[i]>=0){
    				InputStream is = assetsmanager.open(img_name[ar[i]][0] + ".png");
    				gridImages[i] = BitmapFactory.decodeStream(is);
    				is.close();
    			}else{
    				gridImages[i] = null;
    			}
    		}
            return gridImages;
            
    	}catch( Exception e){ 
    		System.out.println("loadImages2(int[][] file, byte ar[]) excep 2 !!!");
    		gridImages = null;
    	}        
    	return gridImages;
    }

    
    /**
     * The offsets are minus half the image size, which centres the sprite, e.g. a 64x32 image gets
     * -32,-16. Returns null on failure.
     */
    public static Sprite createSprite(String img_name) {
    	assetsmanager = mContext.getResources().getAssets();
    	Sprite spr = null;
    	
    	try{
	        InputStream is = assetsmanager.open(img_name + ".png");
	        Bitmap image = BitmapFactory.decodeStream(is);
	        is.close();
        	spr = new Sprite(image,-(image.getWidth())/2,-(image.getHeight())/2);
    	}catch( Exception e){ System.out.println("createSprites(int file, byte cnt) excep !!!"+img_name); }
    
        return spr;
    }    
    

    /**
     * ar_ref holds one x,y pair per image and each pair is negated as the sprite's offset. A
     * failure stops the loop, leaving earlier sprites filled and the rest null.
     */
    public static Sprite[] createSprites(String[] img_name,int[] ar_ref,int cnt) {	
    	assetsmanager = mContext.getResources().getAssets();
    	Bitmap[] gridImages = new Bitmap[cnt];
    	Sprite[] spr = new Sprite[cnt];
    	
    	try{
	    	for (int i=0; i<cnt; i++) {
	            InputStream is = assetsmanager.open(img_name[i] + ".png");
	            gridImages[i] = BitmapFactory.decodeStream(is);
	            is.close();
	            
            	spr[i] = new Sprite(gridImages[i],-ar_ref[i*2],-ar_ref[i*2+1]);
	        }
    	}catch( Exception e){ System.out.println("createSprites(MONSTER) excep !!!----> "+ar_ref[0]); }
    
        return spr;
    }
    
    
    /**
     * x is always centred; align 0 centres y, align 2 anchors at the bottom, and any other value
     * leaves y at 0 (top). Sizes come from getScaledWidth/Height with metrics, unlike the other
     * loaders, which use raw pixel sizes.
     */
    public static Sprite[] createSprites(String[] img_name,byte align) {
    	assetsmanager = mContext.getResources().getAssets();
    	int cnt = img_name.length;
    	Bitmap[] gridImages = new Bitmap[cnt];
    	Sprite[] spr = new Sprite[cnt];
    	
    	try{
	    	for (int i=0; i<cnt; i++) {	    		
	            InputStream is = assetsmanager.open(img_name[i] + ".png");
	            gridImages[i] = BitmapFactory.decodeStream(is);		
	            is.close();

	            int rx = gridImages[i].getScaledWidth(metrics)/2;
	            int ry=0;
	            if(align==0){
	            	ry = gridImages[i].getScaledHeight(metrics)/2;
	            }else if(align==2){
	            	ry = gridImages[i].getScaledHeight(metrics);
	            }
            	spr[i] = new Sprite(gridImages[i],-rx,-ry);
	        }
    	}catch( Exception e){ System.out.println("createSprites(FIRE EFFECT) excep !!!----> "); }
    
        return spr;
    }    
    

    /**
     * Like the overload above, but names are read from index start while ar_ref pairs are still
     * read from index 0.
     */
    public static Sprite[] createSprites(String[] img_name,int[] ar_ref,int start,int cnt) {
    	assetsmanager = mContext.getResources().getAssets();
    	Bitmap[] gridImages = new Bitmap[cnt];
    	Sprite[] spr = new Sprite[cnt];
    	
    	try{
	    	for (int i=0; i<cnt; i++) {
	            InputStream is = assetsmanager.open(img_name[i+start] + ".png");
	            gridImages[i] = BitmapFactory.decodeStream(is);
	            is.close();
	            
            	spr[i] = new Sprite(gridImages[i],-ar_ref[i*2],-ar_ref[i*2+1]);
	        }
    	}catch( Exception e){ System.out.println("createSprites(MONSTER) excep !!!----> "+ar_ref[0]); }
    
        return spr;
    }
     

    /**
     * Always horizontally centred; align 1 anchors the top, 2 the bottom, and anything else
     * centres y. The one-element array holds null if loading fails.
     */
    public static Sprite[] createSprite2(String img_name,byte align) {
    	assetsmanager = mContext.getResources().getAssets();
    	Sprite[] spr = new Sprite[1];
    	
    	try{
	        InputStream is = assetsmanager.open(img_name + ".png");
	        Bitmap image = BitmapFactory.decodeStream(is);
	        is.close();
	        if(align==1){
	        	spr[0] = new Sprite(image,-(image.getWidth())/2,(0));
	        }else if(align==2){
        		spr[0] = new Sprite(image,-(image.getWidth())/2,-(image.getHeight()));
	        }else{
	        	spr[0] = new Sprite(image,-(image.getWidth())/2,-(image.getHeight())/2);
	        }
    	}catch( Exception e){ System.out.println("createSprites(int file, byte cnt) excep !!!"+img_name); }
    
        return spr;
    }    
    
    
    /**
     * Cancels any running vibration so the new one replaces it, and runs for a quarter of the
     * given time, e.g. 200 becomes 50 ms.
     */
    public static void vibration(int time) {	
    	if(doVib){
            if (vib!=null) {
            	vib.cancel();
            	time/=4;
            	vib.vibrate(time);
            }   		
    	}
    }
    
    
    /**
     * Reads a classpath resource through getResourceAsStream, not the assets folder. The buffer
     * starts at available()+1 and grows by 4096 each time it fills, so the result is longer than
     * the content and ends in zero bytes: a 10-byte file fills an 11-byte array. If the stream
     * cannot be opened, null is returned.
     */
    public static byte[] getFileToBytes(String filename){
        byte[] data = null;
        final int BLOCKSIZE = 4096;
        int size;
        try{
	        InputStream in = main.getClass().getResourceAsStream(filename);
	        size = in.available();
	        data = new byte[size+1];
	        
	        int pos=0;
	        while(true){
	            int numRead = in.read(data, pos, data.length - pos);
	            if(numRead == -1) break;
	            pos += numRead;
	            if(pos == data.length){
	                byte[] newData = new byte[data.length+BLOCKSIZE];
	                System.arraycopy(data, 0, newData, 0, pos);
	                data = newData;
	            }
	        }
	        
	        in.close();
        }catch(Exception e){System.out.println(e);}
        return data;
    }    
    
    
    /**
     * Reads characters one at a time into a fixed 500-char buffer using the default charset;
     * unused slots stay '\0'. Longer input throws on the 501st char, which is caught, leaving the
     * first 500.
     */
    public static char[] loadChar(String filename){
    	System.gc();
        final int BLOCKSIZE = 500;
        char[] c =null;
        c = new char[BLOCKSIZE];
        
        try{
	        InputStream in = main.getClass().getResourceAsStream(filename);
	        
	        Reader reader = new InputStreamReader(in);
	        
	        int cnt=0;
	        while(true){
	        	int text = reader.read();
	        	if(text == -1) break;
	        	c[cnt++] = (char) text;
	        }
	        reader.close();
        }catch(Exception e){}
          
        return c;
    }
    
    
	/**
	 * position holds x, y, width and height relative to the screen centre. With the centre at
	 * 640,360, position {-100,-50,200,100} tests the rectangle 540,310 to 740,410. RectF.contains
	 * includes the left and top edges but excludes the right and bottom ones.
	 */
	public static boolean isTouch(int[] position, float x, float y){
		
		int _x = MCanvas.midX+position[0];
		int _y = MCanvas.midY+position[1];
		int _w = (_x)+position[2];
		int _h = (_y)+position[3];
		
		rTou.set(_x, _y, _w, _h);
	        
		return rTou.contains(x, y);
    }

	
	/**
	 * Same test as isTouch, but position is in absolute screen coordinates.
	 */
	public static boolean isTouchNoAdt(int[] position, float x, float y){
		
		int _x = position[0];
		int _y = position[1];	        
		int _w = (_x)+position[2];
		int _h = (_y)+position[3];
		
		rTou.set(_x, _y, _w, _h);		
	    
		return rTou.contains(x, y);
    }
    
    
    /**
     * Integer division truncates, e.g. val 7, percent 50 and max 100 give 3; a max of 0 throws
     * ArithmeticException.
     */
    public static int getPercent(int val, int percent, int max){
    	return (val*percent)/max;
    }
    
    
    /**
     * Draws free and total heap bytes as "free/total" at 100,0 in opaque black.
     */
    public static void printMemory(Canvas c){  
        MDraw.drawString(c, 100, 0, rt.freeMemory()+"/"+rt.totalMemory(), 0xff000000, 0);
    }
    
    
    public static void printMemory(String cnt){    	
    	System.gc();
    }
        
    
    public static void LOG(int i){
    	System.out.println("LOG CHECK ["+i+"]");    	
    }
    
    public static void LOG(String msg){
    	System.out.println(msg);
    }
    
    
    static Runtime rt = Runtime.getRuntime();
    
    /**
     * Shows a long-duration toast; Toast.makeText needs a thread with a Looper, normally the UI
     * thread.
     */
    public void ShowToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }  
    
    /**
     * Stores the game in a static field, so every MMain instance sees the last one set.
     */
    public void setMyGame( MyGame myGame ){
    	mgame = myGame;
    }	

    
	public abstract void init(); 
	public abstract void mDestroyApp();
	public abstract void mStartApp();
	

}

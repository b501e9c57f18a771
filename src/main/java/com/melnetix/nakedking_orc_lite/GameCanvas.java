/*
 * Runs one play session of the game screen. Static tables hold per-unit, missile, building, item
 * and sound data, and the instance fields hold the session state that every method reads and
 * writes. init loads shared images, then initEnter builds a stage: buildings, a boss on boss
 * stages and preset enemies. scrScreen then scrolls the camera out to the enemy end and back,
 * after which initSelectUnit opens the party screen. Starting a battle slides that panel out and
 * calls initBattle; from then on mRun advances every unit, missile, effect and cooldown each tick,
 * mPaint draws the same state by gameState, and onTouchEvent and mKeyPressed turn input into
 * summons, items, scrolling and menu actions. initState moves the session through clear, game
 * over, result, next and restart, and saveGameResult copies progress into the MMain statics;
 * setSprBuf must run before any create call because the sprite caches it builds are shared by all
 * of them and destroy2 drops them.
 */
package com.melnetix.nakedking_orc_lite;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

//CANVAS
/**
 * The game screen: its constants, static tables and instance state.
 */
public class GameCanvas extends MCanvas
{
    Paint p = new Paint();
    Matrix matrix = new Matrix();

    //-----------------------------------------------------------------------------------------/

    static final byte 
        BSTATE_SHOW     = 0,
        BSTATE_UPGRADE  = 1,

        ITEMSTATE_SEL   = 0,
        ITEMSTATE_BUY   = 1,

        GETCOIN_INFO    = 0,
        GETCOIN_BAT     = 1,
        GETCOIN_GET     = 2,
        GETCOIN_YET     = 3,

        MAPSTATE_MAIN   = 0,
        MAPSTATE_PRV    = 1,
        MAPSTATE_REP    = 2;

    /**
     * Text tables read from string-array resources, most in the constructor and str_unitStat when
     * the info panel opens. They are static, so each new canvas replaces the arrays the previous
     * one loaded. Unit texts are indexed by unit id minus one; str_unitDlg also holds extra lines
     * from index 20 that lookUnit picks at random for boxes not yet owned.
     */
    public static String[] strBossDlg;
    public static String[] strKingsItem;
    public static String[] str_Name;
    public static String[] str_itemHelp;
    public static String[] str_itemName;
    public static String[] str_unitDlg;
    public static String[] str_unitHelp;
    public static String[] str_unitStat;
    static final String[] str_PurchaseInfo = { "\ucf54\uc778\uc744 \ucda9\uc804\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c? \ud604\uae08",
            "\uc6d0\uc774 \uacb0\uc81c\ub429\ub2c8\ub2e4." };

    /**
     * Per-unit tables filled in the static block. Rows are unit ids and must stay aligned with
     * ar_monData, RES.idMon_m and each other, since createPartner, createEnemy, createBoss and
     * getMonBufSprite index them all with the same id.
     */
    static final byte[][][] ar_monFrm;
    static final int[][] ar_refXY;
    static final byte[] ar_refXY2;
    // my units
    // 0:charge, 1:flyAtk, 2: healer, 3: wizard, 4: hero, 5: assaut
    // 6: def, 7:speed, 8: lev, 9: range, 10: highVal, 11: lowVal
    // 12: Hit, 13: cost, 14: canvasIdx
    // 15: upgrade charIdx
    // 16: special
    static final byte[][] ar_monData;
    /**
     * Base HP, attack and defence per unit group; the row is ar_monData[id][15], and getBaseStat
     * adds evolution bonuses on top.
     */
    static final int[][] ar_groupStat;
    /**
     * Growth per group for HP, attack and defence. saveGameResult shows one of these as the gain
     * on a level-up, and getBaseStat adds twice this per evolution step.
     */
    static final int[][] ar_LvUpStat;
    /**
     * Flat pairs of war stage and boss id; initEnter reads the boss id at actNo*2+1.
     */
    static final byte[] ar_BOSS_STAGE;
    static final byte[] ar_effType;
    static final byte[][] ar_mslData;
    static final int[][] ar_mslMvY;
    static final byte[][] ar_vib;
    static final byte[][] ar_buildIdx;
    static final byte[][] ar_buildData;
    // per item: image count at index i*3
    static final int[] ar_itemData;
    static final int[][] ar_boundY;
    static final byte[] ar_sndData;
    static final int[] mon32mvY;
    static final byte[][] ar_stageMon;
    static final int[][] ar_stageLoc;
    static final String[] strBossName;
    static final int[] ar_unitLoc;

    static {
        // Frame lists per unit id (the row of RES.idMon_m): lists for state 0 stand, 1 walk, 2 attack,
        // 3 second attack and, for id 48 only, 4 heal. Each value is a sprite index below
        // ar_monData[id][1]; workers (0, 21) use 0 and 1, which become 2 and 3 facing right.
        ar_monFrm = new byte[][][]{
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0}}, // 0
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 1
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 2
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 3
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 4
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 5
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 6
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 7
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{1,1,2,2,2,2,1,1},{1,1,2,2,2,2,1,1}}, // 8
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{1,1,2,2,2,2,1,1},{1,1,2,2,2,2,1,1}}, // 9
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{1,1,2,2,2,2,1,1},{1,1,2,2,2,2,1,1}}, // 10
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 11
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 12
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 13
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 14
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 15
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 16
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 17
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,3,3,3,3,3,3,2,2},{2,2,2,3,3,3,3,3,3,3,3,3,2,2}}, // 18
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 19
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 20
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0}}, // 21
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 22
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 23
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 24
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{1,1,2,2,2,2,1,1},{1,1,2,2,2,2,1,1}}, // 25
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{1,1,2,2,2,2,1,1},{1,1,2,2,2,2,1,1}}, // 26
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{1,1,2,2,2,2,1,1},{1,1,2,2,2,2,1,1}}, // 27
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 28
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 29
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 30
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 31
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 32
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 33
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 34
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 35
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 36
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 37
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,3,3,3,3,3,3,2,2},{2,2,2,3,3,3,3,3,3,3,3,3,2,2}}, // 38
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 39
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 40
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 41
            {{0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,2,3,3,3,3,2,2,2,2},{2,2,2,3,3,3,3,3,3,3,3,3,2,2}}, // 42
            {{0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,2,3,3,3,3,2,2,2,2},{2,2,2,3,3,3,3,3,3,3,3,3,2,2}}, // 43
            {{0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,2,3,3,3,3,2,2,2,2},{2,2,2,3,3,3,3,3,3,3,3,3,2,2}}, // 44
            {{0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,2,3,3,3,3,2,2,2,2},{2,2,2,3,3,3,3,3,3,3,3,3,2,2}}, // 45
            {{0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,2,3,3,3,3,2,2,2,2},{2,2,2,3,3,3,3,3,3,3,3,3,2,2}}, // 46
            {{0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,2,3,3,3,3,2,2,2,2},{2,2,2,3,3,3,3,3,3,3,3,3,2,2}}, // 47
            {{0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,2,3,3,3,3,2,2,2,2},{2,2,2,3,3,3,3,3,3,3,3,3,2,2},{4,4,4,5,5,5,6,6,6,7,7,7,4,4,4}}, // 48
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 49
            {{0,0,0,0,0,0,0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 50
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 51
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 52
            {{0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 53
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 54
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 55
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 56
            {{0,0,0,0,0,0,0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 57
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 58
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 59
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 60
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{1,1,1,1,1,1,1,1},{1,1,1,1,1,1,1,1}}, // 61
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{2,2,2,3,3,3,2,2},{2,2,2,3,3,3,2,2}}, // 62
            {{0,0,0,0,0,0},{0,0,0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0}}, // 63
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{1,1,1,1,1,1,1,1},{1,1,1,1,1,1,1,1}}, // 64
            {{0,0,0,0,0,0},{0,0,1,1,0,0,1,1,0,0},{1,1,1,1,1,1,1,1},{1,1,1,1,1,1,1,1}} // 65
        };
        // Anchor (x from the left, y from the top) of each sprite of a unit: the middle of its foot.
        ar_refXY = new int[][]{
            {60,120,60,120,60,120,60,120}, // 0
            {60,120,60,120,60,120,60,120}, // 1
            {60,120,60,120,60,120,60,120}, // 2
            {60,120,60,120,60,120,60,120}, // 3
            {60,120,60,120,60,120,60,120}, // 4
            {60,120,60,120,60,120,60,120,60,120}, // 5
            {60,120,60,120,60,120,60,120,60,120}, // 6
            {60,120,60,120,60,120,60,120}, // 7
            {60,120,60,120,60,120}, // 8
            {60,120,60,120,60,120}, // 9
            {60,120,60,120,60,120}, // 10
            {60,120,60,120,60,120,60,120}, // 11
            {60,120,60,120,60,120,60,120}, // 12
            {60,120,60,120,60,120,60,120}, // 13
            {60,120,60,120,60,120,60,120}, // 14
            {60,120,60,120,60,120,60,120}, // 15
            {60,120,60,120,60,120,60,120,60,120,60,120}, // 16
            {60,120,60,120,60,120,60,120,60,120}, // 17
            {60,120,60,120,60,120,60,120}, // 18
            {60,120,60,120,60,120,60,120,60,120}, // 19
            {60,120,60,120,60,120,60,120,60,120}, // 20
            {60,120,60,120,60,120,60,120}, // 21
            {60,120,60,120,60,120,60,120}, // 22
            {60,120,60,120,60,120,60,120}, // 23
            {60,120,60,120,60,120,60,120}, // 24
            {60,120,60,120,60,120}, // 25
            {60,120,60,120,60,120}, // 26
            {60,120,60,120,60,120}, // 27
            {60,120,60,120,60,120,60,120,60,120}, // 28
            {60,120,60,120,60,120,60,120}, // 29
            {60,120,60,120,60,120,60,120}, // 30
            {60,120,60,120,60,120,60,120}, // 31
            {60,120,60,120,60,120,60,120}, // 32
            {60,120,60,120,60,120,60,120}, // 33
            {60,120,60,120,60,120,60,120}, // 34
            {60,120,60,120,60,120,60,120,60,120}, // 35
            {60,120,60,120,60,120,60,120}, // 36
            {60,120,60,120,60,120,60,120}, // 37
            {60,120,60,120,60,120,60,120}, // 38
            {60,120,60,120,60,120,60,120}, // 39
            {60,120,60,120,60,120,60,120,60,120}, // 40
            {60,120,60,120,60,120,60,120,60,120,60,120}, // 41
            {150,300,150,300,150,300,150,300,150,300,150,300,150,300}, // 42
            {150,300,150,300,150,300,150,300}, // 43
            {150,300,150,300,150,300,150,300,150,300,150,300}, // 44
            {150,300,150,300,150,300,150,300,150,300,150,300}, // 45
            {150,300,150,300,150,300,150,300,150,300,150,300,150,300}, // 46
            {150,300,150,300,150,300,150,300,150,300}, // 47
            {150,300,150,300,150,300,150,300,150,300,150,300,150,300,150,300,150,300}, // 48
            {60,120,60,120,60,120,60,120}, // 49
            {60,120,60,120,60,120,60,120}, // 50
            {60,120,60,120,60,120,60,120}, // 51
            {60,120,60,120,60,120,60,120}, // 52
            {60,120,60,120,60,120,60,120,60,120,60,120}, // 53
            {60,120,60,120,60,120,60,120,60,120}, // 54
            {60,120,60,120,60,120,60,120}, // 55
            {150,300,150,300,150,300,150,300,150,300,150,300}, // 56
            {150,300,150,300,150,300,150,300}, // 57
            {60,120,60,120,60,120,60,120}, // 58
            {60,120,60,120,60,120,60,120}, // 59
            {60,120,60,120,60,120,60,120,60,120,60,120}, // 60
            {60,120,60,120}, // 61
            {60,120,60,120,60,120,60,120,60,120,60,120}, // 62
            {80,200}, // 63
            {150,300,150,300}, // 64
            {80,200,80,200} // 65
        };
        ar_refXY2 = new byte[0];
        // Per unit id: 0 HP level, 1 sprite count, 2 missile id (-1 none), 3 attack level, 4 speed,
        // 5 defence, 6 near range, 7 reach (x100), 8 price step (75+25*n food), 9 cooldown (x8 ticks),
        // 10 unit type, 11 attack frame, 12 evolution step, 13 boss, 14 look effect, 15 group,
        // 16 death effect, 17 chip set. Columns 0, 3 and 5 of ids 0..20 are the menu stat bars.
        ar_monData = new byte[][]{
            {3,4,-1,0,6,5,0,0,0,2,0,3,0,0,-1,0,-1,2}, // 0 worker
            {5,4,-1,6,5,10,0,0,1,4,1,3,0,0,-1,0,-1,2}, // 1 fighter
            {6,4,-1,7,5,12,0,0,2,4,1,3,1,0,-1,0,-1,2}, // 2 fighter
            {6,4,-1,7,5,12,0,0,3,5,1,3,2,0,-1,0,-1,2}, // 3 fighter
            {9,4,-1,5,3,12,0,0,3,6,1,3,1,0,-1,3,-1,2}, // 4 tank
            {4,5,0,5,4,6,0,4,2,5,3,3,0,0,-1,1,-1,2}, // 5 archer
            {4,5,1,6,4,9,0,3,3,5,3,3,1,0,-1,2,-1,2}, // 6 thrower
            {5,4,1,7,4,11,0,4,3,6,3,3,2,0,-1,2,-1,2}, // 7 thrower
            {8,3,-1,4,3,12,0,0,2,6,1,3,0,0,-1,3,-1,2}, // 8 tank
            {4,3,0,6,4,8,0,4,2,5,3,3,1,0,-1,1,-1,2}, // 9 archer
            {4,3,0,6,4,10,0,5,3,5,3,3,2,0,-1,1,-1,2}, // 10 archer
            {4,4,1,6,4,7,0,3,2,5,3,3,0,0,-1,2,-1,2}, // 11 thrower
            {10,4,-1,5,3,12,0,0,4,7,1,3,2,0,-1,3,-1,2}, // 12 tank
            {4,4,3,8,3,6,0,6,3,7,3,3,0,0,-1,4,-1,2}, // 13 catapult
            {4,4,3,9,3,8,0,6,4,7,3,3,1,0,-1,4,-1,2}, // 14 catapult
            {5,4,3,10,3,10,0,6,5,8,3,3,2,0,-1,4,-1,2}, // 15 catapult
            {10,6,2,8,4,12,0,0,5,8,1,3,1,0,22,8,-1,0}, // 16 heavy
            {4,5,-1,8,6,8,0,0,3,6,1,3,0,0,-1,5,-1,2}, // 17 assassin
            {4,4,-1,4,3,6,0,2,3,7,6,3,0,0,7,6,-1,2}, // 18 healer
            {4,5,4,8,3,6,1,5,4,8,3,3,0,0,-1,7,-1,2}, // 19 wizard
            {9,5,2,8,4,12,0,0,4,7,1,3,0,0,-1,8,-1,2}, // 20 heavy
            {0,4,-1,0,6,5,0,0,0,2,0,3,0,0,-1,0,-1,2}, // 21 enemy worker
            {1,4,-1,0,4,8,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 22 grunt, war 0-24
            {3,4,-1,1,4,9,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 23 grunt, war 25-54
            {5,4,-1,2,3,10,0,0,0,8,1,3,0,0,-1,4,-1,2}, // 24 brute, triple damage on towers
            {6,3,-1,0,20,14,0,0,0,8,2,3,0,0,-1,1,-1,0}, // 25 shield: one step per walk cycle, never attacks
            {8,3,-1,0,20,16,0,0,0,8,2,3,0,0,-1,1,-1,0}, // 26 shield
            {9,3,-1,0,20,18,0,0,0,8,2,3,0,0,-1,1,-1,0}, // 27 shield
            {2,5,-1,0,5,8,0,0,0,5,1,3,0,0,-1,0,-1,2}, // 28
            {4,4,-1,1,5,10,0,0,0,5,1,3,0,0,-1,0,-1,2}, // 29
            {1,4,5,0,4,6,0,3,0,6,3,3,0,0,-1,2,-1,2}, // 30 archer
            {4,4,-1,1,4,9,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 31
            {6,4,-1,2,4,10,0,0,0,7,1,3,0,0,-1,0,-1,2}, // 32
            {2,4,5,0,4,7,0,4,0,6,3,3,0,0,-1,2,-1,2}, // 33 archer
            {3,4,5,1,4,8,0,4,0,6,3,3,0,0,-1,2,-1,2}, // 34 archer
            {5,5,6,2,3,9,0,5,0,7,3,3,0,0,-1,2,-1,2}, // 35 siege, arc shot
            {3,4,8,2,4,8,0,2,0,10,4,3,0,0,-1,5,-1,2}, // 36 miner: three mines
            {4,4,9,3,4,9,0,2,0,10,4,3,0,0,22,5,-1,2}, // 37 miner: bomb from above
            {3,4,-1,2,3,8,0,2,0,8,6,3,0,0,7,6,-1,2}, // 38 healer
            {4,4,-1,1,4,9,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 39
            {3,5,7,3,3,7,1,5,0,8,3,3,0,0,-1,7,-1,2}, // 40 wizard, meteor
            {7,6,9,3,4,11,0,0,0,8,1,3,0,0,-1,8,-1,2}, // 41 hero, rare stomp
            {2,7,-1,1,3,10,0,2,0,10,1,6,0,1,-1,8,6,5}, // 42 war boss, act 0
            {3,4,-1,1,3,10,0,2,0,10,1,6,0,1,-1,8,6,5}, // 43 war boss, act 1
            {2,6,-1,2,2,10,0,2,0,10,7,6,0,1,-1,8,6,5}, // 44 war boss, act 2: hurt only while walking; it walks after each strike
            {4,6,-1,2,3,12,0,2,0,10,1,6,0,1,-1,8,6,5}, // 45 war boss, act 3
            {4,7,11,2,3,12,0,2,0,10,1,6,0,1,-1,8,6,5}, // 46 war boss, act 4
            {5,5,12,2,3,12,0,2,0,10,1,6,0,1,-1,8,6,5}, // 47 war boss, act 5
            {5,9,9,3,3,12,0,2,0,10,1,6,0,1,24,8,6,5}, // 48 war boss, act 6
            {2,4,-1,1,4,6,0,0,0,6,5,3,0,0,22,0,-1,3}, // 49 diver (no spawner reaches it)
            {2,4,-1,1,4,6,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 50 (nothing creates it)
            {5,4,-1,1,4,10,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 51
            {4,4,-1,2,4,8,0,0,0,6,1,3,0,0,-1,3,-1,2}, // 52 hurt only by straight or falling shots
            {5,6,-1,1,3,10,0,0,0,6,1,3,0,0,-1,0,-1,0}, // 53 hurt only while walking
            {6,5,6,3,3,10,0,6,0,8,3,3,0,0,-1,2,-1,0}, // 54 siege that shells the tower only
            {4,4,13,2,4,8,1,4,0,8,3,3,0,0,-1,3,-1,2}, // 55 flier, hurt only by falling shots
            {8,6,-1,3,4,12,0,0,0,8,1,3,0,0,-1,0,-1,2}, // 56
            {3,4,-1,0,4,8,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 57
            {0,4,-1,1,4,10,0,0,0,6,1,3,0,1,-1,0,6,2}, // 58 boss flag: its death clears the stage
            {5,4,-1,2,4,10,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 59
            {6,6,-1,2,4,11,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 60
            {2,2,-1,1,4,6,0,0,0,6,5,3,0,0,22,0,-1,3}, // 61 (nothing creates it)
            {7,6,-1,3,4,11,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 62
            {2,1,-1,1,4,8,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 63 menu-only art
            {2,2,-1,1,4,8,0,0,0,6,1,3,0,0,-1,0,-1,2}, // 64
            {2,2,-1,1,4,8,0,0,0,6,1,3,0,0,-1,0,-1,2} // 65
        };
        // Per group: HP, attack, defence.
        ar_groupStat = new int[][]{
            {1000,1200,10},
            {700,1000,6},
            {750,1100,7},
            {1600,900,14},
            {800,1600,6},
            {800,1600,8},
            {700,800,6},
            {700,1500,6},
            {1800,1500,12}
        };
        // Rows follow ar_groupStat's order: HP growth, attack growth, defence growth. For id 2
        // (group 0, evolution step 1) getBaseStat gives HP 1000 + 1*2*60 = 1120.
        ar_LvUpStat = new int[][]{
            {60,60,1},
            {40,60,1},
            {40,60,1},
            {90,40,2},
            {40,90,1},
            {40,80,1},
            {40,40,1},
            {40,80,1},
            {90,70,2}
        };
        // Pairs of war boss stage and boss id, one pair per act.
        ar_BOSS_STAGE = new byte[]{9,42, 24,43, 39,44, 54,45, 69,46, 84,47, 99,48};
        // Effect type per effect id: 1 fades, 11 for the ids that have no fade step.
        ar_effType = new byte[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,11,11,11,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,11,1,1,1,1,1,1,11,11,11,11,11,11};
        // Per missile id (also the row of RES.idMsl): 0 type, 1 speed, 2 count, 3 smoke effect,
        // 4 chip set, 5 launch x, 6 launch height, 7 target side, 8 hit effect, 9 launch sound,
        // 10 hit sound.
        ar_mslData = new byte[][]{
            {0,24,1,-1,-1,20,20,0,12,14,-1}, // 0 arrow (partner)
            {0,20,1,-1,-1,20,25,0,12,14,-1}, // 1 spear (partner)
            {2,18,1,-1,-1,30,20,2,12,-1,16}, // 2 piercing shot (partner)
            {1,10,1,-1,3,10,31,2,22,18,23}, // 3 arc shot (partner)
            {3,12,1,-1,6,0,0,2,22,-1,23}, // 4 meteor (partner)
            {0,20,1,-1,-1,20,20,1,12,14,-1}, // 5 arrow (enemy)
            {1,10,1,-1,3,10,31,3,22,18,23}, // 6 arc shot (enemy)
            {3,12,1,-1,6,0,0,3,22,-1,23}, // 7 meteor (enemy)
            {4,0,3,-1,3,0,0,3,22,-1,8}, // 8 mine
            {8,0,1,-1,3,0,0,3,22,-1,8}, // 9 bomb / stomp
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 10 spare
            {8,8,3,-1,3,0,90,3,22,-1,8}, // 11 boss bomb
            {5,12,2,-1,3,40,100,3,22,19,23}, // 12 boss lob
            {5,10,1,-1,-1,0,0,3,22,-1,23}, // 13 dropped shot (flier)
            {5,14,2,-1,3,40,60,3,22,-1,23}, // 14 turret shell
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 15 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 16 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 17 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 18 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 19 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 20 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 21 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 22 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 23 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 24 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 25 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 26 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 27 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 28 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 29 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 30 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 31 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 32 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 33 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 34 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 35 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 36 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 37 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 38 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1}, // 39 spare
            {0,20,1,-1,-1,20,20,1,12,-1,-1} // 40 spare
        };
        // Vertical speed per tick: the arc of type 1, the fall speed of types 3 and 5.
        ar_mslMvY = new int[][]{
            {0}, // 0
            {0}, // 1
            {0}, // 2
            {0,-24,-20,-16,-12,-8,-4,-2,2,4,8,12,16,20,24,28}, // 3
            {16}, // 4
            {0}, // 5
            {0,-24,-20,-16,-12,-8,-4,-2,2,4,8,12,16,20,24,28}, // 6
            {16}, // 7
            {0}, // 8
            {0}, // 9
            {0}, // 10
            {0}, // 11
            {8}, // 12
            {0}, // 13
            {0}, // 14
            {0}, // 15
            {0}, // 16
            {0}, // 17
            {0}, // 18
            {0}, // 19
            {0}, // 20
            {0}, // 21
            {0}, // 22
            {0}, // 23
            {0}, // 24
            {0}, // 25
            {0}, // 26
            {0}, // 27
            {0}, // 28
            {0}, // 29
            {0}, // 30
            {0}, // 31
            {0}, // 32
            {0}, // 33
            {0}, // 34
            {0}, // 35
            {0}, // 36
            {0}, // 37
            {0}, // 38
            {0}, // 39
            {0} // 40
        };
        // Screen shake per type: x,y pairs, ending on zeros.
        ar_vib = new byte[][]{
            {2,0,-2,0,0,0,0,0,0,0},
            {3,0,-3,0,2,0,-2,0,0,0,0,0,0,0},
            {4,2,-4,-2,3,0,-3,0,2,0,-2,0,0,0,0,0,0,0},
            {6,0,-6,0,5,2,-5,-2,4,0,-4,0,2,0,-2,0,0,0,0,0,0,0},
            {8,4,-8,-4,6,-3,-6,3,5,2,-5,-2,4,0,-4,0,2,0,-2,0,0,0,0,0,0,0}
        };
        // Building rows per stage layout, one per slot of 426 px; slot 0 is the player tower and
        // the last building the enemy tower or gate.
        ar_buildIdx = new byte[][]{
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,8,-1,5},
            {0,-1,-1,9,-1,5},
            {0,-1,-1,9,-1,5},
            {0,-1,-1,9,-1,5},
            {0,-1,-1,9,-1,5},
            {0,-1,-1,9,-1,5},
            {0,-1,8,-1,9,5},
            {0,-1,8,-1,9,5},
            {0,-1,8,-1,9,5},
            {0,-1,8,-1,9,5},
            {0,-1,8,-1,9,5},
            {0,-1,11,-1,9,5},
            {0,-1,11,-1,9,5},
            {0,-1,11,-1,9,5},
            {0,-1,11,-1,9,5},
            {0,-1,11,-1,9,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,5},
            {0,-1,-1,-1,-1,6},
            {0,-1,-1,-1,-1,6},
            {0,-1,-1,-1,-1,6},
            {0,-1,-1,-1,-1,6}
        };
        // Per building: 0 type, 1 side, 2 defence, 3 image, 4 missile id, 5 reach (x100),
        // 6 missile power (x100). Rows 0..4 are the player tower steps.
        ar_buildData = new byte[][]{
            {0,1,10,0,-1,0,0},
            {0,1,12,1,-1,0,0},
            {0,1,14,2,-1,0,0},
            {0,1,16,3,-1,0,0},
            {0,1,18,4,-1,0,0},
            {0,2,8,5,-1,0,0},
            {5,2,10,20,-1,0,0},
            {1,2,5,10,-1,0,0},
            {2,2,6,11,14,6,10},
            {4,2,6,12,14,4,5},
            {3,0,5,13,-1,0,0},
            {2,2,8,14,14,7,12},
            {3,0,5,15,-1,0,0}
        };
        // Per item: image count, price in coins, unused.
        ar_itemData = new int[]{1,30,0, 1,30,0, 1,50,0, 1,50,0, 3,0,0};
        ar_boundY = new int[0][];
        // Per unit id 0..20: voice sound, unused, chance out of 10 to play it on a summon.
        ar_sndData = new byte[]{-1,0,0, 1,0,3, 1,0,3, 1,0,3, 4,0,3, 2,0,3, 3,0,3, 3,0,3, 4,0,3, 2,0,3, 2,0,3, 3,0,3, 4,0,3, 5,0,3, 5,0,3, 5,0,3, 33,0,3, 6,0,3, 7,0,3, 32,0,3, 33,0,3};
        mon32mvY = new int[0];
        ar_stageMon = new byte[0][];
        ar_stageLoc = new int[0][];
        strBossName = new String[0];
        // Summon x offset from the own tower per unit id 0..21.
        ar_unitLoc = new int[]{0,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,0};
    }

    byte BLD_STEP;
    boolean BOSS_STAGE;
    /**
     * Amount added to every running cooldown per tick in mRun; initBattle sets it to 1.
     */
    int COOLCNT_VAL;
    /**
     * CRT_STEP is the spawn step of monCrtData in use, 0 being the opening worker wave from
     * initBattle. CRT_MAXSTEP, set in initEnter as monCrtData.length / 4, is where RunEnemyAI
     * wraps CRT_STEP back to 1.
     */
    byte CRT_MAXSTEP;
    byte CRT_STEP;
    /**
     * Cap on live player units, buildStep*4+14: 14 at tower step 0 and 30 at step 4. chkCreate
     * refuses summons at the cap and the summon slots grey out.
     */
    int MAX_CRTPARTNER;
    /**
     * Both are set to buildStep*2+20 in initBattle and initMenuTower, the same formula the tower
     * panel draws against 28.
     */
    int MON_YIELD;
    int MY_YIELD;
    int PAPER_SIZE;
    byte actNo;
    byte alramTower;
    int angryCnt;
    /**
     * Animation pool of totAni (800) entries appended by CreateAni and reordered by sortAni each
     * tick. Partners, enemies and missiles keep references to their own Ani, so the reordering
     * does not disturb them.
     */
    Ani[] ani;
    int aniCnt;
    /**
     * arEBuf, arMslBuf and arPBuf record which enemy, missile and partner id each slot of sprEBuf,
     * sprMslBuf and sprPBuf holds, -1 marking a free slot. setSprBuf resets them, and the getters
     * search up to the matching count plus one.
     */
    byte[] arEBuf;
    byte[] arMslBuf;
    byte[] arPBuf;
    int[] ar_ref;
    boolean battleComplete;
    boolean battleStart;
    byte bestEvolve;
    int bestKill;
    byte bestLevel;
    int bestScore;
    byte bgNo;
    Bitmap[] blood2Img;
    int bloodCnt;
    Bitmap[] bloodImg;
    Bitmap[] bombChipImg;
    int bossAniIdx;
    boolean bossDelay;
    int bossDlgIdx;
    int boundY;
    /**
     * Six buff icons loaded in init; the index comes from a unit's bufIdx or a summon slot's
     * setItemIdx.
     */
    Bitmap[] bufImg;
    int buildCnt;
    int buildExp;
    int buildGap;
    /**
     * Row of ar_buildIdx for this stage; -1 entries are empty slots, which initEnter skips when it
     * fills building.
     */
    byte[] buildIdx;
    byte buildState;
    byte buildStep;
    /**
     * Only the filled slots of buildIdx, in order, so building[0] is the player tower and
     * building[totBuild-1] the enemy tower or gate.
     */
    Building[] building;
    int buyStep;
    /**
     * Camera x. initEnter starts it at MMain.scrW and scrScreen moves it; mPaint shifts the near
     * background by camX and the far one by camX/5.
     */
    int camX = 0;
    char[] charBossDlg;
    char[] charDlg;
    char[] charGameTip;
    byte charState;
    char[] charUnitDlg;
    char[] charUnitHelp;
    Blood[] chip;
    Bitmap[] chip2Img;
    Bitmap[] chipImg;
    int clearCnt;
    int cntScore;
    int coinFrm;
    byte coinHelpIdx;
    int coinNum;
    int comboCnt;
    boolean comboStart;
    int comboY;
    boolean critical;
    int crtEcnt;
    int crtPcnt;
    /**
     * X of the last enemy a partner hit with power; setEmgTime measures how far it lies toward the
     * enemy tower.
     */
    int curBattleX;
    int curBoxIdx;
    int curCrtEnemy;
    int curGetMoney;
    /**
     * Last enemy and partner hit, shown in the two portrait frames at the top of the battle HUD;
     * dead ones stay shown at low alpha.
     */
    Enemy curHitEnemy;
    Partner curHitPartner;
    int curItemIdx;
    /**
     * Non-worker enemies created, counted against MMain.MAP_NO+3 by createEnemy on the first maps.
     */
    int curLiveEnemy;
    Monster curMon;
    /**
     * Food value the HUD shows; mPaint eases it toward totMyFood each frame.
     */
    int curMyFood;
    /**
     * Camera x where the entry scroll turns around; on war boss stages initEnter pulls it back by
     * ADT_W/3.
     */
    int curObserbX;
    int curPaperH;
    int curScore;
    int curSel;
    int curSelUnit;
    byte curStage;
    int curTime;
    int curTotEnemy;
    /**
     * Ticks since the battle began. The bottom panel slides in over the first ticks, summon slot
     * faces appear one tick apart from tick 4, and taps on the slots count only after tick 10.
     */
    int delayCnt;
    int dlgCnt;
    boolean dlgEnd;
    int dlgFrmCnt;
    int dlgLen;
    int dlgStart;
    int dlgStepCnt;
    /**
     * Result money at the moment the double-coin reward starts; the result screen then counts
     * totResultMoney up to twice this.
     */
    int doubleCoinMount;
    byte dungeonStage;
    int eBufCnt;
    Effect[] effSnow;
    Effect[] effWisp;
    boolean emergency;
    /**
     * Ticks taken off every enemy cooldown threshold in mRun; setEmgTime sets it.
     */
    int emgTime;
    Enemy[] enemy;
    int enemyBldHitCnt;
    int enemyTowerId;
    int enemyTowerX;
    int enterCnt;
    boolean expUpStart;
    int expupCnt;
    Bitmap[] faceImg;
    Bitmap[] fireChipImg;
    boolean flag_alramTower;
    boolean flag_doubleCoin;
    byte gameMode;
    /**
     * Current phase. initState switches it and ignores a switch to the phase already set.
     */
    byte gameState = CONST.GSTATE_ENTER;
    int gameoverCnt;
    byte[] getUnitData;
    byte heroDir;
    Bitmap[] iceChipImg;
    Bitmap[] imgBuild;
    Bitmap[] imgInfo;
    Bitmap[] imgMonFace;
    Bitmap imgNextTower;
    Bitmap[] imgPauseUi;
    Bitmap imgScrShot;
    Item[] item;
    byte itemState;
    int lastUnitBox;
    /**
     * 1 in war mode and 2 in every other mode, set in init.
     */
    byte level_mode;
    int lookAniCnt;
    int lookBoxH;
    int lookBoxW;
    Bitmap lookUnit;
    byte[] lookUnitFrm;
    int lookUnitX;
    int lookUnitY;
    boolean lvUpStart;
    int lvupCnt;
    int lvupStat;
    int lvupVal;
    MMain main;
    byte mapState;
    byte mapType;
    int maxMon;
    // number of enemies to create in the current step
    int maxTotEnemy;
    /**
     * Drop offset of the potion, tower and info panels. It is set to 720 when one opens; mRun
     * lowers it by 180, 60 or 20 per tick (720, 540, 360, 180, 120, 60, 40, 20, 0) and plays a
     * sound on reaching 0.
     */
    int menuDropY;
    int menuSel;
    byte menuState;
    boolean menu_on;
    int mineCrtTime;
    int mineTime;
    int minerId;
    boolean minerIsLive;
    int minerPartnerId;
    int missionCnt;
    int missionId;
    int missionReward;
    byte missionState;
    int missionVal;
    /**
     * Enemy spawn script of the stage from MMain.ar_monCrtData, or null when the stage has none,
     * in which case mRun never calls RunEnemyAI. Each step is 5 bytes: minimum count, random
     * extra, three unit ids.
     */
    byte[] monCrtData;
    int monDieCnt;
    int mslBufCnt;
    Bitmap mslImg;
    int myBldHitCnt;
    int myTowerId;
    int myTowerX;
    int newUnitIdx;
    int nextCnt;
    byte[] objData;
    int objRefX;
    boolean onPurchase;
    byte openState;
    int pBufCnt;
    Partner[] partner;
    int pauseTime;
    int pdorY;
    boolean popInt;
    boolean popPurchase;
    byte popupState;
    int proCnt;
    byte prologueStep;
    byte prvState;
    int pscrX;
    int pscrY;
    /**
     * Drives the selection panel offset pdorY: 3 slides it in, 2 slides it out, -1 holds it.
     */
    byte pscrYdir;
    Bitmap[] purppleChipImg;
    boolean qstComplete;
    int randomCnt;
    int reCnt;
    boolean readyItemSet;
    int realDungeon;
    int resultCnt;
    Bitmap[] resultImg;
    byte resultState;
    // result data
    Bitmap resultStrImg;
    boolean return2game;
    /**
     * Counted by mRun even while the pause menu is up; snow spawning keys off it.
     */
    int runCnt;
    boolean runCoin;
    int scaleY;
    int scrCnt;
    /**
     * Camera scroll direction for scrScreen: 1 toward the enemy end (camX grows), 0 back toward
     * the start, -1 still.
     */
    byte scrDir;
    /**
     * Item carousel: scrItemDir 1 or 0 moves scrItemX by 10 per tick to ±50, steps curItemIdx
     * through five entries, and stops back at 0.
     */
    byte scrItemDir;
    int scrItemIdx;
    int scrItemX;
    int selBoxH;
    int selBoxW;
    int selBufCnt;
    /**
     * Summon slot tapped last; chkCreate and initCreate use it as the cooldown index for player
     * units.
     */
    byte selMon;
    int selNo;
    int selStageId;
    byte selState;
    Bitmap[] selUiImg;
    byte selVal;
    byte snowType;
    Missile[] spcMsl;
    int spendTime;
    /**
     * Sprite caches keyed by missile, partner and enemy id so each sprite set loads once per
     * stage; destroy2 drops them.
     */
    Sprite[][] sprEBuf;
    Sprite[][] sprMslBuf;
    Sprite[][] sprPBuf;
    Sprite[] sprPartner;
    Sprite[] sprite;
    /**
     * Map record from MMain.getMapData, indexed by CONST.MAPDATA_* for act, stage, background,
     * building row, spawn script, preset enemies and captured unit.
     */
    byte[] stageData;
    byte stageNo;
    boolean startDoubleCoin;
    int startTime;
    boolean startUpgrade;
    boolean statUpStart;
    int stateCnt;
    int statupCnt;
    int stopTime;
    byte strInfoId;
    String strMissionVal;
    String strSecond;
    String strTip;
    int strX1;
    int strY1;
    int swapCnt;
    Bitmap takeImg;
    int totAni;
    int totBuild;
    int totChip;
    int totClearStage;
    int totCombo;
    int totCrtItem;
    int totDieUnit;
    /**
     * Counters behind createEnemy's caps: it makes at most three enemy healers, three wizards, two
     * shields and four heroes while these hold.
     */
    int totEHealer;
    int totEHero;
    int totEShield;
    int totEWizard;
    int totEnemy;
    int totEnemyFood;
    int totGetStar;
    int totHealer;
    int totItem;
    int totKillUnit;
    /**
     * Player units alive, raised by initCreate and lowered by setPartnerDie; compared with
     * MAX_CRTPARTNER.
     */
    int totLiveUnit;
    int totMine;
    int totMsl;
    /**
     * Real food. initCreate spends from it and the HUD eases curMyFood toward it. It starts at
     * 350, as does totEnemyFood.
     */
    int totMyFood;
    int totObj;
    int totPartner;
    /**
     * Coins gained this battle through addItem with index 4, shown on the result screen.
     */
    int totResultMoney;
    int totRetry;
    int totUseItem;
    int totWizard;
    int totWorker;
    int towerGap;
    Bitmap towerImg;
    Bitmap[] uiImg;
    int upgradeCnt;
    /**
     * Unit id the running evolution turns the box into, read from ar_unitTree; lookUnit resets it
     * to -1.
     */
    byte upgradeId;
    int vibCnt;
    /**
     * Indexes ar_vib while a shake plays and is -1 otherwise; vibCnt is the pair being shown.
     */
    byte vibType;
    byte warStage;
    boolean cashCheck = false;
    Bitmap[] bgImg = null;
    char[] curDlg = null;
    char[] charPurchaseInfo = null;
    /**
     * Per unit box, true once its unit is in the party, so it cannot be added twice.
     */
    boolean[] flag_selUnit = new boolean[9];
    /**
     * Per party slot, true after a first tap; the next tap on that slot removes the unit.
     */
    boolean[] flag_outUnit = new boolean[4];
    /**
     * Party: slot 0 is always the worker (id 0), slots 1..4 the picked unit ids, -1 when empty.
     * The battle's summon slots and faceImg follow this order.
     */
    byte partnerId[] = {
	   0,
		-1,
		-1,
		-1,
		-1,
	};
    /**
     * Per party slot 1..4, the stat raised at the last level-up (0 HP, 1 attack, 2 defence) and,
     * in lvupValIdx, its gain; the select screen reads both for the level-up pop.
     */
    int lvupStatIdx[] = {
	   -1,
		-1,
		-1,
		-1,
	};
    int lvupValIdx[] = new int[4];
    /**
     * Bar values on the select screen for HP, attack and defence. They grow by one per frame up to
     * the unit's value, and lookUnit resets them.
     */
    int[] statCnt = new int[3];
    /**
     * Pop animation frame per party slot, started at 1 and cleared by mRun after 5.
     */
    int[] ar_selAction = new int[4];
    /**
     * Grade per unit id 0..20, an index into ar_gradeColor for the name colour.
     */
    int[] ar_grade={
	   0,
		0,
		1,
		2,
		1,
		0,
		1,
		2,
		0,
		1,
		2,
		0,
		2,
		0,
		1,
		2,
		1,
		1,
		2,
		2,
		2,
	};
    int[] ar_gradeColor ={
		0xff2997fe,
		0xfffe2929,
		0xfff604ff
	};
    /**
     * Per summon slot, 0 while food is short and counting up once it suffices; mPaint enlarges the
     * face while the count is 1 or 2.
     */
    int[] ar_priceChk={
	   0,
		0,
		0,
		0,
		0
	};
    int vibX = 0, vibY = 0;
    boolean logPaint = false;
    boolean logRun = false;
    /**
     * These are final instance arrays: their lengths are fixed for the life of the canvas, while
     * their elements stay mutable.
     */
    final int[] coolCnt = new int[40];
    /**
     * Live count per party slot, raised in createPartner and lowered in setPartnerDie for every
     * slot whose id matches.
     */
    final byte[] livePartner = {
	   -1,
	   -1,
	   -1,
	   -1,
	   -1,
	};
    /**
     * Per party slot 1..4, experience earned this battle, added on each spawn in mRun;
     * saveGameResult folds it into unitExp.
     */
    final int[] totCrtExp = new int[4];
    /**
     * Per-slot copies of MMain.unitExp and MMain.unitLv for the party's groups, filled in
     * initBattle and written back in saveGameResult.
     */
    final int[] unitExp = new int[4];
    final byte[] unitLv = new byte[4];
    /**
     * Item attached to each summon slot's next unit, -1 for none. createPartner receives it as the
     * stat, and mRun clears it after the spawn.
     */
    final byte[] setItemIdx = {
	   -1,
	   -1,
	   -1,
	   -1,
	   -1,
	   -1,
	};
    /**
     * Enemy ids of the current spawn step, cycled by RunEnemyAI.
     */
    int[] buf_crtEnemy = null;
    /**
     * Per unit box, whether it has been tapped once; a second tap on it adds the unit to the
     * party.
     */
    boolean[] bUnit = new boolean[9];
    boolean touchTurn = false;
    /**
     * Raw x at finger down and up, compared to detect a swipe.
     */
    float dx = 0.0F;
    float ux = 0.0F;
    boolean touchAdb = false;

	/**
	 * Loads the static text tables; str_tutorial is filled here too.
	 */
	public GameCanvas(Context context) {
		super(context);
		
		str_unitDlg = getResources().getStringArray(R.array.str_unitDlg);
		str_Name = getResources().getStringArray(R.array.strUnitName);
		str_itemHelp = getResources().getStringArray(R.array.str_itemHelp);
		str_itemName = getResources().getStringArray(R.array.str_itemName);
		strBossDlg = getResources().getStringArray(R.array.strBossDlg);
		strKingsItem = getResources().getStringArray(R.array.strKingsItem);
		str_unitHelp = getResources().getStringArray(R.array.strUnitHelp);
		
		str_tutorial = getResources().getStringArray(R.array.str_tutorial);
	}

	/**
	 * Stores the stage for the mode. initEnter reads dungeonStage in dungeon and second replay
	 * mode and warStage otherwise, so this must run before init.
	 */
	public void setGameMode(byte mode, byte stage){
		gameMode = mode;
		if(gameMode == CONST.GMODE_WAR || gameMode== CONST.GMODE_REPLAY){
			warStage = stage;
		}else{
			dungeonStage=stage;
		}
		
	}

	/**
	 * Prepares a session: picks the starting unit box, loads the images every stage shares, builds
	 * the sprite caches and enters the first stage through initEnter.
	 */
	@Override
	public void init(int initValue){
//유닛에 대한 설정
		stateCnt = 0;
		curBoxIdx = 0;
		lastUnitBox = 0;
		flag_alramTower = false;
		// curBoxIdx becomes the first owned box whose unit has reached its evolution level, so the
		// select screen opens on it. lastUnitBox counts the owned boxes before that one, or all of
		// them if none is ready; the break comes before the count, so the chosen box is not
		// included.
		for(int i = 0; i < MMain.ar_getUnit.length; i++){
			int index = MMain.ar_getUnit[i];
			byte unitIdx = ar_monData[index][15];
			byte step = ar_monData[index][12];
			if(unitIdx >= 0){
				// ar_unitTree rows hold pairs per evolution step: the level needed, then the next
				// unit id, with -1 meaning no further step.
				byte lv = MMain.ar_unitTree[unitIdx][step * 2];
				if(index > 0 && lv != -1 && MMain.unitLv[unitIdx] >= lv){
						curBoxIdx = i;
						break;
				}
			}
			if(index > 0)
				lastUnitBox++;

		}

		if(gameMode == CONST.GMODE_WAR){
			level_mode = 1;
		}else{
			level_mode = 2;
		}

		buildStep = MMain.BUILD_STEP;
		// The chip sheet RES.idCp is cut into eight sets of three frames at offsets 0, 3 and so on
		// up to 21; getChip returns them by set number 0..7.
		chipImg = MMain.loadImages(RES.idCp,0,3);
		chip2Img = MMain.loadImages(RES.idCp,3,3);
		bloodImg = MMain.loadImages(RES.idCp,6,3);
		bombChipImg = MMain.loadImages(RES.idCp,9,3);
		iceChipImg = MMain.loadImages(RES.idCp,12,3);
		blood2Img = MMain.loadImages(RES.idCp,15,3);
		fireChipImg = MMain.loadImages(RES.idCp,18,3);
		purppleChipImg = MMain.loadImages(RES.idCp,21,3);
		bufImg = MMain.loadImages(RES.idBuf,0,6);
		uiImg = MMain.loadImages(RES.idUi_ui);
		item = new Item[5];
		// ar_itemData[i*3] is how many frames item i has.
		for(int i = 0; i < item.length; i++){
			item[i] = new Item(this,MMain.loadImages(RES.idItem[i],0,ar_itemData[i*3]));
		}
		Bitmap[] arWisp = MMain.loadImages(RES.idEf,26,3);
		effWisp = new Effect[CONST.TOT_WISP];
		for(int i = 0; i < effWisp.length; i++){
			// Wisps cycle through the three loaded frames.
			effWisp[i] = new Effect(arWisp[i % 3],(byte)26,(byte)10);
		}
		System.gc();
		// The caches must exist before initEnter, which asks them for building missile sprites.
		setSprBuf();
		initEnter();
	}

	public void setSprBuf(){
		mslBufCnt = 0;
		pBufCnt = 0;
		eBufCnt = 0;

		sprMslBuf = new Sprite[CONST.TOT_MSLBUF][];
		arMslBuf = new byte[CONST.TOT_MSLBUF];
		for(int i = 0; i < CONST.TOT_MSLBUF; i++){
			arMslBuf[i] = -1;
		}
		sprPBuf = new Sprite[CONST.TOT_PARTNERBUF][];
		arPBuf = new byte[CONST.TOT_PARTNERBUF];
		for(int i = 0; i < CONST.TOT_PARTNERBUF; i++){
			arPBuf[i] = -1;
		}
		sprEBuf = new Sprite[CONST.TOT_ENEMYBUF][];
		arEBuf = new byte[CONST.TOT_ENEMYBUF];
		for(int i = 0; i < CONST.TOT_ENEMYBUF; i++){
			arEBuf[i] = -1;
		}
	}

	/**
	 * Builds a stage from its map record: resets the counters, picks the building row, positions
	 * the towers, creates a boss on boss stages and the stage's preset enemies, then leaves the
	 * camera at MMain.scrW for the entry scroll that mRun starts at enterCnt 10.
	 */
	protected void initEnter(){

		gameState = CONST.GSTATE_ENTER;

		sndPlayer.stop();
		enterCnt = 0;


		maxMon = 0;

		totAni = 0;
		totMsl = 0;
		aniCnt = 0;
		monDieCnt = 0;
		bloodCnt = 0;
		totCombo = 0;
		comboCnt = 0;
		comboStart = false;
		battleComplete = false;
		vibCnt = 0;
		clearCnt = 0;
		gameoverCnt = 0;
		resultCnt = 0;
		dlgCnt = 0;
		totChip = 0;
		objRefX = 0;
		mineTime =0;
		mineCrtTime = 0;
		minerId = -1;
		totCrtItem = 0;
		totUseItem = 0;
		angryCnt = 0;
		spendTime = 0;
		// Both sides open with 350 food.
		totMyFood = 350;
		curMyFood = 350;
		totEnemyFood = 350;

                totEnemy=0;

            curHitPartner =null;
		curHitEnemy = null;
		for(int i = 0; i < coolCnt.length; i++){
			coolCnt[i] = 0;
		}
		vibType = -1;

/**
 * Stage 결정
 */
		if(gameMode == CONST.GMODE_DUNGEON || gameMode == CONST.GMODE_REPLAY2){
			// Dungeon and second replay mode read map set 1 at dungeonStage; the other modes read
			// map set 0 at warStage.
			stageData = MMain.getMapData(dungeonStage, 1);
		}else{
			stageData = MMain.getMapData(warStage, 0);
		}

		actNo = stageData[CONST.MAPDATA_ACT];

		stageNo = stageData[CONST.MAPDATA_STAGE];

		bgNo = stageData[CONST.MAPDATA_BG];

		monCrtData = null;

		System.gc();
		// With no spawn script monCrtData stays null and mRun skips RunEnemyAI, so only preset
		// enemies and the boss appear.
		if(stageData[CONST.MAPDATA_CRT] != -1){
			monCrtData = MMain.ar_monCrtData[stageData[CONST.MAPDATA_CRT]];
			CRT_MAXSTEP=(byte)(monCrtData.length / 4);
		}

			
		totAni = 800;
		ani = new Ani[totAni];

		enemy = new Enemy[CONST.MAX_ENEMY];
		partner = new Partner[CONST.MAX_PARTNER];
		LoadBg();

		snowType = -1;
		// Acts 1, 3 and 5 get falling particles: effect images from 14 with 6 steps by default,
		// from 26 in act 5, and from 29 with 11 steps in act 3.
		if(actNo == 1 || actNo == 3 || actNo == 5){
			effSnow = new Effect[CONST.TOT_SNOW];
			byte num = 6;
			int idx = 14;

			if(actNo == 5){
				idx = 26;
			}else if(actNo == 3){
				idx = 29;
				num = 11;
			}

			Bitmap[] chm = MMain.loadImages(RES.idEf,idx,3);
			for(int i = 0; i < effSnow.length; i++){
				effSnow[i] = new Effect(chm[i % 3],(byte)idx, num);
			}
		}

		buildIdx = ar_buildIdx[stageData[CONST.MAPDATA_BLDNO]];

		// Two passes: the first counts the filled slots to size building, the second creates them
		// with totBuild reused as the fill index.
		totBuild = 0;
		for(int i = 0; i < buildIdx.length; i++){
			if(buildIdx[i] != -1){
				totBuild++;
			}
		}
		building = new Building[totBuild];

		myTowerId = 0;
		enemyTowerId = totBuild-1;
		totBuild = 0;

		// Each slot is ADT_W/3 wide. A player center sits 150 right of its slot start, an enemy
		// center or gate 150 left of it, and any other building on the slot start.
		buildGap = ADT_W/3;
		int tx=0;
		for(int i = 0; i < buildIdx.length; i++){
			if(buildIdx[i] != -1){
				int dataIdx;
				// the first slot holds the player's tower, shifted by its build step
				dataIdx = (i==0)?(buildIdx[i]+buildStep):buildIdx[i];
				byte[] arData = ar_buildData[dataIdx];
				// Enemy tower image 5 is shifted by the act and capped at 9: act 2 uses image 7
				// and act 6 image 9.
				int num = (arData[CONST.BLDDATA_IMG]==5)?((arData[CONST.BLDDATA_IMG]+actNo>9)?9:arData[CONST.BLDDATA_IMG]+actNo):arData[CONST.BLDDATA_IMG];
				towerImg = MMain.loadImage(RES.idBld[num]);
				if(arData[CONST.BLDDATA_TYPE] == CONST.BLDTYPE_CENTER){
				    if(arData[CONST.BLDDATA_OWN] == 1){
                        tx = buildGap*i+150;
                        myTowerX = tx;
				    }else if(arData[CONST.BLDDATA_OWN] == 2){
                        curObserbX = buildGap*(i);
				        tx = buildGap*i-150;
                        enemyTowerX = tx;
                        // For the enemy center the last Building argument becomes MMain.MAP_NO/15
                        // capped at 9 instead of the data row; MAP_NO 40 gives 2.
                        dataIdx = MMain.MAP_NO/15>9?9:MMain.MAP_NO/15;
                    }
				}else if(arData[CONST.BLDDATA_TYPE] == CONST.BLDTYPE_GATE){
					curObserbX = buildGap*i;
					tx = buildGap*i-150;
					enemyTowerX = tx;

				}else{
					tx = i*buildGap;
				}

				building[totBuild++] = new Building(this,towerImg, arData,tx,chipImg,(byte)dataIdx);
				towerImg = null;

				// Buildings with a missile id get their shot sprite from the cache and their
				// trajectory row from ar_mslMvY.
				int mslIdx = arData[CONST.BLDDATA_MSL];
				if(mslIdx >= 0){
					sprite = getMslBufSprite((byte)0,mslIdx);
					Bitmap[] chm = getChip(ar_mslData[mslIdx][4]);
					building[totBuild-1].createMsl(sprite,ar_mslData[mslIdx],ar_mslMvY[mslIdx],chm);
				}
			}
			tx++;
		}

		// scrScreen treats MMain.scrW as the home position it scrolls back to.
		camX = MMain.scrW;
		scrDir = -1;
		BOSS_STAGE=false;
		dlgEnd = true;
		// A dungeon boss comes on every fifth stage: dungeonStage 4, 9, 14 and 19 pick bosses 57,
		// 64, 56 and 67; later fifths match no case and get no boss.
		if(gameMode == CONST.GMODE_DUNGEON || gameMode == CONST.GMODE_REPLAY2){
			if((dungeonStage+1) % 5 == 0){
				BOSS_STAGE=true;
				switch((dungeonStage+1)/5){
					case 1 :
						createBoss((byte)57, 7);
						break;
					case 2 :
						createBoss((byte)64, 7);
						break;
					case 3 :
						createBoss((byte)56, 7);
						break;
					case 4 :
						createBoss((byte)67, 7);
						break;
					default :
						break;
				}
			}
		}else{
			// War boss stages are 9, 24, 39 and so on. The boss id is the second byte of the act's
			// ar_BOSS_STAGE pair, so act 1 gets 43, and the camera stop moves back a third of a
			// screen.
			if((warStage-9)%15 == 0){
				BOSS_STAGE=true;
				curObserbX -= ADT_W/3;
				charBossDlg = strBossDlg[actNo].toCharArray();
				createBoss(ar_BOSS_STAGE[(actNo*2+1)], actNo);
			}
		}


		byte[] arEnemyIdx = null;
		if(stageData[CONST.MAPDATA_SMON] != -1)
			arEnemyIdx = MMain.ar_spcMon[stageData[CONST.MAPDATA_SMON]];

		if(arEnemyIdx != null){
			int cnt = arEnemyIdx.length;
			// Preset enemies share the distance between the towers: with 3 of them and 2000 px,
			// gap is 500 and the third starts at myTowerX+1500 plus a random multiple of 10. Their
			// cooldown slot is id+5-21.
			int gap = (enemyTowerX - myTowerX)/(cnt+1);
			for(int i = 0; i < cnt; i++){
				byte idx = arEnemyIdx[i];
				if(idx != -1){

					// Unit 45 is placed past the enemy tower at adtY and unit 40 further out in
					// steps of three screens; the other rows vary y by index mod 5.
					if(idx == 45){
						createEnemy(idx,idx+5-21, enemyTowerX+gap*(i+1)+MMain.getRandomInt(5)*10, adtY,(byte)-1);
					}else if(idx == 40){
						createEnemy(idx,idx+5-21, enemyTowerX+ADT_W*3*(i+1)-MMain.getRandomInt(5)*10, CONST.TOWER_Y+i%5*3,(byte)-1);
					}else{
						createEnemy(idx,idx+5-21, myTowerX+gap*(i+1)+MMain.getRandomInt(5)*10, CONST.TOWER_Y+i%5*3,(byte)-1);
					}
				}
			}
		}
		sprite = null;

		System.gc();


	}

	/**
	 * Opens the party screen. The panel starts a full screen above (pdorY = -ADT_H), and mRun
	 * slides it in while pscrYdir is 3.
	 */
	protected void initSelectUnit(){
		gameState = CONST.GSTATE_SELECT;
		selState = CONST.SELSTATE_UNIT;
		itemState = ITEMSTATE_SEL;
		strInfoId = 0;
		pdorY = -ADT_H;
		pscrYdir = 3;
		battleStart = false;
		startUpgrade = false;
		lvUpStart = false;
		statUpStart = false;
		buildExp = MMain.CASTLE_EXP;
		popupState = CONST.POPUP_NONE;
		curSelUnit =0;
		lookAniCnt = 0;
		upgradeCnt = 0;
		expupCnt = 0;
		lvupCnt = 0;
		statupCnt = 0;
		alramTower=0;
		selBoxW = ADT_W * 5 /6;
		selBoxH = ADT_H * 7/8;
		lookUnitX = adtX + ADT_W/8;
		lookUnitY = getAdtVal(140);

		faceImg = null;
		System.gc();
		faceImg = MMain.loadImages(RES.idMc,0,21);
		selUiImg = MMain.loadImages(RES.idUi_su);

		// itemTot is the working copy of MMain.itemData; slot 4 holds coins, shown at the top of
		// this screen.
		for(int i = 0;i < itemTot.length;i++){
			itemTot[i] = MMain.itemData[i];
		}
		for(int i = 0; i < flag_outUnit.length; i++){
			flag_outUnit[i] = false;
		}

		// The experience and level-up pops only play when the last battle earned experience.
		expUpStart = false;
		for(int i = 0; i < totCrtExp.length; i++){
			if(totCrtExp[i] > 0){
				expUpStart = true;
				break;
			}
		}
		lookUnit();
		// enough castle experience to upgrade the tower
		if(buildExp >= buildStep*CONST.BLDUP_EXP_ADD+CONST.BLDUP_EXP_BASE){
			// Tutorial 7 runs once at tower step 0. At later steps it returns on each visit until
			// flag_alramTower is set, which mRun does when tutorial 7 closes.
			if(buildStep == 0 && MMain.tutorialFlag[7] == 0){
				setTutorial(7);
			}else if(buildStep > 0 && !flag_alramTower){
				setTutorial(7);
			}
			alramTower = 1;
			sndPlayer.playSound(28	, false);
		}
	}

	/**
	 * Base value of stat statId (0 HP, 1 attack, 2 defence) for unit idx: the group base plus two
	 * growth steps per evolution step.
	 */
	public int getBaseStat(int idx, int statId){
		return ar_groupStat[ar_monData[idx][15]][statId] + ar_monData[idx][12] * 2 * getLvupStat(idx, statId);
	}

	public int getLvupStat(int idx, int statId){
		return ar_LvUpStat[ar_monData[idx][15]][statId];
	}

	/**
	 * Loads the look of the unit in curBoxIdx and restarts its typed dialogue and its stat bars.
	 */
	public void lookUnit(){
		dlgCnt=0;
		byte id = MMain.ar_getUnit[curBoxIdx];
		curSelUnit = id;
		upgradeId = -1;
		for(int i = 0; i < statCnt.length; i++){
			statCnt[i] = 0;
		}

		lookUnit = null	;
		System.gc();
		// Owned boxes show their unit and its own line; empty boxes show the unit they would
		// unlock and one of the random lines from index 20.
		if(id>0){
			lookUnit = faceImg[id];
			charUnitDlg = str_unitDlg[id-1].toCharArray();
		}else{
			lookUnit = faceImg[MMain.ar_menuUnitLoc[curBoxIdx] ];
			charUnitDlg = str_unitDlg[20+MMain.getRandomInt(3)].toCharArray();
		}
	}

	/**
	 * Switches to battle: frees the selection images, copies the party's levels and experience,
	 * resets the battle counters, summons the worker at the own tower and queues the first enemy
	 * wave of workers.
	 */
	protected void initBattle() {

		gameState = CONST.GSTATE_BATTLE;

		// Tower step 2 gives a yield of 24 and a unit cap of 22.
		MY_YIELD = MON_YIELD = buildStep * 2 + 20;
		MAX_CRTPARTNER = buildStep * 4 + 14;
		COOLCNT_VAL = 1;
		delayCnt = 0;

		swapCnt = 0;

		newUnitIdx = -1;

		int i;
		if (faceImg != null) {
			for (i = 0; i < faceImg.length; i++) {
				faceImg[i] = null;
			}
		}

		if (this.selUiImg != null) {
			for (i = 0; i < selUiImg.length; i++) {
				selUiImg[i] = null;
			}
			selUiImg = null;
		}
		if (lookUnit != null)
			lookUnit = null;

		System.gc();

		// livePartner goes from -1 to 0 so createPartner's increments count from zero.
		if (this.livePartner != null) {
			for (i = 0; i < livePartner.length; i++) {
				livePartner[i] = 0;
			}
		}

		if (this.totCrtExp != null) {
			for (i = 0; i < totCrtExp.length; i++) {
				totCrtExp[i] = 0;
			}
		}

		// Empty party slots keep their previous values in unitExp and unitLv; saveGameResult skips
		// them too.
		for (i = 0; i < unitExp.length; i++) {
			if (partnerId[i + 1] == -1)
				continue;
			byte g = ar_monData[partnerId[i + 1]][15];
			unitExp[i] = MMain.unitExp[g];
		}

		for (i = 0; i < unitLv.length; i++) {
			if (partnerId[i + 1] == -1)
				continue;
			byte g = ar_monData[partnerId[i + 1]][15];
			this.unitLv[i] = (byte) MMain.unitLv[g];
		}

		byte[] idd = new byte[partnerId.length];
		System.arraycopy(partnerId, 0, idd, 0, idd.length);

		// faceImg is reloaded in party order, so faceImg[i] is the face of summon slot i.
		this.faceImg = MMain.loadImages(RES.idMc, idd);
		totPartner = 0;
		crtPcnt = 0;
		crtEcnt = 0;

		totLiveUnit = curLiveEnemy = 0;
		totDieUnit = totKillUnit = 0;
		totGetStar = 0;
		totWorker = 0;
		totHealer = totWizard = 0;
		totEHealer = totEWizard = 0;
		totEHero = totEShield = 0;

		totResultMoney = 0;
		curGetMoney = 0;

		newUnitIdx = 0;
		curScore = 0;
		flag_doubleCoin = false;

		CRT_STEP = 0;

		BLD_STEP = -1;
		emgTime = 0;
		emergency = false;

		readyItemSet = false;
		minerIsLive = false;

		for (i = 0; i < setItemIdx.length; i++) {
			setItemIdx[i] = -1;
		}

		scrItemDir = -1;
		scrItemX = 0;

		// get partner
		createPartner((byte) 0, (byte) -1, myTowerX);

		// enemy create
		int r = MMain.getRandomInt(4);
		int count;

		// Opening wave size: war stage 35 with r 2 gives 35/10+3+2 = 8; past stage 69 it is 10+r;
		// other modes get 12+r.
		if ((gameMode == CONST.GMODE_WAR) || (gameMode == CONST.GMODE_REPLAY)) {
			if (warStage > 69)
				count = 10 + r;
			else
				count = warStage / 10 + 3 + r;
		} else
			count = 12 + r;

		// first enemy
		setCrtBuffer((byte) 0, (byte) count, (byte) 0, new byte[] { 21, 21, 21 });

		// i still holds 6 from the setItemIdx loop, so this worker stands at TOWER_Y+4; cooldown
		// slot 5 belongs to enemy id 21. The wave set just above is step 0, three workers
		// repeated, and unitAdd 0 adds no random extra.
		createEnemy((byte) 21, 5, enemyTowerX - ar_unitLoc[21], CONST.TOWER_Y + (i % 5) * 4, (byte) -1);

		// unit_show data
		if (gameMode == CONST.GMODE_WAR) {
			// Reward picture for the result screen: the act's king item after a boss, otherwise
			// the face of the stage's captured unit with its help text.
			if (BOSS_STAGE) {
				takeImg = MMain.loadImage(RES.idKitem[actNo]);
				boundY = 0;

			} else {
				int id = stageData[CONST.MAPDATA_TAKE];

				if (id > 0) {
					takeImg = MMain.loadImage(RES.idMc[id]);
					charUnitHelp = str_unitHelp[id - 1].toCharArray();
				} else
					id = -1;

				if (id != -1)
					boundY = 0;
			}
		}

		for (i = 1; i < 5; i++) {
			if (partnerId[i] == 16) {
				break;
			}
		}
	}

	/**
	 * Enters a follow-up phase once. Most branches start the counter that mRun and mPaint animate
	 * it by (nextCnt, reCnt, resultCnt, gameoverCnt).
	 */
	protected void initState(byte state) {
		if (gameState == state)
			return;

		gameState = state;

		if (state == CONST.GSTATE_NEXT) {
			// Replay mode calls ma.showAdb(0) unless MMain.ON_PAID. nextCnt 1 makes mRun handle
			// the following stage, or the menu, after 20 ticks.
			if (gameMode == CONST.GMODE_REPLAY) {
				if (!MMain.ON_PAID)
					ma.showAdb((byte) 0);
			}

			nextCnt = 1;
			totRetry = 0;

		} else if (state == CONST.GSTATE_RESTART) {
			// reCnt 1 makes mRun rebuild the stage 20 ticks later; totRetry stops at 10, and
			// progress is saved before that.
			reCnt = 1;
			touchAdb = false;

			if (totRetry < 10)
				totRetry++;

			saveGameResult(state);

			onHelp = false;
			onHelpCnt = 0;
			sndPlayer.playSound(8, false);

		} else if (state == CONST.GSTATE_CLEAR) {
			// Every enemy still alive dies, and the camera starts back toward its start.
			for (int i = 0; i < totEnemy; i++) {
				if (enemy[i] != null) {
					if (enemy[i].live) {
						enemy[i].initDie();
					}
				}
			}

			if (camX < enemyTowerX) {
				scrDir = 0;
			}

			// resultImg is loaded here, ready for the clear and result screens.
			resultImg = MMain.loadImages(RES.idUi_rui);
			resultCnt = 0;
			boundY = 0;

			setVib((byte) 4);
		} else if ((state == CONST.GSTATE_GAMEOVER) || (state == CONST.GSTATE_EXIT)) {
			// Game over and exit kill the remaining partners and save the result before the fade.
			for (int i = 0; i < totPartner; i++) {
				if (partner[i] != null) {
					if (partner[i].live) {
						partner[i].initDie();
					}
				}
			}

			resultStrImg = MMain.loadImage("ui_win2");
			saveGameResult(state);

			gameoverCnt = 0;
			touchAdb = false;
			boundY = 0;

			onHelp = false;
			onHelpCnt = 0;

			setVib((byte) 4);

		} else if (state == CONST.GSTATE_RESULT) {
			resultState = CONST.RESULTSTATE_TIME;
			resultCnt = 1;
			boundY = 0;

			// Stage value for the score: the war stage, or (actNo+7)*dungeonStage+100 in the other
			// modes.
			int stage;

			if ((gameMode == CONST.GMODE_WAR) || (gameMode == CONST.GMODE_REPLAY)) {
				stage = warStage;
			} else {
				stage = actNo + 7;
				stage = stage * dungeonStage + 100;
			}

			// Score: kills minus deaths times 700 (at most 50000), plus 100 per second under
			// stage*5+150, minus 1000 per item used, floored at 0, plus stage*300, at least 10000.
			// War stage 20 with 30 kills, 10 deaths, 120 s and one item gives
			// 14000+13000-1000+6000 = 32000, plus a random multiple of 10.
			curScore = (totKillUnit - totDieUnit) * 700;

			if (curScore > 50000) {
				curScore = 50000;
			}

			curScore += (stage * 5 + 150 - spendTime) * 100;
			curScore -= (totUseItem * 1000);

			if (curScore < 0)
				curScore = 0;

			curScore += stage * 300;

			if (curScore < 10000) {
				curScore = 10000;
			}

			// The shown score starts 30000 below the real one so the count-up stays short.
			cntScore = curScore < 30000 ? 0 : curScore - 30000;
			curScore += MMain.getRandomInt(10) * 10;

			// bestScore keeps the old record so the result screen can tell a new best.
			bestScore = MMain.BEST_SCORE;

			if (totKillUnit > MMain.BEST_KILL) {
				MMain.BEST_KILL = totKillUnit;
				chkBoardTarget(CONST.ACM_KILL, totKillUnit);
			}

			if (curScore > MMain.BEST_SCORE) {
				MMain.BEST_SCORE = curScore;
				chkBoardTarget(CONST.ACM_SCORE, curScore);
			}

			// Stars from deaths against kills: under 20 gives 3, under 50 gives 2, otherwise 1;
			// with no deaths the ratio is 0, so 3 stars. 10 deaths to 30 kills is about 33, 2
			// stars.
			int p = 100;
			p = totDieUnit == 0 ? 0 : MMain.getPercent(p, totDieUnit, totKillUnit);

			if (p < 20)
				totGetStar = 3;
			else if (p < 50)
				totGetStar = 2;
			else
				totGetStar = 1;

			// A captured unit is written into the box whose menu unit matches, and the result
			// screen shows it first.
			if (gameMode == CONST.GMODE_WAR) {
				if (stageData[CONST.MAPDATA_TAKE] > 0) {
					resultState = CONST.RESULTSTATE_TAKE;
					resultCnt = 1;

					for (int i = 0; i < MMain.ar_menuUnitLoc.length; i++) {
						if (MMain.ar_menuUnitLoc[i] == stageData[CONST.MAPDATA_TAKE]) {
							newUnitIdx = stageData[CONST.MAPDATA_TAKE];
							MMain.ar_getUnit[i] = stageData[CONST.MAPDATA_TAKE];
							break;
						}
					}
				} else if (BOSS_STAGE) {
					resultState = CONST.RESULTSTATE_TAKE;
					resultCnt = 1;
					sndPlayer.playSound(22, false);
				}
			}
		}
	}

	/**
	 * Writes the battle's outcome into the MMain statics and saves: items, castle experience, each
	 * party unit's experience and level, map progress and tower step.
	 */
	public void saveGameResult(byte state) {
		int i;

		for (i = 0; i < itemTot.length; i++) {
			MMain.itemData[i] = itemTot[i];
		}

		// Castle experience grows by 10 plus getRandomInt(3) on a clear and 3 plus it otherwise,
		// clamped at the next step's threshold, and only below step 4.
		if (buildStep < 4) {
			if (state == CONST.GSTATE_CLEAR) {
				buildExp += (MMain.getRandomInt(3) + 10);

			} else
				buildExp += (MMain.getRandomInt(3) + 3);

			if (buildExp >= buildStep * CONST.BLDUP_EXP_ADD + CONST.BLDUP_EXP_BASE) {
				buildExp = buildStep * CONST.BLDUP_EXP_ADD + CONST.BLDUP_EXP_BASE;
			}
		}

		int id, g;

		for (i = 1; i < partnerId.length; i++) {
			id = partnerId[i];
			if (id == -1)
				continue;

			lvupValIdx[i - 1] = 0;
			g = ar_monData[id][15];

			// A clear credits the full battle experience, any other end half of it. Level 29 is
			// the last that still gains. The threshold is level*10+50, and passing it resets
			// experience to 0.
			if (totCrtExp[i - 1] > 0) {
				if (MMain.unitLv[g] < 29) {
					if (state == CONST.GSTATE_CLEAR) {
						unitExp[i - 1] += totCrtExp[i - 1];
					} else
						unitExp[i - 1] += totCrtExp[i - 1] / 2;

					if (unitExp[i - 1] >= MMain.unitLv[g] * 10 + 50) {
						unitExp[i - 1] = 0;
						unitLv[i - 1]++;
						chkBoardTarget(CONST.ACM_LEVEL, unitLv[i - 1]);

						// The stat raised cycles with the old level: levels 1, 4, 7 raise HP, 2,
						// 5, 8 attack, and 0, 3, 6 defence; the attack gain is shown divided by
						// 10.
						if ((MMain.unitLv[g] + 2) % 3 == 0)
							lvupStat = 0;
						else if ((MMain.unitLv[g] + 1) % 3 == 0)
							lvupStat = 1;
						else
							lvupStat = 2;

						lvupStatIdx[i - 1] = lvupStat;
						lvupVal = lvupStat == 1 ? getLvupStat(id, lvupStat) / 10 : getLvupStat(id, lvupStat);
						lvupValIdx[i - 1] = lvupVal;

						// The select screen will open on the box of the unit that levelled.
						for (int j = 0; j < MMain.ar_getUnit.length; j++) {
							if (id == MMain.ar_getUnit[j]) {
								curBoxIdx = j;
								break;
							}
						}
					}
				}
			}

			MMain.unitLv[g] = unitLv[i - 1];
			MMain.unitExp[g] = unitExp[i - 1];
		}

		// Only a war clear moves MMain.MAP_NO and marks a boss act as cleared.
		if (state == CONST.GSTATE_CLEAR) {
			if (gameMode == CONST.GMODE_WAR) {
				MMain.MAP_NO = warStage;

				if (BOSS_STAGE)
					MMain.stageClear[actNo] = 1;
			}
		}
		MMain.BUILD_STEP = buildStep;
		MMain.CASTLE_EXP = buildExp;

		saveGameData();
	}

	/**
	 * Loads the far and near background layers of bgNo, reusing the array once it exists.
	 */
	protected void LoadBg() {
		if (bgImg == null) {
			bgImg = new Bitmap[2];
		}
		for (int i = 0; i < 2; i++) {
			bgImg[i] = MMain.loadImage(RES.idBg_map[bgNo][i]);
		}
	}

	/**
	 * Appends an animation while the pool has room. Callers take the new one as ani[aniCnt-1], so
	 * they depend on it having been added.
	 */
	public void CreateAni(Sprite[] spr, int add, boolean l, boolean mir, int alpha) {
		if (aniCnt < totAni) {
			ani[aniCnt] = new Ani(spr, add, l, aniCnt, mir, alpha);
			aniCnt++;
		}
	}

	/**
	 * Opens the pause menu; mRun does nothing while menu_on is set, and onTouchEvent closes it.
	 */
	public void initMenuMain(int sel) {
		this.menu_on = true;
		menuState = 0;

		prvState = gameState;

		if (MMain.LANGUAGE_KR)
			imgPauseUi = MMain.loadImages(RES.idPauseKr);
		else
			imgPauseUi = MMain.loadImages(RES.idPauseEn);

		sndPlayer.playSound(26, false);
	}

	public void initMenuPotion() {
		selState = CONST.SELSTATE_POTION;

	}

	public void initMenuTower() {
		selState = CONST.SELSTATE_TOWER;

		this.imgBuild = MMain.loadImages(RES.idUi_bld);
		this.imgNextTower = null;
		System.gc();

		MY_YIELD = MON_YIELD = buildStep * 2 + 20;
		MAX_CRTPARTNER = buildStep * 4 + 14;

		// imgNextTower stays null at step 4, which hides the upgrade part of the panel.
		if (buildStep < 4)
			imgNextTower = MMain.loadImage(RES.idBld[buildStep + 1]);
	}

	public void initMenuShop() {
		selState = CONST.SELSTATE_COIN;
		this.shopImg = MMain.loadImages(RES.idUi_shop);
	}

	public void initMenuInfo() {
		selState = CONST.SELSTATE_INFO;
		this.menuDropY = 720;

		this.imgInfo = MMain.loadImages(RES.idUi_info);
		// charUnitHelp is indexed by unit id minus one, so the box must hold an owned unit.
		charUnitHelp = str_unitHelp[MMain.ar_getUnit[curBoxIdx] - 1].toCharArray();

		str_unitStat = getResources().getStringArray(R.array.strUnitStat);
		sndPlayer.playSound(9, false);
	}

	// Draws the battle field, the HUD, the menus and the result screens.
	@Override
	protected void mPaint(Canvas g) {
		if (notPainted)
			return;
		if (logPaint)
			MMain.LOG("START PAITNING..............");
		
		// The shake offset is the pair at vibCnt in the ar_vib row; mRun advances vibCnt.
		if (vibType != -1) {
			vibX = ar_vib[vibType][vibCnt * 2];
			vibY = ar_vib[vibType][vibCnt * 2 + 1];
		}
		// Only shake type 3 also moves the near layer horizontally.
		int fX = vibType == 3 ? vibX : 0;
		
		final int stageY = midY - 30, stageY2 = midY + 10;
		if (bgImg != null) {
			// Both layers draw at scale 2, so each copy covers twice the image width; three far
			// copies and four near copies cover the scrolled range.
			int imgW = bgImg[0].getScaledWidth(g) * 2;

			// far layer scrolls at a fifth of the camera speed
			for (int i = 0; i < 3; i++) {
				if (bgImg != null) {
					MDraw.drawScaleImage(g, adtX + imgW * i + vibX - camX / 5 - 2, adtY + vibY + pscrY, bgImg[0], 2f, 1, 1);
				}
			}

			// Acts 2 and 6 draw the near layer 40 px lower.
			int my = actNo == 2 || actNo == 6 ? stageY2 : stageY;
			for (int i = 0; i < 4; i++) {
				if (bgImg != null) {
					MDraw.drawScaleImage(g, adtX + imgW * i - camX - fX - 2, my + vibY + pscrY, bgImg[1], 2f, 1, 1);
				}
			}
		}

		if (logPaint)
			MMain.LOG("PAITNING...............................0");
		// Buildings draw before units, with their debris, smoke, missile trails and fire on top.
		for (int i = 0; i < totBuild; i++) {
			if (building != null && building[i] != null) {
				if (building[i].live) 
					building[i].draw(g);
					
				for (int j = 0; j < 3; j++) {
					Blood chip = building[i].chip[j];
					if (chip != null) {
						if (chip.live) {
							chip.draw(g);
						}
						for (int a = 0; a < 3; a++) {
							if (chip.smog[a].live) {
								chip.smog[a].draw(g);
							}
						}
					}
				}
				
				for (int j = 0; j < 3; j++) {
					Effect smoke = building[i].smoke[j]; 
					if (smoke != null && smoke.live) {
						smoke.draw(g);
					}
				}				
				
				if (building[i].mslIdx != -1) {
					for (int j = 0; j < 2; j++) {
						Missile msl = building[i].msl[j];
						if (msl != null) {
							if (msl.blood != null) {
								for (int k = 0; k < 3; k++) {
									if (msl.blood[k].live)
										msl.blood[k].draw(g);
								}
							}
							if (msl.eff != null) {
								for (int c = 0; c < msl.totEff; c++) {
									if (msl.eff[c].live)
										msl.eff[c].draw(g);
								}
							}
						}
					}
				}
				for (int j = 0; j < 3; j++) {
					Effect eff = building[i].fireEff[j];
					if (eff != null && eff.live)
						eff.draw(g);
				}
				if (building[i].boomEff != null && building[i].boomEff.live) {
					building[i].boomEff.draw(g);
				}
				if (building[i].shootEff != null && building[i].shootEff.live) {
					building[i].shootEff.draw(g);
				}	
			}
		}		
		
		if (gameState == CONST.GSTATE_NEXT || gameState == CONST.GSTATE_ENTER) {
			g.restore();
		}
			
		if (gameState == CONST.GSTATE_BATTLE) {
			if (logPaint) 
				MMain.LOG("PAITNING...............................1");
				
			// Battle HUD: own tower HP bar, unit count against the cap, and food.
			int curvar = building[0].curHP;
			int totvar = building[0].HP;
			int w = MMain.getPercent(uiImg[24].getScaledWidth(g), curvar, totvar);
			
			if (uiImg != null) {
				
				// Hit counters run 1..5 after a hit and jitter the bar by 2 px on odd frames.
				if (myBldHitCnt > 0) {
					myBldHitCnt++;
					if (myBldHitCnt > 5)
						myBldHitCnt = 0;
				}
				
				MDraw.drawStat(g, adtX + 70 + (myBldHitCnt % 2) * 2, adtY + 40 - (myBldHitCnt % 2), uiImg[24], uiImg[25], w, 1f, false);
				MDraw.drawScaleImage(g, adtX + 40, adtY + 40, uiImg[9], 0.9f, 0, 0);
				MDraw.drawInt(g, adtX + 100, adtY + 40, curvar, 0, 0.6f, (byte) 1);
				
				curvar = totLiveUnit;
				totvar = MAX_CRTPARTNER;
				
				MDraw.drawScaleImage(g, adtX + 40, adtY + 90, uiImg[1], 1f, 0, 0);
				
				MDraw.drawInt(g, adtX + 150, adtY + 90, totvar, 0, 0.5f, (byte) 1);
				MDraw.drawScaleImage(g, adtX + 130, adtY + 90, globalImg[21], 0.6f, 0, 0);
				MDraw.drawInt(g, adtX + 130, adtY + 90, curvar, 0, 0.6f, (byte) 2);
				
				MDraw.drawScaleImage(g, adtX + 40, adtY + 140, uiImg[0], 1f, 0, 0);
			
				// the shown food counts towards the real amount step by step
				if (curMyFood < totMyFood) {
					// Going from 350 to 280 the shown value runs 340, 330 and so on to 290, then
					// 285, then 284 down to 280.
					if (curMyFood + 10 < totMyFood)
						curMyFood += 10;
					else if (curMyFood + 5 < totMyFood)
						curMyFood += 5;
					else
						curMyFood++;
				} else if (curMyFood > totMyFood) {
					if (curMyFood - 10 > totMyFood)
						curMyFood -= 10;
					else if (curMyFood - 5 > totMyFood)
						curMyFood -= 5;
					else
						curMyFood--;
				}
				MDraw.drawInt(g, adtX + 100, adtY + 140, curMyFood, 1, 0.6f, (byte) 1);
				
				// On boss stages the right bar follows enemy[0], where createBoss places the boss;
				// otherwise it follows the enemy tower.
				if (BOSS_STAGE) {
					curvar = enemy[0].curHp;
					totvar = enemy[0].HP;
				} else {
					curvar = building[enemyTowerId].curHP;
					totvar = building[enemyTowerId].HP;
				}
				w = MMain.getPercent(uiImg[24].getScaledWidth(g), curvar, totvar);
				if (enemyBldHitCnt > 0) {
					enemyBldHitCnt++;
					if (enemyBldHitCnt > 5)
						enemyBldHitCnt = 0;
				}
				MDraw.drawStat(g, ADT_W - 70 - (int) (uiImg[24].getScaledWidth(g) * 1f) - enemyBldHitCnt % 2 * 2, adtY + 40 - enemyBldHitCnt % 2, uiImg[24], uiImg[25], w, 1f, true);
				
			}
			MDraw.drawScaleImage(g, ADT_W - 40, adtY + 40, uiImg[14], 0.8f, 0, 0);
		 
			MDraw.drawImage(g, midX, adtY + 20, uiImg[10], 0, 1);
			int x = 100;
			MDraw.drawImage(g, midX - x, adtY + 5, uiImg[11], 0, 1);
			// Portraits clip faces to their frame; dead units draw at alpha 50.
			if (curHitPartner != null) {
				int makeCurHp = curHitPartner.curHp;
				int makeMaxHp = curHitPartner.HP;
				g.save();
				MDraw.setClip(g, midX - x - 50, adtY + 5, x, x);
				if (curHitPartner.live)
					MDraw.drawScaleImage(g, midX - x, adtY + 50, curHitPartner.faceImg, 0.4f, 225);
				else
					MDraw.drawScaleImage(g, midX - x, adtY + 50, curHitPartner.faceImg, 0.4f, 50);
				g.restore();
				if (curHitPartner.live) {
					int wid = MMain.getPercent(uiImg[6].getScaledWidth(g), makeCurHp, makeMaxHp);
					MDraw.drawStat(g, midX - x - 50 + 6, adtY + 92, null, uiImg[7], wid, 0.4f, false);
				}
			}
			MDraw.drawImage(g, midX + x, adtY + 5, uiImg[11], 0, 1);
			if (curHitEnemy != null) {
				int makeCurHp = curHitEnemy.curHp;
				int makeMaxHp = curHitEnemy.HP;
				g.save();
				MDraw.setClip(g, midX + 50, adtY + 5, x, x);
				if (curHitEnemy.faceImg != null) {
					if (curHitEnemy.live)
						MDraw.drawScaleImage(g, midX + x, adtY + 50, curHitEnemy.faceImg, 0.4f, 225);
					else
						MDraw.drawScaleImage(g, midX + x, adtY + 50, curHitEnemy.faceImg, 0.4f, 50);
				}
				g.restore();
				if (curHitEnemy.live) {
					int wid = MMain.getPercent(uiImg[6].getScaledWidth(g), makeCurHp, makeMaxHp);
					MDraw.drawStat(g, midX + 50 + 6, adtY + 92, null, uiImg[7], wid, 0.4f, true);
				}
			}
		}
		
		if (gameState == CONST.GSTATE_ENTER) {
			for (int i = 0; i < totEnemy; i++) {
				if (enemy != null && enemy[i] != null && enemy[i].live) {
					enemy[i].ani.draw(g);
				}
			}

			// Entry fade: black starts opaque and lifts by 5 per tick down to alpha 20; the title
			// banner fades in over 20 ticks and out after 30.
			int div = 255 - enterCnt * 5;
			int alpha = div <= 20 ? 20 : (255 - enterCnt * 5);
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, alpha);
				
			alpha = 100;
			if (enterCnt < 20) {
				alpha = enterCnt * 5;
			} else if (enterCnt > 30) {
				if ((100 - (enterCnt - 30)) < 0) {
					alpha = 0;
				} else {
					alpha = 100 - (enterCnt - 30);
				}
			}

			MDraw.fillRect(g, 0, midY - 65, ADT_W,  130, 0xff323232, alpha);
			MDraw.fillRect(g, 0, midY - 60, ADT_W,  120, 0xff000000, alpha);

			alpha = 255;
			if (enterCnt < 20) {
				alpha = enterCnt * 12;
			} else if (enterCnt > 30) {
				if ((255 - (enterCnt - 30) * 10) < 0) {
					alpha = 0;
				} else {
					alpha = 255 - (enterCnt - 30) * 10;
				}
			}
			int idx = 2;
			if (gameMode == CONST.GMODE_WAR || gameMode == CONST.GMODE_REPLAY) {
				MDraw.drawImage(g, midX, midY, uiImg[17], idx, 0, alpha);
			} else {
				MDraw.drawImage(g, midX, midY, uiImg[18], idx, 0, alpha);
				int addx = MMain.MAP_MODE == CONST.GMODE_WAR ? 7 : 4;
				if (alpha != 0) {
					// Five dots show the position within the current set of five dungeon stages;
					// reached ones are larger and white.
					for (int i = 0; i < 5; i++) {
						if (i <= dungeonStage % 5)
							MDraw.drawCircle(g, midX - (addx / 2 * 40) + i * 40,  midY - 100,  15, 0xffffffff);
						else
							MDraw.drawCircle(g, midX - (addx / 2 * 40) + i * 40,  midY - 100,  10, 0xffb6b6b6);
					}
				}
			}
		
			MDraw.drawInt(g, midX + 50, midY, stageData[CONST.MAPDATA_ACT] + 1, 1, (byte) 1, alpha, 1f);
			MDraw.drawImage(g, midX + 100, midY,  globalImg[32], 1, 0, alpha);
			MDraw.drawInt(g, midX + 170, midY, stageData[CONST.MAPDATA_STAGE] + 1, 1, (byte) 1, alpha, 1f);
		
		} else if (gameState == CONST.GSTATE_SELECT) {
			MDraw.drawRoundRect(g, adtX + 20, adtY + 20 + pdorY, ADT_W - 40, ADT_H - 30, 0xff011431);
			MDraw.drawRoundRect(g, adtX + 25, adtY + 25 + pdorY, ADT_W - 50, ADT_H - 40, 0xff52280a);
			MDraw.drawScaleImage(g, midX, ADT_H - 20 + pdorY, selUiImg[34], 1.9f, 0, 2);
			
			MDraw.drawRoundRect(g, adtX + 40, adtY + 40 + pdorY, ADT_W - 80, ADT_H / 10 * 7 - 30, 0xff011431);
			MDraw.drawRoundRect(g, adtX + 45, adtY + 45 + pdorY, ADT_W - 90, ADT_H / 10 * 7 - 40, 0xffffe9cf);
			
			// an empty box shows the unit it would unlock
			int curIdx = MMain.ar_getUnit[curBoxIdx] == 0 ? MMain.ar_menuUnitLoc[curBoxIdx] : MMain.ar_getUnit[curBoxIdx];
			byte group = ar_monData[curIdx][15];
			byte step = ar_monData[curIdx][12];
			
			// The level is shown one-based.
			int curLv = curSelUnit >= 0  ? MMain.unitLv[group] + 1 : 1;
			int nextIdx = MMain.ar_unitTree[group][step * 2 + 1];
			int len;
					
			if (selUiImg != null) {
	
				MDraw.drawRoundRect(g, adtX + 85 + 346, adtY + 71 + pdorY, ADT_W / 5 - 22, 53, 0xff575757);
				MDraw.drawRoundRect(g, adtX + 85 + 350, adtY + 75 + pdorY, ADT_W / 5 - 30, 45, 0xffd2d2d1);
				MDraw.drawRoundRect(g, adtX + 85 + 355, adtY + 80 + pdorY, ADT_W / 5 - 40, 20, 0xffe6e6e6);
				MDraw.drawImage(g, adtX + 60, adtY + 60 + pdorY, selUiImg[2], 1, 1);
				MDraw.drawImage(g, adtX + 65 + 155, adtY + 60 + pdorY, selUiImg[3], 1, 1); 
				
				if (alramTower == 1)
					MDraw.drawScaleImage(g, adtX + 65 + 230, adtY + 60 + pdorY, selUiImg[31], 0.8f + (stateCount % 10) * 0.02f, 0, 0);						
				MDraw.drawScaleImage(g, adtX + 85 + 320, adtY + 60 + pdorY, selUiImg[33], 0.7f, 1, 1);
				MDraw.drawImage(g, adtX + 85 + 390 + ADT_W / 5, adtY + 60 + selUiImg[2].getScaledHeight(g) / 2 + pdorY, selUiImg[9], 2, 0);
				MDraw.drawInt(g, adtX + 85 + 320 + ADT_W / 5, adtY + 60 + selUiImg[2].getScaledHeight(g) / 2 + pdorY, itemTot[4], 2, 0.6f, (byte) 2);
				
				int ww = selUiImg[8].getScaledWidth(g);
				int hh = selUiImg[8].getScaledHeight(g);
		
				MDraw.drawRoundRect(g, adtX + 65, adtY + 150 + pdorY, ADT_W / 2, ADT_H / 2 - 20, 0xffffffff);
				MDraw.drawRoundRect(g, adtX + 80, adtY + 165 + pdorY, ADT_W / 4 - 60, ADT_H / 2 - 50, 0xff441c01);
				
				if (upgradeCnt > 0 && upgradeCnt < 100) {
					if ((upgradeCnt % 2) == 0) {
						MDraw.drawRoundRect(g, adtX + 80, adtY + 165 + pdorY, ADT_W / 4 - 60, ADT_H / 2 - 50, 0xffffffff);
					} else {
						MDraw.drawRoundRect(g, adtX + 80, adtY + 165 + pdorY, ADT_W / 4 - 60, ADT_H / 2 - 50, 0xff000000);
					}
				}
				
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 70, adtY + 170 + pdorY,  300, 55, 0xff583401);
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 74, adtY + 174 + pdorY, 292, 25, 0xff864f01);
				
				MDraw.setFontSize(40);
				MDraw.setFontType(CONST.FONTTYPE_BOLD);
				
				// The name colour comes from ar_grade, which covers unit ids up to 20.
				MDraw.drawBoldString(g, midX - 100, adtY + 210 + pdorY, str_Name[curIdx - 1], ar_gradeColor[ar_grade[curIdx]], 0);
				
				if (MMain.ar_getUnit[curBoxIdx] > 0)
					MDraw.drawImage(g, adtX + ADT_W / 4 + 70, adtY + 195 + pdorY, selUiImg[27], 0, 0);
				else 
					MDraw.drawSatuImage(g, adtX + ADT_W / 4 + 70, adtY + 195 + pdorY, selUiImg[27], 0, 0);
				
				int addx = adtX + ADT_W / 4 + 120;
				int addy = midY - getAdtVal(100);
				int offset = 35;	
				
				// Bars: byte 0 (HP) out of 10, byte 3 (attack) out of 10, byte 5 (defence) out of
				// 12.
				for (int i = 0; i < statCnt.length; i++) {
					byte pos = 0;
					int max = 0;
					if (i == 0) {
						pos = 0;
						max = 10;
					} else if (i == 1) {
						pos = 3;
						max = 10;
					} else if (i == 2) {
						pos = 5;
						max = 12;
					}

					// the bars fill up one step per frame
					if (statCnt[i] < ar_monData[curIdx][pos])
						statCnt[i]++;
					if (statCnt[i] > max)
						statCnt[i] = max;
					len = MMain.getPercent(selUiImg[12].getScaledWidth(g), statCnt[i], max);
					
					if (selUiImg != null) {
						MDraw.drawStat(g, adtX + addx, adtY + addy + offset * i + pdorY, selUiImg[12], selUiImg[13 + i], len, 1f, false);
						MDraw.drawImage(g, adtX + addx - 10, adtY + addy + offset * i + pdorY, selUiImg[16 + i], 2, 0);
					}
				}
				
				group = ar_monData[curIdx][15];
				// Experience bar against 50+level*10, the same threshold saveGameResult levels up
				// at.
				int fcnt = MMain.unitExp[group];
				int fmax = 50 + (MMain.unitLv[group] * 10);
				len = MMain.getPercent(selUiImg[12].getScaledWidth(g), fcnt, fmax);
				if (selUiImg != null) {
					MDraw.drawStat(g, adtX + addx, adtY + addy + 105 + pdorY, selUiImg[12], selUiImg[23], len, 1f, false);
					MDraw.drawImage(g, adtX + addx - 10, adtY + addy + 105 + pdorY, selUiImg[19], 2, 0);
				}
				
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 40, adtY + addy + 140 + pdorY, ADT_W / 4, 80, 0xff848484);
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 43, adtY + addy + 140 + pdorY + 3, ADT_W / 4 - 6, 74, 0xffe6e6e6);
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 45, adtY + addy + 140 + pdorY + 5, ADT_W / 4 - 10, 34, 0xffffffff);
				++dlgCnt;
				
				// dlgCnt grows each frame and is passed as the count to drawChar, so the dialogue
				// appears step by step; the info panel passes the full length instead.
				MDraw.drawChar(g, charUnitDlg, dlgCnt, adtX + ADT_W / 4 + 60, adtY + addy + 140 + pdorY + 35, ADT_W / 4 - 50, 33, 0xff424242);
					
				int upLv = MMain.ar_unitTree[group][step * 2];
				MDraw.drawRotate(g, adtX + ww + ww / 3 + 30, midY - 40 + pdorY, stateCount, 1.2f, 255, globalImg[41], true);
				
				// Owned units stand on a rotating glow, and while upgradeCnt runs 1..99 the new
				// form fades in over them. Unowned boxes near the owned ones show a desaturated
				// look, further ones a black silhouette.
				if (MMain.ar_getUnit[curBoxIdx] > 0) {
					if (nextIdx == -1) {
						MDraw.drawStandImage(g, adtX + ww + ww / 3 + 30, midY + hh / 2 + 40 + pdorY, lookUnit, 1f, 0.003f, 255, stateCount % 20);
					} else {
						MDraw.drawStandImage(g, adtX + ww + ww / 3 + 30, midY + hh / 2 - 20 + pdorY, lookUnit, 1f, 0.003f, 255, stateCount % 20);
					}
					if (upgradeCnt > 0 && upgradeCnt < 100) {
						MDraw.drawImage(g, adtX + ww + ww / 3 + 30, midY + hh / 2 - 20 + pdorY, faceImg[upgradeId], 0, 2, upgradeCnt * 20);
						MDraw.drawRotate(g, adtX + ww + ww / 3 + 30, midY - 40 + pdorY, stateCount * 2, 1.5f, 150, globalImg[35], false);
					}
					if (curLv == CONST.MAX_UNITLV) {
						MDraw.drawScaleImage(g, adtX + ww + ww / 3, adtY + 200 + pdorY, selUiImg[32], 1.1f);
						MDraw.drawInt(g, adtX + ww + ww / 3 + 80, adtY + 200 + pdorY, curLv, 0, 0.6f, (byte) 1);
					} else {
						MDraw.drawScaleImage(g, adtX + ww + ww / 3, adtY + 200 + pdorY, globalImg[25], 0.6f);
						MDraw.drawInt(g, adtX + ww + ww / 3 + 70, adtY + 205 + pdorY, curLv, 0, 0.6f, (byte) 1);
					}
				} else {
					if (curBoxIdx < lastUnitBox + 2) {
						MDraw.drawSatuImage(g, adtX + ww + ww / 3 + 30, midY + hh / 2 - 20 + pdorY, lookUnit, 0, 2);
					} else {
						MDraw.drawFilterImage(g, adtX + ww + ww / 3 + 30, midY + hh / 2 - 20 + pdorY, lookUnit, 0xff000000, 1.0f, 0, 2);
					}
				}
	
				MDraw.fillRect(g, adtX + 90, midY + 40 + pdorY, 240, 70, 0xff000000, 100);
				
				if (nextIdx != -1) {
					int cuLv = MMain.unitLv[group];
					
					if (upgradeCnt > 0 && upgradeCnt < 100) {
						MDraw.drawPopImage(g, adtX + ww + ww / 3 + 30, midY + hh / 2 - 5 + pdorY, selUiImg[6], 0.8f, 255,  upgradeCnt % 12, (byte)0, (byte) 0);
						
						MDraw.drawInt(g, adtX + ww + ww / 3 + 40 + (upgradeCnt % 2) * 2, midY + hh / 2 + 25 + pdorY, upgradeCnt, 0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, adtX + ww + ww / 3 + 40 + (upgradeCnt % 2) * 2, midY + hh / 2 + 25 + pdorY, globalImg[34], 0.6f, 1, 0);
					} else {
						if (cuLv >= upLv) {
							MDraw.drawImage(g, adtX + ww + ww / 3 + 30, midY + hh / 2 - 35 + pdorY, selUiImg[5], 0, 1);
							MDraw.drawStandImage(g, adtX + ww + ww / 3 + 30, midY + 90 + pdorY, selUiImg[6], 0.9f, 0.007f, 255, (stateCount + 10) % 20);
							
						} else {
							MDraw.drawScaleImage(g, adtX + ww + ww / 3 + 30, midY + hh / 2 - 5 + pdorY, selUiImg[6], 0.6f);
							// one cell per level from the previous evolution up to the next one
							int preLv = step == 0 ? 0 : MMain.ar_unitTree[group][(step - 1) * 2];											
							// With the previous evolution at level 5 and the next at 10, gap is
							// 220/6 = 36 and six cells for levels 5..10 light up to the current
							// level.
							int gap = 220 / (upLv + 1 - preLv);
							for (int i = preLv; i < upLv + 1; i++) {
								if (cuLv >= i)
									MDraw.fillRect(g, adtX + 100 + (i - preLv) * gap, midY + 77 + pdorY, gap - 4, 25, 0xffffea02, 255);
								else
									MDraw.fillRect(g, adtX + 100 + (i - preLv) * gap, midY + 77 + pdorY, gap - 4, 25, 0xff000000, 150);
							}
						}
					}
				}
				
				int scaleX = 15;
				int scaleY = 15;
				int orgx = midX + ww;
				int orgy = adtY + ww - 5;
				int xCnt = 3;
				// Unit grid of three columns. Each owned box shows the summon price 75+25*byte 8,
				// its level, a new mark and the evolve mark; party members draw faded.
				for (int i = 0; i < MMain.ar_getUnit.length; i++) {
					if (i == curBoxIdx)
						MDraw.selectRect(g, orgx + (ww + scaleX) * (i % xCnt) + 60 - selUiImg[8].getScaledWidth(g) / 2, orgy + (hh + scaleY) * (i / xCnt) + pdorY - selUiImg[8].getScaledHeight(g) / 2, selUiImg[8].getScaledWidth(g), selUiImg[8].getScaledHeight(g));
					int selId = MMain.ar_getUnit[i];
					if (selUiImg[8] != null) {
						MDraw.drawImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60, orgy + (hh + scaleY) * (i / xCnt) + pdorY, selUiImg[8], 0, 0);
					} 
	
					g.save();
					MDraw.setClip(g, orgx + (ww + scaleX) * (i % xCnt) + 60 - ww / 2 + 10, orgy + (hh + scaleY) * (i / xCnt) - hh / 2 + 10 + pdorY, ww - 20, hh - 20);
					if (faceImg != null) {
						if (selId > 0) {
							if (flag_selUnit[i]) { 
								MDraw.drawScaleImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60, orgy + (hh + scaleY) * (i / xCnt) + pdorY, faceImg[selId], 0.6f, 80);
							} else {
								if (i == curBoxIdx) {
									MDraw.drawStandImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60, orgy + (hh + scaleY) * (i / xCnt) + hh / 2 + pdorY, faceImg[selId], 0.6f, 0.001f, 255, stateCount % 20);
								} else {
									MDraw.drawScaleImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60, orgy + (hh + scaleY) * (i / xCnt) + pdorY, faceImg[selId], 0.6f);
								}
							}
							MDraw.drawInt(g, orgx + (ww + scaleX) * (i % xCnt) + 60 + 30, orgy + (hh + scaleY)  * (i / xCnt) + pdorY + 40, ar_monData[selId][8] * 25 + 75, 1, 0.5f, (byte) 0);
						} else {
							if (i < lastUnitBox + 2) 
								MDraw.drawScaleSatuImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60, orgy + (hh + scaleY) * (i / xCnt) + pdorY, faceImg[MMain.ar_menuUnitLoc[i]], 0.6f);
							else
								MDraw.drawFilterImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60, orgy + (hh + scaleY) * (i / xCnt) + pdorY, faceImg[MMain.ar_menuUnitLoc[i]], 0xff000000, 0.6f, 0, 0);
							MDraw.drawImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60, orgy + (hh + scaleY) * (i / xCnt) + pdorY, globalImg[40], 0, 0);
						}
					}
					g.restore();
					if (selId > 0) {
						int lv = MMain.unitLv[ar_monData[MMain.ar_getUnit[i]][15]];
						MDraw.drawScaleImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60 - 50, orgy + (hh + scaleY) * (i / xCnt) + pdorY - 50, selUiImg[1], 0.8f, 200);
						MDraw.drawInt(g, orgx + (ww + scaleX) * (i % xCnt) + 60 - 40, orgy + (hh + scaleY) * (i / xCnt) + pdorY - 50, lv + 1, 0, 0.4f, (byte) 0);
					}
					if (selId > 0) {
						if (newUnitIdx == selId)
							MDraw.drawPopImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60, orgy + (hh + scaleY) * (i / xCnt)  - 30 + pdorY, selUiImg[29], 1f, 255, stateCount % 15, (byte) 2, (byte) 2);
						byte pos = ar_monData[selId][15];
						byte ste = ar_monData[selId][12];
						int grd = MMain.ar_unitTree[pos][ste * 2];
						
						// mark units that are ready to evolve
						if (MMain.unitLv[pos] >= grd) {
							if (MMain.ar_unitTree[pos][ste * 2] != -1) {
								MDraw.drawPopImage(g, orgx + (ww + scaleX) * (i % xCnt) + 60, orgy + (hh + scaleY) * (i / xCnt) - 30 + pdorY, selUiImg[31], 1f, 255, stateCount % 15, (byte) 2, (byte) 2);
							}
						}									
					}
				}
				
				int offx = 5;
				int offy = 5;
				ww = selUiImg[7].getScaledWidth(g) - offx;
				hh = selUiImg[7].getScaledHeight(g) - offy;
				
				offx = 20;
				
				int orgX = midX;
				int orgY = ADT_H - 30 - hh / 2;
				
				// Party slots 1..4 at the bottom; a slot marked for removal draws faded with a
				// mark.
				for (int i = 1; i < 5; i++) {
					
					MDraw.drawImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY + pdorY, selUiImg[7], 0, 0);
					
					g.save();
					MDraw.setClip(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + 10, orgY - hh / 2 + 10 + pdorY, ww - 20, hh - 20);
					if (partnerId[i] > 0 && faceImg != null) {
						if (ar_selAction[i - 1] > 0)
							MDraw.drawPopImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY + pdorY, faceImg[partnerId[i]], 0.8f, 255,  ar_selAction[i - 1], (byte)0, (byte) 1);
						else if (flag_outUnit[i - 1])
							MDraw.drawScaleImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY + pdorY, faceImg[partnerId[i]], 0.8f, 150);
						else
							MDraw.drawScaleImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY + pdorY, faceImg[partnerId[i]], 0.8f, 255);
					}
					g.restore();
					
					if (flag_outUnit[i - 1])
						MDraw.drawScaleImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww - 5, orgY - ww / 2 + 5 + pdorY, globalImg[22], 1.0f, 2, 1);
					// Experience pops appear per slot 5 ticks apart as expupCnt passes each,
					// rising and fading.
					if (expUpStart && totCrtExp[i - 1] > 0) {
						if (expupCnt / 5 > (i - 1)) {
							int fade = 255 - (expupCnt - i * 5) * 10;
							if (fade < 0)
								fade = 0;
							MDraw.drawImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY - 50 + pdorY - (expupCnt - i * 5) * 2, selUiImg[19], 0, 0, fade);
							MDraw.drawAlphaString(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY - 10 + pdorY - (expupCnt - i * 5) * 2, "+" + Integer.toString(totCrtExp[i - 1]), 35, 0xffffffff, fade);
						}
					}
					
					// Level-up pop: a burst for 30 ticks, then after tick 10 the raised stat's
					// icon (selUiImg 16+stat) and after tick 15 its gain.
					if (lvUpStart && lvupValIdx[i - 1] > 0) {
						if (lvupCnt < 30) {
							MDraw.drawRotate(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY + pdorY, lvupCnt, 1f + lvupCnt * 0.02f, 255 - lvupCnt * 8, globalImg[36], true);
							MDraw.drawScaleImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, pdorY + orgY - lvupCnt * 5, selUiImg[28], 1f + 0.02f * lvupCnt, 255 - lvupCnt * 8);			
						}			
						if (lvupCnt > 10) {
							int fade = 255 - (lvupCnt - 10) * 9;
							if (fade < 0)
								fade = 0;
											
							MDraw.drawScaleImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY - 10 + pdorY - (lvupCnt - 10) * 2, selUiImg[lvupStatIdx[i - 1] + 16], 1.2f + 0.02f * (lvupCnt - 10), fade);
							
							if (lvupCnt > 15) {
								fade = 255 - (lvupCnt - 15) * 9;
								if (fade < 0)
									fade = 0;
								MDraw.drawAlphaString(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY + 40 + pdorY - (lvupCnt - 10) * 2, "+" + Integer.toString(lvupValIdx[i - 1]), 32 + ((lvupCnt - 10) / 2), 0xffff0202, fade);
							}
						}
						
					}
				}	
				
				// The start button is coloured only with at least one picked unit.
				if (selBufCnt > 0) {
					MDraw.drawImage(g, ADT_W - 80, adtY + ADT_H - 110 + pdorY, selUiImg[0], 2, 0);
				} else { 
					MDraw.drawSatuImage(g, ADT_W - 80, adtY + ADT_H - 110 + pdorY, selUiImg[0], 2, 0);
				}
				MDraw.drawImage(g, adtX + 60, adtY + ADT_H - 110 + pdorY, selUiImg[4], 1, 0);
			}
	
			// Potion panel: four item cards with stock and price; the first card is the timed
			// reward item.
			if (selState == CONST.SELSTATE_POTION) {
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, 200);
				int selX = ADT_W - 960;
				int offy = 100;
			
				MDraw.drawRoundRect(g, adtX + selX / 2, adtY + offy / 2 - menuDropY, ADT_W - selX, ADT_H - 100, 0xffffffff);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 5, adtY + offy / 2 + 5 - menuDropY, ADT_W - (selX + 10), ADT_H - (offy + 10), 0xff8d8d8d);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 10, adtY + offy / 2 + 10 - menuDropY, ADT_W - (selX + 20), ADT_H - (offy + 20), 0xff545454);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 20, adtY + offy / 2 + 15 - menuDropY, ADT_W - (selX  + 40), 30, 0xff6f6f6f);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 10, adtY + offy / 2 + 90 - menuDropY, ADT_W - (selX + 20), ADT_H - (offy + 100), 0xffebf8fe);
				
				MDraw.drawImage(g, midX, adtY + 100 - menuDropY, selUiImg[20], 0, 0);
				MDraw.drawImage(g, midX + 400, adtY + 100 - menuDropY, globalImg[22], 0, 0);
				
				int wid = 180; 
				int gap = 40;
				for (int i = 0; i < 4; i++) {
					if (i == curBoxIdx) {
						MDraw.selectRect(g, midX - gap - 20 - (wid + 180) + i * 220 - 10, midY - 80 - menuDropY, wid + 20, wid + 100);
					}
					MDraw.drawRoundRect(g, midX - gap - 20 - (wid + 180) + i * 220 - 10, midY - 80 - menuDropY, wid + 20, wid + 100, 0xff025156);
					MDraw.drawRoundRect(g, midX - gap - 20 - (wid + 180) + i * 220 - 5, midY - 75 - menuDropY, wid + 10, wid + 90, 0xff02a3c5);
					MDraw.drawRoundRect(g, midX - gap - 20 - (wid + 180) + i * 220 - 2, midY - 72 - menuDropY, wid + 4, wid + 84, 0xffe1edec);
					MDraw.drawRoundRect(g, midX - gap - 20 - (wid + 180) + i * 220 - 4, midY - 74 - menuDropY, wid + 4, wid + 84, 0xff89efe9);
					MDraw.drawRoundRect(g, midX - gap - 20 - (wid + 180) + i * 220 + 5, midY + 110 - menuDropY, wid - 10, 70, 0xff02a3c5);
					
					g.save();
					MDraw.setClip(g, midX - gap - 20 - (wid + 180) + i * 220,  midY - 70 - menuDropY, wid, wid);
					MDraw.drawImage(g, midX - gap - 20 - wid - 90 + i * 220, midY + 40 - menuDropY, globalImg[36], 0, 0);
					g.restore();
					// the first item is a timed reward
					int time = MyGame.getRewardTime((byte) 3);
					if (i == 0) {
						if (time <= 0)
							MDraw.drawImage(g, midX - gap - 20 - wid - 90 + i * 220, midY + 20 - menuDropY, shopImg[15], 0, 0);
						else {
							MDraw.drawImage(g, midX - gap - 20 - wid - 90 + i * 220, midY + 40 - menuDropY, item[i].image[0], 0, 0);	
							MDraw.drawTimer(g, midX - gap - 20 - wid - 90 + i * 220 - 30, midY - 50 - menuDropY, time, 0.5f);
						}
					} else {
						MDraw.drawImage(g, midX - gap - 20 - wid - 90 + i * 220, midY + 40 - menuDropY, item[i].image[0], 0, 0);
					}
					
					MDraw.drawScaleImage(g, midX - gap - 20 - wid - 90 - 60 + i * 220, midY + 140 - menuDropY, globalImg[23], 0.7f);
					MDraw.drawInt(g, midX - gap - 20 - wid - 90 + i * 220 - 20, midY + 140 - menuDropY, itemTot[i], 0, 0.7f, (byte) 1);
								  
					MDraw.drawImage(g, midX - gap - 20 - wid - 90 + i * 220, midY + 250 - menuDropY, selUiImg[10], 0, 0); 
					if (i == 0) {
						if (time <= 0) {
							MDraw.drawImage(g, midX - gap - 20 - wid - 90 + i * 220, midY + 250 - menuDropY, shopImg[16], 0, 0);
						} else {
							MDraw.drawScaleImage(g, midX - gap - 20 - wid - 90 - 50 + i * 220, midY + 250 - menuDropY, globalImg[33], 0.7f);
							MDraw.drawInt(g, midX - gap - 20 - wid - 90 + i * 220, midY + 250 - menuDropY, ar_itemData[i * 3 + 1], 1, 0.7f, (byte) 1);
						}
					} else {
						MDraw.drawScaleImage(g, midX - gap - 20 - wid - 90 - 50 + i * 220, midY + 250 - menuDropY, globalImg[33], 0.7f);
						MDraw.drawInt(g, midX - gap - 20 - wid - 90 + i * 220, midY + 250 - menuDropY, ar_itemData[i * 3 + 1], 1, 0.7f, (byte) 1);
					}
					
				}
				
				MDraw.setFontSize(38);
				MDraw.drawString(g, midX, midY - 170 - menuDropY, str_itemName[curBoxIdx], 0xff535353, 0);
				MDraw.setFontSize(30);
				MDraw.drawRoundRect(g, midX - 350, midY - 160 - menuDropY, 700, 50, 0xffffffff);
				MDraw.drawString(g, midX, midY - 120 - menuDropY, str_itemHelp[curBoxIdx], 0xff9a9a9a, 0);
			} else if (selState == CONST.SELSTATE_TOWER) {
				// Tower panel: current and next tower, three stat bars and, below step 4, the
				// experience bar or the build progress.
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, 200);
				int selX = ADT_W - 960;
				int offy = 100;
				
				MDraw.drawRoundRect(g, adtX + selX / 2, adtY + offy / 2 - menuDropY, ADT_W - selX, ADT_H - 100, 0xffffffff);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 5, adtY + offy / 2 + 5 - menuDropY, ADT_W - (selX + 10), ADT_H - (offy + 10), 0xff8d8d8d);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 10, adtY + offy / 2 + 10 - menuDropY, ADT_W - (selX + 20), ADT_H - (offy + 20), 0xff545454);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 20, adtY + offy / 2 + 15 - menuDropY, ADT_W - (selX  + 40), 30, 0xff6f6f6f);					
				MDraw.drawRoundRect(g, adtX + selX / 2 + 10, adtY + offy / 2 + 90 - menuDropY, ADT_W - (selX + 20), ADT_H - (offy + 100), 0xffebf8fe);
				
				MDraw.drawScaleImage(g, adtX + 250, adtY + 100 - menuDropY, globalImg[25], 0.7f);
				MDraw.drawInt(g, adtX + 350, adtY + 105 - menuDropY, buildStep + 1, 1, 0.8f, (byte) 1);
				
				MDraw.drawImage(g, midX, adtY + 100 - menuDropY, selUiImg[21], 0, 0);
				MDraw.drawImage(g, midX + 400, adtY + 100 - menuDropY, globalImg[22], 0, 0);
			
				MDraw.drawRoundRect(g, midX - 460, midY - 190 - menuDropY, 560, 320, 0xffd1d1d1);
				
				// While building (buildCnt 1..99) the frame flashes; at 100 mRun raises the step.
				if (buildCnt == 0) {
					MDraw.drawRoundRect(g, midX - 457, midY - 187 - menuDropY, 554, 314, 0xffffffff);
				} else if (buildCnt < 100) {
					if ((buildCnt % 2) == 0)
						MDraw.drawRoundRect(g, midX - 457, midY - 187 - menuDropY, 554, 314, 0xffffffff);
					else 
						MDraw.drawRoundRect(g, midX - 457, midY - 187 - menuDropY, 554, 314, 0xff000000);
				}
				MDraw.drawRoundRect(g, midX - 450, midY + 150 - menuDropY, 900, 130, 0xffc7c7c7);
				
				if (buildCnt < 100)
					MDraw.drawScaleImage(g, midX - 320, midY + 110 - menuDropY, building[0].buildImg, 0.6f, 0, 2);
				else			
					MDraw.drawStandImage(g, midX - 320, midY + 110 - menuDropY, building[0].buildImg, 0.6f, 0.01f, 255, (buildCnt - 100) % 15);
				
				if (imgNextTower != null) {
					MDraw.drawScaleImage(g, midX - 40, midY - 10 - menuDropY, globalImg[35], 1f);
					
					if (buildCnt == 0) {
						MDraw.drawScaleImage(g, midX - 40, midY + 110 - menuDropY, imgNextTower, 0.6f, 0, 2);
						MDraw.drawImage(g, midX - 170, midY - menuDropY, globalImg[39], 0, 0);
					} else {
						MDraw.drawStandImage(g, midX - 40, midY + 110 - menuDropY, imgNextTower, 0.6f, 0.01f, 255, buildCnt % 15);
						MDraw.drawPopImage(g, midX - 170 - (buildCnt % 10) * 2, midY - menuDropY, globalImg[39], 1.1f, 255, buildCnt % 10, (byte) 0, (byte) 2);
					}
				}
				
				MDraw.drawImage(g, midX + 190, midY - 180 - menuDropY, selUiImg[6], 1, 1);
				for (int i = 0; i < 3; i++) {
					// Bars per step: HP buildStep*CENTER_HPADD+CENTER_HP of 40000, unit cap
					// buildStep*4+14 of 30, yield buildStep*2+20 of 28; at step 4 the last two are
					// full. mid is the gain per step shown beside each bar.
					int curvar = buildStep * CONST.CENTER_HPADD + CONST.CENTER_HP, totvar = 40000, mid = CONST.CENTER_HPADD;
					if (i == 1) {
						curvar = buildStep * 4 + 14;
						totvar = 30;
						mid = 4;
					} else if (i == 2) {
						curvar = buildStep * 2 + 20;
						totvar = 28;
						mid = 2;							
					}
					int wid = MMain.getPercent(selUiImg[12].getScaledWidth(g), curvar, totvar);
					if (selUiImg != null) {
						MDraw.drawStat(g, midX + 190, midY - 80 + i * 80 - menuDropY, selUiImg[12], selUiImg[15], wid, 1.2f, false);
						MDraw.drawInt(g, midX + 430, midY - 80 + i * 80 - menuDropY, totvar, 0, 0.5f, (byte) 2);
						if (i == 0) {
							MDraw.drawScaleImage(g, midX + 310, midY - 80 + i * 80 - menuDropY, globalImg[21], 0.5f, 0, 0);
							MDraw.drawInt(g, midX + 295, midY - 80 + i * 80 - menuDropY, curvar, 0, 0.4f, (byte) 2);
						} else {
							MDraw.drawScaleImage(g, midX + 370, midY - 80 + i * 80 - menuDropY, globalImg[21], 0.5f, 0, 0);
							MDraw.drawInt(g, midX + 365, midY - 80 + i * 80 - menuDropY, curvar, 0, 0.4f, (byte) 2);
						}
						
						if (imgNextTower != null) {
							MDraw.drawScaleImage(g, midX + 290, midY - 115 + i * 80 - menuDropY, globalImg[23], 0.5f, 0, 0);
							MDraw.drawInt(g, midX + 320, midY - 115 + i * 80 - menuDropY, mid, 1, 0.6f, (byte) 1);
						}
								
						MDraw.drawRoundRect(g, midX + 115, midY - 115 + i * 80 - menuDropY, 70, 70, 0xffc7c7c7);
											
						MDraw.drawScaleImage(g, midX + 150, midY - 80 + i * 80 - menuDropY, imgBuild[i], 1f, 0, 0);
					}
				}
								
				MDraw.drawImage(g, midX - 320, midY - 180 - menuDropY, imgBuild[buildStep + 3], 0, 1);
				if (imgNextTower != null) {
					MDraw.drawImage(g, midX - 40, midY - 180 - menuDropY, imgBuild[buildStep + 3 + 1], 0, 1);
			
					if (buildCnt == 0) {
						int wid = MMain.getPercent(selUiImg[12].getScaledWidth(g), buildExp, buildStep * CONST.BLDUP_EXP_ADD + CONST.BLDUP_EXP_BASE);
						MDraw.drawStat(g, midX - 400, midY + 230 - menuDropY, selUiImg[12], selUiImg[23], wid, 2f, false);
						MDraw.drawImage(g, midX - 380, midY + 195 - menuDropY, selUiImg[6], 1, 2);
					} else if (buildCnt < 100) {
						int wid = MMain.getPercent(selUiImg[12].getScaledWidth(g), buildCnt, 100);
						MDraw.drawStat(g, midX - 400 + (buildCnt % 2) * 2, midY + 230 - menuDropY, selUiImg[12], selUiImg[23], wid, 2f, false);
						MDraw.drawImage(g, midX - 380, midY + 195 + (buildCnt % 2) - menuDropY, selUiImg[6], 1, 2);
					}
				
					MDraw.drawScaleImage(g, midX - 110, midY + 175 - menuDropY, globalImg[25], 0.6f);
					MDraw.drawInt(g, midX - 30, midY + 178 - menuDropY, buildStep + 2, 1, 0.7f, (byte) 1);	
						
					if (buildCnt == 0) {
						MDraw.drawImage(g, midX - 380, midY + 235 - menuDropY, selUiImg[19], 1, 0);
						MDraw.drawInt(g, midX - 30, midY + 230 - menuDropY, MMain.getPercent(100, buildExp, buildStep * CONST.BLDUP_EXP_ADD + CONST.BLDUP_EXP_BASE), 0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, midX - 40, midY + 230 - menuDropY, globalImg[34], 0.6f, 1, 0);
					} else if (buildCnt < 100) {
						MDraw.drawInt(g, midX - 30 - (buildCnt % 2) * 2, midY + 230 - menuDropY, buildCnt, 0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, midX - 40 - (buildCnt % 2) * 2, midY + 230 - menuDropY, globalImg[34], 0.6f, 1, 0);
					}
					MDraw.drawImage(g, midX + 130, midY + 220 - menuDropY, selUiImg[5], 1, 0);
					MDraw.drawScaleImage(g, midX + 170, midY + 220 - menuDropY, globalImg[33], 0.7f);
					MDraw.drawInt(g, midX + 220, midY + 220 - menuDropY, buildStep * CONST.BLDUP_GOLD_ADD + CONST.BLDUP_GOLD_BASE, 1, 0.7f, (byte) 1);
				}
		
			} else if (selState == CONST.SELSTATE_INFO) {
				// The info panel slides in from the side, menuDropY being subtracted from x.
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, 200);
				int selX = ADT_W - 960;
				int offy = 100;
				
				MDraw.drawRoundRect(g, adtX + selX / 2 - menuDropY, adtY + offy / 2, ADT_W - selX, ADT_H - 100, 0xffffffff);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 5 - menuDropY, adtY + offy / 2 + 5, ADT_W - (selX + 10), ADT_H - (offy + 10), 0xff8d8d8d);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 10 - menuDropY, adtY + offy / 2 + 10, ADT_W - (selX + 20), ADT_H - (offy + 20), 0xff545454);
				MDraw.drawRoundRect(g, adtX + selX / 2 + 20 - menuDropY, adtY + offy / 2 + 15, ADT_W - (selX  + 40), 30, 0xff6f6f6f);					
				MDraw.drawRoundRect(g, adtX + selX / 2 + 10 - menuDropY, adtY + offy / 2 + 90, ADT_W - (selX + 20), ADT_H - (offy + 100), 0xffebf8fe);
				
				int wid = 260;
				int hei = 270;
				
				MDraw.drawRoundRect(g, adtX + 240 - 10 - menuDropY, adtY + 180, wid, hei, 0xff025156);
				MDraw.drawRoundRect(g, adtX + 240 - 5 - menuDropY, adtY + 185, wid - 10, hei - 10, 0xff02a3c5);
				MDraw.drawRoundRect(g, adtX + 240 - 3 - menuDropY, adtY + 187, wid - 14, hei - 16, 0xffe1edec);
				MDraw.drawRoundRect(g, adtX + 240 - 1 - menuDropY, adtY + 189, wid - 18, hei - 20, 0xffffffff);
				
				MDraw.drawImage(g, midX + 400 - menuDropY, adtY + 100, globalImg[22], 0, 0);
				
				group = ar_monData[curSelUnit][15];
				step = ar_monData[curSelUnit][12];

				MDraw.drawScaleImage(g, midX - 240 - menuDropY, adtY + 100, globalImg[25], 0.8f, 1, 0);
				MDraw.drawInt(g, midX - 70 - menuDropY, adtY + 105, curLv, 1, 0.8f, (byte) 1);
				MDraw.setFontSize(50);
				MDraw.setFontType(CONST.FONTTYPE_BOLD);
				
				MDraw.drawBoldString(g, midX - menuDropY, adtY + 120, str_Name[curIdx - 1], ar_gradeColor[ar_grade[curSelUnit]], 1);
				MDraw.drawStandImage(g, adtX + 360 - menuDropY, midY + 70, lookUnit, 1f, 0.003f, 255, stateCount % 20);
				
				MDraw.drawChar(g, charUnitHelp, charUnitHelp.length, midX - 80 - menuDropY, midY - 150, 500, 34, 0xff4c4c4c);
				
				MDraw.drawRoundRect(g, midX - 60 - menuDropY, midY - 50, 420, 140, 0xffc7c7c7);
				
				// Next evolution: the level it needs, shown one-based, and the next form's face.
				int next = MMain.ar_unitTree[group][step * 2 + 1];
				
				if (next != -1) {
					int aftLv = MMain.ar_unitTree[group][step * 2];
					MDraw.drawScaleImage(g, midX - 30 - menuDropY, midY - 20, globalImg[25], 0.5f, 1, 0);
					MDraw.drawInt(g, midX + 80 - menuDropY, midY - 20, aftLv + 1, 1, 0.6f, (byte) 1);
					
					MDraw.drawScaleImage(g, midX + 30 - menuDropY, midY + 30, selUiImg[6], 0.7f);
					MDraw.drawScaleImage(g, midX + 30 - menuDropY, midY + 60, imgInfo[6], 0.7f);
					MDraw.drawScaleImage(g, midX + 240 - menuDropY, midY + 80, faceImg[next], 0.5f, 0, 2);
				}
				hei = 170;
				int gap = 55;
				
				int addx = adtX + 200;
				int addy = midY + 115;
				int fW = 882;
				
				MDraw.drawRoundRect(g, addx - menuDropY, addy, fW, hei, 0xffffffff);
				MDraw.setFontSize(32);
				MDraw.setFontType(CONST.FONTTYPE_BOLD);
				
				// two columns of three stats
				for (int i = 0; i < 6; i++) {
					int ty = midY + 130;
					MDraw.drawRoundRect(g, midX - 405 + i / 3 * 400 - menuDropY, ty - 10 + i % 3 * gap, 60, 50, 0xffc7c7c7);
					if (i == 1 || i == 4)
						MDraw.drawRoundRect(g, midX - 335 + i / 3 * 400 - menuDropY, ty - 10 + i % 3 * gap, 280, 50, 0xffe9e9e9);
					if (i == 0)
						MDraw.drawScaleImage(g, midX - 400 + i / 3 * 400 - menuDropY, ty + 12 + i % 3 * gap, imgInfo[i], 0.7f, 1, 0);
					else
						MDraw.drawImage(g, midX - 400 + i / 3 * 400 - menuDropY, ty + 12 + i % 3 * gap, imgInfo[i], 1, 0);
					MDraw.drawString(g, midX - 190 + i / 3 * 460 - menuDropY, ty + 25 + i % 3 * gap, str_unitStat[i], 0xff4c4c4c, 2);
					
					group = ar_monData[curIdx][15];
					curLv = MMain.unitLv[group];
					int val = 0;
					// Shown values add one growth step per three levels: HP with (level+2)/3
					// steps, attack with (level+1)/3 and divided by 10, defence with level/3.
					// Level 4 gives 2, 1 and 1 steps.
					if (i == 0) {
						val = getBaseStat(curIdx, 0) + getLvupStat(curIdx, 0) * ((curLv + 2) / 3);
					} else if (i == 1) {
						val = (getBaseStat(curIdx, 1) + getLvupStat(curIdx, 1) * ((curLv + 1) / 3)) / 10;
					} else if (i == 2) {
						val = getBaseStat(curIdx, 2) + getLvupStat(curIdx, 2) * (curLv / 3);
					} else if (i == 3) {
						// Index 3 is five per frame of the stand and attack lists, index 4 the
						// speed byte (divided by 10 for defensive units), index 5 the cooldown
						// byte times CONST.COOLTIME halved.
						val = (ar_monFrm[curIdx][0].length + ar_monFrm[curIdx][2].length) * 5;
					} else if (i == 4) {
						if (ar_monData[curIdx][10] == CONST.MONTYPE_DEF)
							val = ar_monData[curIdx][4] / 10;
						else
							val = ar_monData[curIdx][4];
					} else if (i == 5) {
						val = ar_monData[curIdx][9] * CONST.COOLTIME / 2;
					}
					// A value of 0 is shown as 1.
					if (val == 0)
						val = 1;
					
					if (i == 5)
						MDraw.drawInt(g, midX - 150 + i / 3 * 460 - menuDropY, ty + 12 + i % 3 * gap, val, 4, 0.5f, (byte) 1);
					else if (i == 3)
						MDraw.drawInt(g, midX - 150 + i / 3 * 460 - menuDropY, ty + 12 + i % 3 * gap, val, 5, 0.5f, (byte) 1);
					else
						MDraw.drawInt(g, midX - 150 + i / 3 * 460 - menuDropY, ty + 12 + i % 3 * gap, val, 0, 0.5f, (byte) 1);
					
					if (i == 3) {
						MDraw.drawImage(g, midX - 85 + i / 3 * 460 - menuDropY, ty + 13 + i % 3 * gap, imgInfo[8], 1, 0);
					} else if (i == 5) {
						if (val < 100)
							MDraw.drawImage(g, midX - 115 + i / 3 * 460 - menuDropY, ty + 12 + i % 3 * gap, imgInfo[8], 1, 0);
						else
							MDraw.drawImage(g, midX - 80 + i / 3 * 460 - menuDropY, ty + 13 + i % 3 * gap, imgInfo[8], 1, 0);
					}
				}
			} 

			if (onShop)
				MDraw.drawShop(g);
			if (onRewardPopup)
				MDraw.drawRewardPopup(g);
		} else if (gameState == CONST.GSTATE_BATTLE || gameState == CONST.GSTATE_CLEAR || gameState == CONST.GSTATE_GAMEOVER) {
			if (logPaint)
				MMain.LOG("PAITNING...............................2");
			// World draw order: missile effects, then the animation pool (units and missiles),
			// then blood, chips, damage numbers and buff icons above each unit.
			Partner ptn = null;
			for (int i = 0; i < totPartner; i++) {
				ptn = partner[i];
				if (ptn != null) {
					if (ptn.get_msl) {
						for (int j = 0; j < ptn.totMsl; j++) {
							Missile msl = ptn.msl[j];
							if (msl.eff != null) {
								for (int k = 0; k < msl.totEff; k++) {
									if (msl.eff[k] != null && msl.eff[k].live)
										msl.eff[k].draw(g);
								}
							}
						}
					}
				}
			}

			Enemy emy = null;
			for (int i = 0; i < totEnemy; i++) {
				emy = enemy[i];
				if (emy != null) {
					if (emy.get_msl) {
						for (int j = 0; j < emy.totMsl; j++) {
							Missile msl = emy.msl[j];
							if (msl.eff != null) {
								for (int k = 0; k < msl.totEff; k++) {
									if (msl.eff[k] != null && msl.eff[k].live)
										msl.eff[k].draw(g);
								}
							}
						}
					}
				}
			}
			
			// sortAni keeps the pool in rising y, so lower units draw later and in front.
			for (int i = 0; i < totAni; i++) {
				if (ani[i] != null && ani[i].live) {
					ani[i].draw(g);
				}
			}

			if (logPaint)
				MMain.LOG("PAITNING...............................3");
			for (int i = 0; i < totPartner; i++) {
				ptn = partner[i];
				if (ptn != null) {
					for (int j = 0; j < 3; j++) {
						Blood blood = ptn.blood[j];
						if (blood != null && blood.live)
							blood.draw(g);
					}				
								
					if (ptn.chip != null) {
						for (int j = 0; j < 3; j++) {
							Blood chip = ptn.chip[j];
							if (chip != null && chip.live) 
								chip.draw(g);
						}
					}
					if (ptn.get_msl) {
						for (int j = 0; j < ptn.totMsl; j++) {
							Missile msl = ptn.msl[j];
							if (msl.blood != null) {
								for (int k = 0; k < 3; k++) {
									if (msl.blood[k] != null && msl.blood[k].live)
										msl.blood[k].draw(g);
								}
							}
						}
					}
					
					if (ptn.live) {
						// floating damage number, larger for big hits
						if (ptn.onHit) {
							// Damage over 200 draws at 0.8 scale and climbs 6 units per hit frame
							// instead of 4; from the third hit frame the number shrinks.
							if (ptn.curDmg > 200) {
								if (ptn.hitCnt > 2)
									MDraw.drawInt(g, ptn.getX(), ptn.getY() - ptn.SIZE - ptn.hitCnt * getAdtVal(6), ptn.curDmg, 0, (byte) 0, 255 - ptn.hitCnt * 25, 0.8f - ptn.hitCnt * 0.02f);
								else
									MDraw.drawInt(g, ptn.getX(), ptn.getY() - ptn.SIZE - ptn.hitCnt * getAdtVal(6), partner[i].curDmg, 0, (byte) 0, 255 - partner[i].hitCnt * 25, 0.8f);
							} else {
								if (ptn.hitCnt > 2)
									MDraw.drawInt(g, ptn.getX(), ptn.getY() - ptn.SIZE - ptn.hitCnt * getAdtVal(4), ptn.curDmg, 0, (byte) 0, 255 - ptn.hitCnt * 25, 0.5f - ptn.hitCnt * 0.02f);
								else
									MDraw.drawInt(g, ptn.getX(), ptn.getY() - ptn.SIZE - ptn.hitCnt * getAdtVal(4), partner[i].curDmg, 0, (byte) 0, 255 - partner[i].hitCnt * 25, 0.5f);
							}
						}
						if (ptn.getBufImg && ptn.bufIdx > -1) {
							try {
								if (bufImg[ptn.bufIdx] != null)
									MDraw.drawScaleImage(g,  ptn.getX(), ptn.getY() - ptn.SIZE, bufImg[ptn.bufIdx], 0.9f + (stateCnt % 10) * 0.01f, 150);
							} catch (ArrayIndexOutOfBoundsException e) {
								e.printStackTrace();
							}
							
						}
					}
					for (int j = 0; j < ptn.totEff; j++) {
						if (ptn.eff[j].live)
							ptn.eff[j].draw(g);
					}
				}
			}
			if (logPaint)
				MMain.LOG("PAITNING...............................4");
			for (int i = 0; i < totEnemy; i++) {
				emy = enemy[i];
				if (emy != null) {
					for (int j = 0; j < 3; j++) {
						Blood blood = emy.blood[j];
						if (blood != null && blood.live) {
							blood.draw(g);
						}
					}
					if (emy.chip != null) {
						for (int j = 0; j < 3; j++) {
							Blood chip = emy.chip[j];
							if (chip != null && chip.live) 
								chip.draw(g);
						}
					}
							
					if (logPaint)
						MMain.LOG("PAITNING...............................5");
					if (emy.get_msl) {
						for (int j = 0; j < emy.totMsl; j++) {
							Missile msl = emy.msl[j];
							if (msl.blood != null) {
								for (int k = 0; k < 3; k++) {
									if (msl.blood[k] != null && msl.blood[k].live)
										msl.blood[k].draw(g);
								}
							}
							
							if (logPaint)
								MMain.LOG("PAITNING...............................6");
							if (msl.eff != null) {
								for (int k = 0; k < msl.totEff; k++) {
									if (msl.eff[k] != null && msl.eff[k].live)
										msl.eff[k].draw(g);
								}
							}
							if (logPaint)
								MMain.LOG("PAITNING...............................7");
						}
					}
					
					if (emy.live) {
						if (emy.onHit) {
							if (emy.hitCnt > 2) {
								MDraw.drawInt(g, emy.getX(), emy.getY() - emy.SIZE - (emy.hitCnt) * getAdtVal(4), emy.curDmg, 0, (byte) 0, 255 - emy.hitCnt * 25, 0.5f - emy.hitCnt * 0.02f);
							} else
								MDraw.drawInt(g, emy.getX(), emy.getY() - emy.SIZE - (emy.hitCnt) * getAdtVal(4), emy.curDmg, 0, (byte) 0, 255 - emy.hitCnt * 25, 0.5f);
						}
						if (emy.getBufImg && emy.bufIdx > -1 && emy.bufIdx < bufImg.length) {
							if (bufImg[emy.bufIdx] != null) {
								MDraw.drawScaleImage(g, emy.getX(), emy.getY() - emy.SIZE, bufImg[emy.bufIdx], 0.9f + (stateCnt % 10) * 0.01f, 150);
							}
						}
						if (logPaint)
							MMain.LOG("PAITNING...............................8");
					}
					for (int j = 0; j < emy.totEff; j++) {
						if (emy.eff[j].live)
							emy.eff[j].draw(g);
					}
					
					if (emy.boss) {
						for (int j = 0; j < 3; j++) {
							if (emy.fireEff[j].live)
								emy.fireEff[j].draw(g);
						}
					}
				}
			}
			
			if (logPaint)
				MMain.LOG("PAITNING...............................9");
			if (item != null) {
				for (int i = 0; i < 5; i++) {
					if (item[i] != null && item[i].live) 
						item[i].draw(g);
				}
			}
			
			// the bottom panel slides in at the start of the battle
			int willY = (gameState == CONST.GSTATE_BATTLE ? (delayCnt > 3 ? 0 : 180 - delayCnt * 20) : 300);
			// delayCnt 1, 2 and 3 put the panel 160, 140 and 120 below its place, then it snaps
			// in; outside battle it sits 300 below, off screen.
			MDraw.drawScaleImage(g, midX, ADT_H + 70 + willY, uiImg[27], 2f, 0, 2);

			MDraw.drawRoundRect(g, adtX + 10, ADT_H - 185 + willY, 790, 175, 0xff2c1400);
			MDraw.drawRoundRect(g, adtX + 12, ADT_H - 183 + willY, 788, 173, 0xff441f01);
			
			MDraw.drawRoundRect(g, adtX + 805, ADT_H - 185 + willY, 700, 175, 0xff2c1400);
			MDraw.drawRoundRect(g, adtX + 807, ADT_H - 183 + willY, 698, 173, 0xff441f01);
							
			int mid = 153;
			
			for (int i = 0; i < 5;  i++) {
				int adtValx = adtX + 20 + 76 + i * (mid + 1);
				MDraw.drawScaleImage(g, adtValx, ADT_H - 20 - 76 + willY, uiImg[22], 0.9f, 0, 0);
			}
			// Summon slot faces appear one tick apart. A face greys out at the unit cap or when
			// food is short, and is enlarged for two ticks once food suffices.
			if (delayCnt > 3) {
				for (int i = 0; i < 5;  i++) {
					int adtValx = adtX + 20 + 76 + i * (mid + 1);
					if (partnerId[i] >= 0) {
						int price = ar_monData[partnerId[i]][8] * 25 + 75;
						if (price <= totMyFood) {
							MDraw.drawScaleImage(g, adtValx , ADT_H - 20 - 76, uiImg[13], 0.9f, 0, 0);
						}
						g.save();
						MDraw.setClip(g, adtX + 15 + i * (mid + 1), ADT_H - 15 - mid, mid - 10, mid - 15);
						
						if (delayCnt > i + 3) {
							if (totLiveUnit >= MAX_CRTPARTNER) {
								MDraw.drawScaleSatuImage(g, adtValx , ADT_H - 20 - 76, faceImg[i], 0.6f);
							} else if (ar_priceChk[i] > 0 && ar_priceChk[i] < 3) {
								MDraw.drawScaleImage(g, adtValx , ADT_H - 20 - 76, faceImg[i], 0.6f + ar_priceChk[i] * 0.05f, 0, 0);
							} else if (price <= totMyFood) {
								MDraw.drawScaleImage(g, adtValx , ADT_H - 20 - 76, faceImg[i], 0.6f, 0, 0);
							} else {
								MDraw.drawScaleSatuImage(g, adtValx , ADT_H - 20 - 76, faceImg[i], 0.6f);
							}
						}
						g.restore();
						if (i + 3 < delayCnt && delayCnt < (i + 15)) {
							MDraw.drawRotate(g, adtX + 20 + 76 + i * (mid + 1), ADT_H - 20 - 76, delayCnt + i, 2 - (delayCnt - i) * 0.1f, 150 - (delayCnt - i) * 9, globalImg[36], true);
						}
						// The cooldown overlay fills in proportion to coolCnt over the unit's
						// cooldown, with the remaining ticks as a number; an idle slot shows its
						// price instead.
						int coolTime = ar_monData[partnerId[i]][9] * CONST.COOLTIME;
						int wid = MMain.getPercent(uiImg[2].getScaledHeight(g), coolCnt[i], coolTime);
						if (wid > 0) {
							if (setItemIdx[i] >= 0 && bufImg != null)
								MDraw.drawScaleImage(g, adtValx , ADT_H - 50 - 76, bufImg[setItemIdx[i]], 1.0f + (stateCount % 10) * 0.02f, 250);
							g.save();
							MDraw.setClip(g, adtX + 25 + i * (mid + 1), ADT_H - 25 - wid, mid - 10, wid);
							MDraw.drawImage(g, adtValx , ADT_H - 20 - 76, uiImg[2], 0, 0);
							g.restore();
							
							MDraw.drawInt(g, adtX + 35 + 76 + i * (mid + 1), ADT_H - 45, coolTime - coolCnt[i], 0, 0.4f, (byte) 0);
						} else {
							if (price <= totMyFood)
								MDraw.drawInt(g, adtX + 35 + 76 + i * (mid + 1), ADT_H - 45, price, 1, 0.6f, (byte) 0);
							else
								MDraw.drawInt(g, adtX + 35 + 76 + i * (mid + 1), ADT_H - 45, price, 1, 0.5f, (byte) 0);
						}
							
						// A mark with the number of live units from this slot.
						if (livePartner[i] > 0) {
							MDraw.drawScaleSatuImage(g, adtX  + 76 + i * (mid + 1), ADT_H - mid + 15, globalImg[23], 0.6f);
							MDraw.drawInt(g, adtX + 20 + 76 + i * (mid + 1), ADT_H - mid + 15, livePartner[i], 0, 0.6f, (byte) 1);
						}
						// The spin burst plays in the last four frames before coolCnt reaches
						// coolTime, growing as it closes in. It also plays in frames 1 to 3 of the
						// count.
						if (coolTime - 5 < coolCnt[i] && coolCnt[i] < coolTime)
							MDraw.drawRotate(g, adtX + 20 + 76 + i * (mid + 1), ADT_H - 20 - 76, coolCnt[i], 1f + (coolTime - coolCnt[i]) * 0.15f, 150, globalImg[36], true);
						else if (coolCnt[i] > 0 && coolCnt[i] < 4)
							MDraw.drawRotate(g, adtX + 20 + 76 + i * (mid + 1), ADT_H - 20 - 76, coolCnt[i], 0.3f + (coolCnt[i]) * 0.1f, 150, globalImg[36], true);
					}
				}
				// Four item slots; a readied item gets a pulsing frame.
				for (int i = 0; i < 4;  i++) {
					int x = midX + 180 + 57 + i * 115;
					int y = ADT_H - 95;
					MDraw.drawImage(g, x, y, uiImg[15], 0 , 0);
					if (itemTot[i] > 0) { 
						MDraw.drawScaleImage(g, x, y - 10, item[i].image[0], 0.8f, 0, 0);
						MDraw.drawScaleImage(g, x - 30, y + 40, globalImg[23], 0.4f);
						MDraw.drawInt(g, x, y + 40, itemTot[i], 0, 0.5f, (byte) 1);		
					} else
						MDraw.drawScaleSatuImage(g, x, y - 10, item[i].image[0], 0.8f);
					
					if (readyItemSet && curItemIdx == i)
						MDraw.drawScaleImage(g, x, y, uiImg[16], 0.9f + (stateCnt % 10) * 0.01f, 0, 0);
				}
			}				
			
			// Stage 99 flashes white on even ticks from swapCnt 41 to 59 and fades the white out
			// over 60..79.
			if (warStage == 99 && swapCnt > 40) {
				if (swapCnt < 60) {
					if (swapCnt % 2 == 0)
						MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xafffffff, 100);
				} else if (swapCnt < 80) {
					MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xafffffff, 255 - (swapCnt - 60) * 12);
				}
			}
			
			// Pause menu: three buttons matching the three touch rects onTouchEvent checks.
			if (menu_on) {
				MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, 200);
				int ww = 340;
				int hh = 100;
				for (int i = 0; i < 3; i++) {
					MDraw.drawRoundRect(g, midX - ww / 2, midY - 130 - 50 + i * 130, ww + 6, hh + 6, 0xff3c1900);
					MDraw.drawRoundRect(g, midX - ww / 2, midY - 130 - 50 + i * 130, ww, hh, 0xff783301);
					MDraw.drawRoundRect(g, midX - ww / 2 + 5, midY - 125 - 50 + i * 130, ww - 10, hh - 10, 0xffde8005);
					MDraw.drawRoundRect(g, midX - ww / 2 + 15, midY - 115 - 50 + i * 130, ww - 30, 33, 0xfffeae02);
					MDraw.drawImage(g, midX, midY - 130 + i * 130, imgPauseUi[i], 0, 0);
				}
			} 
			g.restore();
		}
		if (actNo == 1 || actNo == 3 || actNo == 5) {
			for (int i = 0; i < CONST.TOT_SNOW; i++) {
				if (effSnow != null && effSnow[i] != null && effSnow[i].live) {
					effSnow[i].draw(g);
				}
			}
		}
		boundY = midY;
		
		if (gameState == CONST.GSTATE_CLEAR) {
			int max = 200;
			// Clear screen: the dim builds to 200; after tick 20 the banner pops in and after 30
			// it settles, with a bounce of the title over 31..33.
			int trans = clearCnt * 10 > max ? max : clearCnt * 10; 
			
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, trans);
			boolean curMoving = false;
			boolean tmoving = false;
			int mid = 200;
			
			// the captured unit flies from the tower to the centre
			if (stageData[CONST.MAPDATA_TAKE] > 0 && gameMode == CONST.GMODE_WAR) {
				// The captured unit flies in from the right edge 10 px per tick and up 2 px, and
				// is hidden once within 200 px of the centre.
				int x = ADT_W - clearCnt * 10 < midX ? midX : ADT_W - clearCnt * 10;
				int y = CONST.TOWER_Y - clearCnt * 2 < midY  ? midY : CONST.TOWER_Y - clearCnt * 2;
				
				if (x > midX + mid) {
					float dg = 0.5f + (clearCnt) * 0.01f;
					if (dg > 0.7f)
						dg = 0.7f;
					if (takeImg != null) {
						MDraw.drawRotate(g, x, y, clearCnt, 1.2f + dg, 255, globalImg[35], true);
						MDraw.drawScaleImage(g, x, y, takeImg, dg, 200);
					}
				}
			}			
			if (clearCnt > 20) {
				curMoving = true;
				if (clearCnt > 30)
					MDraw.drawScaleImage(g, midX, midY + 80, resultImg[6], 1.5f, 255);
				else
					MDraw.drawPopImage(g, midX, midY + 80, resultImg[6], 1.6f, (clearCnt - 20) * 25, clearCnt - 20, (byte) 0, (byte) 0);
			}
			if (curMoving) {
				if (clearCnt > 30) {
					tmoving = true;
				}
				int dy = adtY + 200;
				if (clearCnt == 31)
					dy = adtY + 100;
				else if (clearCnt == 32)
					dy = adtY + 220;
				else if (clearCnt == 33)
					dy = adtY + 190;
				
				if (tmoving) {
					MDraw.drawRotate(g, midX, dy + 50, clearCnt, 2f, 250, globalImg[41], true);
					MDraw.drawImage(g, midX, dy + 50, resultImg[9], 0, 0);
				
					if (45 < resultCnt && resultCnt < 55)
						MDraw.drawPopImage(g, midX, dy - 20, resultImg[7], 1f, 255,  resultCnt - 45, (byte)0, (byte) 2);
					else
						MDraw.drawImage(g, midX, dy + 30, resultImg[7], 0, 0);
				}
			}
							
		} else if (gameState == CONST.GSTATE_RESULT) {
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, 150);
			
			MDraw.fillRect(g, 0, 50,  MMain.scrW, 500, 0xaf000000, 100);
			if (resultState == CONST.RESULTSTATE_TAKE) {
				if (takeImg != null) {
					if (BOSS_STAGE) {
						int x = midX;
						int y = midY;
						
						if (resultCnt > 2) {
							int fade = (resultCnt - 2) * 5 > 255 ? 255 : (resultCnt - 2) * 5;
							float dg = 2.8f + (resultCnt - 2) * 0.01f;
							if (dg > 3.5f)
								dg = 3.5f;
							
							MDraw.drawRotate(g, x , y, resultCnt, dg, 100, globalImg[36], true);
							dg = 0.8f + (resultCnt - 2) * 0.1f;
							if (dg > 1.5f)
								dg = 1.5f;
							MDraw.drawScaleImage(g, x , y, takeImg, dg, fade);
							
							int dy = adtY + 150;
							
							if (resultCnt == 3)
								dy = adtY + 50;
							else if (resultCnt == 4)
								dy = adtY + 170;
							else if (resultCnt == 5)
								dy = adtY + 145;
							
							MDraw.drawImage(g, midX, dy, resultImg[9], 0, 0);						
							if (5 < resultCnt && resultCnt < 15)
								MDraw.drawPopImage(g, midX, dy - 20, resultImg[10], 1f, 255,  resultCnt - 5, (byte)0, (byte) 2);
							else
								MDraw.drawImage(g, midX, dy - 20, resultImg[10], 0, 0);
							
							MDraw.fillRect(g, midX - 200, midY + 160, 400, 80, 0xff000000, 70);
							MDraw.setFontSize(50);
							MDraw.setFontType(CONST.FONTTYPE_BOLD);
							MDraw.drawBoldString(g, midX, midY + 220, strKingsItem[actNo], 0xffffffff, 0);
						}
						
					} else {
						int x = midX;
						int y = midY;
						
						if (resultCnt > 2) {
							int fade = (resultCnt - 2) * 5 > 255 ? 255 : (resultCnt - 2) * 5;
							float dg = 2.8f + (resultCnt - 2) * 0.01f;
							if (dg > 3.5f)
								dg = 3.5f; 
							
							MDraw.drawRotate(g, x , y, resultCnt, dg, 100, globalImg[36], true);
							dg = 0.8f + (resultCnt - 2) * 0.1f;
							if (dg > 1.2f)
								dg = 1.2f;
							MDraw.drawScaleImage(g, x , y, takeImg, dg, fade);
							
							MDraw.drawScaleImage(g, midX, midY - 230, resultImg[9], 0.9f, 255);
							MDraw.setFontSize(50);
							MDraw.setFontType(CONST.FONTTYPE_BOLD);

							// stageData[MAPDATA_TAKE] is one-based; 0 would index -1.
							MDraw.drawBoldString(g, midX, midY - 240, str_Name[stageData[CONST.MAPDATA_TAKE] - 1], ar_gradeColor[ar_grade[stageData[CONST.MAPDATA_TAKE]]], 0);
							MDraw.fillRect(g, midX - 300, midY + 95, 600, 130, 0xff000000, 70);
							if (charUnitHelp != null) 
								MDraw.drawChar(g, charUnitHelp, charUnitHelp.length, midX - 270, midY + 130, 520, 38, 0xffffffff);
						}
					}
				}
			} else if (resultState == CONST.RESULTSTATE_TIME) {
				int ww = ADT_W - 800;
				int hh = ADT_H - 120;
				boolean dg = false;
				int addy = 20;

				// the score counts up in steps of 1000, 100 and 10
				if (cntScore < (curScore - curScore % 1000))
					cntScore += 1000;
				// After tick 15 finer steps of 100 then 10 close the gap. dg marks the count as
				// done, which switches to the best-score display when the record is beaten.
				if (resultCnt > addy - 5) {
					if (cntScore < (curScore - curScore % 100))
						cntScore += 100;
					else if (cntScore < curScore)
						cntScore += 10;
					else {
						if (dg == false) {
							dg = true;
						}
					}
				}
				if (curScore > bestScore && dg) {
					MDraw.drawRotate(g, midX, midY, resultCnt, 4f, 150, globalImg[41], true);
					MDraw.drawImage(g, midX - ww / 4 - 100, adtY + 120, resultImg[0], 0, 0);
					MDraw.drawInt(g, midX + 50 - 100, adtY + 120, curScore, 1, 1.3f, (byte) 1);
					float fd = 5 - (2 * (resultCnt - (addy - 1)));
					if (fd < 1)
						fd = 1;
					MDraw.drawScaleImage(g, ADT_W  - ww / 2 - 100, midY - hh / 2 + 50, resultImg[5], fd);
				} else {
					MDraw.drawImage(g, midX - ww / 4, adtY + 120, resultImg[0], 0, 0);
					
					int stc = dg ? 0 : resultCnt % 2;
					MDraw.drawInt(g, midX + 50, adtY + 120 - stc, cntScore, 0, 1f, (byte) 1);
				}
				// Result rows appear two ticks apart from tick 11; each number counts into place
				// over the few ticks before it shows.
				for (int i = 0; i < 4; i++)
					if (resultCnt > i * 2 + 10)
						MDraw.drawImage(g, midX + 20 , adtY + 220 + i * 70, resultImg[i + 1], 2, 0);
				
				// cnt approaches spendTime as resultCnt nears addy and is pinned to spendTime once
				// past it.
				int cnt = spendTime - (addy - resultCnt); 
				cnt = cnt > spendTime ? spendTime : spendTime - (addy - resultCnt);
				 
				if (resultCnt > addy - 10)					
					MDraw.drawTimer(g, midX + 50, adtY + 220, cnt, 0.8f);
				cnt = totKillUnit - (5 + addy - resultCnt);
				cnt = cnt > totKillUnit ? totKillUnit : totKillUnit - (5 + addy - resultCnt);
		
				if (resultCnt > addy - 5)
					MDraw.drawInt(g, midX + 50, adtY + 220 + 70, cnt, 0, 0.8f, (byte) 1);
				cnt = totDieUnit - (10 + addy - resultCnt);
				cnt = cnt > totDieUnit ? totDieUnit : totDieUnit - (10 + addy - resultCnt);
				
				if (resultCnt > addy)
					MDraw.drawInt(g, midX + 50, adtY + 220 + 140, cnt, 0, 0.8f, (byte) 1);
				
				cnt = totResultMoney - (10 + (addy + 5) - resultCnt);
				cnt = cnt > totResultMoney ? totResultMoney : totResultMoney - (10 + (addy + 5) - resultCnt);
				
				// Double coins jitter the money 5 px every third tick while they count up.
				int dx = startDoubleCoin && (resultCnt % 3 == 0) ? 5 : 0;
				if (resultCnt > addy + 5)					
					MDraw.drawInt(g, midX + 50 + dx, adtY + 220 + 210, cnt, 1, 0.9f, (byte) 1);
				
				if (!flag_doubleCoin) 
					MDraw.drawImage(g, midX + 440, midY + 80, resultImg[11], 0, 1);
				else
					MDraw.drawSatuImage(g, midX + 440, midY + 80, resultImg[11], 0, 1);
				MDraw.drawImage(g, midX + 440, midY + 300, resultImg[12], 0, 2);
				
				MDraw.drawScaleImage(g, midX + 500, adtY + 30, globalImg[22], 1.5f, 1, 1);
				
				MDraw.drawImage(g, midX, ADT_H - 30, resultImg[9], 0, 2);
				
				// Three stars: the middle one after tick 37, the side ones after 30 and 60, each
				// shrinking from 1.5 into place; only the first totGetStar are lit.
				for (int i = 0; i < 3; i++) {
					if (i == 1) {
						MDraw.drawScaleImage(g, midX - 140 + i * 140, adtY + 260 + 310, globalImg[31], 0.9f);						
						if (resultCnt > 37) {
							float fd = 1.5f - (0.1f * ((resultCnt - 35)));						
							if (fd < 0.9f)
								fd = 0.9f;
							if (i < totGetStar) {
								MDraw.drawScaleImage(g, midX - 140 + i * 140, adtY + 260 + 310, globalImg[30], fd);
							}
						} 
					} else {
						MDraw.drawScaleImage(g, midX - 140 + i * 140, adtY + 260 + 320, globalImg[31], 0.7f);						
						if (resultCnt > i * 15 + 30) {
							float fd = 1.5f - (0.1f * ((resultCnt - (i * 15 + 30))));						
							if (fd < 0.7f)
								fd = 0.7f;
							if (i < totGetStar)
								MDraw.drawScaleImage(g, midX - 140 + i * 140, adtY + 260 + 320, globalImg[30], fd);
						}
					} 
				}
			}
			g.restore();
		} else if (gameState == CONST.GSTATE_GAMEOVER || gameState == CONST.GSTATE_EXIT) {
			// Game over fades to 250 and shrinks the title from 5.2 to 1.2 over ticks 11..14,
			// fading it after that; the loading text shows from tick 51.
			int max = 250;
			int trans = gameoverCnt * 5 > max ? max : gameoverCnt * 5; 
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, trans);

			if (gameoverCnt > 10) {
				int dy = midY - 50;
				if (gameoverCnt < 15)
					MDraw.drawScaleImage(g, midX, dy, resultStrImg, 5.2f - 1 * (gameoverCnt - 10), 255);
				else {
					int fade =  255 - (gameoverCnt - 15) * 5;
					if (fade < 0) 
						fade = 0;
					MDraw.drawScaleImage(g, midX, dy, resultStrImg, 1.2f, fade);
				}
				
				if (gameoverCnt > 50)
					MDraw.drawLoadString(g, midX, MMain.scrH - 50);
			}
		} else if (gameState == CONST.GSTATE_RESTART) {
			int max = 255;
			// Restart fades to full black in 17 ticks.
			int fade = reCnt * 15 > max ? max : reCnt * 15;
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, fade);
			if (reCnt > 15) {
				MDraw.drawLoadString(g, midX, MMain.scrH - 50);
			}
		} else if (gameState == CONST.GSTATE_NEXT) {
			int max = 255;
			// Next fades from 150 to black by tick 11, with the loading text after tick 10.
			int fade = nextCnt * 10 + 150 > max ? max : nextCnt * 10 + 150;
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, fade);
			if (nextCnt > 10) {
				MDraw.drawLoadString(g, midX, MMain.scrH - 50);
			}
		} else if (gameState == CONST.GSTATE_ENTER && BOSS_STAGE) {
			// Boss entry: bars at top and bottom, and the boss dialogue once the camera reaches
			// curObserbX.
			if (uiImg[26] != null) {
				MDraw.drawScaleImage(g, midX, adtY, uiImg[26], 2f, 2, 0);
				MDraw.drawScaleImage(g, midX, adtY, uiImg[26], 2f, 1, 0);
				
				int dy = adtY + ADT_H;
				MDraw.drawScaleImage(g, midX, dy, uiImg[26], 2f, 2, 0);
				MDraw.drawScaleImage(g, midX, dy, uiImg[26], 2f, 1, 0);
			}
			 
			if ((gameMode == CONST.GMODE_WAR || gameMode == CONST.GMODE_REPLAY))
				if (camX >= curObserbX) {
					MDraw.drawSpeakingRect(g, midX - 300, midY - 250, 500, 200, charBossDlg, dlgCnt);
				}
		}
		if (onPopup) {
			MDraw.drawPopup(g);
		} 
		
		if (onHelp) {
			// The help bubble hides itself after 100 frames.
			++onHelpCnt;
			MDraw.drawKingHelp(g, midX, midY + 130);
			if (onHelpCnt > 100) {
				onHelp = false;
			}
		}
		
		int div = 10;
		// A number from setSmogInt rises 2 px per frame, fades after frame 9 and stops after 30.
		if (onSmogIntCnt > 0) {
			int fade = onSmogIntCnt > div - 1 ? 255 - (onSmogIntCnt - div) * 10 : 255;
			MDraw.drawScaleImage(g, intSmogX - 20, intSmogY - onSmogIntCnt * 2, globalImg[23], 1.2f - 0.02f * onSmogIntCnt, fade);
			MDraw.drawInt(g, intSmogX + 20, intSmogY - onSmogIntCnt * 2, intSmogVal, 0, (byte) 1, fade, 1.2f - 0.02f * onSmogIntCnt);
			++onSmogIntCnt;
			if (onSmogIntCnt > div * 3)
				onSmogIntCnt = 0;
		}
		
		// Tutorial overlay: dims the screen and redraws only the element the tutorial points at,
		// pulsing; onTouchEvent accepts taps on that element only.
		if (tutorialCnt > 0) {
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, 200);
			if (tutorialIdx == 0 || tutorialIdx == 4) {
				int w = selUiImg[8].getScaledWidth(g);
				int h = selUiImg[8].getScaledHeight(g);
				int of = 15;
				
				int dx = tutorialIdx == 0 ? midX + w + 60 : midX + w + 60 + w + of;
				int dy = adtY + w - 5;
				
				MDraw.drawImage(g, dx, dy + pdorY, selUiImg[8], 0, 0);
				g.save();
				MDraw.setClip(g, dx - w / 2 + 10, dy - h / 2 + 10 + pdorY, w - 20, h - 20);
				if (tutorialIdx == 0)
					MDraw.drawScaleImage(g, dx, dy + pdorY, faceImg[1], 0.6f + (0.005f * (tutorialCnt % 10)));
				else
					MDraw.drawScaleImage(g, dx, dy + pdorY, faceImg[5], 0.6f + (0.005f * (tutorialCnt % 10)));
				g.restore();
			} else {
				if (tutorialIdx == 1) {
					MDraw.drawScaleImage(g, ADT_W - 80, adtY + ADT_H - 110 + pdorY, selUiImg[0], 1.0f + 0.005f * (tutorialCnt % 10), 2, 0);
				} else if (tutorialIdx == 2) {
					MDraw.drawScaleImage(g, adtX + 40, adtY + 140, uiImg[0], 1.1f, 0, 0);
					MDraw.drawInt(g, adtX + 80, adtY + 140, totMyFood, 1, 0.6f, (byte) 1);						
					MDraw.drawScaleImage(g, adtX + 20 + 76, ADT_H - 15 - 76, uiImg[13], 0.9f, 0, 0);
					g.save();
					MDraw.setClip(g, adtX + 15, ADT_H - 10 - 153, 143, 138);
					MDraw.drawScaleImage(g, adtX + 20 + 76, ADT_H - 15 - 76, faceImg[0], 0.6f + 0.005f * (tutorialCnt % 10));
					g.restore();
				} else if (tutorialIdx == 3) {
					// highlight the item slots one after another
					for (int i = 0; i < 4;  i++) {
						int dx = midX + 180 + 57 + i * 115;
						int dy = ADT_H - 13 - 77;
						// Each item slot lights for 10 frames in turn.
						if (stateCount / 10 % 4 == i) {
							MDraw.drawImage(g, dx, dy, uiImg[15], 0 , 0);
							
							if (itemTot[i] > 0) {
								MDraw.drawScaleImage(g, dx, dy - 10, item[i].image[0], 0.8f, 0, 0);
								MDraw.drawInt(g, dx + 10, dy + 40, itemTot[i], 0, 0.6f, (byte) 0);		
							} else
								MDraw.drawScaleSatuImage(g, dx, dy - 10, item[i].image[0], 0.8f);
						}
					}
				} else if (tutorialIdx == 5) {
					if (stateCount % 20 < 10)
						MDraw.drawImage(g, adtX + ADT_W / 4 + 70, adtY + 200 + pdorY, selUiImg[27], 0, 0);
				} else if (tutorialIdx == 7) {
					if (stateCount % 20 < 10)
						MDraw.drawImage(g, adtX + 65 + 155, adtY + 60 + pdorY, selUiImg[3], 1, 1); 
				}
			}
			
			MDraw.drawTutorial(g, tutorialCnt);
		}
		if (onSmogStrCnt > 0) {
			++onSmogStrCnt;
			MDraw.drawAlphaString(g, strSmogX, strSmogY - onSmogStrCnt, strSmog, 30, 0xffffffff, 255 - onSmogStrCnt * 8);
			if (onSmogStrCnt > 30) {
				onSmogStrCnt = 0;
			}
		}

		// The effect loops run last, so twinkles and wisps draw above everything.
		for (int i = 0; i < 24; i++) {
			if (effTwinkle[i].live) {
				effTwinkle[i].draw(g);
			}
		}
		for (int i = 0; i < CONST.TOT_WISP; i++) {
			if (effWisp[i].live) {
				effWisp[i].draw(g);
			}
		}
		
		if (logRun)
			MMain.LOG("END PAITNING..............");
	}

    /**
     * Outlines the five summon slot rects in red; layouts other than SIZE_320 first shift them by
     * (scrW-800)/2 to centre them.
     */
    public void drawTouchRect(Canvas g) {
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setAlpha(150);
        for (int i = 24; i < 29; i++) {
            int x = RES.rRect[i][0];
            if (!MMain.SIZE_320) {
                x += (MMain.scrW - 800) / 2;
            }
            int y = RES.rRect[i][1];
            int w = x + RES.rRect[i][2];
            int h = y + RES.rRect[i][3];
            x = MCanvas.getAdtVal(x);
            y = MCanvas.getAdtVal(y);
            w = MCanvas.getAdtVal(w);
            h = MCanvas.getAdtVal(h);
            g.drawRect(new RectF(x, y, w, h), p);
        }
    }

    /**
     * Handles keys and the key codes onTouchEvent forwards: volume, back, and the menu and centre
     * keys that confirm actions by gameState.
     */
    @Override
    public void mKeyPressed(int keyCode) {
        if (notPainted) {
            return;
        }
        // Volume steps 0..15 wrap around (up from 15 gives 0) and map onto the music stream's
        // range: with a maximum of 15, step 7 sets 7.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            curVolume++;
            if (curVolume > 15) {
                curVolume = 0;
            }
            int maxVol = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round((maxVol / 15f) * curVolume), AudioManager.FLAG_SHOW_UI);
            sndPlayer.setVolume(curVolume);
            return;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            curVolume--;
            if (curVolume < 0) {
                curVolume = 15;
            }
            int maxVol = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round((maxVol / 15f) * curVolume), AudioManager.FLAG_SHOW_UI);
            sndPlayer.setVolume(curVolume);
            return;
        }
        // Back during battle opens the pause menu and stamps the pause start for setTimer(3).
        if (keyCode == KeyEvent.KEYCODE_BACK && gameState == CONST.GSTATE_BATTLE) {
            initMenuMain(0);
            setTimer(2);
        }
        // Keys are ignored while a restart or next-stage fade runs.
        if (reCnt > 1 || nextCnt > 1) {
            return;
        }
        if (gameState == CONST.GSTATE_CLEAR) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (onPopup) {
                    onPopup = false;
                }
                // The clear screen moves on to the result only after 60 ticks.
                if (clearCnt > 60) {
                    initState(CONST.GSTATE_RESULT);
                }
            }
            return;
        } else if (gameState == CONST.GSTATE_RESULT) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                // The captured unit screen stays at least 40 ticks.
                if (resultCnt >= 40 && resultState == CONST.RESULTSTATE_TAKE && !onBright) {
                    resultState = CONST.RESULTSTATE_TIME;
                    resultCnt = 1;
                    boundY = 0;
                }
            }
            return;
        } else if (gameState == CONST.GSTATE_ENTER) {
            // On entry the key ends the boss dialogue once the camera has arrived, letting
            // scrScreen scroll back.
            if (camX >= curObserbX) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dlgEnd = true;
                }
            }
            return;
        } else if (gameState == CONST.GSTATE_SELECT) {
            if (!startUpgrade) {
                // while a popup is open only the menu key is handled
                if (onPopup && keyCode != KeyEvent.KEYCODE_MENU) {
                    return;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (selState == CONST.SELSTATE_UNIT) {
                        if (onPopup) {
                            onPopup = false;
                        }
                    } else if (selState == CONST.SELSTATE_POTION) {
                        if (onPopup) {
                            onPopup = false;
                            return;
                        }
                        // Buys one of the selected item when the coins suffice; otherwise
                        // strInfoId becomes 2.
                        int price = GameCanvas.ar_itemData[curBoxIdx * 3 + 1];
                        int value = GameCanvas.ar_itemData[curBoxIdx * 3 + 2];
                        int coins = itemTot[4];
                        if (coins >= price) {
                            itemTot[curBoxIdx] += 1;
                            itemTot[4] = coins - price;
                            runCoin = true;
                            coinFrm = 0;
                            curItemIdx = curBoxIdx;
                            sndPlayer.playSound(13, false);
                        } else {
                            strInfoId = 2;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Start needs at least one picked unit. Items are saved, then pscrYdir 2
                    // slides the panel out and mRun calls initBattle once it is gone.
                    if (selBufCnt > 0) {
                        pscrYdir = 2;
                        battleStart = true;
                        for (int i = 0; i < itemTot.length; i++) {
                            MMain.itemData[i] = itemTot[i];
                        }
                        saveGameData();
                        return;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MMain.setMode(ma.menuCanvas, 2);
                }
            }
        }
    }

    /**
     * Maps the arrow keys to 0 right, 1 left, 2 up and 3 down; any other key gives 0.
     */
    public byte getDir(int keyCode) {
        byte ret = 0;
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                ret = 2;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                ret = 3;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                ret = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ret = 0;
                break;
        }
        return ret;
    }

    @Override
    public void mKeyReleased(int keyCode) {
    }

    /**
     * Returns the next line of charDlg from dlgStart up to '\n' and moves dlgStart past it; a line
     * starting with '@' yields null. Every line must end with '\n'. For "ab\ncd\n" the first call
     * gives "ab" and leaves dlgStart at 3.
     */
    public char[] getCurDlg() {
        curDlg = null;
        System.gc();
        dlgLen = 0;
        dlgFrmCnt = 0;
        while (charDlg[dlgStart + dlgLen] != '\n') {
            // a line starting with '@' ends the dialogue
            if (charDlg[dlgStart] == '@') {
                return null;
            }
            dlgLen++;
        }
        curDlg = new char[dlgLen];
        System.arraycopy(charDlg, dlgStart, curDlg, 0, dlgLen);
        dlgStart += dlgLen + 1;
        return curDlg;
    }

	/**
	 * One tick: returns while paused, runs a pending restart, scrolls the camera, then updates the
	 * phase (entry scroll, select screen animations, or battle cooldowns, spawns, units, missiles,
	 * effects and depth sort), followed by the result, next-stage and tutorial counters.
	 */
	@Override
	public void mRun() {
		if(logRun)MMain.LOG("START RUN..............");
		runCnt++;
		
		if(menu_on){//메뉴가 올라오는 경우 모두 멈춤
			return;
		}
		
		stateCnt++;
		int i,j,k;
		
		// reCnt was set to 1 by initState, and on tick 21 the stage is rebuilt. destroy2 drops the
		// sprite caches, so setSprBuf has to run before initEnter.
		if(reCnt>0){
			reCnt++;
			if(reCnt>=20+1){
				destroy2();
				setSprBuf();
				initEnter();
				reCnt=0;
				touchAdb = false;
			}
			
			
			setRepaint(this);
			return;
		}
		
		
		if(scrDir!=-1){
			scrScreen();
		}
		
		if(gameState==CONST.GSTATE_ENTER){			
			
			enterCnt++;
			// The camera starts toward the enemy ten ticks into the entry.
			if(enterCnt==10){
				scrDir = 1;
			}
			for(i=0;i<totEnemy;i++){
				if(enemy[i]!=null&&enemy[i].live){
					enemy[i].Run();
				}
			}
		}else if(gameState==CONST.GSTATE_SELECT){//초기화면
			
			if(pscrYdir==3){
				// The panel closes half the gap each tick: from -720 it goes -360, -180, -90, -45,
				// -23, -12, -6, -3 and stops once above -5.
				pdorY+=-(pdorY/2);
				if(pdorY>-5){
					pscrYdir=-1;
					sndPlayer.playSound(26, false);
					// One tutorial per opening: 0 first, then 4 on map 1, then 5 from map 3.
					if(MMain.tutorialFlag[0]==0){
						setTutorial(0);
					}else if(MMain.tutorialFlag[4]==0){
						if(MMain.MAP_NO==1){
							setTutorial(4);
						}
					}else if(MMain.tutorialFlag[5]==0){
						if(MMain.MAP_NO>=3){
							setTutorial(5);
						}
					}
				}
			}else if(pscrYdir==2){

				// Sliding out moves ADT_H/4 per tick until 1.5 screens up, about six ticks; then
				// the battle starts with the timer reset, or the panel comes back.
				pdorY-=ADT_H/4;
				if(pdorY<=-ADT_H*6/4){
					pdorY=-ADT_H;
					if(battleStart){
						initBattle();
						setTimer(0);
					}else{
						pscrYdir=3;
					}
				}
			}else if(pscrYdir==-1){
				if(expUpStart){
					// At expupCnt 5, 10, 15 and 20, slot expupCnt/5-1 gets a wisp burst when it
					// earned experience; level-up pops start at 21 and experience pops end at 30.
					expupCnt++;
					
					if(expupCnt<=20){
						if(expupCnt%5==0&&totCrtExp[expupCnt/5-1]>0){
							sndPlayer.playSound(29, false);
							createWispEff(midX-320+(expupCnt/5-1)*180, midY+230,80, 3);
						}
						
						
					}else if(expupCnt==20+1){
						lvUpStart = true;
					}else if(expupCnt==30){
						expUpStart = false;
					}
				}
				if(lvUpStart){
					
					// At tick 5 every slot that levelled sparkles and bounces; the level-up pops
					// end after tick 40.
					lvupCnt++;
							
					if(lvupCnt>40){
						lvupCnt = 0;
						lvUpStart = false;
					}else if(lvupCnt==5){
						for(i=0;i<4;i++){
							if(lvupValIdx[i]>0){
								createTwinkleEff(midX-320+(i)*180, midY+230,8);
								sndPlayer.playSound(40, false);
								ar_selAction[i]=1;
							}
						}
					}

				}
				for(i=0;i<4;i++){
					if(ar_selAction[i]>0){
						ar_selAction[i]++;
						if(ar_selAction[i]>5){
							ar_selAction[i]=0;
						}
					}
				}
			}
			if(selState==CONST.SELSTATE_UNIT){
				if(startUpgrade){
					
					// Evolution runs 120 ticks with wisps every 10. At 100 the box and any party
					// slot holding the old unit switch to upgradeId and progress is saved and
					// reloaded; sparkles follow at 110, 115 and 120.
					if(upgradeCnt%10==0){
						sndPlayer.playSound(30, false);
						createWispEff(adtX+190, midY-50, 250, 8);
					}
					upgradeCnt++;
					if(upgradeCnt == 100){
						for(i=0;i<4;i++){
							if(partnerId[i+1]==MMain.ar_getUnit[curBoxIdx]){
								partnerId[i+1] = upgradeId;
							}
						}
						MMain.ar_getUnit[curBoxIdx] = upgradeId;
						if(upgradeId>-1){
							if(ar_sndData[upgradeId*3]>=0){
								sndPlayer.playSound(ar_sndData[upgradeId*3], false);
							}
						}
						MMain.BEST_EVOLVE++;
						saveEtcData(true);
						chkBoardTarget(CONST.ACM_EVOLVE, MMain.BEST_EVOLVE);
						
						saveGameData();
						loadGameData();
						fadeInCnt = 1;
						lookUnit();
					}else if(upgradeCnt == 120-10){
						createTwinkleEff(adtX+190-70, midY, 8);
					}else if(upgradeCnt == 120-5){
						createTwinkleEff(adtX+190, midY, 8);
					}else if(upgradeCnt == 120){
						upgradeCnt = 0;
						startUpgrade = false;
						createTwinkleEff(adtX+190+70, midY, 8);
					}
				}
			}else if(selState==CONST.SELSTATE_TOWER){
				if(buildCnt>0){
					// Tower build runs to 124 with wisps every 10 ticks before 100. At 100 the
					// cost 500+step*1000 is paid, castle experience resets, the step rises and
					// tower 0 gets the new image; sparkles at 110, 117 and 124 end it.
					buildCnt++;
					if(buildCnt==100){
						MMain.itemData[4] = itemTot[4] -= 500+(buildStep*1000);
						buildExp = 0;
						MMain.CASTLE_EXP = 0;
						MMain.BUILD_STEP = buildStep = (byte)(MMain.BUILD_STEP+1);
						alramTower = 0;
						sndPlayer.playSound(22, false);
						saveGameData();
						fadeInCnt = 1;

						Bitmap img = MMain.loadImage(RES.idBld[buildStep]);
						building[0].buildUp(img);
						initMenuTower();
					}else if(buildCnt==110){
						createTwinkleEff(midX-400, midY, 8);
					}else if(buildCnt==110+7){
						createTwinkleEff(midX-200, midY, 8);
					}else if(buildCnt==110+14){
						buildCnt = 0;
						createTwinkleEff(midX, midY, 8);
					}
					if(buildCnt<100&&buildCnt%10==0){
						sndPlayer.playSound(30, false);
						createWispEff(midX-200,midY, 150, 8);
					}
				}
			}else{//금화
				if(runCoin){
					// The coin animation lasts 15 ticks.
					coinFrm++;
					if(coinFrm >= 15){
						runCoin = false;
						coinFrm = 0;
					}
				}
			}

			if(selState!=CONST.SELSTATE_UNIT){//메뉴 내리기
				if(menuDropY>0){
					if(menuDropY>180){
						menuDropY-=180;
					}else if(menuDropY>60){
						menuDropY-=60;
					}else if(menuDropY>0){
						menuDropY-=20;
					}
					if(menuDropY==0){
						sndPlayer.playSound(26, false);
					}
				}
			}
		}else if(gameState==CONST.GSTATE_BATTLE||gameState==CONST.GSTATE_CLEAR||gameState==CONST.GSTATE_GAMEOVER||gameState==CONST.GSTATE_EXIT){
			if(logRun)MMain.LOG("RUN CHK 0");
			if(logRun)MMain.LOG("RUN CHK 1");
			boolean crt = false;
			if(gameState==CONST.GSTATE_BATTLE){
				delayCnt++;
				// A sound every 3 ticks up to 12, as the slots appear.
				if(delayCnt<13&&delayCnt%3==0){
					sndPlayer.playSound(28, false);
				}
				
				// spendTime is refreshed every battle tick.
				setTimer(1);
				// A running player cooldown (above 0) grows; reaching the unit's byte 9 times
				// CONST.COOLTIME spawns it with its attached item and clears the item.
				for(i=0;i<5;i++){
					if(coolCnt[i]>0){
						crt = true;
						coolCnt[i]+=COOLCNT_VAL;
						if(coolCnt[i]>=ar_monData[partnerId[i]][9]*CONST.COOLTIME){
							coolCnt[i]=0;
							createPartner(partnerId[i],setItemIdx[i], myTowerX);

							// Slots 1..4 earn experience per spawn; the worker slot earns none. In
							// war and dungeon a healer gives 10, a wizard 7, units 16 and 20 give
							// 3 and others 5; other modes give 4, 3, 1 and 2.
							if(i>0){
								int add = 2;
								if(gameMode==CONST.GMODE_WAR||gameMode==CONST.GMODE_DUNGEON){
									if(partnerId[i] == 18){
										add=10;
									}else if(partnerId[i] == 19){
										add=7;
									}else if(partnerId[i] == 16||partnerId[i] == 20){
										add=3;
									}else{
										add=5;
									}
								}else{
									if(partnerId[i] == 18){
										add=4;
									}else if(partnerId[i] == 19){
										add=3;
									}else if(partnerId[i] == 16||partnerId[i] == 20){
										add=1;
									}else{
										add=2;
									}
								}
								
								totCrtExp[i-1] += add;
							}
							setItemIdx[i] = -1;
						}
					}else{
						if(partnerId[i]>=0){
							// Summon cost is 75 plus 25 per step of the unit's byte 8; a value of
							// 3 costs 150. ar_priceChk drops to 0 whenever food is short. Once
							// food suffices, it counts up every frame, so slot i chimes once, i+1
							// frames later, and the slots chime one after another.
							int charge = 75+25*ar_monData[partnerId[i]][8];
							if(totMyFood < charge)ar_priceChk[i] = 0;
							if(ar_priceChk[i]==0){
								if(totMyFood >= charge)ar_priceChk[i] = 1;
							}else{//생성가능 상태
								ar_priceChk[i]++;
								if(ar_priceChk[i]==i+2){
									sndPlayer.playSound(42, false);
								}
							}
						}
					}
				}
				// onCrt tells each tower whether one of its summons is pending.
				building[myTowerId].onCrt = crt;
				crt = false;
				if(monCrtData!=null){
					RunEnemyAI();
					// Enemy cooldown i belongs to id i+16, and emgTime lowers its threshold. The
					// spawn x is the enemy tower less the id's offset (0 from id 21 up), spread by
					// totEnemy%5*12. A refused createEnemy leaves the count running, so the spawn
					// is retried every tick.
					for(i=5;i<40;i++){
						if(coolCnt[i]>0){
							crt = true;
							int id =  -5+21+i;
							coolCnt[i]+=COOLCNT_VAL;
							if(coolCnt[i]>=ar_monData[id][9]*CONST.COOLTIME-emgTime){
								int startMonId = id < ar_unitLoc.length?ar_unitLoc[id]:0;
								createEnemy((byte)id,i,enemyTowerX-startMonId+totEnemy%5*12,CONST.TOWER_Y+10+crtEcnt%5*6 , (byte)-1);
								if(gameMode == CONST.GMODE_DUNGEON||gameMode == CONST.GMODE_REPLAY2){
									building[enemyTowerId].graveOpenCnt = 1;
								}
							}
						}
					}
				}
				building[enemyTowerId].onCrt = crt;
				// Every fifth tick one random particle slot restarts if idle; act 3 starts them
				// above the screen top, the other acts below the middle.
				if(actNo==1||actNo==3||actNo==5){
					if(runCnt%5==0){
						int r = MMain.getRandomInt(CONST.TOT_SNOW);
						if(effSnow!=null&&effSnow[r]!=null&&!effSnow[r].live){
							if(actNo==3){
								effSnow[r].create((ADT_W-20)/20 * r, adtY-runCnt%8*20);
								effSnow[r].setMuv3();
							}else{
								effSnow[r].create((ADT_W-20)/20 * r, midY+runCnt%8*20);
								effSnow[r].setMuv(3);
							}
						}
					}
					for(i=0;i<20;i++){
						if(effSnow!=null&&effSnow[i]!=null&&effSnow[i].live){
							effSnow[i].Run();
						}
					}
				}
				
				
				// Stage 99 plays sounds at swapCnt 40 and 60, matching the white flash in mPaint.
				if(warStage==99){
					swapCnt++;
					if(swapCnt==40){
						sndPlayer.playSound(25, false);
					}else if(swapCnt==60){
						sndPlayer.playSound(31, false);
					}
				}
				
			}else if(gameState==CONST.GSTATE_GAMEOVER||gameState == CONST.GSTATE_EXIT){//GAMEOVER
				// Game over returns to the menu at tick 52: screen 3 outside war and replay,
				// otherwise screen 2.
				gameoverCnt++;
				if(gameoverCnt==2){
					sndPlayer.playSound(31, false);
				}else if(gameoverCnt==12){
					sndPlayer.playSound(13, false);
				}else if(gameoverCnt==52){
					sndPlayer.stop();
					if(gameMode != CONST.GMODE_WAR&&gameMode != CONST.GMODE_REPLAY){
						MMain.setMode(ma.menuCanvas, 3);
					}else{
						MMain.setMode(ma.menuCanvas, 2);
					}
					return;
				}
				for(i=0;i<20;i++){
					if(effSnow!=null&&effSnow[i]!=null&&effSnow[i].live){
						effSnow[i].Run();
					}
				}
				
			}else if(gameState==CONST.GSTATE_CLEAR){
				// At clear tick 60 etc data reloads unless a popup is open; sparkles at 38, 42 and
				// 46 step 200 px to the right.
				clearCnt++;
				if(clearCnt==60&&!onPopup){
					loadEtcData();
					sndPlayer.playSound(29, false);
				}
				
				if(clearCnt==25){
					sndPlayer.playSound(26, false);
				}else if(clearCnt==35){
					sndPlayer.playSound(15, false);
				}else if(clearCnt==38||clearCnt==42||clearCnt==46){
					sndPlayer.playSound(21, false);
					createTwinkleEff(midX-200+(clearCnt-38)*50, midY,7);
				}
				
			}
			if(logRun)MMain.LOG("RUN CHK 3 tot partner : "+totPartner);
			// Updates run for every slot up to totPartner and totEnemy; dead units are skipped,
			// but their blood, chips, missiles and effects finish playing.
			for(i=0;i<totPartner;i++){
				if(partner!=null&&partner[i]!=null){
					Partner ptn = partner[i];
					if(ptn.live){
						ptn.Run();
					}
					
					for(j=0;j<3;j++){
						Blood bld = ptn.blood[j];
						if(bld!=null&&bld.live){
							bld.Run();
						}
					}

					if(ptn.chip!=null){
						for(k=0;k<3;k++){
							Blood chip = ptn.chip[k];
							if(chip!=null&&chip.live){
								chip.Run();
							}
						}
					}
					if(ptn.get_msl){
						for(k=0;k<ptn.totMsl;k++){
							Missile msl = ptn.msl[k];
							if(msl != null){
								if(msl.live)msl.Run();
								if(msl.eff!=null){
									for(j=0;j<msl.totEff;j++){
										if(msl.eff[j]!=null)msl.eff[j].Run();
									}
								}
								if(msl.blood!=null){
									for(j=0;j<3;j++){
										if(msl.blood[j]!=null&&msl.blood[j].live){
											msl.blood[j].Run();
										}
									}
								}
							}
						}
					}
					for(j=0;j<ptn.totEff;j++){
						if(ptn.eff[j]!=null&&ptn.eff[j].live){
							ptn.eff[j].Run();
						}
					}
				}
			}

			if(logRun)MMain.LOG("RUN CHK 4 tot enemy : "+totEnemy);
			
			
			for(i=0;i<totEnemy;i++){
				if(enemy!=null&&enemy[i]!=null){
					Enemy emy = enemy[i];
					if(emy.live){
						emy.Run();
					}
					if(emy.boss){
						for(j=0;j<3;j++){
							if(emy.fireEff[j].live){
								emy.fireEff[j].Run();
							}
						}
					}
					for(j=0;j<3;j++){
						Blood bld = emy.blood[j];
						if(bld!=null&&bld.live){
							bld.Run();
						}
					}
					if(emy.chip!=null){
						for(k=0;k<3;k++){
							Blood chip = emy.chip[k];
							if(chip!=null&&chip.live){
								chip.Run();
							}
						}
					}
					if(emy.get_msl){
						for(k=0;k<emy.totMsl;k++){
							Missile msl = emy.msl[k];
							if(msl != null){
								if(msl.live)msl.Run();
								if(msl.eff!=null){
									for(j=0;j<msl.totEff;j++){
										if(msl.eff[j]!=null&&msl.eff[j].live)msl.eff[j].Run();
									}
								}
								if(msl.blood!=null){
									for(j=0;j<3;j++){
										if(msl.blood[j]!=null&&msl.blood[j].live){
											msl.blood[j].Run();
										}
									}
								}
							}
						}
					}
					for(j=0;j<emy.totEff;j++){
						if(emy.eff[j]!=null && emy.eff[j].live){
							emy.eff[j].Run();
						}
					}
				}
			}
			if(logRun)MMain.LOG("RUN CHK 5");

			for(i=0;i<5;i++){
				if(item!=null&&item[i]!=null && item[i].live){
					item[i].Run();
				}
			}
			if(logRun)MMain.LOG("RUN CHK 6");

			for(i=0;i<totBuild;i++){
				if(building!=null&&building[i]!=null){
					Building bld = building[i];
					if(bld.live){
						bld.Run();
					}
					for(j=0;j<3;j++){
						Effect eff = bld.fireEff[j];
						if(eff!=null && eff.live){
							eff.Run();
						}
					}
					
					if(bld.boomEff!=null && bld.boomEff.live){
						bld.boomEff.Run();
					}
					if(bld.shootEff!=null && bld.shootEff.live){
						bld.shootEff.Run();
					}
					for(j=0;j<3;j++){
						if(bld.chip[j]!=null){
							if(bld.chip[j].live){
								bld.chip[j].Run();
							}

							for(k=0;k<3;k++){
								if(bld.chip[j].smog[k].live){
									bld.chip[j].smog[k].Run();
								}
							}
						}
					}
					
					if(bld.mslIdx!=-1){
						for(k=0;k<2;k++){
							Missile ms = bld.msl[k];
							if(ms != null){
								
								if(ms.live)ms.Run();
								
								if(ms.eff!=null){
									for(j=0;j<ms.totEff;j++){
										ms.eff[j].Run();
									}
								}
								if(ms.blood!=null){
									for(j=0;j<3;j++){
										if(ms.blood[j].live){
											ms.blood[j].Run();
										}
									}
								}
							}
						}
					}
				}
			}
			
			// Moving left takes 5 ticks to -50, jumps to 50 with the next index (4 wraps to 0),
			// and takes 5 more back to 0.
			if(scrItemDir==1){
				scrItemX-=10;
				if(scrItemX<=-50){
					scrItemX = 50;
					curItemIdx = curItemIdx==4?0:curItemIdx+1;
				}else{
					if(scrItemX==0){
						scrItemDir = -1;						
					}
				}
			}else if(scrItemDir==0){
				scrItemX+=10;
				if(scrItemX>=50){
					scrItemX = -50;
					curItemIdx = curItemIdx==0?4:curItemIdx-1;
				}else{
					if(scrItemX==0){
						scrItemDir = -1;						
					}
				}
			}

			// A shake ends when vibCnt reaches half the row length minus 2; type 0, ten bytes
			// long, ends at vibCnt 3.
			if(vibType!=-1){
				vibCnt++;
				if(vibCnt>=ar_vib[vibType].length/2-2){
					vibType = -1;
				}
			}
			if(logRun)MMain.LOG("RUN CHK 7");

			//유닛 깊이 조절
			sortUnit();
			// sortUnit runs first, then sortAni orders the pool for this frame's draw.
			sortAni();
		}
		
		if(resultCnt>0){
			resultCnt++;
			// The captured unit screen sparkles at random spots on about half of every tenth tick.
			if(resultState==CONST.RESULTSTATE_TAKE){
				if(resultCnt==5){
					sndPlayer.playSound(28, false);
				}
				if(resultCnt%10==0){
					if(MMain.getRandomInt(2)>0){
						createTwinkleEff(midX-200+MMain.getRandomInt(5)*100, midY-100+MMain.getRandomInt(5)*50, 7);
					}
				}
				
			}else if(resultState==CONST.RESULTSTATE_TIME){

				// Stars are revealed at frames 30, 35 and 60, crediting 10, 20 and 20 coins in modes
				// 0 and 2 only, through addItem as the drop coins are.
				if(resultCnt == 30){
					createTwinkleEff(midX-140, adtY+250+270, 7);
					sndPlayer.playSound(13, false);
					
					if(gameMode==CONST.GMODE_WAR||gameMode==CONST.GMODE_DUNGEON)addItem((byte)4, 10);

					if(curScore>bestScore){
						sndPlayer.playSound(22, false);
					}

				}else if(resultCnt == 35){
					if(totGetStar>1){
						createTwinkleEff(midX-140+140, adtY+250+270, 7);
						sndPlayer.playSound(28, false);
						if(gameMode==CONST.GMODE_WAR||gameMode==CONST.GMODE_DUNGEON)addItem((byte)4, 20);
					}
				}else if(resultCnt == 60){
					if(totGetStar>2){
						createTwinkleEff(midX-140+280, adtY+250+270, 7);
						sndPlayer.playSound(29, false);
						if(gameMode==CONST.GMODE_WAR||gameMode==CONST.GMODE_DUNGEON)addItem((byte)4, 20);
					}
					
					
				}else if(resultCnt > 60){
					if(startDoubleCoin){
						// Double coins count the result money up by 2 per tick to twice
						// doubleCoinMount, then stop; the coins themselves were added in
						// setCoinDouble.
						if(totResultMoney <doubleCoinMount*2){
							totResultMoney += 2;
							if(resultCnt%3==0)sndPlayer.playSound(29, false);
						}else{
							startDoubleCoin = false;
						}
						
					}
				}
				if(cntScore<curScore){
					if(resultCnt%3==0){
						sndPlayer.playSound(13, false);
					}
				}
			}
		}
		if(nextCnt>0){
			nextCnt++;
			// On tick 21 a dungeon boss stage counts a dungeon clear and returns to the menu, and
			// other dungeon stages move on in place.
			if(nextCnt==20+1){

				if(gameMode==CONST.GMODE_DUNGEON||gameMode==CONST.GMODE_REPLAY2){
					if((dungeonStage+1)%5==0){
						MMain.DUNGEON_CLEAR++;
						saveGameResult((byte)3);
						saveEtcData(true);
						MMain.setMode(ma.menuCanvas, 1);

					}else{
						saveGameResult((byte)3);
						saveEtcData(true);
						dungeonStage++;
						destroy2();
						setSprBuf();
						initEnter();
					}
				}else{
					// War and replay keep the best stars per stage; BEST_STAR counts only the
					// first 3-star result of a stage.
					if(MMain.stageStar[warStage]<totGetStar){
						MMain.stageStar[warStage] = (byte)totGetStar;
						if(totGetStar==3){
							MMain.BEST_STAR++;
						}
						chkBoardTarget(CONST.ACM_STAR, MMain.BEST_STAR);
						
					}
					if(gameMode==CONST.GMODE_WAR){
						// War advances the stage. Stage 100 or a boss stage in an even act reports
						// the boss achievement; stage 100 returns to menu screen 0, any boss stage
						// to screen 1, and otherwise the next stage loads here.
						if(warStage<100){
							warStage++;
							if(warStage == 100||(BOSS_STAGE&&actNo%2==0)){
								chkBoardTarget(CONST.ACM_BOSS, actNo+1);
							}
							saveGameResult((byte)3);
							saveEtcData(true);
							if(warStage==100){
								MMain.setMode(ma.menuCanvas, 0);
								return;
							}else{
								if(BOSS_STAGE){
									MMain.setMode(ma.menuCanvas, 1);
								}else{
									destroy2();
									setSprBuf();
									initEnter();
								}
							}
						}
					}else{
						saveGameResult((byte)7);
						saveEtcData(true);
						MMain.setMode(ma.menuCanvas, 2);
					}
				}

				nextCnt=0;
			}
		}
		if(tutorialCnt>0){
			tutorialCnt++;
			if(tutorialCnt==13){
				sndPlayer.playSound(41, false);
			}
			
			// A tutorial closes once a tap has cleared tutorialOpen and it has run 5 ticks; its
			// flag is saved so it does not show again.
			if(!tutorialOpen&&tutorialCnt>5){//재설정
				tutorialCnt=0;
				MMain.tutorialFlag[tutorialIdx] = 1;
				saveEtcData(true);
				if(tutorialIdx == 7){
					flag_alramTower = true;
				}
			}
		}

		if(effTwinkle != null){
			for(i=0;i<24;i++){
				if(effTwinkle[i] != null && effTwinkle[i].live){
					effTwinkle[i].Run();
				}
			}
		}
		if(effWisp != null){
			for(i=0;i<CONST.TOT_WISP;i++){
				if(effWisp[i] != null && effWisp[i].live){
					effWisp[i].Run();
				}
			}
		}
		
		setRepaint(this);
		if(logRun)MMain.LOG("END RUN..............");
	}

	/**
	 * Moves the camera by scrDir. In battle a swipe starts at ADT_W/20 and slows by 3 per tick
	 * (61, 58 and so on for ADT_W 1280) until it stops; on entry it runs at ADT_W/20. The world
	 * scrolls by shifting the buildings and every live pool animation, which carries the units,
	 * opposite to camX.
	 */
	public void scrScreen(){
		int spd = 0;
		if(gameState == CONST.GSTATE_BATTLE){
			scrCnt++;
			spd = ADT_W/20-scrCnt*3;
			if(spd <= 0) {
				scrDir = -1;
				scrCnt = 0;
			}
		}else if(gameState == CONST.GSTATE_ENTER){
			spd = ADT_W/20; 
		}
		if(scrDir == 1) {
			if(spd >= 0) {
				if(camX <= curObserbX) {
					camX += spd;
					myTowerX -= spd;
					enemyTowerX -= spd;
					objRefX += spd;

					for(int i=0; i<totBuild; i++){
						if(building[i].live){
							building[i].moveX(-spd);
						}
					}
					for(int i = 0; i < totAni; i++){
						if(ani[i] != null && ani[i].live){
							ani[i].moveX(-spd);
						}
					}
				} else {
					// On entry the camera waits at curObserbX counting dlgCnt for the boss
					// dialogue, and turns back once dlgEnd is set.
					if(gameState == CONST.GSTATE_ENTER){
						dlgCnt++;
						if(dlgEnd) scrDir = 0;
					}
				}
			}
			else {
				scrDir = -1;
			}
		} else if(scrDir == 0) {
			if(spd >= 0) {
				if(MMain.scrW <= camX) {
					camX -= spd;
					myTowerX += spd;
					enemyTowerX += spd;
					objRefX -= spd;
					for(int i=0; i<totBuild; i++){
						if(building[i].live){
							building[i].moveX(spd);
						}
					}
					for(int i = 0; i < totAni; i++){
						if(ani[i] != null && ani[i].live){
							ani[i].moveX(spd);
						}
					}
				} else {
					// Back home on entry, the select screen opens.
					if(gameState == CONST.GSTATE_ENTER){
						initSelectUnit();
					}
				}
			}
			else {
				scrDir = -1;
			}
		}
	}

	/**
	 * Battle clock in whole seconds: 0 starts it, 1 updates spendTime, 2 marks a pause, 3 adds the
	 * pause length. Start at 100, pause at 130, resume at 140, and at 150 spendTime is 150-100-10
	 * = 40.
	 */
	@Override
	public void setTimer(int t){
		int time = (int)(System.currentTimeMillis()/1000);
		switch(t){
			case 0:
				startTime = (int)(System.currentTimeMillis()/1000);
				spendTime = 0;
				pauseTime = 0;		
				stopTime = 0;		
				break;
			case 1:
				spendTime = time-startTime-pauseTime;
				break;
			case 2:
				stopTime = time;
				break;
			case 3:
				pauseTime += time-stopTime;
				break;
		}
	}

	/**
	 * Checks whether slot selMon may summon unit id now: below the unit cap, cooldown idle and
	 * food at least 75+25*byte 8. Healers and wizards stop at three live. A refusal at the cap or
	 * the healer and wizard limits shows a help bubble.
	 */
	public boolean chkCreate(byte id){
		boolean result = false;	
		if(id >= 0){
			if(totLiveUnit >= MAX_CRTPARTNER){
				setKingHelp(1);
			}else if(coolCnt[selMon] <= 0 && totMyFood >= (ar_monData[id][8]*25+75)){
				if(id == 18){
					if(totHealer >= 3) {
						setKingHelp(2);
						return false;
					}
				} else if(id == 19){
					if(totWizard >= 3) {
						setKingHelp(2);
						return false;
					}
				}
				// On the first maps, summoning anything but workers while fewer than four were
				// made brings a hint but still succeeds; workers are counted here.
				if(MMain.MAP_NO < 3){
					if(id == 0){
						totWorker++;
					}else if(totWorker < 4){
						setKingHelp(3);
					}
				}
				result = true;
			}
		}
		return result;
	}	

	/**
	 * Item on an idle slot: the worker cannot take items, and a slot that already holds one
	 * refuses another.
	 */
	public boolean chkCreate2(byte monId){
		boolean re = false;
		if(monId == 0) setKingHelp(0);
		else if(setItemIdx[selMon] < 0){
			re = chkCreate(monId);
		}
		return re;
	}	

	/**
	 * Item on a slot whose summon is already counting: allowed below the unit cap, never for the
	 * worker or a slot with an item, and never for item 3, which only works from an idle slot.
	 */
	public boolean chkCreate3(byte monId){
		boolean re = false;
		if(totLiveUnit >= MAX_CRTPARTNER){
		}else if(monId == 0){
			setKingHelp(0);
		}else if(setItemIdx[selMon] < 0 && curItemIdx != 3){
			re = true;
		}
		return re;
	}	

	/**
	 * Summons partner id at x with item stat. It reuses a dead Partner of the same id if one
	 * exists, otherwise builds one in the first empty slot with cached sprites and a missile when
	 * byte 2 is set. Ids 59..62 stand at y 0 and others on one of five rows below the tower line;
	 * ids below 21 start ar_unitLoc[id] right of the tower, staggered 12 px by totPartner mod 5.
	 */
	public void createPartner(byte id, byte stat, int x){
		byte[] tmpData;
		byte[] tmpData2;
		crtPcnt++;
		tmpData = ar_monData[id];
		// Every party slot whose id matches gets a live count, so a unit in two slots counts in
		// both.
		for(int j=0; j<livePartner.length; j++){
			if(partnerId[j] == id) livePartner[j]++;
		}
		
		// reuse a dead partner of the same kind
		for(int i=0; i<totPartner; i++){			
			if(partner[i] == null || partner[i].live || partner[i].id != id) continue;
			int scrY = 0;
			
			if(59 <= id && id <= 62){
				scrY = 0;
			}else{
				scrY = CONST.TOWER_Y + 10 + crtPcnt%5*6;
			}
			
			if(id < 21){
				partner[i].create(ar_unitLoc[id]+x-totPartner%5*12, scrY, id);
			}else{
				partner[i].create(x, scrY, id);
			}
			partner[i].setStat(stat);
			if(id == 17) partner[i].setHiden(true, 500);
			else if(id == 18) totHealer++;
			else if(id == 19) totWizard++;
			return;
		}
		
		// otherwise build a new partner in the first free slot
		for(int i=0; i<CONST.MAX_PARTNER; i++){
			if(partner[i] != null) continue;
			
			sprite = getMonBufSprite((byte)1, id);
			CreateAni(sprite, 0, false, true, 0);
			partner[i] = new Partner(this, ani[aniCnt-1], ar_monFrm[id], getChip(tmpData[17]), id, tmpData, i);
			int scrY = 0;
			
			if(59 <= id && id <= 62){
				scrY = 0;
			}else{
				scrY = CONST.TOWER_Y + 10 + crtPcnt%5*6;
			}
			
			if(id < 21){
				partner[i].create(myTowerX+ar_unitLoc[id]-totPartner%5*12, scrY, id);
			}else{
				partner[i].create(x, scrY, id);
			}
		
			partner[i].setStat(stat);
			partner[i].setEffect();
			if(tmpData[2] >= 0){
				tmpData2 = ar_mslData[tmpData[2]];
				sprite = getMslBufSprite((byte)0, tmpData[2]);
				partner[i].createMsl(sprite, tmpData2, ar_mslMvY[tmpData[2]], getChip(tmpData2[4]));
			}
			// The assassin starts hidden through setHiden with 500; healers and wizards count
			// toward their three-unit limit.
			if(id == 17) partner[i].setHiden(true, 500);
			else if(id == 18) totHealer++;
			else if(id == 19) totWizard++;
			sprite = null;
			System.gc();
			// totPartner is the number of slots ever filled; loops run to it and skip nulls.
			totPartner++;
			break;
		}
		
		if(id < 21) {
			if(id >= 0 && MMain.getRandomInt(10) < ar_sndData[id*3+2]) {
				sndPlayer.playSound(ar_sndData[id*3], false);
			}
		}
	}

	/**
	 * Spawns enemy id at x, y and resets its cooldown slot coolId. It refuses, leaving the
	 * cooldown untouched, on the first maps once more than MMain.MAP_NO+3 non-workers are counted,
	 * and past the per-kind caps: one miner, three healers, three wizards, two shields and four
	 * heroes.
	 */
	public void createEnemy(byte id, int coolId, int x, int y, byte stat){
		byte[] tmpData;
		byte[] tmpData2;
		
		if(MMain.MAP_NO < 3 && id != 21 && curLiveEnemy > MMain.MAP_NO+3) return;
		if(id == 36 || id == 37){
			if(minerIsLive) return;
		}else if(id == 38){
			if(totEHealer > 2) return;
		}else if(id == 40){
			if(totEWizard > 2) return;
		}else if(id == 25 || id == 26 || id == 27){
			if(totEShield > 1) return;
		}else if(id == 41){
			if(totEHero > 3) return;
		}
		
		crtEcnt++;
		
		int scrX, scrY;
		scrX = x;
		scrY = y;
		
		// Unit 55 flies 200 px above the tower line plus a random multiple of 10.
		if(id == 55){
			scrY = CONST.TOWER_Y-200-MMain.getRandomInt(5)*10;
		}
		
		for(int i=0; i<totEnemy; i++){			
			if(enemy[i] == null || enemy[i].live || enemy[i].id != id) continue;
			enemy[i].create(scrX, scrY, id);
			if(id == 36 || id == 37){
				enemy[i].setHiden(true, 500);
				// totMine is 3 for unit 36 and 1 for unit 37.
				totMine = (id == 36 ? 3 : 1); 
				minerIsLive = true;
			}else if(id == 38){
				totEHealer++;
			}else if(id == 40){
				totEWizard++;
			}else if(id == 25 || id == 26 || id == 27){
				totEShield++;
			}else if(id == 41){
				totEHero++;
			}
			if(coolId >= 0 && coolId < coolCnt.length){
				coolCnt[coolId] = 0;
			}
			if(id != 21) curLiveEnemy++;
			return;
		}
		
		for(int i=0; i<CONST.MAX_ENEMY; i++){
			if(enemy[i] == null){
				tmpData = ar_monData[id];
				sprite = getMonBufSprite((byte)2, id);
				
				CreateAni(sprite, 0, false, true, 0);
				// Dungeon workers are made invisible.
				if(id == 21 && (gameMode == CONST.GMODE_DUNGEON || gameMode == CONST.GMODE_REPLAY2)){
					ani[aniCnt-1].setUnseen(true);
				}
				enemy[i] = new Enemy(this, ani[aniCnt-1], ar_monFrm[id], getChip(tmpData[17]), id, tmpData, i);
				enemy[i].setEffect();
				if(tmpData[2] >= 0){
					tmpData2 = ar_mslData[tmpData[2]];
					
					sprite = getMslBufSprite((byte)0, tmpData[2]);
					// Unlike a partner's, an enemy's missile also gets its own pool animation.
					CreateAni(sprite, 0, false, true, 0);
					enemy[i].createMsl(sprite, tmpData2, ar_mslMvY[tmpData[2]], getChip(tmpData2[4]));
				}
				enemy[i].create(scrX, scrY, id);

				if(id == 36 || id == 37){
					enemy[i].setHiden(true, 500);
					totMine = (id == 36 ? 3 : 1);
					minerIsLive = true;
				}else if(id == 38){
					totEHealer++;
				}else if(id == 40){
					totEWizard++;
				}else if(id == 25 || id == 26 || id == 27){
					totEShield++;
				}else if(id == 41){
					totEHero++;
				}
				if(coolId >= 0 && coolId < coolCnt.length){
					coolCnt[coolId] = 0;
				}
				sprite = null;
				System.gc();
				totEnemy++;
				if(id != 21) curLiveEnemy++;
				return;
			}
		}
	}

	/**
	 * Places the boss in enemy[0] with sprites made outside the cache. The HUD and sortUnit expect
	 * the boss there, so createBoss must come before any createEnemy, as it does in initEnter.
	 * dlgEnd false holds the entry camera until the dialogue is dismissed.
	 */
	public void createBoss(byte id, int stat){
		byte[] tmpData;
		byte[] tmpData2;
		
		tmpData = ar_monData[id];
		sprite = MMain.createSprites(RES.idMon_m[id], ar_refXY[id], tmpData[1]);
		
		CreateAni(sprite, 0, false, true, 0);
		
		bossAniIdx = 0;
		enemy[0] = new Enemy(this, ani[aniCnt-1], ar_monFrm[id], getChip(tmpData[17]), id, tmpData, stat);
		
		if(tmpData[2] >= 0){
			tmpData2 = ar_mslData[tmpData[2]];
			
			sprite = getMslBufSprite((byte)0, tmpData[2]);
			
			CreateAni(sprite, 0, false, true, 1);
			enemy[0].createMsl(sprite, tmpData2, ar_mslMvY[tmpData[2]], getChip(tmpData2[4]));
		}
		
		// Boss 72 stands on the camera stop; the others a quarter screen before it.
		if(id == 72)
			enemy[0].create(curObserbX, CONST.TOWER_Y+20, id);
		else
			enemy[0].create(curObserbX-ADT_W/4, CONST.TOWER_Y+20, id);

		enemy[0].setEffect();
		dlgEnd = false;
		if(stat <= 6) bossDlgIdx = stat;
		totEnemy++;
		
		sprite = null;
		System.gc();
	}

	/**
	 * Counts a partner's death: frees a place under the unit cap and lowers the live count of its
	 * slot.
	 */
	public void setPartnerDie(byte id){
		totDieUnit++;
		totLiveUnit--;
		for(int j=0; j<livePartner.length; j++){
			if(partnerId[j] == id) livePartner[j]--;
		}
	}

	/**
	 * Drops item idx at x on the tower line if that kind is not already on the field and fewer
	 * than 5 drops (20 in war) were made this stage; coins also show the amount floating up.
	 */
	public void createItem(int idx, int x, int tot){
		int maxFood = 5; 
		if(gameMode == CONST.GMODE_WAR) maxFood = 20;
		if(!item[idx].live && totCrtItem < maxFood){
			
			if(idx == 4){
				curGetMoney = tot;
				setSmogInt(curGetMoney, x, CONST.TOWER_Y);
			}
			item[idx].create((byte)idx, tot, x, CONST.TOWER_Y);
			totCrtItem++;
		}
	}

	/**
	 * Credits t of item idx to both the working and saved counts; coins also count toward the
	 * result money.
	 */
	public void addItem(byte idx, int t){
		itemTot[idx] += t;
		MMain.itemData[idx] += t;
		if(idx == 4) totResultMoney += t;
	}

	/**
	 * Chip frame sets 0..7 as loaded in init; any other value gives null.
	 */
	public Bitmap[] getChip(byte t){
		Bitmap img[] = null;
		
		switch(t){
		case 0:
			img = chipImg;
			break;
		case 1:
			img = chip2Img;
			break;
		case 2:
			img = bloodImg;
			break;
		case 3:
			img = bombChipImg;
			break;
		case 4:
			img = iceChipImg;
			break;
		case 5:
			img = blood2Img;
			break;
		case 6:
			img = fireChipImg;
			break;
		case 7:
			img = purppleChipImg;
			break;
		}
		
		return img;
	}

	/**
	 * Starts spawn step template with totUnit enemies, plus getRandomInt(unitAdd) more when
	 * unitAdd exceeds 1. The ids rotate from a random start: {22, 23, 24} from 1 for five units
	 * gives 23, 24, 22, 23, 24.
	 */
	public void setCrtBuffer(byte template, byte totUnit, byte unitAdd, byte[] mon){
		CRT_STEP = template;
		BLD_STEP = -1;	
		curTotEnemy = curCrtEnemy = 0;
		buf_crtEnemy = null;
		System.gc();
		maxTotEnemy = totUnit;
		if(unitAdd > 1) maxTotEnemy += MMain.getRandomInt(unitAdd);
		buf_crtEnemy = new int[maxTotEnemy];
		// rotate the three monster ids from a random start
		int start = MMain.getRandomInt(3);
		for(int i=0; i<buf_crtEnemy.length; i++){
			buf_crtEnemy[i] = (mon[(i+start)%3]);
		}
	}

	/**
	 * Starts up to tot idle wisps spread across maxX centred on objX, alternating up and down by
	 * slot parity: objX 500, maxX 100 and tot 4 give x 450, 475, 500, 525.
	 */
	public void createWispEff(int objX, int objY, int maxX, int tot){
		int cnt = 0;
		for(int i=0; i<CONST.TOT_WISP; i++){
			if(!effWisp[i].live){
				effWisp[i].create(objX-maxX/2+maxX/tot*cnt, objY-maxX/4+maxX/2*(i%2));
				effWisp[i].setMuv2(6);
				cnt++;
				if(cnt >= tot) return;
			}
		}
	}

	/**
	 * While the step's buffer has ids left, it tries the next through initCreate, which pays 150
	 * enemy food and starts that id's cooldown. The index advances and wraps either way, so a
	 * refused id is retried on a later pass. In step 0 an emergency ends the opening wave at once;
	 * a finished step loads the next 5-byte step, wrapping to 1 after CRT_MAXSTEP.
	 */
	public void RunEnemyAI(){
		if(maxTotEnemy > curTotEnemy){
			if((CRT_STEP == 0) && emergency){
				curTotEnemy = maxTotEnemy;
			}else{
				if(initCreate(buf_crtEnemy[curCrtEnemy], 1)){
					curTotEnemy++;
					curCrtEnemy = (curCrtEnemy == maxTotEnemy-1)? 0 : curCrtEnemy+1;
				}else{
					curCrtEnemy = (curCrtEnemy == maxTotEnemy-1)? 0 : curCrtEnemy+1;
				}
			}
		}else{
			if(CRT_STEP >= CRT_MAXSTEP){
				CRT_STEP = 1;
			}else{
				CRT_STEP++;
			}
			// each step holds 5 bytes: min count, random add, three monster ids
			int st = (CRT_STEP-1)*5;
			System.gc();
			byte[] buf = new byte[3];
			System.arraycopy(monCrtData, st+2, buf, 0, 3);
			setCrtBuffer(CRT_STEP, monCrtData[st], monCrtData[st+1], buf);
		}
	}	

	/**
	 * Pays for a summon and starts its cooldown at cmd. Player ids below 21 pay 75+25*byte 8 from
	 * totMyFood on slot selMon and count as live; enemy ids pay 150 from totEnemyFood on slot
	 * id-16. Nothing happens unless the cooldown is idle and food suffices; unit 3 costs 150.
	 */
	public boolean initCreate(int crtMon, int cmd){
		boolean result = false;
		int food;
		if(crtMon < 21) food = totMyFood;
		else food = totEnemyFood;
		int coolIdx;
		if(crtMon < 21) coolIdx = selMon;
		else coolIdx = crtMon+5-21;
		int con;
		if(crtMon < 21)con = 75+25*ar_monData[crtMon][8];
		else con = 150;
		if(food >= con && coolCnt[coolIdx] == 0){
			
			coolCnt[coolIdx] = cmd;
			food -= con;
			if(crtMon < 21) totMyFood = food;
			else totEnemyFood = food;
			
			if(crtMon < 21) totLiveUnit++;
			
			result = true;
		}
		return result;
	}

	/**
	 * Returns the cached sprite set of missile msl, loading and caching it on first use. The
	 * search covers one slot past the count, which is still -1 and so matches no missile id.
	 */
	public Sprite[] getMslBufSprite(byte kind, int msl){
		Sprite[] re = null;
		boolean chk = false;
		Sprite[][] buf = sprMslBuf;
		byte[] ar  = arMslBuf;
		final int cnt = mslBufCnt;
		
		for(int i=0; i<cnt+1; i++){
			if(ar[i] == msl){
				if(msl == 37) MMain.LOG("RETURN ========================0================================BUF MSL");
				re = buf[i];
				chk = true;
				break;
			}
		}
		
		if(!chk){
			if(msl == 37) MMain.LOG("RETURN ========================1================================CRT MSL");

			buf = sprMslBuf;
			re = MMain.createSprite2(RES.idMsl[msl], (byte)2);
			buf[cnt] = re;
			arMslBuf[cnt] = (byte)msl;
			mslBufCnt++;
		}
		
		return re;
	}

	/**
	 * Same cache for units: kind 1 uses the partner cache and 2 the enemy cache; kind must be one
	 * of the two.
	 */
	public Sprite[] getMonBufSprite(byte kind, int id){
		Sprite[] re = null;
		Sprite[][] buf = null;
		byte[] ar = null;
		int cnt = 0;
		boolean chk = false;
			
		if(kind == 1){
			buf = sprPBuf;
			ar  = arPBuf;
			cnt = pBufCnt;
			
		}else if(kind == 2){
			buf = sprEBuf;
			ar  = arEBuf;
			cnt = eBufCnt;
		}
		
		for(int i=0; i<cnt+1; i++){
			if(ar[i] == id){
				re = buf[i];
				chk = true;
				break;
			}
		}
		
		if(!chk){
			if(kind == 1){
				buf = sprPBuf;
				re = MMain.createSprites(RES.idMon_m[id], ar_refXY[id], ar_monData[id][1]);
				buf[cnt] = re;
				arPBuf[cnt] = (byte)id;
				pBufCnt++;
				
			}else{
				buf = sprEBuf;
				re = MMain.createSprites(RES.idMon_m[id], ar_refXY[id], ar_monData[id][1]);
				buf[cnt] = re;
				arEBuf[cnt] = (byte)id;
				eBufCnt++;
			}
		}
		
		return re;
	}

	/**
	 * Shortens enemy cooldowns by how far the fighting has reached: stA is MMain.MAP_NO*2+50 up to
	 * 90, scaled by curBattleX over enemyTowerX. Map 10 with the front halfway gives 35.
	 */
	public void setEmgTime(){
		int stA = (MMain.MAP_NO*2+50 <= 90 ? MMain.MAP_NO*2+50 : 90);
		emgTime = MMain.getPercent(stA, curBattleX, enemyTowerX);
	}

	/**
	 * A new shake is ignored while one plays.
	 */
	public void setVib(byte type){
		if(vibType != -1) return; 
		vibType = type;
		vibCnt = 0;
	}

	/**
	 * Orders the pool by rising y so entries further down draw later, in front; a dead entry in
	 * the outer position is passed over.
	 */
	public void sortAni(){
		for(int i=0; i<aniCnt-1; i++){
			for(int j=i+1; j<aniCnt; j++){
				if(!ani[i].live || ani[i].getY() <= ani[j].getY()) continue;
				Ani tmp = ani[i];
				ani[i] = ani[j];
				ani[j] = tmp;
			}
		}
	}

	/**
	 * Each tick moves every live unit of type 2 (byte 10, the shields) one slot earlier in its
	 * array, so over ticks they are updated first. The enemy loop never swaps into enemy[0], which
	 * keeps the boss there.
	 */
	public void sortUnit(){
		for(int i=totPartner-1; i>0; i--){
			if(partner[i] == null || !partner[i].live || partner[i].monData[10] != 2) continue;
			Partner tmp = partner[i];
			Ani af = tmp.ani;
			partner[i] = partner[i-1];
			partner[i].ani= partner[i-1].ani;
			partner[i-1] = tmp;
			partner[i-1].ani= af;
		}
		
		for(int i=totEnemy-1; i>1; i--){
			if(enemy[i] == null || !enemy[i].live || enemy[i].monData[10] != 2) continue;
			Enemy tmp = enemy[i];
			Ani af = tmp.ani;
			enemy[i] = enemy[i-1];
			enemy[i].ani= enemy[i-1].ani;
			enemy[i-1] = tmp;
			enemy[i-1].ani= af;
		}
	}

	/**
	 * Distance from x to the first target in reach, or -1. Type 0 looks right: an enemy building
	 * whose left edge is within range2 (ignored by the healer), else the first non-worker enemy
	 * between x+range1 and x+range2+30. Type 1 looks left: a player building within range2
	 * (ignored by 38 and 55, and 54 looks only at buildings), else a right-facing partner between
	 * x-range2-30 and x-range1.
	 */
	public int disChk(int x, byte type, byte id, int range1, int range2) {
		int dis = -1;
		int BUILD_DIFF = 30;
		int mX = x;
		boolean disFlag = false;
		int ENEMY_DIFF = 30;
		if (type == 0)//my -> enemy
		{
			for (int i = 0; i < totBuild; i++) {
				if (this.building[i].live) {
					if (this.building[i].own == 2
							|| this.building[i].own == 3) {
						int mO = this.building[i].buildX
								- this.building[i].buildW / 2;
						if (mO <= mX + range2 && id != 18) {
							dis = Math.abs(mO - mX);
							disFlag = true;
							break;
						}
					}
				}
			}
			if (!disFlag) {
				for (int i = 0; i < totEnemy; i++) {
					if (enemy[i] != null) {
						if (enemy[i].live) {
							if (enemy[i].id != 21) {
								int mO = enemy[i].getX();
								if (mX + range1 <= mO&& mO <= mX + range2 + ENEMY_DIFF)
								{
									// A healer facing unit 40 frightens it.
									if (id == 18) {
										if (enemy[i].id == 40) {
											enemy[i].setFear(true, (byte) 3);
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									}
									// Target rules: 53 only while in state 1; 52 only for ids 5,
									// 6, 7 and 19; 55 only for the wizard; catapults 13..15 skip
									// type-2 and hidden units; the assassin skips groups 0, 1, 4
									// and 8; the rest skip hidden units.
									if (enemy[i].id == 53) {
										if (enemy[i].state == 1) {
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									} else if (enemy[i].id == 52) {
										if (id == 5 || id == 6 || id == 7
												|| id == 19) {
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									} else if (enemy[i].id==55){
										if (id == 19) {
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									}
									else if (id == 13 || id == 14 || id == 15) {
										if (enemy[i].unitType != 2
												&& !enemy[i].hideFlag) {
											dis = Math.abs(mO - mX);
											break;
										}
									} else if (id == 17) {
										if (enemy[i].unitGroup == 0
												|| enemy[i].unitGroup == 1
												|| enemy[i].unitGroup == 4
												|| enemy[i].unitGroup == 8) {
											dis = -1;
										} else {
											dis = Math.abs(mO - mX);
											break;
										}
									} else {
										if (!enemy[i].hideFlag) {
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									}
								}
							}
						}
					}
				}
			}
		}
		else if (type == 1)//enemy -> my
		{
			for (int i = 0; i < totBuild; i++) {
				if (this.building[i].live) {
					if (this.building[i].own == 1
							|| this.building[i].own == 3) {
						int mO = this.building[i].buildX
								+ this.building[i].buildW / 2;
						if(mX-range2 <= mO && id != 38 && id != 55){
							dis = Math.abs(mO - mX);
							disFlag = true;
							break;
						}
					}
				}
			}
			if(id==54)
				disFlag=true;
			if (!disFlag) {
				for (int i = 0; i < totPartner; i++) {
					if (partner[i] != null) {	
						if (partner[i].live && partner[i].dir==0) {
							int mO = partner[i].getX();
							if (mX-range2-BUILD_DIFF <= mO
									&& mO <= mX - range1) {
								int pid=partner[i].id;
								// Unit 47 ignores partners of id 75.
								if(pid==75){
									if(id==47){
										continue;
									}
								}
							// Hidden assassins cannot be targeted, and unit 53 also skips ids
							// 59..62.
							if (this.partner[i].id == 17) {
									if (!partner[i].hideFlag) {
										dis = Math.abs(mO - mX);
										break;
									} else
										dis = -1;

								} else {
									if (id == 53) {
										if (pid == 17) {
											if (!partner[i].hideFlag) {
												dis = Math.abs(mO - mX);
												break;
											} else
												dis = -1;
										} else if (59 <= pid && pid <= 62) {
											dis = -1;
										} else {
											dis = Math.abs(mO - mX);
											break;
										}
									} else {
										dis = Math.abs(mO - mX);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return dis;
	}

	/**
	 * Collision and damage for a unit or missile hit box: x from the attacker minus addDx to its
	 * right half-width plus addDx (plus 30 toward enemies), y within addDy. Types 0 and 2 hit
	 * enemies then enemy buildings, 0 stopping at the first; 1 and 3 hit partners then player
	 * buildings; 4 and 5 claim a bunker; 6 hits a player building with a missile. pw above 0 deals
	 * damage.
	 */
	public boolean rectChk(Monster chkMon, Missile chkMsl, int addDx,int addDy, byte type, int pw) {
		boolean chk_ = false;
		boolean chkFlag = false;
		int BUILD_DIFF = 30;
		Ani chkAni = null;
		if (chkMon != null)
			chkAni = chkMon.ani;
		else if (chkMsl != null)
			chkAni = chkMsl.ani;
		int mX = chkAni.getX();
		int mY = chkAni.getY();
		int mW=chkAni.rectW;

		if (type == 0 || type == 2) {
			for (int i = 0; i < totEnemy; i++) {
				if (enemy[i] != null) {
					if (enemy[i].live && enemy[i].id != 21) {
						if(!enemy[i].ani.unSeen){
							int aX = enemy[i].getX();
							int aY = enemy[i].getY();
							int aW=enemy[i].ani.rectW;
							if (mX + mW/2+ addDx + BUILD_DIFF >= aX-aW/2 && aX >= mX -addDx) {
								if (mY - addDy < aY && aY < mY + addDy) {
									// Units 44 and 53 can be hit only in state 1; 52 only by
									// missiles of type 0 or 3; 55 only by type 3; a hidden miner
									// is revealed and hit only by a type 3 missile or the
									// assassin.
									if (enemy[i].id == 44 || enemy[i].id == 53) {
										if (enemy[i].state == 1) {
											chk_ = true;
										}
									} else if (enemy[i].id == 52) {
										if (chkMsl != null) {
											if (chkMsl.type == 0
													|| chkMsl.type == 3) {
												chk_ = true;
											}
										}
									} else if (enemy[i].id == 55) {
										if (chkMsl != null) {
											if (chkMsl.type == 3) {
												chk_ = true;
											}
										}
									} else if (enemy[i].id == 36|| enemy[i].id == 37) {
										if (enemy[i].hideFlag) {
											if (chkMsl != null) {
												if (chkMsl.type == 3) {
													enemy[i].setHiden(false, 0);
													chk_ = true;
												}
											} else if (chkMon != null) {
												if (chkMon.id == 17) {
													enemy[i].setHiden(false, 0);
													enemy[i].setDir(enemy[i].dir_right?(byte) 1:(byte) 0);
													chk_ = true;
												}
											}
										} else
											chk_ = true;
									} 
									else{
										chk_ = true;
										// In the general case an attacker of unitType 6 registers
										// no hit and the check returns false.
										if (chkMon!=null&&chkMon.unitType==6){
											return false;
										}
									}
									if (chk_) {
										if (pw > 0) {
											enemy[i].initHit(pw,2);
											
											curHitEnemy = enemy[i];
											curBattleX = aX;
										}
										if (chkMsl != null) {
											// A type 1 missile knocks boss 42 back.
											if (enemy[i].id == 42 && chkMsl.type==1) {
												enemy[i].initBack();
											}
										} else
											// a melee hit skips the building check
											chkFlag = true;

										if (type == 0) {
											chkFlag = true;
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			if (!chkFlag) {
				for (int i = 0; i < totBuild; i++) {
					if (this.building[i].live
							&& (this.building[i].own == 2 || this.building[i].own == 3)) {
						int sX = this.building[i].buildX;
						int sW = this.building[i].buildW;
						boolean buildColFlag=false;
						// Buildings: a type 3 shot counts only once below the building's top (y
						// past TOWER_Y - buildH), and a type 2 shot stops at the first building it
						// meets.
						if(chkMsl!=null){
						if(chkMsl.type==3){
							if(mX + mW/2 + addDx >= sX - sW / 2&& sX + sW/2 >= mX -mW/2 - addDx){
								if(chkMsl.getY()>CONST.TOWER_Y -building[i].buildH){
									buildColFlag=true;
								}
							}
						}else{	
							if(mX + mW/2 + addDx >= sX - sW / 2&& sX + sW/2 >= mX -mW/2 - addDx){
								buildColFlag=true;
								if (chkMsl.type == 2)
									chkMsl.setLive(false);
							}
							}
						}
						if (chkMon!=null&&mX + mW/2 + addDx >= sX - sW / 2&& sX + sW/2 >= mX - mW/2 - addDx)
							buildColFlag=true;
						if (buildColFlag) {
							// Groups 4 and 5 in melee double damage on buildings: 100 becomes 200.
							if(chkMon!=null){
								if(chkMon.unitGroup==4)
									pw*=2;
								else if(chkMon.unitGroup==5)
									pw*=2;
							}
							this.building[i].initHit(pw,2);
							chk_ = true;
							if (type == 0)
								break;
						}
					}
				}
			}
		} else if (type == 1 || type == 3) {
			for (int i = 0; i < totPartner; i++) {
				if (partner[i] != null) {
					if (partner[i].live && !partner[i].ani.unSeen&&!partner[i].hideFlag){
						int mO = partner[i].getX();
						int oY = partner[i].getY();
						int oW=partner[i].ani.rectW;
						if (mO+ oW/2 >= mX -mW/2 - addDx&& mX + addDx >= mO) {
							if (mY - addDy < oY && oY < mY + addDy) {
								byte id = partner[i].id;
								if (chkMon!= null) {
									// Attackers of unitType 7 kill a partner outright, unit 54
									// does not damage partners, the worker is not hit in melee,
									// and invincible or helped partners take 0.
									if(chkMon.unitType==7){
										chk_=true;
										partner[i].initDie();
										break;
									}else if(chkMon.id==54){
										chk_=false;
										chkFlag=true;
									}
									else if (partner[i].id != 0) {
										chk_ = true;
										if(partner[i].invin||partner[i].helpFlag)
											partner[i].initHit(0,2);
										else	
											partner[i].initHit(pw,2);
										chkFlag = true;
										curHitPartner = partner[i];
									
										if (type == 1)
											break;
									}
								} else if (chkMsl != null) {
									// Missile types 7 and 9 frighten partners below id 18 that are
									// not type 2 instead of damaging them; hidden partners are
									// only revealed and hit by types 3 and 8.
									if (chkMsl.type == 7
											|| chkMsl.type == 9) {
										chk_ = true;
										if (partner[i].unitType!=2&& partner[i].id < 18) {
											partner[i].setFear(true, (byte) 3);
										}
									} else if (partner[i].id != 0) {
										chk_ = true;
										if(partner[i].hideFlag){
											if (chkMsl.type == 3 ||chkMsl.type == 8) {
												partner[i].setHiden(false, 0);
												partner[i].initHit(pw,2);
											}
										}else{
											if(partner[i].invin)
												partner[i].initHit(0,2);
											else	
												partner[i].initHit(pw, 2);
											if (chkMsl.type == 14&& partner[i].unitType!=2 && partner[i].id != 18 && partner[i].id != 75) {
												// half chance to turn the partner into unit 75
												char r = (char) MMain.getRandomInt(10);
												if (r < 5) {
													partner[i].initDie();
													createPartner((byte)75,(byte)-1, partner[i].getX());
												}
												break;
											}
										}
									}
									curHitPartner = partner[i];
									if (type == 1) {
										chkFlag = true;
										break;
									}
								}
							}
						}
					}
				}
			}
			if (!chkFlag) {
				for (int i = 0; i < totBuild; i++) {
					if (this.building[i].live
							&& (this.building[i].own == 1 || this.building[i].own == 3)) {
						int sX = this.building[i].buildX;
						int sW = this.building[i].buildW;
						boolean buildColFlag=false;
						// Enemy melee reaches buildings with a fixed 20 px margin. Group 4 triples
						// damage and unit 51 halves it; missile type 4 triples and type 8 doubles.
						// The first building hit ends the check.
						if (chkMon!=null&&mX + mW/2 + 20 >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - 20) 
							buildColFlag=true;
						if(chkMsl!=null){
							if(chkMsl.type==3){
								if(mX + mW/2 + addDx >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - addDx) {
									if(chkMsl.getY()>CONST.TOWER_Y -building[i].buildH){
										buildColFlag=true;
									}
								}
							}else{
								if(mX + mW/2 + addDx >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - addDx){
									buildColFlag=true;
								
								if (chkMsl.type == 2)
									chkMsl.hitCnt = 5;
								}
							}
						}
						if (buildColFlag){
							if(chkMon!=null){
								if(chkMon.unitGroup==4)
									pw*=3;
								else if(chkMon.id==51) 
									pw/=2;
							}else{
								if(chkMsl!=null){
									if (chkMsl.type==4)
										pw*=3;
									else if(chkMsl.type==8) 
										pw*=2;
								}
							}
							this.building[i].initHit(pw,2);
							return true;
						}
						}
				}
			}
		}
		else if(type==4){
			//founda
			for(int i=0; i<totBuild;i++){
				// Type 4 claims a neutral or own bunker for the player and type 5 one for the
				// enemy, up to three occupants; the attacker snaps to the bunker's x.
				if(building[i].type==CONST.BLDTYPE_BUNKER&&(building[i].own==0||building[i].own==1)){
					int sX = this.building[i].buildX;
					int sW = this.building[i].buildW;
					if(mX + mW/2 + addDx >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - addDx&&building[i].live&&building[i].totLimit<3){
						chk_=true;
						chkAni.setX(sX);
						building[i].own=1;
						this.building[i].totLimit++;
						break;
					}
				}
			}
		}
		else if(type==5){//derion
			for(int i=0; i<totBuild;i++){
				if(building[i].type==CONST.BLDTYPE_BUNKER&&(building[i].own==0||building[i].own==2)){
					int sX = this.building[i].buildX;
					int sW = this.building[i].buildW;
					if(mX + mW/2 + addDx >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - addDx&&building[i].live&&building[i].totLimit<3){
						chk_=true;
						chkAni.setX(sX);
						building[i].own=2;
						this.building[i].totLimit++;
						break;
					}
				}
			}
		}
		else if(type==6){
			// Type 6 damages the first player building a missile overlaps.
			for(int i=0; i<totBuild; i++){
				if(this.building[i].live&&this.building[i].own==1){
					int sX = this.building[i].buildX;
					int sW = this.building[i].buildW;	
					boolean buildColFlag=false;
					if (chkMsl!=null&&mX + mW/2 + addDx >= sX - sW / 2&& sX + sW/2 >= mX -mW/2 - addDx) 
						buildColFlag=true;
					if(buildColFlag){
						building[i].initHit(pw, 2);
						 return true;
					}
				}
			}
		}

		return chk_;
	}

	/**
	 * Makes every live unit of one side visible: own 1 means the partners, anything else the
	 * enemies.
	 */
	public void setUnitSeen(byte own) {
		if (own == 1) {
			for (int i = 0; i < totPartner; i++) {
				if (partner[i] != null) {	
					if (partner[i].live) {
						partner[i].ani.setUnseen(false);
					}
				}
			}
		} else {
			for (int i = 0; i < totEnemy; i++) {
				if (enemy[i] != null) {	
					if (enemy[i].live) {
						enemy[i].ani.setUnseen(false);
					}
				}
			}
		}
	}

	/**
	 * Counts a combo, starting the chain on the first.
	 */
	public void addCombo() {
		if (!comboStart) {
			comboStart = true;
			comboCnt = 0;
		}
		totCombo++;
	}

	public void setCoinDouble(){
		startDoubleCoin=true;
		flag_doubleCoin=true;
		// The round's result money is added to the coins a second time, in itemTot and itemData
		// alike. It is saved before the reload so the reload includes it.
		doubleCoinMount=totResultMoney;
		MMain.itemData[4] = itemTot[4] += doubleCoinMount;
		saveGameData();
		loadGameData();
	}

	/**
	 * A finger down is routed by gameState (pause menu, result taps, select screen buttons, summon
	 * slots and items in battle); a finger up after a horizontal move of over 50 px on the field
	 * scrolls the camera. Positions are scaled from the screen size (scrW2, scrH2) to the game
	 * size before testing against RES.rRect.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if(notPainted){
            return true;
        }
		
		touchTurn = true;
		// scale the touch point from the screen size to the game size
		float evX = (ev.getX()*MMain.scrW)/MMain.scrW2;
		float evY = (ev.getY()*MMain.scrH)/MMain.scrH2;
		
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			dx = ev.getX();
			
			// A hit on one of the three menu buttons closes the menu and returns, so the tap
			// reaches nothing beneath. Button 0 resumes and hands the pause on with setTimer(3), as
			// MyGame.onResume does; a miss falls through to the state handling below.
			if(menu_on) {
				for(int i=0; i<3; i++){
					if(MMain.isTouch(RES.rRect[i+74], evX, evY)){
						sndPlayer.playSound(27, false);
						menu_on = false;
						if(i == 0) setTimer(3);
						if(i == 1) {
							if(MMain.TOT_HEART > 0) {
								// The heart count is mirrored into itemData[5] and itemTot[5]
								// before saving so the stored value matches.
								if(MMain.TOT_HEART == 5) MMain.GETHEART_TIME = (int)(System.currentTimeMillis()/1000);
								MMain.TOT_HEART--;
								MMain.itemData[5] = itemTot[5] = MMain.TOT_HEART;
								saveGameData();
								initState(CONST.GSTATE_RESTART);	
							} else {
								initState(CONST.GSTATE_EXIT);	
							}
						} else if(i == 2) {						
							initState(CONST.GSTATE_EXIT);	
						}
						return true;
					}				
				}
				
			}
			
			// On game over, clear and entry a tap acts like the menu key.
			if(gameState == CONST.GSTATE_GAMEOVER || gameState == CONST.GSTATE_EXIT) {
				mKeyPressed(KeyEvent.KEYCODE_MENU);
			} else if(gameState == CONST.GSTATE_CLEAR) {
				mKeyPressed(KeyEvent.KEYCODE_MENU);
			} else if(gameState == CONST.GSTATE_RESULT){
				if(resultState == CONST.RESULTSTATE_TAKE){
					if(resultCnt > 40 && !onBright){
						resultState = CONST.RESULTSTATE_TIME;
						resultCnt = 1;
						boundY = 0;
					}
				}
				else if(resultState == CONST.RESULTSTATE_TIME){
					// Rect 79 is the double-coin button; it plays a reward video once, after tick
					// 60.
					if(MMain.isTouch(RES.rRect[79], evX, evY)){
						if(flag_doubleCoin == false && resultCnt > 60){
							ma.showRewardVideo((byte) 2);
						}
					}else {
						// the first tap skips the score count-up
						if(cntScore < curScore){
							cntScore = curScore;
						}
						else if(MMain.isTouch(RES.rRect[33], evX, evY)){
							initState(CONST.GSTATE_NEXT);
						}
					}
				}
			} else if(gameState == CONST.GSTATE_ENTER){
				mKeyPressed(KeyEvent.KEYCODE_MENU);
			} else if(gameState == CONST.GSTATE_LITE){
				mKeyPressed(KeyEvent.KEYCODE_MENU);
			} else if(gameState == CONST.GSTATE_SELECT){
				if(startUpgrade){
					return true;
				}
				if(tutorialCnt > 0) {
					// Tutorial taps count only after both text parts have typed out, and only on
					// the element the tutorial points at; any other tap is swallowed.
					if(tutorialOpen && tutorialCnt > charTutorial1.length+charTutorial2.length) {
						boolean onTuto = false;
						if(tutorialIdx == 0) {
							if(MMain.isTouch(RES.rRect[8], evX, evY)) {
								onTuto = true;
							}
						}
						else if(tutorialIdx == 1) {
							if(MMain.isTouch(RES.rRect[17], evX, evY)) {
								onTuto = true;
							}
						}
						else if(tutorialIdx == 4) {
							onTuto = true;
						}
						else if(tutorialIdx == 5) {
							if(MMain.isTouch(RES.rRect[35], evX, evY)) {
								onTuto = true;
								initMenuInfo();
							}
						}
						else if(tutorialIdx == 7) {
							if(MMain.isTouch(RES.rRect[6], evX, evY)) {
								onTuto = true;
								initMenuTower();
							}
						}
						if(onTuto) {
							tutorialCnt = 1;
							tutorialOpen = false;
							return true;
						}
					}
					return true;
				}
				if(onPopup) {
					onPopup = false;
					return true;
				}
				if(selState == CONST.SELSTATE_UNIT) {
					// Unit screen rects: 17 start, 4 back, 35 info, 23 evolve, 5..7 the potion,
					// tower and shop panels, 8..16 the unit boxes, 19..22 the party slots.
					if(MMain.isTouch(RES.rRect[17], evX, evY)){
						mKeyPressed(KeyEvent.KEYCODE_DPAD_CENTER);
						for(int i=0; i<bUnit.length; i++) {
							bUnit[i] = false;
						}
					} else if(MMain.isTouch(RES.rRect[4], evX, evY)){
						mKeyPressed(KeyEvent.KEYCODE_BACK);
					} else if(MMain.isTouch(RES.rRect[35], evX, evY)){
						if(MMain.ar_getUnit[curBoxIdx] > 0) {
							initMenuInfo();
						}
					} else if(MMain.isTouch(RES.rRect[23], evX, evY)){
						int unitId = MMain.ar_getUnit[curBoxIdx];
						int group = ar_monData[unitId][15];
						int step = ar_monData[unitId][12]; 
						byte neeLv = MMain.ar_unitTree[group][step*2];
						// Evolution needs an owned unit, a next step and the level for it; mRun
						// then plays the 120-tick animation.
						if(unitId > 0 && MMain.ar_unitTree[group][step*2] != -1 && MMain.unitLv[group] >= neeLv) {
							upgradeId = MMain.ar_unitTree[group][step*2+1];
							upgradeCnt = 0;
							startUpgrade = true;
						}
					} else {
						for(int i = 0; i < 3; i++) {
							if(MMain.isTouch(RES.rRect[i + 5], evX, evY)){
								if(i == 0) {
									initMenuPotion();
								}
								else if(i == 1) {
									initMenuTower();
								} else {
									initShop((byte) 0);
								}
								curBoxIdx = 0;
								sndPlayer.playSound(9, false);
								menuDropY = 720;
							}
						}		
						// The first tap selects a box and shows its unit; a second tap on the same
						// box adds it.
						for(int i = 0; i < 9; i++) {
							if(MMain.isTouch(RES.rRect[i + 8], evX, evY)){
								if(!bUnit[i]) {
									for(int j=0; j<bUnit.length; j++) {
										bUnit[j] = false;
									}
									bUnit[i] = true;
									curBoxIdx = i;
									sndPlayer.playSound(9, false);
									lookUnit();
								} else {
									// a second tap on the selected box puts the unit into the first free party slot
									if(MMain.ar_getUnit[curBoxIdx] > 0 && !flag_selUnit[curBoxIdx] && selBufCnt < 4) {
										for(int j = 1; j < partnerId.length; j++) {
											if(partnerId[j] == -1) {
												partnerId[j] = (byte)curSelUnit;
												flag_selUnit[curBoxIdx] = true;
												
												createTwinkleEff(midX - 280 + (j-1) * 180, midY+230, 3);
												ar_selAction[j-1] = 1;
												selBufCnt++;
												sndPlayer.playSound(28, false);
												// The unit's voice from ar_sndData plays when it has
												// one.
												int selSnd = ar_sndData[curSelUnit * 3];
												if(selSnd >= 0) { 
													sndPlayer.playSound(selSnd, false);
												}
												if(MMain.tutorialFlag[1] == 0) {
													setTutorial(1);
												}
												break;
											}
										}
									}
								}
							}		
						}		
						// the first tap on a party slot marks it, the second takes the unit out
						for(int i = 0; i < 4; i++) {
							if(MMain.isTouch(RES.rRect[i + 19], evX, evY)){
								int id = partnerId[i+1];
								if(id != -1) {
									if(flag_outUnit[i]) {
										// Removing a unit also frees its box so it can be picked
										// again.
										for(int j=0; j<flag_selUnit.length; j++) {
											if(id == MMain.ar_getUnit[j]) {
												flag_selUnit[j] = false;
												flag_outUnit[i] = false;
												partnerId[i+1] = -1;
												selBufCnt--;
												sndPlayer.playSound(28, false);
												break;
											}
										}
									} else {
										flag_outUnit[i] = true;
									}
								}
							}		
						}		
					}
				} else if(selState == CONST.SELSTATE_POTION) {
					if(onRewardPopup){
						if(MMain.isTouch(RES.rRect[73], evX, evY)){
							onRewardPopup = false;
						}
					} else {
						// Potion panel: rect 72 closes and saves, 37..40 select an item, 46..49
						// buy it; the first item, once its timer has run out, comes from a reward
						// video instead.
						if(MMain.isTouch(RES.rRect[72], evX, evY)){
							selState = CONST.SELSTATE_UNIT;
							menuDropY = 720;
							sndPlayer.playSound(27, false);
							saveGameData();
						} else {
							for(int i = 0; i < 4; i++) {
								if(MMain.isTouch(RES.rRect[i + 37], evX, evY)) {
									curBoxIdx = i;
									sndPlayer.playSound(9, false);
								} else if(MMain.isTouch(RES.rRect[i + 46], evX, evY)){
									curBoxIdx = i;
									if(i == 0){
										if(MyGame.getRewardTime((byte) 3) <= 0){
											ma.showRewardVideo((byte) 3);
											continue;
										}
									}

									// Buying deducts the coins and adds one to both the working
									// and saved counts before saving.
									int needSoul = ar_itemData[curBoxIdx * 3 + 1];
									if(itemTot[4] >= needSoul) {
										MMain.itemData[4] = itemTot[4] -= needSoul;
										MMain.itemData[curBoxIdx] = itemTot[curBoxIdx] = itemTot[curBoxIdx] + 1;
										saveGameData();
										loadGameData();
										sndPlayer.playSound(13, false);
										setSmogInt(1, midX-330+i*220, midY);
									} else {
										setPopup(1);
									}
								}
							}
						}
					}
				} else if(selState == CONST.SELSTATE_TOWER) {
					// Tower panel: building needs a step below 4, coins of step*1000+500 and
					// castle experience of step*100+150; a shortfall shows popup 0 for experience
					// or 1 for coins.
					if(MMain.isTouch(RES.rRect[72], evX, evY)){
						selState = CONST.SELSTATE_UNIT;
						menuDropY = 720;
						sndPlayer.playSound(27, false);
					} else if(MMain.isTouch(RES.rRect[50], evX, evY))
					{
						if(buildStep < 4 && buildCnt == 0) {
							if(itemTot[4] >= buildStep *1000 + 500) {
								if(buildExp >= buildStep * 100 + 150) {
									buildState = 1;
									buildCnt = 1;
								} else {
									setPopup(0);
								}
							} else {
								setPopup(1);
							}
						}
					}
				} else if(selState == CONST.SELSTATE_INFO) {
					if(MMain.isTouch(RES.rRect[72], evX, evY)){
						selState = CONST.SELSTATE_UNIT;
						menuDropY = 720;
						sndPlayer.playSound(9, false);
					}
				}

				// Shop: rects 77 and 78 switch between the two tabs. The first card of each plays
				// a reward video; the others are a store purchase on tab 0 or a coin trade for
				// hearts on tab 1.
				if(onShop){
					if(onRewardPopup){
						if(MMain.isTouch(RES.rRect[73], evX, evY)){
							onRewardPopup = false;
						}
					} else {
						if(MMain.isTouch(RES.rRect[72], evX, evY)){
							onShop = false;
							menuDropY = 720;
							sndPlayer.playSound(27, false);
						} else if(MMain.isTouch(RES.rRect[77], evX, evY)){
							if(shopType == 1){
								shopType = 0;
								sndPlayer.playSound(12, false);
							}
						} else if(MMain.isTouch(RES.rRect[78], evX, evY)){
							if(shopType == 0){
								shopType = 1;
								sndPlayer.playSound(29, false);
							}
						} else {
							for(int i = 0; i < 4; i++) {
								if(MMain.isTouch(RES.rRect[i + 37], evX, evY)) {
									curShopIdx = i;
									sndPlayer.playSound(9, false);
									sndPlayer.playSound(13, false);
								} else if(MMain.isTouch(RES.rRect[i + 46], evX, evY)){
									curShopIdx = i;
									
									if(i == 0){
										if(shopType == 0){
											if(MyGame.getRewardTime((byte) 0) <= 0){
												ma.showRewardVideo((byte) 0);
											}
										} else {
											if(MyGame.getRewardTime((byte) 1) <= 0){
												ma.showRewardVideo((byte) 1);
											}
										}
									} else {
										if(shopType == 0){
											ma.createInApp(curShopIdx);
											ma.BuyInapp();
										} else {
											// ar_inappData row i+4 holds two heart amounts and a
											// coin price for tab 1.
											int price = MyGame.ar_inappData[i+4][2];
											if(MMain.itemData[4] >= price) {
												MMain.itemData[4] = itemTot[4] -= price;
												MMain.TOT_HEART += MyGame.ar_inappData[i+4][0];
												MMain.TOT_HEART += MyGame.ar_inappData[i+4][1];
												MMain.itemData[5] = itemTot[5] = MMain.TOT_HEART;
												saveGameData();
												loadGameData();

												sndPlayer.playSound(29, false);
											} else {
												setPopup(1);
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				if(tutorialCnt > 0) {
					if(tutorialOpen && tutorialCnt > charTutorial1.length+charTutorial2.length) {
						boolean onTuto = false;
						if(tutorialIdx == 0) {
							if(MMain.isTouch(RES.rRect[8], evX, evY)) {
								onTuto = true;
							}
						}
						else if(tutorialIdx == 1) {
							if(MMain.isTouch(RES.rRect[17], evX, evY)) {
								onTuto = true;
							}
						}
						else if(tutorialIdx == 2) {
							if(MMain.isTouch(RES.rRect[24], evX, evY)) {
								onTuto = true;
							}
						}
						else if(tutorialIdx == 3) {
							for(int i=0; i<4; i++) {
								if(MMain.isTouch(RES.rRect[i+29], evX, evY)){
									readyItemSet = false;
									if(itemTot[i] > 0) {
										onTuto = true;
										curItemIdx = i;
										readyItemSet = true;
									}
								}
							}
						}
						if(onTuto) {
							tutorialCnt = 1;
							tutorialOpen = false;
							return true;
						}
					}
					return true;
				}
				// Rect 68 is the battle field: a tap there cancels a readied item and stops a
				// scroll.
				if(MMain.isTouch(RES.rRect[68], evX, evY)){
					readyItemSet = false;
					if(scrDir != -1){
						scrDir = -1;
					}
				} else {
					// Summon slot taps count after tick 10. With an item readied, an idle slot
					// sends the item with the new summon, item 3 instead starting the cooldown 4
					// ticks short of done; on a counting slot the item goes with the pending
					// summon.
					if(delayCnt > 10){
						for(int i = 0; i < 5; i++){
							if(MMain.isTouch(RES.rRect[i+24], evX, evY)){
								if(MMain.tutorialFlag[2] == 0) {
									setTutorial(2);
								}
								else {
									selMon = (byte)i;
									byte id = partnerId[selMon]; 
									if(readyItemSet) {
										if(coolCnt[selMon] == 0) {
											if(chkCreate2(id)) {
												itemTot[curItemIdx]--;
												MMain.itemData[curItemIdx]--;	
												saveGameData();
												
												if(curItemIdx == 3) {
													initCreate(id, ar_monData[id][9]*CONST.COOLTIME-4);
												} else {
													initCreate(id, 1);
													setItemIdx[selMon] = (byte)curItemIdx;
												}
												
											}
										} else {
											if(chkCreate3(id)) {
												itemTot[curItemIdx]--;
												MMain.itemData[curItemIdx]--;
												saveGameData();
												setItemIdx[selMon] = (byte)curItemIdx;
											}
										}
										// The ready state ends and totUseItem, worth 1000 score
										// each, grows after any slot tap with an item readied.
										readyItemSet = false;
										totUseItem++;
									} else {
										if(chkCreate(id)){
											initCreate( id, 1);
										}
									}
								}
							}
						}
					}
					for(int i = 0; i < 4; i++){
						if(MMain.isTouch(RES.rRect[i+29], evX, evY)){
							if(MMain.tutorialFlag[3] == 0) {
								setTutorial(3);
							}
							else {
								readyItemSet = false;
								if(itemTot[i] > 0) {
									curItemIdx = i;
									readyItemSet = true;
									
									// On the first ten maps the item's name floats up.
									if(MMain.MAP_NO < 10) {
										setSmogString(str_itemName[i], ADT_W-250, ADT_H-180);
									}
								}
							}
						}
					}
				}
			}
		}else if(ev.getAction() == MotionEvent.ACTION_UP){
			ux = ev.getX();
			// a horizontal swipe scrolls the field
			if(gameState == CONST.GSTATE_BATTLE && Math.abs(dx - ux) > 50f && MMain.isTouch(RES.rRect[68], evX, evY)){
				// A finger moving right scrolls back toward the own tower, moving left toward the
				// enemy.
				if(dx < ux){
					scrDir = 0;
					scrCnt = 0;
				} else if(dx > ux){
					scrDir = 1;
					scrCnt = 0;
				}
			}
		}
		touchTurn = false;
		
		return true;
	}

	public void setMain(MMain m){
		main = m;
	}

	/**
	 * Frees everything: recycles the images init loaded and destroys the effect and item objects,
	 * then always runs destroy2 for the stage objects.
	 */
	@Override
	public void destroy(){
		
		try{
			int i;
			if(chipImg != null){
				for(i = 0; i < chipImg.length; i++){
					if(chipImg[i] != null){
						chipImg[i].recycle();
					}
				}
			}
			
			if(chip2Img != null){
				for(i = 0; i < chip2Img.length; i++){
					if(chip2Img[i] != null){
						chip2Img[i].recycle();
					}
				}
			}
			
			if(bloodImg != null){
				for(i = 0; i < bloodImg.length; i++){
					if(bloodImg[i] != null){
						bloodImg[i].recycle();
					}
				}
			}
			if(blood2Img != null){
				for(i = 0; i < blood2Img.length; i++){
					if(blood2Img[i] != null){
						blood2Img[i].recycle();
					}
				}
			}
			if(bombChipImg != null){
				for(i = 0; i < bombChipImg.length; i++){
					if(bombChipImg[i] != null){
						bombChipImg[i].recycle();
					}
				}
			}
			if(iceChipImg != null){
				for(i = 0; i < iceChipImg.length; i++){
					if(iceChipImg[i] != null){
						iceChipImg[i].recycle();
					}
				}
			}
			if(fireChipImg != null){
				for(i = 0; i < fireChipImg.length; i++){
					if(fireChipImg[i] != null){
						fireChipImg[i].recycle();
					}
				}
			}
			if(purppleChipImg != null){
				for(i = 0; i < purppleChipImg.length; i++){
					if(purppleChipImg[i] != null){
						purppleChipImg[i].recycle();
					}
				}
			}
			if(bufImg != null){
				for(i = 0; i < bufImg.length; i++){					
					if(bufImg[i] != null){
						bufImg[i].recycle();
					}
				}
			}		
						
			if(uiImg != null){
				for(i = 0; i < uiImg.length; i++){
					if(uiImg[i] != null){
						uiImg[i].recycle();
					}
				}
			}
			
			if(effWisp != null){
				for(i = 0; i < effWisp.length; i++){
					if(effWisp[i] != null){
						effWisp[i].destroy();
						effWisp[i] = null;
					}
				}
				effWisp = null;
			}
			
			if(effSnow != null){
				for(i = 0; i < effSnow.length; i++){
					if(effSnow[i] != null){
						effSnow[i] = null;
					}
				}
				effSnow = null;
			}
			
			if(item != null){
				for(i = 0; i < item.length; i++){
					if(item[i] != null){
						item[i].destroy();						
					}
				}
				item = null;
			}			

			System.gc();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			System.gc();
			
			destroy2();
		}
	}

	/**
	 * Frees one stage: pause and background images, the animation pool, every partner, enemy and
	 * building, and the sprite caches. The caches become null, so setSprBuf must run before the
	 * next initEnter, as the restart and next-stage paths in mRun do.
	 */
	public void destroy2(){
		
		curDlg = null;
		chip = null;
		
		try{
			
			int i;			
			if(imgPauseUi != null){
				for(i = 0; i < imgPauseUi.length; i++){
					if(imgPauseUi[i] != null){
						imgPauseUi[i].recycle();
						imgPauseUi[i] = null;
					}
				}
			}
			
			if(resultStrImg != null){
				resultStrImg.recycle();
			}
			
			if(takeImg != null){
				takeImg = null;
			}
			
			if(bgImg != null){
				for(i = 0; i < bgImg.length; i++){
					if(bgImg[i] != null){
						bgImg[i].recycle();
						bgImg[i] = null;
					}
				}		
			}
			
			for(i=0; i<totAni; i++) {
				ani[i] = null;
			}
			
			for(i=0; i<totPartner; i++) {
				if(partner[i] != null) {
					partner[i].destroy();
					partner[i] = null;
				}
			}			
			for(i=0; i<totEnemy; i++) {
				if(enemy[i] != null) {
					enemy[i].destroy();
					enemy[i] = null;
				}
			}			
			for(i=0; i<totBuild; i++) {
				if(building[i] != null) {
					building[i].destroy();
					building[i] = null;
				}
			}
			
			sprMslBuf = null;
			arMslBuf = null;
			sprPBuf = null;
			arPBuf = null;
			sprEBuf = null;
			arEBuf = null;
			
			System.gc();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			System.gc();
		}
	}
}

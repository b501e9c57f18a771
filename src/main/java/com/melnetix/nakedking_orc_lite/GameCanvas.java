package com.melnetix.nakedking_orc_lite;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The game screen: its constants, static tables and instance state.
 */
public class GameCanvas extends MCanvas
{
    /**
     * One Paint and one Matrix serve the whole canvas, and both are mutable, so anything set on
     * them (colour, style, transform) carries over to the next use unless it is set again or
     * reset.
     */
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
     * These static arrays have no initializer, so they stay null until assigned. They are shared
     * by every GameCanvas instance.
     */
    public static String[] strBossDlg;
    public static String[] strKingsItem;
    public static String[] str_Name;
    public static String[] str_itemHelp;
    public static String[] str_itemName;
    public static String[] str_unitDlg;
    public static String[] str_unitHelp;
    public static String[] str_unitStat;
    /**
     * The array holds two fragments. final fixes only the reference, so its elements can still be
     * reassigned.
     */
    static final String[] str_PurchaseInfo = { "\ucf54\uc778\uc744 \ucda9\uc804\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c? \ud604\uae08",
            "\uc6d0\uc774 \uacb0\uc81c\ub429\ub2c8\ub2e4." };

    /**
     * These are blank static finals, so each one must be assigned exactly once in a static
     * initializer, or the class does not compile. After that the references are fixed, but the
     * array contents stay writable.
     */
    static final byte[][][] ar_monFrm;
    static final int[][] ar_refXY;
    static final byte[] ar_refXY2;
    static final byte[][] ar_monData;
    static final int[][] ar_groupStat;
    static final int[][] ar_LvUpStat;
    static final byte[] ar_BOSS_STAGE;
    static final byte[] ar_effType;
    static final byte[][] ar_mslData;
    static final int[][] ar_mslMvY;
    static final byte[][] ar_vib;
    static final byte[][] ar_buildIdx;
    static final byte[][] ar_buildData;
    static final int[] ar_itemData;
    static final int[][] ar_boundY;
    static final byte[] ar_sndData;
    static final int[] mon32mvY;
    static final byte[][] ar_stageMon;
    static final int[][] ar_stageLoc;
    static final String[] strBossName;
    static final int[] ar_unitLoc;

    byte BLD_STEP;
    boolean BOSS_STAGE;
    int COOLCNT_VAL;
    byte CRT_MAXSTEP;
    byte CRT_STEP;
    int MAX_CRTPARTNER;
    int MON_YIELD;
    int MY_YIELD;
    int PAPER_SIZE;
    byte actNo;
    byte alramTower;
    int angryCnt;
    Ani[] ani;
    int aniCnt;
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
    Bitmap[] bufImg;
    int buildCnt;
    int buildExp;
    int buildGap;
    byte[] buildIdx;
    byte buildState;
    byte buildStep;
    Building[] building;
    int buyStep;
    int camX;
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
    int curBattleX;
    int curBoxIdx;
    int curCrtEnemy;
    int curGetMoney;
    Enemy curHitEnemy;
    Partner curHitPartner;
    int curItemIdx;
    int curLiveEnemy;
    Monster curMon;
    int curMyFood;
    int curObserbX;
    int curPaperH;
    int curScore;
    int curSel;
    int curSelUnit;
    byte curStage;
    int curTime;
    int curTotEnemy;
    int delayCnt;
    int dlgCnt;
    boolean dlgEnd;
    int dlgFrmCnt;
    int dlgLen;
    int dlgStart;
    int dlgStepCnt;
    int doubleCoinMount;
    byte dungeonStage;
    int eBufCnt;
    Effect[] effSnow;
    Effect[] effWisp;
    boolean emergency;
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
    byte gameState;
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
    int maxTotEnemy;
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
    Bitmap resultStrImg;
    boolean return2game;
    int runCnt;
    boolean runCoin;
    int scaleY;
    int scrCnt;
    byte scrDir;
    byte scrItemDir;
    int scrItemIdx;
    int scrItemX;
    int selBoxH;
    int selBoxW;
    int selBufCnt;
    byte selMon;
    int selNo;
    int selStageId;
    byte selState;
    Bitmap[] selUiImg;
    byte selVal;
    byte snowType;
    Missile[] spcMsl;
    int spendTime;
    Sprite[][] sprEBuf;
    Sprite[][] sprMslBuf;
    Sprite[][] sprPBuf;
    Sprite[] sprPartner;
    Sprite[] sprite;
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
    int totLiveUnit;
    int totMine;
    int totMsl;
    int totMyFood;
    int totObj;
    int totPartner;
    int totResultMoney;
    int totRetry;
    int totUseItem;
    int totWizard;
    int totWorker;
    int towerGap;
    Bitmap towerImg;
    Bitmap[] uiImg;
    int upgradeCnt;
    byte upgradeId;
    int vibCnt;
    byte vibType;
    byte warStage;
    boolean cashCheck = false;
    Bitmap[] bgImg = null;
    char[] curDlg = null;
    char[] charPurchaseInfo = null;
    /**
     * The sizes are fixed here: flag_selUnit takes indices 0..8 and flag_outUnit takes 0..3. Any
     * other index throws ArrayIndexOutOfBoundsException.
     */
    boolean[] flag_selUnit = new boolean[9];
    boolean[] flag_outUnit = new boolean[4];
    byte[] partnerId;
    int[] lvupStatIdx;
    int[] lvupValIdx;
    int[] statCnt;
    int[] ar_selAction;
    int[] ar_grade;
    int[] ar_gradeColor;
    int[] ar_priceChk;
    int vibX;
    int vibY;
    boolean logPaint;
    boolean logRun;
    /**
     * These are blank final instance arrays, so every constructor must assign each one exactly
     * once. Their lengths are then fixed for the life of the canvas, while their elements stay
     * mutable.
     */
    final int[] coolCnt;
    final byte[] livePartner;
    final int[] totCrtExp;
    final int[] unitExp;
    final byte[] unitLv;
    final byte[] setItemIdx;
    int[] buf_crtEnemy;
    boolean[] bUnit;
    boolean touchTurn;
    float dx;
    float ux;
    boolean touchAdb;
}

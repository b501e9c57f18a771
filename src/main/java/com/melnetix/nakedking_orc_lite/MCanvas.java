/*
 * A base Android View for a game that keeps shared static game state (images, sound, popups,
 * tutorial text, saved progress) and runs a timed game loop. start() schedules a TimerTask that
 * calls mRun and then run2 on the timer thread. run2 waits for the first paint, calls mRun0,
 * drains the key ring buffer filled by onKeyDown and onKeyUp, and asks for a repaint, spinning
 * until onDraw finishes before it sleeps out the rest of timerDelay. onDraw scales logical
 * scrW/scrH coordinates to scrW2/scrH2 and shows a loading screen until inited, then calls mPaint,
 * which is empty here like the other m* and init hooks. Progress is saved as byte arrays through
 * MyGame, with ints packed big-endian by int2byte, and each load reads fields back in exactly the
 * order its save wrote them.
 */
package com.melnetix.nakedking_orc_lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class MCanvas extends View {
	public static final boolean	JAVA_STD_REPAINT	= true;
	
	public static MyGame ma;
//init data---------------------------
	public static byte NAVER_STATE = 0;
	
	public static int midX, midY;
	public static int refX, refY, stdX, stdY;
	/**
	 * Ring buffer of pending key events: keyBufferStart is the read index and keyBufferEnd the
	 * write index, both wrapping modulo keyBuffer.length, and equal indices mean the queue is
	 * empty.
	 */
	protected static int[] keyBuffer = new int[4];
	protected static int keyBufferStart = 0;
	protected static int keyBufferEnd = 0;
	private static final int MAX_KEY_BUFFER = 4;
	private static final int KEY_PRESSED = 0;
	private static final int KEY_RELEASED = 1;
	private static final boolean KEY_SYNCH = true;


	protected static int state = 0;
	/**
	 * Counts loop passes since the last setState, because run2 increments it every pass and
	 * setState and start reset it to 0.
	 */
	public static int stateCount = 0;
	public static int offGKind = 0;
	public static Bitmap[] globalImg;
	public static Bitmap[] shopImg;
	public static Effect[] effTwinkle;
	/**
	 * Set to the timer thread on the first run2 pass and kept after that, since it is only
	 * assigned while null.
	 */
	public static Thread myThread=null;

	public static int ADT_W;
	public static int ADT_H;
	public static int adtX, adtY;
	public static int rotX, rotY;
	public static Bitmap brightImg;

//sound variable-----------------------------------------------------
	public static SndPlayer sndPlayer;
	public static String sndName;
	public static boolean curLoop=false;
	public static int maxVolume=5;
	public static int curVolume=2;
	public static int[] itemTot = new int[6];
//popup variable-----------------------------------------------------
	public static int popCnt;
	public static int popupId;
	public static String[] strPopup;
	public static String[] strKingHelp;
	public static String strHelp;
	public static int exitCnt;
	public static int onHelpCnt;
	public static boolean onHelp;
	public static int helpId;
	public boolean onShop;
	public static byte shopType;
	public static char[] charTutorial1, charTutorial2;
	public static int tutorialCnt;
	public static int tutorialIdx;
	public static boolean tutorialOpen;
	
	
	public static int onBrightCnt;
	public static boolean onBright;

	public static int onSmogIntCnt;
	public static int intSmogVal, intSmogX, intSmogY;
	public static int onSmogStrCnt;
	public static String strSmog;
	public static int strSmogX, strSmogY;
	public static int curShopIdx;

	public static boolean onPopup;
	public static String str_tutorial[];
//_____________________________________________________________________
	int fadeInCnt;
	Paint p = new Paint();

	public static final int TIMER_SLEEP = 60;
    Timer timer;
    TimerTask myTask;
    protected boolean runThread = true;
	public boolean inited = false;
	public boolean disabled = true;
	public boolean notPainted=true;
	
	/**
	 * Dirty-rectangle bookkeeping: paintX1..paintY2 are inclusive bounds, and beginRepaint resets
	 * them to an inverted empty box (X1=scrW, X2=0) so the next min/max union grows it from
	 * nothing.
	 */
	private boolean repaintComplete = true;
	private boolean needRepaint = false;
	private int paintX1, paintY1, paintX2, paintY2;

	/**
	 * Triples per achievement index i, read at i*3: a category id (0-5) and the threshold that
	 * chkBoardTarget compares with aidx; chkBoardTarget does not read the third value of each
	 * triple. Four tiers of six categories, with thresholds rising per tier.
	 */
	public static int[]	ar_boardData	= {	0, 30, 100, 
											1, 20000, 100, 
											2, 1, 200, 
											3, 6, 100, 
											4, 1, 100, 
											5, 10, 300,
		 
											0, 60, 150, 
											1, 50000, 200, 
											2, 3, 300, 
											3, 14, 200, 
											4, 4, 200, 
											5, 30, 600,
		 
											0, 100, 200, 
											1, 70000, 300, 
											2, 5, 400, 
											3, 21, 300, 
											4, 8, 300, 
											5, 60, 1500,
		 
											0, 150, 300, 
											1, 100000, 500, 
											2, 7, 500, 
											3, 29, 400, 
											4, 12, 400, 
											5, 100, 5000	};
	
	/**
	 * Start time of the current frame, used by run2 to pace each pass to timerDelay.
	 */
	static long stime;
	
	public Path mPath = new Path();
	
	
	/**
	 * sndPlayer is static and created only once, so every MCanvas built later shares the first
	 * instance's player; popup and help strings are reloaded from resources on each construction.
	 */
	public MCanvas(Context context)
	{
		super(context);
		if(sndPlayer == null)
			sndPlayer = new SndPlayer(context);
		
		strPopup = getResources().getStringArray(R.array.popup_messages);
		strKingHelp = getResources().getStringArray(R.array.king_help);
	}
	
	/**
	 * Must run before createTwinkleEff, which dereferences effTwinkle; each twinkle effect gets
	 * its own loaded copy of the twinkle frames.
	 */
	public static void classLoad()
	{
		globalImg = MMain.loadImages(RES.idResGlobalImg);
		shopImg = MMain.loadImages(RES.idUi_shop);
		
		effTwinkle= new Effect[CONST.TOT_TWINKLE];
		for(int i=0;i<CONST.TOT_TWINKLE;++i)
			effTwinkle[i] = new Effect(MMain.loadImages(RES.idTwinkle), (byte)0, (byte)7);
		
	}
	
	public void init(int type) {}

	public void destroy() { }
	
	 public void initiate()
	 {
		 sndPlayer.setVolume(curVolume);
	 }

	protected synchronized void setRepaint(View parent)
	{
		paintX1 = 0;
		paintY1 = 0;
		// Bounds are inclusive, so the full screen ends at scrW-1 and scrH-1.
		paintX2 = MMain.scrW - 1;
		paintY2 = MMain.scrH - 1;
		needRepaint = true;
		
		parent.postInvalidate();
	}

	   /**
	    * Unions the given box with the current dirty box; the right edge is x+w-1, so x=10, w=20
	    * pushes paintX2 to at least 29. postInvalidate takes no rectangle, so the whole view is
	    * redrawn whatever the box.
	    */
	   protected synchronized void setRepaint(View parent, int x, int y, int w, int h) {
		      paintX1 = Math.min(x, paintX1);
		      paintY1 = Math.min(y, paintY1);
		      paintX2 = Math.max(x + w - 1, paintX2);
		      paintY2 = Math.max(y + h - 1, paintY2);
		      needRepaint = true;
		      parent.postInvalidate();
		   }
		      
  protected void setRepaint(View parent, int nx, int ny, Sprite bmp)
  {
  	// The sprite is drawn with its reference point at (nx, ny), so its box starts at nx-refX,
  	// ny-refY.
  	setRepaint(parent, nx - bmp.refX, ny - bmp.refY, bmp.img.getWidth(), bmp.img.getHeight());
  }

	protected synchronized void beginRepaint(View parent)
	{
		needRepaint = false;
		repaintComplete = false;
		// Calling setRepaint with the box's own bounds leaves the box unchanged, sets needRepaint
		// back to true and posts the invalidate.
		setRepaint(parent, paintX1, paintY1, paintX2 - paintX1 + 1, paintY2 - paintY1 + 1);
		paintX1 = MMain.scrW;
		paintY1 = MMain.scrH;
		paintY2 = 0;
		paintX2 = 0;
	}

	/**
	 * Runs on the timer thread, so mKeyPressed and mKeyReleased are called there and not on the UI
	 * thread.
	 */
	private void keyProcess()
	{
		while (keyBufferStart != keyBufferEnd) {
			int curKey = keyBuffer[keyBufferStart];
			keyBufferStart = (keyBufferStart + 1) % keyBuffer.length;
			// Codes 800 and above are releases stored with a +1000 offset: onKeyUp for code 4
			// stores 1004, which comes back as mKeyReleased(4). Press codes must stay below 800 to
			// be read as presses.
			if(curKey >= 800)
				mKeyReleased(curKey - 1000);
			else
				mKeyPressed(curKey);
		}
	}
	
   @Override
  protected void onDraw(Canvas g)
  { 
   	// Maps logical coordinates to the real view size; for example scrW=480 and scrW2=960 give
   	// sx=2, so all later drawing uses logical units.
   	float sx = (float)MMain.scrW2 / (float)MMain.scrW;
	float sy = (float)MMain.scrH2 / (float)MMain.scrH;
	
	g.scale(sx, sy);

	g.save();
	realPaint(g);

	// Releases run2, which spins on this flag after asking for a repaint.
	repaintComplete = true;
  }
   
   private void realPaint(Canvas g)
   {
   	if(!inited)
   	{
   		// Until inited is set, only a black screen with the loading text is drawn near the bottom.
   		p.setColor(Color.rgb(0,0,0));
   		g.drawRect(new RectF(0, 0, MMain.scrW, MMain.scrH), p);
   		MDraw.drawLoadString(g, midX, MMain.scrH-50);
   	}
   	else
   	{
	       mPaint(g); 
			// fade in effect--------------------------------------------------------------------------
			if (fadeInCnt > 0) {
				// Any positive fadeInCnt starts the fade: each frame raises it and draws black at
				// alpha 255-cnt*4, so cnt=1 gives 251 and cnt=60 gives 15; at 61 it resets to 0
				// and no overlay is drawn.
				fadeInCnt++;
				if (fadeInCnt > 60) {
					fadeInCnt = 0;
				} else {
					MDraw.fillRect(g, adtX, adtY, ADT_W, ADT_H, MDraw.BLACK, 255 - fadeInCnt * 4);
				}
			}
			//----------------------------------------------------------------------------------------   	
			notPainted=false;
   	}	
   }
   
   

	   protected void initBackBuf(int type) { }
   
	   
	   
  protected void mPaint(Canvas g) {}
  

  
  /**
   * One loop pass on the timer thread; the timer runs tasks one at a time, so time spent sleeping
   * here delays the next scheduled pass.
   */
  public void run2()
  {
	  if(myThread == null)
		  myThread = Thread.currentThread();
	  
	  try{
		  while(notPainted)
			  Thread.sleep(10);
		  	
	  } catch (Exception e) { }
	  
	  // Key events are queued only from this point; before the first paint, onKeyDown and onKeyUp
	  // drop them.
	  disabled = false;

	  mRun0();
	  // The frame is timed from after mRun0, so key handling, the repaint wait and the sleep
	  // together fill timerDelay.
	  stime = System.currentTimeMillis();
	  
	  keyProcess();
		if(needRepaint)
		{
			needRepaint = false;
			beginRepaint(this);
			// wait for repaint completed
			while(!repaintComplete)
				Thread.yield();
		}
	  
	  long now = System.currentTimeMillis();
	  // Example: timerDelay 50, stime 1000 and now 1020 give delay 30, so the pass sleeps 30 ms
	  // and stime becomes 1050; an overrun gives delay 0 or less and only yields.
	  long delay = timerDelay + stime - now;
	  
	  try {
		if(delay > 0) {
			stime = now + delay;
			Thread.sleep(delay);
		}else{
			stime = now;
			Thread.yield();											
		}
	  } catch (Exception e) { System.out.println(e); }
	  
	  stateCount++;
  }
  
  /**
   * Target milliseconds per loop pass, changed through setTimer.
   */
  public static int timerDelay = 50;
  public void mRun0() {}   

  public void mRun() {}
  

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent msg)
  {
	  Log.i("mCanvas onKeyDown " + disabled, keyCode + "");
	  // While disabled, the key is reported as handled but is not queued; returning true claims
	  // every key for this view.
	  if(disabled)
		  return true;
	  
	  keyBuffer[keyBufferEnd] = keyCode;
	  keyBufferEnd = (keyBufferEnd + 1) % keyBuffer.length;
	return true;
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent msg)
  {
	  Log.i("mCanvas onKeyUp " + disabled, keyCode + "");
		if(disabled)
			return true;
		
		// released keys are buffered with an offset of 1000
		keyBuffer[keyBufferEnd] = keyCode + 1000;
		keyBufferEnd = (keyBufferEnd + 1) % keyBuffer.length;
		return true;
  }

  
  protected void mKeyPressed(int keyCode){ }
  protected void mKeyReleased(int keyCode){ }

  
  public void start()
  {
	  runThread = true;
	  stateCount = 0;
	  
	// Cancels any earlier timer so that only one loop runs after repeated start calls.
	if(myTask!=null){
			myTask.cancel();
			myTask = null;
	    }
	    if(timer!=null){
	    	timer.cancel();
	    	timer = null;
	    }

	    try {
	      timer = new Timer();
	      myTask = new TimerTask() {
	          @Override
	          public void run() {
	        	  mRun();
	              run2();
	          }
	      };
	      // First pass runs at once and later passes follow at a fixed 60 ms delay.
	      timer.schedule(myTask, 0, TIMER_SLEEP);
	  } catch (NullPointerException e) {
		  e.printStackTrace();
	      System.out.println("timer::"+timer);
	      System.out.println("myTask::"+myTask);
	  }	  
  }

  protected void setState(int ss)
  {
	  // initState runs before state changes, so it can still read the old state field while ss
	  // holds the new one.
	  initState(ss);
	  stateCount = 0;
	  state = ss;
  }

  protected void initState(int ss) { }
  
//define sound--------------------------------------------------------------------------------
  public static void PlaySound(String str,boolean loop)
  {
  	// Name and loop flag are stored before the volume check, so they are kept even when the sound
  	// is muted.
  	sndName=str;
  	curLoop=loop;

  	if(curVolume==0) return;
  	
  	byte[] sndData=null;
  	if(sndPlayer != null)
  		sndPlayer.stop();

	try{
		sndPlayer.play(sndData, loop);
	}catch(Exception e){}
  
  }
  
  public static int getVol(){
  	return sndPlayer.getVolume();
  }
  
  public static void StopSound()
  {
  	if(sndPlayer!=null)
		sndPlayer.pause();
  }
  public static void restartSound()
  {
  	if(sndPlayer!=null)
  		sndPlayer.restart();
  }
  //------------------------------------------------------------------------------------------------------
  
  public static void saveOptData(){
	  saveOptData(true);
  }
  
  public static void saveOptData(boolean isUpdate){}

  
  public static void loadOptData(){}
  
  
  /**
   * Record 2 layout: stageStar, tutorialFlag and achivementData as one byte each, then BEST_LEVEL,
   * BEST_EVOLVE and BEST_STAR bytes, then six 4-byte ints (27 bytes after the arrays), all inside
   * a fixed 200-byte buffer. BEST_LEVEL keeps only its low 8 bits.
   */
  public static void saveEtcData(boolean isUpdate)
  {
	  byte[] rsData = null;
	  
	  int off = 0;
	  
		try{
			if(rsData==null) rsData = new byte[200];

			int s3cnt=0;
			for(int i=0;i<MMain.stageStar.length;++i)
			{
				rsData[off++] = MMain.stageStar[i];
				if(MMain.stageStar[i]==3) s3cnt++;
			}
			// BEST_STAR only rises: it becomes the count of stages with 3 stars when that count is
			// higher.
			if(s3cnt>MMain.BEST_STAR) MMain.BEST_STAR=(byte)s3cnt;
			
			for(int i=0;i<MMain.tutorialFlag.length;++i)
			{
				rsData[off++] = MMain.tutorialFlag[i];
			}
			for(int i=0;i<MMain.achivementData.length;++i)
				rsData[off++] = MMain.achivementData[i];
			
			rsData[off++] = (byte)MMain.BEST_LEVEL;
			rsData[off++] = MMain.BEST_EVOLVE;

			rsData[off++] = MMain.BEST_STAR;
			int2byte(rsData, off, MMain.BEST_KILL);off+=4;
			int2byte(rsData, off, MMain.BEST_SCORE);off+=4;
			
			int2byte(rsData, off, MMain.GETREWARD_TIME);off+=4;
			int2byte(rsData, off, MMain.REWARD_COIN_TIME);off+=4;
			int2byte(rsData, off, MMain.REWARD_HEART_TIME);off+=4;
			int2byte(rsData, off, MMain.REWARD_POTION_TIME);off+=4;

			if(isUpdate) MyGame.updateDB(2, rsData, (byte)0);
			else MyGame.createDB(2, rsData, (byte)0);
		}catch(Exception e){
			MMain.LOG("SAVE ETCDATA EXCEPTION=======================================");
			}finally{
				
				 if(MyGame.db!=null) MyGame.db.close();

		}
  }

  
  /**
   * Reads fields in exactly saveEtcData's order; any exception (no record, short array) resets the
   * reward times and creates a fresh record. The star, tutorial and achievement arrays keep
   * whatever values they held before the failure.
   */
  public static void loadEtcData()
  {
	byte[] rsData;
	  int off = 0;

	  try{
		  rsData = MyGame.selectDB(2, (byte)0);

		for(int i=0;i<MMain.stageStar.length;++i)
			MMain.stageStar[i] = rsData[off++];
		for(int i=0;i<MMain.tutorialFlag.length;++i)
			MMain.tutorialFlag[i] = rsData[off++];
		for(int i=0;i<MMain.achivementData.length;++i)
			MMain.achivementData[i] = rsData[off++];
		
		MMain.BEST_LEVEL = rsData[off++];
		MMain.BEST_EVOLVE = rsData[off++];
		MMain.BEST_STAR = rsData[off++];
		MMain.BEST_KILL = byte2int(rsData, off);off+=4;
		MMain.BEST_SCORE = byte2int(rsData, off);off+=4;

		MMain.GETREWARD_TIME = byte2int(rsData, off);off+=4;
		MMain.REWARD_COIN_TIME = byte2int(rsData, off);off+=4;
		MMain.REWARD_HEART_TIME = byte2int(rsData, off);off+=4;
		MMain.REWARD_POTION_TIME = byte2int(rsData, off);off+=4;
	}catch(Exception e){
		MMain.LOG("LOAD ETCDATA EXCEPTION=======================================");
		
		MMain.GETREWARD_TIME = -1;
		MMain.REWARD_COIN_TIME = 0;
		MMain.REWARD_HEART_TIME = 0;
		MMain.REWARD_POTION_TIME = 0;
		
		saveEtcData(false);
	}finally{
		
		 if(MyGame.db!=null) MyGame.db.close();

	}
  }
  
//define data save/load--------------------------------------------------------------------------
  public static void saveGameData(){
	  saveGameData(true);
  }
  
  /**
   * Record 0 is sized as ar_getUnit + stageClear bytes, plus 25 header bytes (5 bytes and 5 ints),
   * plus 4 bytes for each itemData, unitLv and unitExp entry.
   */
  public static void saveGameData(boolean isUpdate)
  {

	  byte[] rsData = null;
	  int off = 0;
	  int tot = MMain.ar_getUnit.length + 5*5 +
			        MMain.stageClear.length + MMain.unitLv.length*4 + 
			        MMain.itemData.length*4 + MMain.unitExp.length*4;

	  try{

		  try{
			  if(rsData==null) rsData = new byte[tot]; 
				  rsData[off++] = MMain.MAP_NO;
				  rsData[off++] = MMain.BUILD_STEP;
				  rsData[off++] = MMain.DUNGEON_STAGE;
				  // The header repeats some values (DUNGEON_STAGE twice, BEST_SCORE three times);
				  // loadGameData reads the same slots back, so dropping one would shift every
				  // later field.
				  rsData[off++] = MMain.DUNGEON_STAGE;
				  rsData[off++] = MMain.DUNGEON_CLEAR;
				  
				  int2byte(rsData, off, MMain.BEST_SCORE);off+=4;
				  int2byte(rsData, off, MMain.BEST_SCORE);off+=4;
				  int2byte(rsData, off, MMain.BEST_SCORE);off+=4;
				  int2byte(rsData, off, MMain.CASTLE_EXP);off+=4;
				  int2byte(rsData, off, MMain.GETHEART_TIME);off+=4;
				  
				  for(int i=0;i<MMain.ar_getUnit.length;++i)
					  rsData[off++] = MMain.ar_getUnit[i];

				  for(int i=0;i<MMain.stageClear.length;++i)
					  rsData[off++] = MMain.stageClear[i];	
				  
				  for(int i=0;i<MMain.itemData.length;++i)
				  {
					  int2byte(rsData, off, MMain.itemData[i]);off+=4;
					  
				  }
				  // Also copies the heart item count into TOT_HEART as a side effect of saving.
				  MMain.TOT_HEART = MMain.itemData[5];
				  for(int i=0;i<MMain.unitLv.length;++i)
				  {
					  int2byte(rsData, off, MMain.unitLv[i]);off+=4;
					  
				  }
				  for(int i=0;i<MMain.unitExp.length;++i){
					  int2byte(rsData, off, MMain.unitExp[i]);off+=4;
				  }
				  
				if(isUpdate) MyGame.updateDB(0, rsData, (byte)0);
				else MyGame.createDB(0, rsData, (byte)0);
				
		}catch(Exception e){
			MMain.LOG("SAVE DATA EXCEPTION..." + e);
		}
	  }finally{


		 if(MyGame.db!=null) MyGame.db.close();
		
	  }

  }
  
  /**
   * Mirrors saveGameData's order and also rebuilds BEST_CLEAR as the number of stages with
   * stageClear==1. BEST_LEVEL is raised to the highest unit level but never lowered.
   */
  public static void loadGameData()
  {
    int off = 0;
	byte[] rsData;
	try{
	try{
			rsData = MyGame.selectDB(0, (byte)0);	
			
				 MMain.MAP_NO = rsData[off++];
				  MMain.BUILD_STEP = rsData[off++];
				  MMain.DUNGEON_STAGE = rsData[off++];
				  MMain.DUNGEON_STAGE = rsData[off++];
				  MMain.DUNGEON_CLEAR = rsData[off++];
				  MMain.BEST_SCORE = byte2int(rsData, off);off+=4;
				  MMain.BEST_SCORE = byte2int(rsData, off);off+=4;
				  MMain.BEST_SCORE = byte2int(rsData, off);off+=4;
				  MMain.CASTLE_EXP = byte2int(rsData, off);off+=4;
				  MMain.GETHEART_TIME = byte2int(rsData, off);off+=4;
				  
				  for(int i=0;i<MMain.ar_getUnit.length;++i)
					  MMain.ar_getUnit[i]=rsData[off++];

				  MMain.BEST_CLEAR = 0;	
				  for(int i=0;i<MMain.stageClear.length;++i)	{	
					  MMain.stageClear[i]=rsData[off++];
					  if(MMain.stageClear[i]==1) MMain.BEST_CLEAR++;
					  
				  }
				  for(int i=0;i<MMain.itemData.length;++i)
				  {
					  MMain.itemData[i] = byte2int(rsData, off);off+=4;
				  }
				  MMain.TOT_HEART = MMain.itemData[5];

				  for(int i=0;i<MMain.unitLv.length;++i)
				  {
					  MMain.unitLv[i] = byte2int(rsData, off);off+=4;
					  if(MMain.BEST_LEVEL < MMain.unitLv[i])
						  MMain.BEST_LEVEL = MMain.unitLv[i];
				  }
				  for(int i=0;i<MMain.unitExp.length;++i) {
					  MMain.unitExp[i]=byte2int(rsData, off); off+=4;
				  }
				  
		}catch(Exception e){
			MMain.LOG("LOAD DATA EXCEPTION.......: " + e);
			
			// First-run defaults: items 0-3 get 2 each, item 4 gets 6000 when paid or 500
			// otherwise, item 5 gets 5, and the heart timer starts at the current Unix time in
			// seconds; saveGameData then creates the record and copies item 5 into TOT_HEART.
			for(int i = 0; i < 4; ++ i)
				MMain.itemData[i] = 2;
			
			if(MMain.ON_PAID)
				MMain.itemData[4] = 6000;
			else
				MMain.itemData[4] = 500;
			MMain.itemData[5] = 5;
			MMain.GETHEART_TIME = (int)(System.currentTimeMillis() / 1000);
			saveGameData(false);
		}
		
		
	}finally{
		 if(MyGame.db!=null) MyGame.db.close();
	}
  }
  
//convert integer to byte----------------------------------------------------------------------------
  public static void int2byte(byte[] dst, int off, int value)
  {
    dst[off  ] = (byte)((value >> 24) & 0x000000ff) ;
    dst[off+1] = (byte)((value >> 16) & 0x000000ff) ;
    dst[off+2] = (byte)((value >>  8) & 0x000000ff) ;
    dst[off+3] = (byte)(value & 0x000000ff) ;
  }

  public static int byte2int(byte[] data, int off) {
		// Masking with 0xff undoes byte sign extension, so bytes 0, 0, 1, 44 give 300 and FF FF FF
		// FF gives -1, round-tripping int2byte exactly.
		return (  ( (data[off]  & 0xff) <<24 ) |
                   ( (data[off+1] & 0xff) <<16 ) |
                   ( (data[off+2] & 0xff) << 8 ) |
                   ( (data[off+3] & 0xff)       ) );
	}
 


  
//adjust coordinates of screen------------------------------------------------------------------
  public static int getAdtVal(int val){
	  // Returns val unchanged; ADT below does the same.
	  return val;
  }
  
  public static int ADT(int val){
	  return val;
  }
  
//popup message---------------------------------------------------------------
  public static void setPopup(int type)
  {
	  MCanvas.onPopup = true;
	  MCanvas.popupId = type;
	  MCanvas.popCnt = 0;
  }
  
  static boolean onRewardPopup;
  static byte rewardType;
  static int rewardPopCnt, rewardMount;
  
  static Bitmap rewardImg;
  public static void setRewardPopup(byte type, int mount, Bitmap img)
  {
	  	onRewardPopup = true;
	  	rewardType = type;
	  	rewardMount = mount;
	  	rewardPopCnt = 0;
	  	rewardImg = img;
  }

  public static void setKingHelp(int type)
  {
  		onHelp = true;
  		onHelpCnt = 0;
  		helpId = type;
  		strHelp = null;
  		System.gc();
  		// helpId must index strKingHelp, which the constructor loads.
  		strHelp = strKingHelp[helpId];
  }

  public void initShop(byte type)
  {
	  onShop = true;
	  shopType = type;
	  
	  sndPlayer.playSound(26, false);
  }

  public static void setTutorial(int idx)
  {
	  tutorialCnt = 1;
	  tutorialIdx = idx;

	  // Each tutorial takes two consecutive entries: idx 3 uses entries 6 and 7, and str_tutorial
	  // must be set beforehand.
	  charTutorial1 = str_tutorial[idx*2].toCharArray();
	  charTutorial2 = str_tutorial[idx*2+1].toCharArray();

	  tutorialOpen = true;
  }

  public static void setSmogInt(int value, int x, int y)
  {
	  onSmogIntCnt = 1;
	  intSmogVal = value;
	  intSmogX = x;
	  intSmogY = y;
  }

  public static void setSmogString(String str, int x, int y)
  {
	  onSmogStrCnt = 1;
	  strSmog = str;
	  strSmogX = x;
	  strSmogY = y;
  }

  /**
   * Starts up to p+1 idle twinkle effects around (x, y), each aimed in one of eight directions
   * chosen by cnt: 0 up, 1 and 3 right with upward and downward offsets, 2 right, 4 down, 6 left,
   * 5 and 7 left with downward and upward offsets. Live effects are skipped without using up a
   * direction.
   */
  public static void createTwinkleEff(int x, int y, int p)
{
	int cx=0, cy=0, ex=0, ey=0, cnt=0;
	
	sndPlayer.playSound(29, false);
	
	for(int i=0;i<CONST.TOT_TWINKLE;++i){
	        int val = MMain.getRandomInt(10);

	        if(effTwinkle[i].live) continue;
	        
	        
	        if(cnt==0 || cnt==4)
	        {
	        	// Example val=7 with cnt 0 gives cx=0, cy=-4 and end offset ey=-7, three units
	        	// further out the same way.
	        	cx = val%3-1;
	        	cy = (cnt==0)? -(val%5+2):val%5+2;
	        	
	        	ex=cx;
	        	ey=(cnt==0)? cy-3:cy+3;
	        }
	        else if(cnt==1 || cnt==3)
	        {
	        	cx = val%5+1;
	        	cy = (cnt==1)? -(val%5+1):val%5+1;
	        	
	        	ex=cx+3;
	        	ey=(cnt==1)? cy-3:cy+3;
	        }
	        else if(cnt==2 || cnt==6)
	        {
	        	cx = (cnt==2)? val%5+2:-(val%5+2);
	        	cy = val%5 - 2;
	        	
	        	ex=(cnt==6)? cx-3:cx+3;
	        	ey=cy;
	        }
	        else if(cnt==5 || cnt==7)
	        {
	        	cx = -(val % 5 + 1);
	        	cy = (cnt==7)? -(val%5 + 1):val%5 + 1;

	        	ex=cx-3;
	        	ey=(cnt==7)? cy-3:cy+3;
	        }
	        
	        effTwinkle[i].create(x+cx, y+cy, ex, ey, val%5);
	        
	        cnt++;
	        
	        // Returns after p+1 effects; if fewer are idle, the loop simply ends.
	        if(cnt>p) return;
		}
	
	}

  /**
   * Marks at most one achievement per call: the first entry whose category is cid, whose threshold
   * is at most aidx and that is not yet earned. For cid=0 and aidx=70, the first call marks entry
   * 0 (threshold 30) and the next marks entry 6 (threshold 60).
   */
  public void chkBoardTarget(int cid, int aidx)
  {
	  for(int i=0;i<CONST.TOT_ACHIVEMENT;++i)
	  {
		  if(ar_boardData[i*3]!=cid) continue;
		  if(ar_boardData[i*3+1]>aidx) continue;
		  
		  if(MMain.achivementData[i]!=0) continue;
		  MMain.achivementData[i] = 1;
		  if(cid!=2){
			  // Category 2 is only set in memory; every other category is saved to record 2 at
			  // once and then reloaded.
			  saveEtcData(true);
			  loadEtcData();
		  }
		  break;
	  }
  }
  
  public void setTimer(int tm)
  {
	  timerDelay = tm;
  }
  
  public void stop()
  {
	disabled=true;
	// Resetting notPainted makes the next run2 after start wait for a fresh paint before it queues
	// keys or runs logic.
	notPainted=true;
	  
	runThread = false;
	
	if(myTask!=null){
			myTask.cancel();
			myTask = null;
	    }
	    if(timer!=null){
	    	timer.cancel();
	    	timer = null;
	    }
	    sndPlayer.stop();
  }
}

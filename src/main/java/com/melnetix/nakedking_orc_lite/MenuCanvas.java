/*
 * Runs the game's menu screens: the title, the opening and ending cutscenes, the chapter map
 * carousel and the per-chapter stage grid. The field state picks the screen. mRun advances
 * counters and animations once per tick and then requests a repaint. mPaint draws whatever those
 * counters describe, and onTouchEvent turns touches into state changes, purchases, scrolling or a
 * stage launch. Many counters are shared by these three methods and are reset by the init methods,
 * for example runCnt, actState, closeCnt, scrDir, startCnt and modeSwapCnt. A stage starts only
 * after startCnt has played its animation in mRun, which then hands control to ma.gameCanvas
 * through MMain.setMode.
 */
package com.melnetix.nakedking_orc_lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * MenuCanvas uses several fields it does not declare, such as sndPlayer, midX, ADT_W, adtX,
 * globalImg, onShop, onPopup and the tutorial counters; these come from MCanvas.
 */
public class MenuCanvas extends MCanvas{

	/**
	 * Sub-step of the opening and ending cutscenes: 0 is the intro walk or waiting for a first
	 * tap, 1 is dialogue, 2 is the closing fade.
	 */
	byte actState;
	/**
	 * dlgStep indexes strDialog. dlgCnt is how many characters of charDlg are revealed. closeCnt
	 * grows the letterbox bars while a scene closes. runCnt counts ticks since the current screen
	 * was set up.
	 */
	int dlgStep, dlgCnt, closeCnt, runCnt;
	/**
	 * -1 means no switch is pending; otherwise it holds a MENU_ state that mRun builds on its next
	 * tick.
	 */
	byte swapState;
	int aniId, aniX;
	/**
	 * Vertical offset of the title logo, set by the drop-in keyframes in mPaint and then nudged by
	 * one pixel per frame.
	 */
	int ty = 0;
	int titleCnt;
	byte openState;
	char[] charDlg;
	Item item;
	Missile missile;
	/**
	 * scrX is the x of map shot 0 in the carousel and scrDir the slide direction (-1 idle).
	 * maxShotIdx is the highest unlocked map shot. newMapCnt times the unlock animation of a newly
	 * opened map.
	 */
	int advCnt, advNum, scrX, scrDir, scrCnt, maxShotIdx, rand, newMapCnt;
	boolean advDown;
	Bitmap[] imgFace, imgBg, imgStage, effImg, imgShot, imgResult, imgBotton, imgTitle;
	Bitmap imgCastle, imgGate, imgBack, imgLabel, imgAdv, imgFaceBox, imgCnt, imgMiniBack, imgChar
	, imgX, imgSpeaker, imgBar, imgCoin, imgUpdate[];
	String[] strDialog;
	/**
	 * updateInfo is -1 when no update notice is shown, otherwise an index into imgUpdate.
	 */
	String strInfo = null;
	Effect[] eff;
	Missile[] msl;
	Sprite[] sprite;
	Ani[] ani;
	Partner[] partner;
	GameCanvas gc;
	byte[] data;
	byte state, subState, updateInfo;
	byte pscrYdir, bannerIdx;
	/**
	 * updateInfoCnt drives the notice's pop-in and must pass 40 before a tap can close it.
	 */
	int pdorY, updateInfoCnt;
	boolean onBoard;
	boolean popUp;
	/**
	 * touchCnt is the short press pulse on a stage box. startCnt counts the launch animation;
	 * while it is non-zero, stage boxes ignore taps. rechargeTime holds the seconds left until the
	 * next heart, or -1 when hearts are full.
	 */
	int touchCnt, curTime, rechargeTime, rewardTime, curShotIdx, startCnt;
	int totGetStar;
	/**
	 * curStageBox is the highest playable box in the stage grid; curTouchBox is the box last
	 * tapped.
	 */
	int curStageBox, curTouchBox;
	int totClearBoard, totRewardBoard;
	/**
	 * scrGap is the pixel distance between map shots. scrBoardY is the achievement list offset,
	 * and scrBoardCnt the number of two-row steps scrolled. totScr sums the pixels moved in the
	 * current carousel slide.
	 */
	int scrGap, boardCnt, scrBoardY, scrBoardCnt, scrMoveX, totScr;
	/**
	 * modeSwapCnt drives the black fade and gate animation used when switching map modes.
	 * freeGetCnt plays the sparkle after a heart popup closes.
	 */
	int modeSwapCnt, screenSwapCnt, freeGetCnt, REPLAY_ACT, helpCnt;
	float downX, downY;
	/**
	 * ar_totStar holds the stars earned per map: bucket 0 is the 10-stage first map, and each
	 * later bucket is a 15-stage map.
	 */
	int[] raceGrade = new int[3], bestNo = new int[3], ar_totStar = new int[8];
	boolean touchTurn = false;
	boolean flag_showVideo;
	/**
	 * Row titles for the achievement board, indexed by achievement number modulo 6.
	 */
	String[] strBoardTitle = getResources().getStringArray(R.array.str_boardTitle);
	Bitmap[] imgBoard,imgGameUi, imgGameBox;
	Bitmap[] bloodImg, imgEtc;
	char[] charMonHelp;
	//menu begin
	static final byte MENU_TITLE = 0, MENU_PROLOGUE = 1, MENU_OPENING = 2, MENU_ENDING = 3
	, MENU_MAP = 4, MENU_STAGE = 5;
	static final byte ACT_0 = 0, ACT_1 = 1, ACT_2 = 2, ACT_3 = 3, ACT_4 = 4, ACT_5 = 5 
	, ACT_6 = 6;
	static final byte CUR_TOTHELP = 33, TOT_HELP = 38;
	static final int TOT_ANI = 6;
	boolean dirR;
	/**
	 * Achievement ids passed to unlockAchievementId, in the same order as MMain.achivementData.
	 */
	static final String[] strArchievement = {
		"CgkI_-qDwcsQEAIQAQ",
		"CgkI_-qDwcsQEAIQAg",
		"CgkI_-qDwcsQEAIQAw",
		"CgkI_-qDwcsQEAIQBA",
		"CgkI_-qDwcsQEAIQBQ",
		"CgkI_-qDwcsQEAIQBg",
		"CgkI_-qDwcsQEAIQBw",
		"CgkI_-qDwcsQEAIQCA",
		"CgkI_-qDwcsQEAIQCQ",
		"CgkI_-qDwcsQEAIQCg",
		"CgkI_-qDwcsQEAIQCw",
		"CgkI_-qDwcsQEAIQDA",
		"CgkI_-qDwcsQEAIQDQ",
		"CgkI_-qDwcsQEAIQDg",
		"CgkI_-qDwcsQEAIQDw",
		"CgkI_-qDwcsQEAIQEA",
		"CgkI_-qDwcsQEAIQEQ",
		"CgkI_-qDwcsQEAIQEg",
		"CgkI_-qDwcsQEAIQEw",
		"CgkI_-qDwcsQEAIQFA",
		"CgkI_-qDwcsQEAIQFQ",
		"CgkI_-qDwcsQEAIQFg",
		"CgkI_-qDwcsQEAIQFw",
		"CgkI_-qDwcsQEAIQGA"};
	static final byte[] ar_faceId = {22, 23, 37, 25, 26, 24, 29, 27, 28, 41, 46, 42, 43, 40, 45, 47, 44, 31, 30, 34, 32,
		35, 33, 36, 51, 49, 50, 52, 53, 54, 55, 56, 57};

	/**
	 * Size of the title screen's pooled particle array; effects are reused by their live flag
	 * rather than reallocated.
	 */
	static final int TOT_EFF = 30;
	int totAni;
	

	public MenuCanvas(Context c){
		super(c);
	}
	
	@Override
	public void init(int act){
		swapState = -1;
		imgBg = new Bitmap[2];
		int idx;
		// A default background pair is loaded first, so every screen has a sky even before its own
		// init runs.
		for(int i = 0; i < 2; i++){
			imgBg[i] = MMain.loadImage(RES.idBg_map[10][i]);
		}
		if(act == -1){
			loadGameData();
			initMenuMain();
		}else if(act == 0){
			initMenuPrologue((byte)2);
		}else if(act == 1){
			initMenuMap(MMain.MAP_MODE);
			newMapCnt = 1;
		}else if(act == 2){
			maxShotIdx = 0;
			if(MMain.MAP_MODE == CONST.GMODE_WAR || MMain.MAP_MODE == CONST.GMODE_REPLAY){
				// Counts cleared maps from the start and stops at the first gap, e.g. stageClear
				// {1,1,0,1,...} gives maxShotIdx 2; the last slot is never checked.
				for(int i = 0; i < MMain.stageClear.length-1; i++){
					if(MMain.stageClear[i] == 1) maxShotIdx++;
					else break;
				}
			}else{
				maxShotIdx = MMain.DUNGEON_CLEAR;
			}
			// Replay returns to the map the player was viewing; other modes open the newest
			// unlocked map.
			if(MMain.MAP_MODE == CONST.GMODE_REPLAY){
				initMenuStage(curShotIdx);
			}else{
				initMenuStage(maxShotIdx);
			}
		}else if(act == 3){
			initMenuMap(MMain.MAP_MODE);
		}
		totGetStar = 0;
		idx = 0;
		for(int i = 0; i < ar_totStar.length; i++){
			ar_totStar[i] = 0;
		}
		// first map has 10 stages, the following maps 15 each
		for(int i = 0; i < MMain.MAP_NO; i++){
			totGetStar += MMain.stageStar[i];
			ar_totStar[idx] += MMain.stageStar[i];
			if(idx == 0){
				if(i == 9) idx++;
			}else{
				if((i+1-10)%15 == 0) idx++;
			}
		}
	}

	@Override
	protected void initState(int desState) {}

	/**
	 * Sets up the title: background music (only once at least one stage has been reached), a
	 * walking crowd of monster sprites, the title images and the particle pool.
	 */
	public void initMenuMain() {
		state = MENU_TITLE;
		runCnt = 0;
		if(MMain.MAP_NO > 0) {
			sndPlayer.playSound(0, true);
		}
		sprite = MMain.createSprites(RES.idMon_m[aniId], GameCanvas.ar_refXY[aniId], 0, 2);
		ani = new Ani[TOT_ANI];
		for(int i = 0; i < TOT_ANI; i++){
			// Slot 0 is a fixed monster standing at screen centre facing left. The other slots get
			// random monster ids and start left of the screen, at x = i*80-560, so -480 for i=1 up
			// to -160 for i=5, facing right.
			if(i == 0){
				aniId = 22;
				aniX = midX;
				dirR = false;
			}else{
				aniId = rand = MMain.getRandomInt(20);
				aniX = (i*80)-560;
				dirR = true;
			}
			sprite = MMain.createSprites(RES.idMon_m[aniId], GameCanvas.ar_refXY[aniId], 0, 2);
			ani[i] = new Ani(sprite,  dirR);
			ani[i].setX(aniX);
			ani[i].setY(ADT_H-100);
			// Each sprite set is handed to its Ani before the field is cleared, so only the Ani
			// keeps a reference to it.
			sprite = null; System.gc();
		}
		imgTitle = MMain.loadImages(RES.idTitle);
		Bitmap[] chm = MMain.loadImages(RES.idEf, 14, 3);
		eff = new Effect[TOT_EFF];
		// Thirty effects share three loaded frames in rotation (i % 3).
		for(int i = 0; i < TOT_EFF; i++) eff[i] = new Effect(chm[i % 3], (byte)14, (byte)6);
		openState = -1;
	}
	
	/**
	 * Opens the map carousel in the given mode. It reloads the map UI, picks one of three banners
	 * at random, loads the map shots for the mode and works out how far the player has unlocked.
	 * It also counts unclaimed achievement rewards and may queue a tutorial or the update notice.
	 */
	public void initMenuMap(byte mode){
		state = MENU_MAP;
		sndPlayer.stop();
		sndPlayer.playSound(26, false);
		scrDir = -1; scrCnt = 0; maxShotIdx = 0; newMapCnt = 0;
		MMain.MAP_MODE = mode;
		imgStage = MMain.loadImages(RES.idUi_stage);
		int rand = MMain.getRandomInt(10);
		// A roll below 3 picks banner 0, a roll below 8 picks banner 1, and anything higher picks
		// banner 2; bannerIdx later chooses the store link opened by a banner tap.
		if(rand < 3){
			bannerIdx = 0;
			imgAdv = MMain.loadImage("adv0");
		}else if(rand < 8){
			bannerIdx = 1;
			imgAdv = MMain.loadImage("adv1");
		}else{
			bannerIdx = 2;
			imgAdv = MMain.loadImage("adv2");
		}
		advCnt = 0;
		if(imgShot != null){imgShot = null;}
		System.gc();
		if(MMain.MAP_NO == 0) {
			for(int i = 0; i < 2; i++){
				imgBg[i] = MMain.loadImage(RES.idBg_map[10][i]);
			}
		}
		// Modes 0 and 3 show the seven chapter shots and unlock by consecutive clears. Other modes
		// show four shots starting at image 7, plus the gate image used by the mode-switch
		// animation, and unlock by DUNGEON_CLEAR.
		if(mode == 0 || mode == 3){
			imgShot = MMain.loadImages(RES.idUi_ss, 0, 7);
			for(int i = 0; i < MMain.stageClear.length-1; i++){
				if(MMain.stageClear[i] == 1) maxShotIdx++;
				else break;
			}
		}else{
			imgShot = MMain.loadImages(RES.idUi_ss, 7, 4);
			imgGate = MMain.loadImage("bld20");
			maxShotIdx = MMain.DUNGEON_CLEAR;
		}
		totRewardBoard = 0;
		for(int i = 0; i < CONST.TOT_ACHIVEMENT; i++){
			if(MMain.achivementData[i] == 1) {
				totRewardBoard++;
			}
		}
		curShotIdx = maxShotIdx;
		// The gap is 3/8 of the screen width, e.g. 480 px on a 1280 px screen. scrX is set so the
		// current shot lands exactly on midX.
		scrGap = MMain.scrW/2 - (MMain.scrW/8);
		scrX = midX-(curShotIdx*scrGap);
		// At most one tutorial is queued: the achievement board one while rewards are waiting,
		// otherwise the leaderboard one once past the second stage.
		if(totRewardBoard > 0 && MMain.tutorialFlag[8] == 0){
			setTutorial(8);
		}else if(MMain.MAP_NO > 1 && MMain.tutorialFlag[9] == 0){
			setTutorial(9);
		}
		updateInfo = -1;
		if(MMain.MAP_NO == 0 && MMain.LANGUAGE_KR){
			updateInfo = 0;
			imgUpdate = new Bitmap[1];
			imgUpdate[0] = MMain.loadImage("updateInfo0");
		}
	}
	
	/**
	 * Opens the 15-box stage grid (10 boxes for the first map) for map act, and credits any hearts
	 * that recharged while the game was away.
	 */
	public void initMenuStage(int act){
		state = MENU_STAGE;
		curStageBox = 0; freeGetCnt = 0;
		screenSwapCnt = 1;
		curShotIdx = act;
		// For the first map the frontier is MAP_NO itself. A fully cleared map opens all 15 boxes.
		// Otherwise the frontier is the position inside the current map, e.g. MAP_NO 27 gives
		// (27-10)%15 = 2.
		if(curShotIdx == 0){
			curStageBox = MMain.MAP_NO;
		}else{
			if(MMain.stageClear[curShotIdx] == 1){
				curStageBox = 14;
			}else{
				curStageBox = (MMain.MAP_NO-10)%15;
			}
		}
		imgStage = MMain.loadImages(RES.idUi_stage);
		curTime = (int) (System.currentTimeMillis()/1000);
		// one heart is recharged every 600 seconds, up to 5
		if(MMain.TOT_HEART < 5){
			int tot = 0;
			// Example: 1300 s since GETHEART_TIME gives tot 2; with 4 hearts this is capped to 1.
			// The timestamp is reset to now, so the leftover 100 s do not carry over.
			if(curTime-MMain.GETHEART_TIME>=600){
				tot = (curTime-MMain.GETHEART_TIME)/600;
				if(MMain.TOT_HEART+tot > 5){
					tot = 5-MMain.TOT_HEART;
				}
				MMain.TOT_HEART += tot;
				MMain.itemData[5] = MMain.TOT_HEART;
				MMain.GETHEART_TIME = curTime;
				sndPlayer.playSound(28, false);
				saveGameData();
			}
		}
		sndPlayer.playSound(26, false);
	}
	/**
	 * Builds the Korean goal line of achievement id. ar_boardData is read as triples of (goal
	 * type, target, coin reward). Type 3 shows target+1. An unknown type yields null.
	 */
	public String getBoardTarget(int id){
		String ret = null;
		int id0 = ar_boardData[id*3];
		if(id0 == 0){
			ret = "몬스터 "+Integer.toString(ar_boardData[id*3+1])+"마리 이상 처치";
		}else if(id0 == 1){
			ret = "점수 "+Integer.toString(ar_boardData[id*3+1])+"점 이상 랭킹등록";
		}else if(id0 == 2){
			ret = "왕의 장비"+Integer.toString(ar_boardData[id*3+1])+"개 획득";
		}else if(id0 == 3){
			ret = "레벨 "+Integer.toString(ar_boardData[id*3+1]+1)+" 달성";
		}else if(id0 == 4){
			ret = "진화 "+Integer.toString(ar_boardData[id*3+1])+"번 완료";
		}else if(id0 == 5){
			ret = Integer.toString(ar_boardData[id*3+1])+"스테이지 이상 별3 클리어";
		}
		return ret;
	}
	/**
	 * English goal line for the same triples; unlike the Korean text, type 3 shows the raw target.
	 */
	public String getBoardTargetENG(int id){
		String ret = null;
		int id0 = ar_boardData[id*3];
		if(id0 == 0){
			ret = Integer.toString(ar_boardData[id*3+1])+" enemys";
		}else if(id0 == 1){
			ret = Integer.toString(ar_boardData[id*3+1])+" points";
		}else if(id0 == 2){
			ret = Integer.toString(ar_boardData[id*3+1])+" treasures";
		}else if(id0 == 3){
			ret = Integer.toString(ar_boardData[id*3+1])+" highest level";
		}else if(id0 == 4){
			ret = Integer.toString(ar_boardData[id*3+1])+" times";
		}else if(id0 == 5){
			ret = "Get 3 stars on"+Integer.toString(ar_boardData[id*3+1])+" levels";
		}
		return ret;
	}

	/**
	 * Progress toward achievement id as a whole percent of its target, using the best stat
	 * matching the goal type and capped at 100. Example: BEST_KILL 33 against target 50 gives
	 * 3300/50 = 66.
	 */
	public int getTargetPer(int id){
		int ret = 0;
		int id0 = ar_boardData[id*3];
		int id1 = ar_boardData[id*3+1];
		if(id0 == 0){
			if(MMain.BEST_KILL == 0) ret = 0;
			else ret = (MMain.BEST_KILL*100)/id1;
		}else if(id0 == 1){
			if(MMain.BEST_SCORE == 0) ret = 0;
			else ret = (MMain.BEST_SCORE*100)/id1;
		}else if(id0 == 2){
			if(MMain.BEST_CLEAR == 0) ret = 0;
			else ret = (MMain.BEST_CLEAR*100)/id1;
		}else if(id0 == 3){
			if(MMain.BEST_LEVEL == 0) ret = 0;
			else ret = (MMain.BEST_LEVEL*100)/id1;			
		}else if(id0 == 4){
			if(MMain.BEST_EVOLVE == 0) ret = 0;
			else ret = (MMain.BEST_EVOLVE*100)/id1;
		}else if(id0 == 5){
			if(MMain.BEST_STAR == 0) ret = 0;
			else ret = (MMain.BEST_STAR*100)/id1;
		}
		if(ret > 100) ret = 100;
		return ret;
	}
	
	/**
	 * Opens the achievement board over the map. It reloads the saved data so the states are
	 * current, counts the reached achievements for the header, and pre-scrolls so the first
	 * unclaimed reward is visible.
	 */
	public void initBoard(){
		onBoard = true;
		if(MMain.LANGUAGE_KR) imgBoard = MMain.loadImages(RES.idUi_board);
		else imgBoard = MMain.loadImages(RES.idUi_boardEn);
		loadGameData();
		loadEtcData();
		boardCnt = 0; scrBoardY = 0; scrBoardCnt = 0; totClearBoard = 0;
		for(int i = 0; i < CONST.TOT_ACHIVEMENT; i++){
			if(MMain.achivementData[i] != 0) totClearBoard++;
		}
		// scroll to the first achievement with an unclaimed reward
		for(int i = 0; i < CONST.TOT_ACHIVEMENT; i++){
			if(MMain.achivementData[i] == 1) {
				// Each scroll step moves two rows, 8*(ADT_H/20) px, which matches the eight
				// ADT_H/20 ticks of a scroll in mRun. Example: the first reward at index 5 gives
				// step 2, so the list is offset by two steps.
				scrBoardCnt = i/2;
				scrBoardY -= ((ADT_H/20)*8)*scrBoardCnt;
				break;
			}
		}
		sndPlayer.playSound(26, false);
	}
	
	/**
	 * Builds a cutscene: type 1 is the opening (two actors) and type 2 is the ending (four
	 * actors). It first drops the title objects and resets the dialogue and close counters; mRun
	 * and onTouchEvent then step through actState.
	 */
	public void initMenuPrologue(byte type){
		actState = ACT_0;
		dlgStep = 0; closeCnt = 0;
		ani = null; sprite = null; imgTitle = null;
		strDialog = null;
		System.gc();
		runCnt = 0;
		imgBar = MMain.loadImage(RES.idUi_stage[1]);
		sndPlayer.playSound(0, true);
		if(type == 1){
			state = MENU_OPENING;
			totAni = 2;
			strDialog = getResources().getStringArray(R.array.strDialog_1);
		}else if(type == 2){
			state = MENU_ENDING;
			totAni = 4;
			strDialog = getResources().getStringArray(R.array.strDialog_2);
		}
		ani = new Ani[totAni];
		imgBg = new Bitmap[2];
		// Background pairs differ per cutscene; any other type leaves imgBg as a fresh empty
		// array.
		if(type == 1){
			for(int i = 0; i < 2; i++){
				imgBg[i] = MMain.loadImage(RES.idBg_map[11][i]);
			}
		}else if(type == 2){
			for(int i = 0; i < 2; i++){
				imgBg[i] = MMain.loadImage(RES.idBg_map[6][i]);
			}
		}
		if(type == 1){
			// In the opening, actor 0 is a still figure on frame 0 and actor 1 starts at midX+200;
			// mRun walks actor 1 left for 20 ticks before the dialogue starts.
			sprite = MMain.createSprites(RES.idMon_m[63], GameCanvas.ar_refXY[63], 0, 1);
			ani[0] = new Ani(sprite,  true);
			ani[0].setFrame(0);
			ani[0].setX(adtX+ADT_W/5);
			ani[0].setY(CONST.TOWER_Y+100);
			sprite = MMain.createSprites(RES.idMon_m[1], GameCanvas.ar_refXY[1], 0, 2);
			aniX = midX + (ADT_W/4);
			ani[1] = new Ani(sprite,  false);
			ani[1].setX(midX+200);
			ani[1].setY(CONST.TOWER_Y+100);
		}else if(type == 2){
			// In the ending, actor 0 and three copies sharing one sprite set start off the right
			// edge, 80 px apart, and mRun marches them back and forth.
			sprite = MMain.createSprites(RES.idMon_m[65], GameCanvas.ar_refXY[65], 0, 2);
			ani[0] = new Ani(sprite,  false);
			ani[0].setX(ADT_W);
			ani[0].setY(CONST.TOWER_Y);
			sprite = MMain.createSprites(RES.idMon_m[1], GameCanvas.ar_refXY[1], 0, 2);
			for(int i = 1; i < totAni; i++){
				aniX = ADT_W + 200+(i*80);
				ani[i] = new Ani(sprite,  false);
				ani[i].setX(aniX);
				ani[i].setY(CONST.TOWER_Y);
			}
		}
		sprite = null; System.gc();
	}
	
	@Override
	public void mPaint(Canvas g) {
		if(state == MENU_TITLE){
			MDraw.fillRect(g, adtX, adtY, ADT_W, ADT_H, Color.BLACK);
				for(int i = 0; i < 2; i++){
					//draw sky
					if(imgBg != null){
						MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
						MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
					}
				}
				if(imgSpeaker != null) MDraw.drawImage(g, getAdtVal(30), MMain.scrH-getAdtVal(35), imgSpeaker, 0, 0);
				if(!MMain.onVol && runCnt%10 < 5) MDraw.drawImage(g, getAdtVal(30), MMain.scrH-getAdtVal(35), imgX, 0, 0);
				if(imgTitle != null){
					// The logo parts jitter by (runCnt/5)%3 and (runCnt/4)%3 pixels so they look
					// alive.
					if(runCnt > 5){
						MDraw.drawImage(g, midX+(runCnt/5)%3, midY-80+(runCnt/4)%3+ty/3, imgTitle[1], 0, 2);
					}
					if(runCnt > 10){
						// title drop-in bounce
						if(runCnt == 11){
							ty = -ADT_H/2;
						}else if(runCnt == 12){
							ty = 0;
						}else if(runCnt == 13){
							ty = -30;
						}else if(runCnt == 14){
							ty = -20;
						}else if(runCnt == 15){
							ty = 10;
						}
						if(runCnt > 20) {
							ty = (runCnt%10 < 5)? ty-1 : ty+1;
						}
						MDraw.drawImage(g, midX-(runCnt/5)%3, midY-100-(runCnt/4)%3+ty, imgTitle[0], 0, 1);
						MDraw.drawImage(g, midX, midY-80-imgTitle[1].getScaledHeight(g)+ty, imgTitle[2], 0, 2);
						
						if(runCnt > 17){
							float scale;
							// The bottom image zooms in from scale 5 at tick 18 down to 1, and
							// stays at 1 from tick 22 onward.
							if(6.0f-((runCnt-17)*1.0f) <= 1.0f){
								scale = 1.0f;
							}else{
								scale = 6.0f-((runCnt-17)*1.0f);
							}
							MDraw.drawScaleImage(g, midX, midY+100, imgTitle[4], scale);
						}
					}
					MDraw.drawImage(g, midX, ADT_H-10, imgTitle[3], 0, 2);
				}
				if(imgAdv != null){
					MDraw.drawImage(g, midX, adtY+advCnt, imgAdv, 0, 2);
				}
				for(int i = 0; i < TOT_ANI; i++){
					if(ani != null && ani[i] != null) ani[i].draw(g);
				}
				for(int i = 0; i < TOT_EFF; i++){
					if(eff != null && eff[i] != null && eff[i].live){
						eff[i].draw(g);
					}
				}
		}else if(state == MENU_MAP){
			for(int i = 0; i < 2; i++){
				//draw sky
				if(imgBg != null){
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
				}
			}
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, Color.BLACK, 120);
			if(imgStage[1] != null){
				MDraw.drawScaleImage(g, midX, adtY+50, imgStage[1], 2.0f, 2, 0x00);
				MDraw.drawScaleImage(g, midX, adtY+50, imgStage[1], 2.0f, 1, 0x00);
				MDraw.drawScaleImage(g, midX, adtY+ADT_H-50, imgStage[1], 2.0f, 2, 0x00);
				MDraw.drawScaleImage(g, midX, adtY+ADT_H-50, imgStage[1], 2.0f, 1, 0x00);
			}
			if(scrDir == -1) MDraw.drawRotate(g, midX, midY+50, stateCount, 2.8f, 255, globalImg[41], true);
			int tot = 0;
				// Dot count matches the number of map shots loaded for the mode; the dot for
				// curShotIdx is drawn larger and white.
				if(MMain.MAP_MODE == CONST.GMODE_WAR || MMain.MAP_MODE == CONST.GMODE_REPLAY) tot = 7;
				else tot = 4;
				for(int i = 0; i < tot; i++){
					if(i == curShotIdx) MDraw.drawCircle(g, midX-(((tot/2)*40))+(i*40), adtY+ADT_H-50, 15, Color.WHITE);
					else MDraw.drawCircle(g, midX-(((tot/2)*40))+(i*40), adtY+ADT_H-50, 10, -4802890);
				}
				if(imgShot != null){
					for(int i = 0; i < imgShot.length; i++){
						float scale = 2.0f;
						int xx = scrX + scrGap*i;
						// Shots shrink with their distance from the centre: dis 480 gives 2 -
						// 3.75*0.17 = 1.36, so the centred shot is the largest at scale 2.
						float dis = Math.abs(midX-xx);
						if(dis != 0){
							scale = 2-((dis/128)*0.17f);
						}
						// Locked shots are drawn with drawScaleSatuImage and without a star count.
						// The newly unlocked shot shakes and grows for its first 59 ticks of
						// newMapCnt.
						if(i <= maxShotIdx){
							if(i == curShotIdx && newMapCnt > 0 && newMapCnt < 60){
								MDraw.drawScaleSatuImage(g, xx + (newMapCnt%2)*2, midY+30, imgShot[i], 1.5f + (newMapCnt*0.015f));
							}else{
								MDraw.drawScaleImage(g, xx, midY+30, imgShot[i], scale);
							}
						}
						else MDraw.drawScaleSatuImage(g, xx, midY+30, imgShot[i], scale);
						if(i <= maxShotIdx){
							MDraw.drawScaleImage(g, xx-45, ADT_H-160, globalImg[30], 0.4f, 2, 1);
							MDraw.drawInt(g, xx+10, ADT_H-130, ar_totStar[i], 0, 0.5f, (byte)2);
							MDraw.drawScaleImage(g, xx+10, ADT_H-130, globalImg[21], 0.5f, 0, 0);
							// The first map holds 10 stages and the others 15, which at three
							// stars each gives the 30 and 45 maxima.
							MDraw.drawInt(g, xx+30, ADT_H-130, (i==0)? 30 : 45, 0, 0.5f, (byte)1);
						}
					}
				}
				if(ma.isSignIn()) MDraw.drawImage(g, adtX+10, adtY+20, imgStage[8], 1, 1);
				else MDraw.drawImage(g, adtX+10, adtY+20, imgStage[7], 1, 1);
				
				if(MMain.MAP_NO > 1) MDraw.drawImage(g, adtX+240, adtY+10, imgStage[4], 1, 1);
				else MDraw.drawSatuImage(g, adtX+240, adtY+10, imgStage[4], 1, 1);
				MDraw.drawImage(g, adtX+330, adtY+10, imgStage[5], 1, 1);
				
				if(totRewardBoard > 0) {
					MDraw.drawCircle(g, adtX+400, adtY+50, 25, -2151678);
					MDraw.setFontSize(30);
					MDraw.drawString(g, adtX+390, adtY+60, Integer.toString(totRewardBoard), Color.WHITE, 1);
				}
				
				MDraw.drawRoundRect(g, midX-120, adtY+25, 230, 60, Color.WHITE);
				MDraw.drawRoundRect(g, midX-120, adtY+30, 230, 50, -16632263);
				
				MDraw.drawScaleImage(g, midX-80, adtY+10, globalImg[30], 0.7f, 2, 1);
				MDraw.drawInt(g, midX+10, adtY+55, totGetStar, 0, 0.5f, (byte)2);
				MDraw.drawScaleImage(g, midX+10, adtY+55, globalImg[21], 0.6f, 0, 0);
				// 200 is the star total the rRect[3] tap compares totGetStar against.
				MDraw.drawInt(g, midX+30, adtY+55, 200, 0, 0.5f, (byte)1);
				
				if(MMain.MAP_MODE == CONST.GMODE_WAR || MMain.MAP_MODE == CONST.GMODE_REPLAY) MDraw.drawImage(g, midX+140, adtY+10, imgStage[2], 0, 1);
				else MDraw.drawImage(g, midX+140, adtY+10, imgStage[6], 0, 1);
				MDraw.drawRoundRect(g, midX+340, adtY+25, 280, 60, Color.WHITE);
				MDraw.drawRoundRect(g, midX+340, adtY+30, 280, 50, -16632263);
				MDraw.drawScaleImage(g, midX+270, adtY+10, imgStage[9], 0.8f, 1, 1);
				MDraw.drawImage(g, ADT_W-10, adtY+15, imgStage[10], 2, 1);
				MDraw.drawInt(g, ADT_W-80, adtY+55, MMain.itemData[4], 3, 0.6f, (byte)2);
				
				if(imgAdv != null){
					MDraw.drawImage(g, midX, adtY+ADT_H+100-(advCnt*10), imgAdv, 0, 2);
				}
				
				if(onBoard) drawBoard(g);
				if(onShop) MDraw.drawShop(g);
				if(onRewardPopup) MDraw.drawRewardPopup(g);
				if(updateInfo >= 0){
					updateInfoCnt++;
					MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, 200);
					MDraw.drawPopImage(g, midX, midY, imgUpdate[updateInfo], 1.0f, 255, updateInfoCnt, (byte)0, (byte)0);
				}
			
			int alpha = 255;
			// Mode switch fade: alpha rises by 13 per tick up to tick 19 (tick 10 gives 130),
			// stays at full black from 20 to 100 while the gate and swirl play, then drops by 13
			// per tick to 0. mRun swaps the mode at tick 21, under full black.
			if(modeSwapCnt > 0){
				if(modeSwapCnt < 20) {
					alpha = modeSwapCnt*13;
				}else if(modeSwapCnt > 100) {
					if(255-((modeSwapCnt-100)*13) < 0) alpha = 0;
					else alpha = 255-((modeSwapCnt-100)*13);
				}
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, Color.BLACK, alpha);
				if(20 < modeSwapCnt && modeSwapCnt < 100) {
					// Within the black phase, the swirl fades in over ticks 20 to 40 and out after
					// 90, and a white flash builds over ticks 91 to 99.
					if(modeSwapCnt < 40) alpha = (modeSwapCnt-20)*12;
					else if(modeSwapCnt > 90) alpha = 255 - (modeSwapCnt-90)*25;
					float scale = 0.2f+(modeSwapCnt*0.06f);
					MDraw.drawRotate(g, midX, midY, modeSwapCnt, scale, alpha, globalImg[35], true);
					scale = 1.0f+(modeSwapCnt*0.002f);
					alpha = 300-(modeSwapCnt*3);
					MDraw.drawScaleImage(g, midX+((modeSwapCnt%2)*2), midY, imgGate, scale, alpha);
					if(90 < modeSwapCnt) MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, Color.WHITE, (modeSwapCnt-90)*25);
				}
			}
			if(newMapCnt > 0){
				float scale;
				// The unlock swirl grows from scale 2 by 0.2 per tick until tick 40 and is then
				// held at 5.
				if(newMapCnt < 40) scale = 2.0f+(newMapCnt*0.2f);
				else scale = 5.0f;
				MDraw.drawRotate(g, midX, midY+50, newMapCnt, scale, alpha, globalImg[41], true);
			}
			if(tutorialCnt > 0 ) {
				MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, 200);
				// The dimmed tutorial overlay re-draws the button it points at, blinking every 10
				// ticks, so only that control shows through.
				if(tutorialIdx == 8){
					if(stateCount%20 < 10) MDraw.drawImage(g, adtX+330, adtY+10, imgStage[5], 1, 1);
				}else if(tutorialIdx == 9){
					if(stateCount%20 < 10) MDraw.drawImage(g, adtX+240, adtY+10, imgStage[4], 1, 1);
				}
				MDraw.drawTutorial(g, tutorialCnt);
			}
		}else if(state == MENU_STAGE){
			for(int i = 0; i < 2; i++){
				//draw sky
				if(imgBg != null){
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
				}
			}
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, Color.BLACK, 120);
			int tot = 15;
			if(curShotIdx == 0){
				tot = 10;
			}
			// The stage grid has 5 columns 225 px apart and rows 170 px apart. Box i sits at
			// (midX-450+(i%5)*225, midY-120+(i/5)*170), e.g. box 7 is column 2, row 1, at (midX,
			// midY+50). Boxes past curStageBox are drawn translucent with empty stars and a lock.
			for(int i = 0; i < tot; i++){
						if(curStageBox < i){
							// locked stage
							MDraw.drawImage(g, midX-450+((i%5)*225), midY-120+((i/5)*170), 
									imgStage[0], 0, 0, 100);
							MDraw.drawInt(g, midX-470+((i%5)*225), midY-150+((i/5)*170), curShotIdx+1, 
									0, (byte)2, 90, 0.7f);
							MDraw.drawImage(g, midX-465+((i%5)*225), midY-150+((i/5)*170), 
									globalImg[32], 0, 0, 60);
							MDraw.drawInt(g, midX-420+((i%5)*225), midY-150+((i/5)*170), i+1, 
									0, (byte)1, 90, 0.7f);
							
							for(int j = 0; j < 3; j++){
								MDraw.drawScaleImage(g, midX-450+((i%5)*225)-60+(j*60), midY-85+((i/5)*170), 
										globalImg[31], 0.3f, 120);
							}
							MDraw.drawImage(g, midX-450+((i%5)*225), midY-110+((i/5)*170), 
									globalImg[40], 0, 0);
						}else{
							if(touchCnt > 0 && curTouchBox == i){
								// The tapped box draws at 1.05 then 1.10 scale over the two ticks
								// touchCnt lasts.
								float f = (touchCnt > 2)? 1.0f : 1.0f+(touchCnt*0.05f);
								MDraw.drawScaleImage(g, midX-450+((i%5)*225), midY-120+((i/5)*170), 
										imgStage[0], f, 30);
							}else{
								if(curStageBox == i && startCnt == 0){
										MDraw.drawScaleImage(g, midX-450+((i%5)*225), midY-120+((i/5)*170), 
												imgStage[0], 1.0f+((stateCount%10)*0.005f));
								}else{
									MDraw.drawImage(g, midX-450+((i%5)*225), midY-120+((i/5)*170), imgStage[0], 0, 0);
								}
							}
							if(i == curStageBox){
								MDraw.drawInt(g, midX-470+((i%5)*225), midY-150+((i/5)*170), curShotIdx+1, 1, 
										0.9f, (byte)2);
								MDraw.drawImage(g, midX-465+((i%5)*225), midY-150+((i/5)*170), 
										globalImg[32], 0, 0);
								MDraw.drawInt(g, midX-420+((i%5)*225), midY-150+((i/5)*170), i+1, 1, 
										0.9f, (byte)1);
							}else{
								MDraw.drawInt(g, midX-470+((i%5)*225), midY-150+((i/5)*170), curShotIdx+1, 1, 
										0.8f, (byte)2);
								MDraw.drawImage(g, midX-465+((i%5)*225), midY-150+((i/5)*170), globalImg[32], 
										0, 0, 255);
								MDraw.drawInt(g, midX-420+((i%5)*225), midY-150+((i/5)*170), i+1, 1, 
										0.8f, (byte)1);
							}
							
							int cur;
							// Maps a box to its global stage index: map 0 uses i, while later maps
							// skip the 10 first-map stages, e.g. map 2, box 3 gives 10+15+3 = 28.
							if(curShotIdx == 0) cur = i;
							else cur = 10+((curShotIdx-1)*15)+i;
							for(int j = 0; j < 3; j++){
								if(MMain.stageStar[cur] > j){
									MDraw.drawScaleImage(g, midX-450+((i%5)*225)-60+(j*60), midY-85+((i/5)*170), 
											globalImg[30], 0.45f, 0, 0);
								}else{
									MDraw.drawScaleImage(g, midX-450+((i%5)*225)-60+(j*60), midY-85+((i/5)*170), 
											globalImg[31], 0.3f, 0, 0);
								}
							}
							
							if(startCnt > 0 && curTouchBox == i){
								int alpha;
								// The launch swirl fades by 5 per tick and is held at alpha 100
								// from startCnt 31 on.
								if(255-(startCnt*5) < 100) alpha = 100;
								else alpha = 255-(startCnt*5);
								MDraw.drawRotate(g, midX-450+((i%5)*225), midY-120+((i/5)*170), startCnt, 
										(2.0f+(startCnt*0.05f)), alpha, globalImg[41], true);
								if(MMain.MAP_MODE == CONST.GMODE_WAR){
									if(startCnt < 10) {
										float f = (startCnt*0.2f > 2.0f)? 2.0f : startCnt*0.2f;
										MDraw.drawScaleImage(g, midX-450+((i%5)*225), midY-120+((i/5)*170)
												-450+(startCnt*50),
												globalImg[42], f, startCnt*25);
									}
									else MDraw.drawStandImage(g, midX-450+((i%5)*225), midY-120+((i/5)*170)
										+60, globalImg[42], 1.5f, 0.05f, alpha, startCnt-10);
								}
							}
						}
			}
			
			MDraw.drawScaleImage(g, midX, adtY+50, imgStage[1], 2.0f, 2, 0x00);
			MDraw.drawScaleImage(g, midX, adtY+50, imgStage[1], 2.0f, 1, 0x00);
			MDraw.drawScaleImage(g, midX, adtY+ADT_H+50, imgStage[1], 2.0f, 2, 0x00);
			MDraw.drawScaleImage(g, midX, adtY+ADT_H+50, imgStage[1], 2.0f, 1, 0x00);
			MDraw.drawScaleImage(g, adtX+10, adtY+10, imgStage[3], 0.7f, 1, 1);
			
			// Paid players have no heart limit, so the heart bar and timer are hidden.
			if(!MMain.ON_PAID){
				MDraw.drawRoundRect(g, midX+100, adtY+25, 460, 70, Color.WHITE);
				MDraw.drawRoundRect(g, midX+105, adtY+30, 450, 60, -16632263);
				
				// Five heart slots are drawn from the right; slots above TOT_HEART are faded, and
				// any hearts beyond five are shown as a +count.
				for(int i = 5; i > 0; i--){
					if(i > MMain.TOT_HEART) MDraw.drawScaleImage(g, midX+105+(i*55), adtY+60, 
						globalImg[42], 0.8f, 50);
					else MDraw.drawScaleImage(g, midX+105+(i*55), adtY+60, globalImg[42], 0.9f);
				}
				if(MMain.TOT_HEART > 5) {
					MDraw.drawScaleImage(g, midX+350, adtY+60, globalImg[23], 0.6f);
					MDraw.drawInt(g, midX+380, adtY+60, MMain.TOT_HEART-5, 0, 0.6f, (byte)1);
				}
				int min = 0;
				// A rechargeTime of -1 means hearts are full, so the timer shows 0.
				if(rechargeTime != -1) min = rechargeTime;
				MDraw.drawRoundRect(g, midX+440, adtY+35, 105, 50, -8092540);
				MDraw.drawTimer(g, midX+455, adtY+60, min, 0.5f);
				MDraw.drawImage(g, ADT_W-5, adtY+20, imgStage[10], 2, 1);
			}
			if(onShop) MDraw.drawShop(g);
			if(onRewardPopup) MDraw.drawRewardPopup(g);
			
		}else if(state == MENU_PROLOGUE){
			for(int i = 0; i < 2; i++){
				//draw sky
				if(imgBg != null){
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
				}
			}
			if(actState < 3){
				for(int i = 0; i < 6; i++){
					MDraw.drawImage(g, adtX+(i*280), midY+100, imgCastle, 0, 2);
				}
			}
			for(int i = 0; i < totAni; i++){
				if(ani != null && ani[i] != null) ani[i].draw(g);
			}
			if(actState == 1 || actState == 4) MDraw.drawSpeakingRect(g,
					(actState == 1)? ani[0].getX()-100 : ani[1].getX()-250, adtY+150, 400, 200, charDlg, dlgCnt);
			g.restore();
			// Letterbox bars: the top bar starts at ADT_H/7 and the bottom at ADT_H/5, and each
			// grows by ADT_H/40 per closeCnt tick so the bars close over the scene.
			MDraw.fillRect(g, 0, 0, MMain.scrW, ADT_H/7+(closeCnt*(ADT_H/40)), Color.BLACK);
			MDraw.fillRect(g, 0, MMain.scrH-(ADT_H/5)-(closeCnt*(ADT_H/40)), MMain.scrW, ADT_H/5+(closeCnt*(ADT_H/40)), Color.BLACK);
		}else if(state == MENU_OPENING){
			for(int i = 0; i < 2; i++){
				//draw sky
				if(imgBg != null){
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H-(ADT_H/8), imgBg[1], 2.0f, 1, 2);
				}
			}
			for(int i = 0; i < totAni; i++){
				if(ani != null && ani[i] != null) ani[i].draw(g);
			}
			if(actState == 1) MDraw.drawSpeakingRect(g, ani[0].getX()-100, adtY+150, 400, 200, charDlg, dlgCnt);
			g.restore();
			MDraw.fillRect(g, 0, 0, MMain.scrW, ADT_H/7+(closeCnt*(ADT_H/40)), Color.BLACK);
			MDraw.fillRect(g, 0, MMain.scrH-(ADT_H/5)-(closeCnt*(ADT_H/40)), MMain.scrW, ADT_H/5+(closeCnt*(ADT_H/40)), Color.BLACK);
			MDraw.drawScaleImage(g, midX, ADT_H/10+(closeCnt*(ADT_H/40)), imgBar, 2.0f, 2, 0x00);
			MDraw.drawScaleImage(g, midX, ADT_H/10+(closeCnt*(ADT_H/40)), imgBar, 2.0f, 1, 0x00);
			MDraw.drawScaleImage(g, midX, MMain.scrH-(ADT_H/8)-(closeCnt*(ADT_H/40)), imgBar, 2.0f, 2, 0x00);
			MDraw.drawScaleImage(g, midX, MMain.scrH-(ADT_H/8)-(closeCnt*(ADT_H/40)), imgBar, 2.0f, 1, 0x00);
		}else if(state == MENU_ENDING){
			for(int i = 0; i < 2; i++){
				//draw sky
				if(imgBg != null){
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
				}
			}
			for(int i = 0; i < totAni; i++){
				if(ani != null && ani[i] != null) ani[i].draw(g);
			}
			MDraw.fillRect(g, 0, 0, MMain.scrW, ADT_H/7+(closeCnt*(ADT_H/40)), Color.BLACK);
			MDraw.fillRect(g, 0, MMain.scrH-(ADT_H/5)-(closeCnt*(ADT_H/40)), MMain.scrW, ADT_H/5+(closeCnt*(ADT_H/40)), Color.BLACK);
			MDraw.drawScaleImage(g, midX, ADT_H/10+(closeCnt*(ADT_H/40)), imgBar, 2.0f, 2, 0x00);
			MDraw.drawScaleImage(g, midX, ADT_H/10+(closeCnt*(ADT_H/40)), imgBar, 2.0f, 1, 0x00);
			MDraw.drawScaleImage(g, midX, MMain.scrH-(ADT_H/8)-(closeCnt*(ADT_H/40)), imgBar, 2.0f, 2, 0x00);
			MDraw.drawScaleImage(g, midX, MMain.scrH-(ADT_H/8)-(closeCnt*(ADT_H/40)), imgBar, 2.0f, 1, 0x00);
			if(actState == 1){
				// fade the current line in and out
				int alpha = 255;
				// Each line follows a 100-tick cycle: fade in over ticks 0 to 9, full until 40,
				// fade out to 49 (tick 45 gives 130), then hidden for 50 to 99. onTouchEvent
				// advances the line only after runCnt passes 50.
				int cnt = runCnt%100;
				if(cnt < 50){
					if(cnt < 10) alpha = cnt*25;
					else if(cnt > 40) alpha = 255-((cnt-40)*25);
				}else{
					alpha = 0;
				}
				MDraw.drawAlphaString(g, midX, ADT_H-70, strDialog[dlgStep], 
						35, Color.WHITE, alpha);
			}else if(actState == 2){
				// The closing message appears once the bars have grown for 20 ticks; onTouchEvent
				// returns to the map only after 40.
				if(closeCnt > 20){
					MDraw.setFontSize(40);
					MDraw.drawString(g, midX, midY, getResources().getString(R.string.ending_dlg), Color.WHITE, 0);
				}
				
			}
		}
		if(onPopup) MDraw.drawPopup(g);
		// Fade from black after a screen change: the counter is incremented here, so the first
		// frame is at alpha 205 and the tenth at 5, and then it resets to 0.
		if(screenSwapCnt > 0){
			screenSwapCnt++;
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, Color.BLACK, (255-(screenSwapCnt*25)));
			if(screenSwapCnt > 9) screenSwapCnt = 0;
		}
		for(int i = 0; i < CONST.TOT_TWINKLE; i++){ 
			if(effTwinkle[i].live) {
				effTwinkle[i].draw(g);
			}
		}
	}
	
	/**
	 * Draws the achievement board: a framed panel, a clipped scrolling list of rows, and a sign-in
	 * hint. Each row shows its level stars, title, goal text, and either a progress bar, a claim
	 * button or a claimed mark, plus its coin reward.
	 */
	public void drawBoard(Canvas g){
		MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, 180 );
		int w = ADT_W/2+60;
		int h = ADT_H-ADT_H/20;
		boardCnt++;
		// pop-in animation of the board
		if(boardCnt == 1) {
			w -= 70; h -= 60;
		}
		else if(boardCnt == 2) {
			w -= 40; h -= 30;
		}
		else if(boardCnt == 3) {
			w += 20; h += 15;
		}
		MDraw.drawRoundRect(g, midX-w/2, midY-h/2, w, h, Color.WHITE);
		MDraw.drawRoundRect(g, midX-w/2+10, midY-h/2+10, w-10, h-10, -5723992);
		MDraw.drawRoundRect(g, midX-w/2+10, midY-h/2+10, w-20, h-20, -7686630);
		MDraw.drawRoundRect(g, midX-w/2+20, midY-h/2+90, w-40, h-230, -11250604);
		MDraw.drawRoundRect(g, midX-w/2+22, midY-h/2+100, w-44, h-240, -9474193);
		MDraw.drawImage(g, midX, midY-h/2+55, imgBoard[5], 0, 0);
		
		MDraw.drawImage(g, midX+w/2-90, midY-h/2+20, globalImg[22]);
		MDraw.setFontSize(30); MDraw.setFontType(CONST.FONTTYPE_BOLD);
		MDraw.drawString(g, midX-w/2+50, midY-h/2+80, 
				Integer.toString(totClearBoard)+"/"+Integer.toString(CONST.TOT_ACHIVEMENT), -13224394, 1);
		g.save();
		// The clip keeps rows scrolled by scrBoardY inside the inner panel; save and restore
		// bracket it so later drawing is not clipped.
		MDraw.setClip(g, midX - w/2 + 20, midY - h/2 + 110, w - 40, h - 260);
		for(int i = 0; i < CONST.TOT_ACHIVEMENT; i++){
			// Rows are ADT_H/5 tall, about half a scroll step, so each step moves two rows.
			int rh = ADT_H/5;
			MDraw.drawRoundRect(g, midX - w/2 + 30, midY - h/2 + 110+(rh*i)+scrBoardY, 
					w - 60, rh, -3421237);
			MDraw.drawRoundRect(g, midX - w/2 + 32, midY - h/2 + 112+(rh*i)+scrBoardY, 
					w - 64, rh-4, -1316118);
			MDraw.drawRoundRect(g, midX - w/2 + 40, midY - h/2 + 120+(rh*i)+scrBoardY, 
					w - 80, rh/2, Color.WHITE);
			// Achievements come in groups of six per level: index i has level (i/6)+1, shown both
			// as that many stars and as the Lv text.
			for(int j = 0; j < (i/6)+1; j++){
				MDraw.drawScaleImage(g, midX - w/2 + 50+(j*55), midY - h/2 + 120+(rh*i)+scrBoardY, 
						globalImg[30], 0.3f, 1, 1);
			}
			MDraw.setFontSize(32);
			int color;
			if(MMain.achivementData[i] == 2) color = -8026747;
			else color = -11250604;
			MDraw.drawString(g, midX - w/2 + 50, midY - h/2 + 120+(rh/2)+(rh*i)+scrBoardY, 
					"Lv"+Integer.toString((i/6)+1)+" "+strBoardTitle[i%6], color, 1);
			MDraw.setFontSize(28);
			if(MMain.LANGUAGE_KR) MDraw.drawString(g, midX - w/2 + 50, 
					midY - h/2 + 110+(rh-20)+(rh*i)+scrBoardY, getBoardTarget(i), -8026747, 1);
			else MDraw.drawString(g, midX - w/2 + 50, 
					midY - h/2 + 110+(rh-20)+(rh*i)+scrBoardY, getBoardTargetENG(i), -8026747, 1);
			// achivementData 0 shows progress from getTargetPer, 1 shows the claim button and 2
			// shows the desaturated claimed mark.
			if(MMain.achivementData[i] == 0){
				MDraw.drawStat(g, midX+90, midY - h/2+150+(rh*i)+scrBoardY, imgBoard[0], imgBoard[1], 
						MMain.getPercent(imgBoard[1].getWidth(), getTargetPer(i), 100), 1.0f, false);
				MDraw.drawString(g, midX + w/2 - 60, midY - h/2+160+(rh*i)+scrBoardY, 
						Integer.toString(getTargetPer(i))+"%", Color.WHITE, 2);
			}else if(MMain.achivementData[i] == 1){
				MDraw.drawScaleImage(g, midX+200, midY - h/2+150+(rh*i)+scrBoardY, imgBoard[2], 0.9f);
				MDraw.drawImage(g, midX+200, midY - h/2+150+(rh*i)+scrBoardY, imgBoard[3], 0, 0);
			}else{
				MDraw.drawScaleSatuImage(g, midX+200, midY - h/2+150+(rh*i)+scrBoardY, imgBoard[2], 0.9f);
				MDraw.drawImage(g, midX+200, midY - h/2+150+(rh*i)+scrBoardY, imgBoard[4], 0, 0);
			}
			MDraw.drawScaleImage(g, midX+150, midY - h/2+220+(rh*i)+scrBoardY, globalImg[33], 0.7f);
			MDraw.drawInt(g, midX+210, midY - h/2+220+(rh*i)+scrBoardY, ar_boardData[i*3+2], 1, 0.6f, (byte)1);
		}
		g.restore();
		MDraw.drawImage(g, midX-w/2+40, midY + h/2-30, imgBoard[6], 1, 2);
		MDraw.setFontSize(30);
		if(MMain.LANGUAGE_KR) {
			MDraw.drawString(g, midX-170, midY + h/2-90, "Google Play 에서 ", Color.WHITE, 1);
			MDraw.drawString(g, midX-170, midY + h/2-50, "업적을 확인해 보세요", Color.WHITE, 1);
		}else {
			MDraw.drawString(g, midX-170, midY + h/2-90, "You can check archievements", Color.WHITE, 1);
			MDraw.drawString(g, midX-170, midY + h/2-50, "at Google Play", Color.WHITE, 1);
		}
	}
	/**
	 * Outlines every touch rectangle from index 78 onward in translucent red. Each entry is x, y,
	 * width, height; width and height are turned into right and bottom before scaling to screen
	 * pixels.
	 */
	public void drawTouchRect(Canvas g){
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAlpha(170);
			for(int i = 78; i < RES.rRect.length; i++){
			int x = RES.rRect[i][0];
			int y = RES.rRect[i][1];
			int w = x+RES.rRect[i][2];
			int h = y+RES.rRect[i][3];
			x = getAdtVal(x);
			y = getAdtVal(y);
			w = getAdtVal(w);
			h = getAdtVal(h);
			g.drawRect(new RectF(x, y, w, h), paint);
		}
	}
	
	@Override
	public void mKeyPressed(int iKeycode){
		if(iKeycode == KeyEvent.KEYCODE_VOLUME_UP){
			curVolume++;
			if(curVolume > 15) curVolume = 0;
			int maxVol = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    		SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC , Math.round(maxVol/15f*curVolume), AudioManager.FLAG_SHOW_UI);
			sndPlayer.setVolume(curVolume);
		}else if(iKeycode == KeyEvent.KEYCODE_VOLUME_DOWN){
			curVolume--;
			if(curVolume < 0) curVolume = 15;
			int maxVol = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    		SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC , Math.round(maxVol/15f*curVolume), AudioManager.FLAG_SHOW_UI);
			sndPlayer.setVolume(curVolume);
		}else if(iKeycode == KeyEvent.KEYCODE_BACK && state == MENU_MAP && !onPopup){
			setPopup(4);
		}
	}
	@Override
	public void mKeyReleased(int iKeycode){}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!notPainted) {
		touchTurn = true;
		float x = event.getX()*MMain.scrW/MMain.scrW2, y = event.getY()*MMain.scrH/MMain.scrH2;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(state == MENU_TITLE){
				screenSwapCnt = 1;
			}else if(state == MENU_OPENING){
				// A tap while a line is still typing reveals it whole; a tap on a fully shown line
				// moves to the next line. On the last line, once it is shown, the scene moves to
				// actState 2 to close.
				if(actState == 1){
					int len = strDialog.length-1;
					if(dlgStep == 1 || dlgStep == 2 || dlgStep == 3) ani[0].dirR = false;
					else ani[0].dirR = true;
					if(dlgStep == len){
						if(dlgCnt >= charDlg.length){
								charDlg = null;
								System.gc();
								actState++;
								dlgStep++;
								closeCnt = 0;
						}
					}else{
						if(dlgCnt >= charDlg.length) {
							dlgStep++;
							dlgCnt = 0;
							charDlg = null; System.gc();
							charDlg = strDialog[dlgStep].toCharArray();
						}else{
							dlgCnt = charDlg.length;
						}
					}
				}
			}else if(state == MENU_ENDING){
				if(actState == 0){
					runCnt = 0; actState = 1;
				}else if(actState == 1){
					if(dlgStep == strDialog.length-1){
						actState++;
						runCnt = 0;
						closeCnt = 0;
					}else{
						if(runCnt > 50){
							runCnt = 0;
							dlgStep++;
						}
					}
				}else if(actState == 2){
					if(closeCnt > 40){
						ani = null;
						System.gc();
						initMenuMap((byte) 0);
					}
				}
			}else if(state == MENU_MAP){
				downX = x; downY = y;
				if(tutorialCnt > 0){
					// While a tutorial is showing, every touch is swallowed. Once both text parts
					// have typed out, only the highlighted button counts; it runs that button's
					// action, marks the tutorial seen and starts closing it.
					if(tutorialOpen && tutorialCnt > charTutorial1.length+charTutorial2.length){
						boolean ok = false;
						if(tutorialIdx == 8){
							if(MMain.isTouch(RES.rRect[1], x, y)){
								ok = true;
								initBoard();
								MMain.tutorialFlag[tutorialIdx] = 1;
								saveEtcData(true);
							}
						}else if(tutorialIdx == 9 && MMain.isTouch(RES.rRect[0], x, y)){
							if(ma.isSignIn()) ma.setLeaderBoard();
							ok = true;
							MMain.tutorialFlag[tutorialIdx] = 1;
							saveEtcData(true);
						}
						if(ok){
							tutorialCnt = 1;
							tutorialOpen = false;
							return true;
						}
					}
					return true;
				}
				if(!onPopup){
					if(onBoard){
						// On the board, this button syncs all reached achievements to Google Play
						// Games and opens its achievements screen, or asks the player to sign in
						// first.
						if(MMain.isTouch(RES.rRect[1], x, y)){
							if(ma.isSignIn()){
								for(int i = 0; i < CONST.TOT_ACHIVEMENT; i++){
									if(MMain.achivementData[i] != 0) ma.unlockAchievementId(strArchievement[i]);
								}
								ma.setAchievement();
							}else ma.googleSignIn();
						}
					}else if(onShop){
						if(onRewardPopup){
							if(MMain.isTouch(RES.rRect[73], x, y)){
								onRewardPopup = false;
							}
						}else{
							if(MMain.isTouch(RES.rRect[72], x, y)){
								onShop = false;
								sndPlayer.playSound(27, false);
							}else if(MMain.isTouch(RES.rRect[77], x, y)){
								if(shopType == 1){
									shopType = 0;
									sndPlayer.playSound(12, false);
								}
							}else if(MMain.isTouch(RES.rRect[78], x, y)){
								if(shopType == 0){
									shopType = 1;
									sndPlayer.playSound(29, false);
								}
							}else{
								// Buttons 37 to 40 only select a shop item. Buttons 46 to 49 buy
								// it: item 0 plays a reward video if its cooldown from
								// MyGame.getRewardTime has run out. The other items are in-app
								// purchases on tab 0, or on tab 1 heart packs paid for with the
								// coins in itemData[4], costing ar_inappData[4+i][2] and giving
								// [0]+[1] hearts.
								for(int i = 0; i < 4; i++){
									if(MMain.isTouch(RES.rRect[37+i], x, y)){
										curShopIdx = i;
										sndPlayer.playSound(9, false);
										sndPlayer.playSound(13, false);
									}else if(MMain.isTouch(RES.rRect[46+i], x, y)){
										curShopIdx = i;
										int price;
										if(i == 0){
											if(shopType == 0){
												if(MyGame.getRewardTime((byte)0) <= 0) ma.showRewardVideo((byte)0);
											}else{
												if(MyGame.getRewardTime((byte)1) <= 0) ma.showRewardVideo((byte)1);
											}
										}else{
											if(shopType == 0){
												ma.createInApp(curShopIdx);
												ma.BuyInapp();
											}else{
												price = MyGame.ar_inappData[4+i][2];
												if(MMain.itemData[4] >= price){
													MMain.itemData[4] -= price;
													MMain.TOT_HEART += MyGame.ar_inappData[4+i][0]+MyGame.ar_inappData[4+i][1];
													MMain.itemData[5] = MMain.TOT_HEART;
													// Saving and then reloading makes the in-memory
													// values match what was written.
													saveGameData();
													loadGameData();
													sndPlayer.playSound(29, false);
												}else setPopup(1);
											}
										}
									}
								}
							}
						}
					}else if(MMain.isTouch(RES.rRect[0], x, y)){
						if(MMain.MAP_NO > 1){
							if(ma.isSignIn()) ma.setLeaderBoard();
							else ma.googleSignIn();
						}
					}else if(MMain.isTouch(RES.rRect[1], x, y)){
						initBoard();
					}else if(MMain.isTouch(RES.rRect[33], x, y)){
						initShop((byte)0);
					}else if(MMain.isTouch(RES.rRect[2], x, y)){
						if(ma.isSignIn()) ma.googleSignOut();
						else ma.googleSignIn();
					}else if(MMain.isTouch(RES.rRect[80], x, y)){
						// open the store page of the advertised app
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String app = null;
						if(bannerIdx == 0) app = "com.example.gameone";
						else if(bannerIdx == 1) app = "com.example.gametwo";
						else if(bannerIdx == 2) app = "com.example.gamethree";
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+app));
						((Activity) MMain.mContext).startActivity(intent);
					}
				}
			}else if(state == MENU_STAGE){
				// Any tap closes an open popup. Closing popup 6 starts the freeGetCnt sparkle.
				if(onPopup){
					onPopup = false;
					if(popupId == 6) freeGetCnt = 1;
				}else if(onShop){
					if(onRewardPopup){
						if(MMain.isTouch(RES.rRect[73], x, y)){
							onRewardPopup = false;
						}
					}else{
						if(MMain.isTouch(RES.rRect[72], x, y)){
							onShop = false;
							sndPlayer.playSound(27, false);
						}else if(MMain.isTouch(RES.rRect[77], x, y)){
							if(shopType == 1){
								shopType = 0;
								sndPlayer.playSound(12, false);
							}
						}else if(MMain.isTouch(RES.rRect[78], x, y)){
							if(shopType == 0){
								shopType = 1;
								sndPlayer.playSound(29, false);
							}
						}else{
							for(int i = 0; i < 4; i++){
								if(MMain.isTouch(RES.rRect[37+i], x, y)){
									curShopIdx = i;
									sndPlayer.playSound(9, false);
									sndPlayer.playSound(13, false);
								}else if(MMain.isTouch(RES.rRect[46+i], x, y)){
									curShopIdx = i;
									int price;
									if(i == 0){
										if(shopType == 0){
											if(MyGame.getRewardTime((byte)0) <= 0) ma.showRewardVideo((byte)0);
										}else{
											if(MyGame.getRewardTime((byte)1) <= 0) ma.showRewardVideo((byte)1);
										}
									}else{
										if(shopType == 0){
											ma.createInApp(curShopIdx);
											ma.BuyInapp();
										}else{
											price = MyGame.ar_inappData[4+i][2];
											if(MMain.itemData[4] >= price){
												MMain.itemData[4] -= price;
												MMain.TOT_HEART += MyGame.ar_inappData[4+i][0]+MyGame.ar_inappData[4+i][1];
												MMain.itemData[5] = MMain.TOT_HEART;
												saveGameData();
												loadGameData();
												sndPlayer.playSound(29, false);
											}else setPopup(1);
										}
									}
								}
							}
						}
					}
				}else if(MMain.isTouch(RES.rRect[18], x, y)){
					initMenuMap(MMain.MAP_MODE);
					screenSwapCnt = 1;
				}else if(MMain.isTouch(RES.rRect[33], x, y)){
					initShop((byte)1);
				}else{
					for(int i = 0; i < 15; i++){
						if(MMain.isTouch(RES.rRect[53+i], x, y) && startCnt == 0){
							// Only boxes up to the frontier respond. Tapping the frontier box of
							// an uncleared map plays in war mode and costs a heart unless the game
							// is paid for. Any earlier box, or any box of a cleared map, is a free
							// replay.
							if(curStageBox >= i){
								curTouchBox = i;
								touchCnt = 1;
								if(MMain.stageClear[curShotIdx] == 0){
									if(curTouchBox == curStageBox){
										if(MMain.ON_PAID) {
											MMain.MAP_MODE = CONST.GMODE_WAR;
											startCnt = 1;
											sndPlayer.playSound(28, false);
										}
										else{
											if(MMain.TOT_HEART <= 0) {
												setPopup(6);
												break;
											}
											// The recharge timer only runs below five hearts, so
											// spending the fifth heart starts it from now.
											if(MMain.TOT_HEART == 5) MMain.GETHEART_TIME = curTime;
											MMain.TOT_HEART--;
											MMain.itemData[5] = MMain.TOT_HEART;
											saveGameData();
											MMain.MAP_MODE = CONST.GMODE_WAR;
											startCnt = 1;
											sndPlayer.playSound(28, false);
										}
									}else{
										MMain.MAP_MODE = CONST.GMODE_REPLAY;
										startCnt = 1;
										sndPlayer.playSound(28, false);
									}
								}else{
									MMain.MAP_MODE = CONST.GMODE_REPLAY;
									startCnt = 1;
									sndPlayer.playSound(28, false);
								}
							}else {
								sndPlayer.playSound(39, false);
							}
						}
					}
				}
			}else if(state == MENU_PROLOGUE){
				mKeyPressed(KeyEvent.KEYCODE_MENU);
			}else if(state == MENU_ENDING){
				mKeyPressed(KeyEvent.KEYCODE_MENU);
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			// On release on the title, a new player (MAP_NO 0) is sent to the opening cutscene
			// through swapState; anyone else goes straight to the map.
			if(state == MENU_TITLE){
				if(MMain.MAP_NO == 0){
					swapState = MENU_OPENING;
				}else{
					initMenuMap((byte)0);
				}
			}else if(state == MENU_MAP && tutorialCnt == 0){
				if(onPopup){
					if(popupId == 4){
						// In the exit popup, rRect[51] stops the canvas, finishes the activity and
						// ends the process; rRect[52] just closes the popup.
						if(MMain.isTouch(RES.rRect[51], x, y)){
							stop();
							((Activity) MMain.mContext).finish();
							System.exit(0);
						}else if(MMain.isTouch(RES.rRect[52], x, y)){
							onPopup = false;
						}
					}else if(MMain.isTouch(RES.rRect[73], x, y)){
						onPopup = false;
					}
				}else if(onBoard){
					if(MMain.isTouch(RES.rRect[41], x, y)) {
						// The unclaimed count is rebuilt on close, so the badge on the map matches
						// the claims made on the board.
						totRewardBoard = 0;
						for(int i = 0; i < CONST.TOT_ACHIVEMENT; i++){
							if(MMain.achivementData[i] == 1) totRewardBoard++;
						}
						onBoard = false; sndPlayer.playSound(27, false);
					}else if(MMain.isTouch(RES.rRect[45], x, y)){
						if(!ma.isSignIn()) ma.googleSignIn();
						else ma.setAchievement();
					}else{
						if(scrDir == -1){
							// A vertical drag over 50 px scrolls the list by one step: dragging
							// down moves back toward the top, down to step 0, and dragging up
							// moves on, up to step 11. A shorter touch counts as a tap on one of
							// the three row buttons.
							if(Math.abs(downY-y) > 50){
								if(y > downY){
									if(scrBoardCnt > 0) 
										scrDir = 3;
								}else{
									if(scrBoardCnt < 11) 
										scrDir = 2;
								}
							}else{
								for(int i = 0; i < 3; i++){
									if(MMain.isTouch(RES.rRect[42+i], x, y)){
										int id = i + (scrBoardCnt*2);
										// achivementData: 0 = not reached, 1 = reward waiting, 2 =
										// reward taken. Only state 1 pays out, so a second tap
										// does not pay twice. At step 11 the third row (id 24) is
										// past the last achievement and is empty.
										if(id < 24 && MMain.achivementData[id] == 1){
											MMain.itemData[4] += ar_boardData[(id*3)+2];
											MMain.achivementData[id] = 2;
											sndPlayer.playSound(13, false);
											saveEtcData(true);
											saveGameData();
											loadEtcData();
											loadGameData();
										}
									}
								}
							}
						}
					}
				}else{
					if(updateInfo >= 0){
						if(updateInfoCnt > 40 && updateInfo == 0){
							updateInfo = -1;
							updateInfoCnt = 0;
							sndPlayer.playSound(26, false);
							sndPlayer.playSound(29, false);
						}
					}else{
						if(!onShop){
							// A horizontal swipe over 50 px slides the carousel to the next or
							// previous map, within 0 to maxShotIdx, and cancels any unlock
							// animation. Shorter touches act as button taps.
							if(downX > x+50){
								if(newMapCnt > 0) newMapCnt = 0;
								if(curShotIdx < maxShotIdx){
									scrDir = 0; scrCnt = 0; totScr = 0;
								}
							}else if(x > downX+50){
								if(newMapCnt > 0) newMapCnt = 0;
								if(curShotIdx > 0){
									scrDir = 1; scrCnt = 0; totScr = 0;
								}
							}else if(MMain.isTouch(RES.rRect[3], x, y)){
								if(totGetStar < 200) setPopup(5);
								else setPopup(3);
							}else if(MMain.isTouch(RES.rRect[34], x, y)){
								// In war or replay mode the enter button opens the stage grid.
								// Otherwise only shot 0 can start: it replays if already cleared
								// and costs a heart either way; setGameMode receives curShotIdx*5
								// as its stage index.
								if(MMain.MAP_MODE == CONST.GMODE_WAR || MMain.MAP_MODE == CONST.GMODE_REPLAY) {
									initMenuStage(curShotIdx);
									sndPlayer.playSound(29, false);
								}else{
									if(curShotIdx < 1){
										if(curShotIdx < MMain.DUNGEON_CLEAR) MMain.MAP_MODE = CONST.GMODE_REPLAY2;
										else MMain.MAP_MODE = CONST.GMODE_DUNGEON;
										if(MMain.TOT_HEART > 0) {
											if(MMain.TOT_HEART == 5) MMain.GETHEART_TIME = (int)(System.currentTimeMillis()/1000);
											MMain.TOT_HEART--;
											MMain.itemData[5] = MMain.TOT_HEART;
											saveGameData();
											ma.gameCanvas.setGameMode(MMain.MAP_MODE, (byte)(curShotIdx*5));
											startCnt = 1;
											sndPlayer.playSound(28, false);
										}else setPopup(6);
									}else{
										if(popCnt == 0) setPopup(3);
									}
								}
							}
						}
					}
				}
			}
		}
		touchTurn = false;
		}
		return true;
	}
	
	@Override
	public void mRun() {
		runCnt++;
		
		// The opening scene is built here on the next run tick rather than inside the touch
		// handler. The title ACTION_UP only sets swapState; init(0) builds the ending at once.
		if(swapState != -1){
			switch (swapState) {
			case MENU_OPENING:
				initMenuPrologue((byte)1);
				break;
			case MENU_ENDING:
				initMenuPrologue((byte)2);
				break;
			}
			swapState = -1;
		}
		
		if(state == MENU_TITLE){
			// Actor 0 walks left for the first 29 ticks, shows frame 1 at tick 30 and turns right
			// at tick 50. After that, every actor walks 10 units per tick and turns around half a
			// screen past either edge.
			if(runCnt > 50){
				for(int i = 0; i < TOT_ANI; i++){
					if(ani != null && ani[i] != null){
					if(ani[i].dirR) {
						ani[i].moveX(getAdtVal(10));
						if(ani[i].getX() > adtX+ADT_W+(ADT_W/2)){
							ani[i].dirR = false;
						}
					}else{
						ani[i].moveX(getAdtVal(-10));
						if(ani[i].getX() < adtX-(ADT_W/2)){
							ani[i].dirR = true;
						}
					}
					ani[i].setFrame((runCnt/2)%2);
					}
				}
			}else if(runCnt == 50){
				if(ani != null && ani[0] != null){
					ani[0].dirR = true;
				}
				titleCnt = 1;
			}else if(runCnt == 30){
				if(ani != null && ani[0] != null){
					ani[0].setFrame(1);
				}
			}else if(runCnt < 30){
				if(ani != null && ani[0] != null){
					ani[0].moveX(getAdtVal(-2));
					ani[0].setFrame((runCnt/2)%2);
				}
			}
			// Every other tick a random pooled effect is started if free, with x spread across the
			// width by its slot number and y cycling over eight heights.
			if(runCnt%2 == 0){
				int r = MMain.getRandomInt(TOT_EFF);
				if(eff != null && eff[r] != null && !eff[r].live){
					eff[r].create((ADT_W-20)/30*r, midY+100+((runCnt%8)*getAdtVal(20)));
					eff[r].setMuv(3);
				}
			}
			for(int i = 0; i < TOT_EFF; i++){
				if(eff != null && eff[i] != null && eff[i].live){
					eff[i].Run();
				}
			}
			// The title banner slides down by 5 per tick up to 70 units while advDown is set, and
			// back up by 10 per tick otherwise.
			if(advDown){
				advCnt = (advCnt >= getAdtVal(70))? getAdtVal(70) : advCnt+5;
				
			}else{
				advCnt = advCnt > 0? advCnt-10 : 0;
			}
		}else if(state == MENU_OPENING){
			if(actState == 0) {
				// Actor 1 walks left 10 px per tick for 20 ticks; then the first line starts
				// typing.
				if(runCnt < 20){
					ani[1].setFrame(runCnt%2);
					ani[1].moveX(-10);
				}else{
					actState = 1;
					charDlg = strDialog[dlgStep].toCharArray();
				}
			}else if(actState == 1) dlgCnt++;
			else if(actState == 2){
				closeCnt++;
				ani[1].setFrame((runCnt/2)%2);
				ani[1].moveX(3);
				ani[1].dirR = true;
				// About 20 ticks after the dialogue ends, as actor 1 walks off to the right, the
				// map opens.
				if(closeCnt > 20){
					initMenuMap((byte) 0);
				}
			}
		}else if(state == MENU_ENDING){
			for(int i = 0; i < totAni; i++){
				if(ani != null && ani[i] != null){
					if(ani[i].dirR) {
						ani[i].moveX(10);
						if(ani[i].getX() > adtX+ADT_W+(ADT_W/2)){
							ani[i].dirR = false;
						}
					}else{
						ani[i].moveX(-10);
						if(ani[i].getX() < adtX-(ADT_W/2)){
							ani[i].dirR = true;
						}
					}
					ani[i].setFrame(runCnt%2);
				}
			}
			if(actState == 2){
				closeCnt++;
			}
		}else if(state == MENU_MAP){
			if(onBoard){
				// A board scroll lasts eight ticks of ADT_H/20 each, one full step, and only then
				// updates scrBoardCnt, which is the value the touch limits check.
				if(scrDir != -1){
					scrCnt++;
					int sy = ADT_H/20;
					if(scrDir == 3){
						scrBoardY += sy;
					}else if(scrDir == 2){
						scrBoardY -= sy;
					}
					if(scrCnt >= 8){
						if(scrDir == 3) scrBoardCnt--;
						else if(scrDir == 2) scrBoardCnt++;
						scrDir = -1; scrCnt = 0;
					}
				}
			}else if(!onShop){
				if(modeSwapCnt > 0){
					modeSwapCnt++;
						// At tick 21 the screen is fully black, so the map is rebuilt in the other
						// mode there: war switches to mode 2, and anything else to mode 0. After
						// tick 100 the fade-in takes over.
						if(modeSwapCnt == 21){
							if(MMain.MAP_MODE == CONST.GMODE_WAR) {
								initMenuMap((byte)2);
							}else{
								initMenuMap((byte)0);
							}
						}else if(modeSwapCnt > 100){
							screenSwapCnt = 1;
							modeSwapCnt = 0;
						}
				}else if(startCnt > 0){
					startCnt++;
					// On the map a dungeon launch waits only four ticks; the mode was already set
					// in onTouchEvent.
					if(startCnt > 4){
						startCnt = 0;
						MMain.setMode(ma.gameCanvas, -1);
					}
				}else{
					if(scrDir != -1){
						// slide the map shots, slowing down towards the end
						int tempx;
						int scrW = 100;
						if(scrDir == 0){
							scrCnt++;
							if(scrCnt < 4) tempx = scrW;
							else if(scrCnt < 7) tempx = scrW/2;
							else tempx = scrW/5;
							totScr += tempx;
							scrX -= tempx;
							if(totScr > scrGap){
								scrDir = -1;
								curShotIdx++;
								scrX = midX-(curShotIdx*scrGap);
								sndPlayer.playSound(26, false);
							}
						}else if(scrDir == 1){
							scrCnt++;
							if(scrCnt < 4) tempx = scrW;
							else if(scrCnt < 7) tempx = scrW/2;
							else tempx = scrW/5;
							totScr += tempx;
							scrX += tempx;
							if(totScr > scrGap){
								scrDir = -1;
								curShotIdx--;
								scrX = midX-(curShotIdx*scrGap);
								sndPlayer.playSound(26, false);
							}
						}
					}
				}
			}
			if(advCnt < 10) advCnt++;
			// Cues of the unlock animation: a sound at tick 5, a fade and a second sound at ticks
			// 44 and 45, and twinkles at ticks 60, 70 and 80.
			if(newMapCnt > 0){
				newMapCnt++;
				if(newMapCnt < 30){
					if(newMapCnt == 5) sndPlayer.playSound(30, false);
				}else{
					if(newMapCnt == 44) fadeInCnt = 1;
					else if(newMapCnt == 45) sndPlayer.playSound(31, false);
					else if(newMapCnt == 60 || newMapCnt == 70 || newMapCnt == 80) {
						createTwinkleEff(midX, midY, 12);
					}
				}
			}
			if(tutorialCnt > 0){
				tutorialCnt++;
				if(tutorialCnt == 13) sndPlayer.playSound(41, false);
				// A tutorial closed by a tap keeps counting for a few ticks, then is cleared and
				// marked as seen.
				if(!tutorialOpen && tutorialCnt > 5){
					tutorialCnt = 0;
					MMain.tutorialFlag[tutorialIdx] = 1;
				}
			}
			
		}
		else if(state == MENU_STAGE){
			curTime = (int) (System.currentTimeMillis()/1000);
			if(MMain.TOT_HEART < 5){
				// Recharges one heart per 600 s while below five; rechargeTime is the countdown
				// the heart bar shows.
				rechargeTime = 600-(curTime-MMain.GETHEART_TIME);
				if(rechargeTime <= 0){
					MMain.TOT_HEART++;
					MMain.itemData[5] = MMain.TOT_HEART;
					MMain.GETHEART_TIME = curTime;
					sndPlayer.playSound(28, false);
					saveGameData();
				}
			}
			else rechargeTime = -1;
			if(startCnt > 0){
				startCnt++;
				// The launch finishes at tick 41 by starting the game canvas on the global stage
				// index, e.g. map 1, box 4 gives 0+10+4 = 14. At tick 12 it sparkles over the
				// tapped box.
				if(startCnt > 40){
					startCnt = 0;
					int idx;
					if(curShotIdx == 0){
						idx = curTouchBox;
					}else{
						idx = ((curShotIdx-1)*15)+10+curTouchBox;
					}
					ma.gameCanvas.setGameMode(MMain.MAP_MODE, (byte)idx);
					MMain.setMode(ma.gameCanvas, -1);
				}else if(startCnt == 12){
					sndPlayer.playSound(29, false);
					createTwinkleEff(midX-450+((curTouchBox%5)*225), midY-120+((curTouchBox/5)*170), 12);
				}
			}
			if(touchCnt > 0){
				touchCnt++;
				if(touchCnt > 2) touchCnt = 0;
			}
			if(freeGetCnt > 0){
				freeGetCnt++;
				if(freeGetCnt == 5){
					sndPlayer.playSound(29, false);
					createTwinkleEff(midX, adtY+50, 8);
				}
			}
		}
		if(effTwinkle != null) {
			for(int i = 0; i < CONST.TOT_TWINKLE; i++){
				if(effTwinkle[i] != null){
					if(effTwinkle[i].live) effTwinkle[i].Run();
				}
			}
		}
		
		setRepaint(this);
		
	}

	@Override
	public void destroy() {
		int i;
		if(ani != null){
			for(i = 0; i < ani.length; i++){
				if (ani[i] != null) {
					ani[i] = null;
				}
			}
		}
		if(sprite != null){
			for(i = 0; i < sprite.length; i++){
				if (sprite[i] != null) {
					sprite[i] = null;
				}
			}
		}
		if(imgTitle != null) {
			for(i = 0; i < imgTitle.length; i++){
				if (imgTitle[i] != null) {
					imgTitle[i].recycle();
					imgTitle[i] = null;
				}
			}
			imgTitle = null;
		}
		if(imgCastle != null){ 
			imgCastle.recycle(); 
			imgCastle = null;
		}
		if(imgShot != null){
			for(i = 0; i < imgShot.length; i++){
				if (imgShot[i] != null) {
					imgShot[i].recycle();
					imgShot[i] = null;
				}
			}
			imgShot = null;
		}
		if(imgStage != null){
			for(i = 0; i < imgStage.length; i++){
				if (imgStage[i] != null) {
					imgStage[i].recycle();
					imgStage[i] = null;
				}
			}
			imgStage = null;
		}
		if(imgBg != null){
			for(i = 0; i < imgBg.length; i++){
				if (imgBg[i] != null) {
					imgBg[i].recycle();
					imgBg[i] = null;
				}
			}
			imgBg = null;
		}
		if(eff != null){
			for(i = 0; i < eff.length; i++){
				if (eff[i] != null) {
					eff[i] = null;
				}
			}
			eff = null;
		}
		System.gc();
	}
    /**
     * Builds a launch intent for a fixed external store app that opens the product page of
     * strProductID. It returns null when there is no package manager, the app is not installed, or
     * the lookup throws.
     */
    private static Intent requestCollaboration(Context context, String strProductID) {
        PackageManager pm = context.getPackageManager();
        Intent intent = null;
        if(pm != null) {
            try {
                intent = pm.getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
            } catch (Exception e) {
                intent = null;
            }
        
            if(intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
                intent.setAction("COLLAB_ACTION");
                intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + strProductID + "/0").getBytes());
                intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
            }
        }
        return intent;
    }
}

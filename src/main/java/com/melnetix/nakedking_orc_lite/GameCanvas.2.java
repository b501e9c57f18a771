package com.melnetix.nakedking_orc_lite;

import android.content.Context;
import android.graphics.Bitmap;

public class GameCanvas extends MCanvas {

	byte gameState;
	byte gameMode;
	byte dungeonStage;
	Effect[] effWisp;

	byte level_mode;
	
	public static String[] str_unitDlg;
	public static String[] str_Name;
	public static String[] str_unitHelp;
	public static String[] str_itemHelp;
	public static String[] str_itemName;
	public static String[] strBossDlg;
	public static String[] strKingsItem;

	static final byte[][] ar_monData;
	static final int[][] ar_groupStat;
	static final int[][] ar_LvUpStat;
	static final byte[] ar_BOSS_STAGE;
	static final byte[][] ar_mslData;
	static final int[][] ar_mslMvY;
	static final byte[][] ar_buildIdx;
	static final byte[][] ar_buildData;
	// per item: image count at index i*3
	static final int[] ar_itemData;

	char[] charUnitDlg;
	char[] charBossDlg;

	int camX;

	int curMyFood;
	int totMyFood;
	int curObserbX;
	int objRefX;

	byte warStage;
	byte stageNo;
	int totEnemyFood;
	byte CRT_MAXSTEP;

	int enterCnt;
	byte actNo;

	byte[] arMslBuf;
	byte[] arPBuf;
	byte[] arEBuf;
	
	final int[] coolCnt = new int[40];
	byte scrDir;
	int pdorY;
	byte popupState;

	final byte[] livePartner = {
	   -1,
	   -1,
	   -1,
	   -1,
	   -1,
	};
	
	int spendTime;
	int mslBufCnt;
	int pBufCnt;
	int eBufCnt;
	int totMsl;
	int totAni;
	int totEnemy;

	Sprite sprite[];

	Ani ani[];
	Enemy enemy[];
	Partner partner[];
	int aniCnt;

	int totBuild;
	int myTowerId, myTowerX, enemyTowerId, enemyTowerX;
	Bitmap towerImg;

	Sprite sprMslBuf[][];
	Sprite sprPBuf[][];
	Sprite sprEBuf[][];
	Bitmap lookUnit;

	final int[] totCrtExp = new int[4];
	final int[] unitExp = new int[4];
	final byte[] unitLv = new byte[4];
	final byte[] setItemIdx = {
	   -1,
	   -1,
	   -1,
	   -1,
	   -1,
	   -1,
	};
	int stateCnt;
	int dlgCnt;

	byte[] monCrtData;
	int monDieCnt;

	int bloodCnt;

	int comboCnt;
	int totCombo;
	boolean comboStart;
	int mineTime, mineCrtTime;

	Enemy curHitEnemy;
	Partner curHitPartner;
	byte alramTower;

	int gameoverCnt;
	int minerId;
	
	int angryCnt;
	int maxMon;

	byte strInfoId;

	byte stageData[];

	Item item[];
	Building building[];
	byte[] buildIdx;

	int totChip, totCrtItem;

	int totUseItem;
	int expupCnt;
	int lvupCnt;
	int statupCnt;
	boolean expUpStart;
	boolean lvUpStart;
	boolean statUpStart;

	int lvupStatIdx[] = {
	   -1,
		-1,
		-1,
		-1,
	};
	int lvupValIdx[] = new int[4];
	byte partnerId[] = {
	   0,
		-1,
		-1,
		-1,
		-1,
	};

	int clearCnt;
	int upgradeCnt;
	int resultCnt;
	int[] statCnt = new int[3];

	int lookAniCnt;
	byte upgradeId;
	int[] ar_selAction = new int[4];
	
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

	Bitmap selUiImg[];
	
	byte selState;
	int lookUnitX, lookUnitY;
	int selBoxW, selBoxH;
	
	Bitmap uiImg[], bufImg[], faceImg[], chipImg[], chip2Img[], bloodImg[], bombChipImg[], iceChipImg[], blood2Img[], fireChipImg[], purppleChipImg[];
	
	int[] ar_gradeColor ={
		0xff2997fe,
		0xfffe2929,
		0xfff604ff
	};

	int[] ar_priceChk={
	   0,
		0,
		0,
		0,
		0
	};

	int curSelUnit;
	
	boolean[] flag_outUnit={
	   false,
		false,
		false,
		false,
	};

   int buildExp;
	byte buildStep;
	boolean startUpgrade;
	int vibCnt;
	byte vibType;
	int vibX = 0, vibY = 0;
	boolean BOSS_STAGE;
	boolean battleStart;
	boolean dlgEnd;
	boolean[] bUnit = new boolean[9];

	byte bgNo;
	boolean battleComplete;

	byte itemState;
	int curBoxIdx;

	int lastUnitBox;
	int buildGap;

	boolean flag_alramTower;

	byte pscrYdir;
	
	boolean logPaint = false;
	boolean logRun = false;

	byte snowType;
	Effect[] effSnow;
	int[] buf_crtEnemy = null;

	boolean touchTurn = false;
	float dx = 0.0F;
	float ux = 0.0F;

	boolean touchAdb = false;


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
	
	public void setGameMode(byte mode, byte stage){
		gameMode = mode;
		// Modes 0 and 3 store a war stage, and all other modes store a dungeon stage.
		if(gameMode == 0 || gameMode== 3){
			warStage = stage;
		}else{
			dungeonStage=stage;
		}
		
	}

	@Override
	public void init(int initValue){
//유닛에 대한 설정
		stateCnt = 0;
		curBoxIdx = 0;
		lastUnitBox = 0;
		flag_alramTower = false;
		// Finds the first owned unit that has reached its unit-tree level requirement. lastUnitBox
		// counts the units with a positive index that come before it, or all of them if none
		// qualifies.
		for(int i = 0; i < MMain.ar_getUnit.length; i++){
			int index = MMain.ar_getUnit[i];
			byte unitIdx = ar_monData[index][15];
			byte azureIdx = ar_monData[index][12];	
			if(unitIdx >= 0){
				// A required level of -1 means the unit has no tree entry, and the unit is
				// skipped.
				byte lv = MMain.ar_unitTree[unitIdx][azureIdx * 2];
				if(index > 0 && lv != -1 && MMain.unitLv[unitIdx] >= lv){
						curBoxIdx = i;
						break;
				}
			}
			if(index > 0)
				lastUnitBox++;

		}

		if(gameMode == 0){
			level_mode = 1;
		}else{
			level_mode = 2;
		}

		buildStep = MMain.BUILD_STEP;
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
		int num = 5;
		item = new Item[num];
		for(int i = 0; i < item.length; i++){
			// Each item reads its frame count from every third entry of ar_itemData.
			item[i] = new Item(this,MMain.loadImages(RES.idItem[i],0,ar_itemData[i*3]));
		}
		Bitmap[] arWisp = MMain.loadImages(RES.idEf,26,3);
		effWisp = new Effect[16];
		for(int i = 0; i < effWisp.length; i++){
			// 16 wisps share 3 frames in rotation.
			effWisp[i] = new Effect(arWisp[i % 3],(byte)26,(byte)10);
		}
		System.gc();
		setSprBuf();
		initEnter();
	}

	public void setSprBuf(){
		mslBufCnt = 0;
		pBufCnt = 0;
		eBufCnt = 0;

		sprMslBuf = new Sprite[15][];
		// -1 marks an empty buffer slot.
		arMslBuf = new byte[15];
		for(int i = 0; i < 15; i++){
			arMslBuf[i] = -1;
		}
		sprPBuf = new Sprite[6][];
		arPBuf = new byte[6];
		for(int i = 0; i < 6; i++){
			arPBuf[i] = -1;
		}
		sprEBuf = new Sprite[20][];
		arEBuf = new byte[20];
		for(int i = 0; i < 20; i++){
			arEBuf[i] = -1;
		}
	}

	protected void initEnter(){

		gameState = 0;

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
		if(gameMode == 2 || gameMode == 4){
			stageData = MMain.getMapData(dungeonStage, 1);
		}else{
			stageData = MMain.getMapData(warStage, 0);
		}

		actNo = stageData[0];

		stageNo = stageData[1];

		bgNo = stageData[2];

		monCrtData = null;

		System.gc();
		// An entry of -1 means the stage has no spawn data and monCrtData stays null.
		if(stageData[3] != -1){
			monCrtData = MMain.ar_monCrtData[stageData[3]];
			// Each spawn step uses 4 bytes, so 20 bytes of spawn data give 5 steps.
			CRT_MAXSTEP=(byte)(monCrtData.length / 4);
		}

			
		totAni = 800;
		ani = new Ani[totAni];

		enemy = new Enemy[100];
		partner = new Partner[100];
		LoadBg();

		snowType = -1;
		if(actNo == 1 || actNo == 3 || actNo == 5){
			effSnow = new Effect[20];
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

		buildIdx = ar_buildIdx[stageData[5]];

		totBuild = 0;
		for(int i = 0; i < buildIdx.length; i++){
			if(buildIdx[i] != -1){
				totBuild++;
			}
		}
		building = new Building[totBuild];

		myTowerId = 0;
		// The player's tower is always the first building and the enemy tower the last.
		enemyTowerId = totBuild-1;
		// totBuild was only used to size the array. It restarts at 0 here and becomes the
		// insertion index, so the count pass and the fill pass must skip the same -1 slots.
		totBuild = 0;

		buildGap = ADT_W/3;
		int tx=0;
		for(int i = 0; i < buildIdx.length; i++){
			if(buildIdx[i] != -1){
				int dataIdx;
				// the first slot holds the player's tower, shifted by its build step
				dataIdx = (i==0)?(buildIdx[i]+buildStep):buildIdx[i];
				byte[] arData = ar_buildData[dataIdx];
				// Tower image index: a type-5 building adds the act number, capped at 9, so act 3
				// gives image 8 and act 5 gives 9 instead of 10.
				int num = (arData[3]==5)?((arData[3]+actNo>9)?9:arData[3]+actNo):arData[3];
				towerImg = MMain.loadImage(RES.idBld[num]);
				if(arData[0] == 0){
				    if(arData[1] == 1){
                        // Towers sit 150 px inside their slot: the player's shifted right, the
                        // enemy's shifted left.
                        tx = buildGap*i+150;
                        myTowerX = tx;
				    }else if(arData[1] == 2){
                        curObserbX = buildGap*(i);
				        tx = buildGap*i-150;
                        enemyTowerX = tx;
                        // For the enemy tower the building index passed on is recomputed from
                        // MAP_NO in blocks of 15, capped at 9, so MAP_NO 40 gives 2.
                        dataIdx = MMain.MAP_NO/15>9?9:MMain.MAP_NO/15;
                    }
				}else if(arData[0] == 5){
					curObserbX = buildGap*i;
					tx = buildGap*i-150;
					enemyTowerX = tx;

				}else{
					tx = i*buildGap;
				}

				building[totBuild++] = new Building(this,towerImg, arData,tx,chipImg,(byte)dataIdx);
				towerImg = null;

				int mslIdx = arData[4];
				if(mslIdx >= 0){
					sprite = getMslBufSprite((byte)0,mslIdx);
					Bitmap[] chm = getChip(ar_mslData[mslIdx][4]);
					building[totBuild-1].createMsl(sprite,ar_mslData[mslIdx],ar_mslMvY[mslIdx],chm);
				}
			}
			tx++;
		}

		camX = MMain.scrW;
		scrDir = -1;
		BOSS_STAGE=false;
		dlgEnd = true;
		if(gameMode == 2 || gameMode == 4){
			// Every fifth dungeon stage is a boss stage; zero-based stages 4, 9, 14 and 19 map to
			// cases 1 to 4.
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
			// War boss stages are 9, 24, 39 and so on, one every 15 stages.
			if((warStage-9)%15 == 0){
				BOSS_STAGE=true;
				curObserbX -= ADT_W/3;
				charBossDlg = strBossDlg[actNo].toCharArray();
				// The boss id is taken from the odd entry of this act's pair in ar_BOSS_STAGE.
				createBoss(ar_BOSS_STAGE[(actNo*2+1)], actNo);
			}
		}


		byte[] arEnemyIdx = null;
		if(stageData[6] != -1)
			arEnemyIdx = MMain.ar_spcMon[stageData[6]];

		if(arEnemyIdx != null){
			int cnt = arEnemyIdx.length;
			// Enemies are spread evenly between the two towers; a 1000 px span with 4 entries
			// gives a 200 px gap.
			int gap = (enemyTowerX - myTowerX)/(cnt+1);
			for(int i = 0; i < cnt; i++){
				byte idx = arEnemyIdx[i];
				if(idx != -1){

					if(idx == 45){
						createEnemy(idx,idx+5-21, enemyTowerX+gap*(i+1)+MMain.getRandomInt(5)*10, adtY,(byte)-1);
					}else if(idx == 40){
						// The stagger i%5*3 offsets each enemy's y by 0 to 12 px in a cycle of
						// five.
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


	protected void initSelectUnit(){
		gameState = 1;
		selState = 0;
		itemState = 0;
		strInfoId = 0;
		pdorY = -ADT_H;
		pscrYdir = 3;
		battleStart = false;
		startUpgrade = false;
		lvUpStart = false;
		statUpStart = false;
		buildExp = MMain.CASTLE_EXP;
		popupState = -1;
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

		for(int i = 0;i < itemTot.length;i++){
			itemTot[i] = MMain.itemData[i];
		}
		for(int i = 0; i < flag_outUnit.length; i++){
			flag_outUnit[i] = false;
		}

		expUpStart = false;
		for(int i = 0; i < totCrtExp.length; i++){
			// The experience animation starts if any unit earned experience.
			if(totCrtExp[i] > 0){
				expUpStart = true;
				break;
			}
		}
		lookUnit();
		// enough castle experience to upgrade the tower
		if(buildExp >= buildStep*100+150){
			// At step 0 the tutorial runs only if its flag is still 0. At later steps it runs only
			// when no tower alarm is pending.
			if(buildStep == 0 && MMain.tutorialFlag[tutorialIdx] == 0){
				setTutorial(7);
			}else if(buildStep > 0 && !flag_alramTower){
				setTutorial(7);
			}
			alramTower = 1;
			sndPlayer.playSound(28	, false);
		}
	}
	
	public int getBaseStat(int idx, int statId){
		// Base stat = group stat + 2 × ar_monData[idx][12] × level-up stat; 50 + 2×2×3 = 62.
		int stat = ar_groupStat[ar_monData[idx][15]][statId] + ar_monData[idx][12] * 2 * getLvupStat(idx, statId);
		return stat;
	}
	
	public int getLvupStat(int idx, int statId){
		return ar_LvUpStat[ar_monData[idx][15]][statId];
	}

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
		// Index 0 has no own face or dialog. It uses the face at its menu location and a random
		// dialog offset from entry 20.
		if(id>0){
			lookUnit = faceImg[id];
			// Dialog entries are zero-based while unit ids start at 1.
			charUnitDlg = str_unitDlg[id-1].toCharArray();
		}else{
			lookUnit = faceImg[MMain.ar_menuUnitLoc[curBoxIdx] ];
			charUnitDlg = str_unitDlg[20+MMain.getRandomInt(3)].toCharArray();
		}
	}

	

}

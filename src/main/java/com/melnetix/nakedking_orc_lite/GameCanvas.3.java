package com.melnetix.nakedking_orc_lite;
import android.graphics.Bitmap;

public class GameCanvas extends MCanvas {

	public static String[] str_unitHelp;
	public static String[] str_unitStat;

	// my units
	// 0:charge, 1:flyAtk, 2: healer, 3: wizard, 4: hero, 5: assaut
	// 6: def, 7:speed, 8: lev, 9: range, 10: highVal, 11: lowVal
	// 12: Hit, 13: cost, 14: canvasIdx
	// 15: upgrade charIdx
	// 16: special
	static final byte[][] ar_monData;

	static final int[] ar_unitLoc;

	byte BLD_STEP;
	boolean BOSS_STAGE;
	int COOLCNT_VAL;
	byte CRT_STEP;
	int MAX_CRTPARTNER;
	int MON_YIELD, MY_YIELD;

	byte actNo, dungeonStage;

	Ani[] ani;
	int aniCnt, totAni;

	int bestScore;
	byte bgNo;
	int boundY;

	int buildExp;
	byte buildStep;

	int camX = 0;
	char[] charUnitHelp;
	int cntScore;

	int totPartner, crtPcnt;
	int totEnemy, crtEcnt;

	int curBoxIdx;
	int curGetMoney;
	int totLiveUnit, curLiveEnemy;
	int curScore;
	int delayCnt;

	boolean emergency;
	int spendTime, emgTime;

	Enemy[] enemy;
	int enemyTowerX;

	Bitmap[] selUiImg, faceImg, imgInfo, imgBuild;

	boolean flag_doubleCoin;
	byte warStage;
	byte gameMode;

	byte gameState, prvState;

	int nextCnt, gameoverCnt, resultCnt, reCnt;

	Bitmap imgNextTower;

	boolean menu_on;
	byte menuState;
	int menuDropY;
	Bitmap[] imgPauseUi;

	Bitmap lookUnit;

	int lvupVal, lvupStat;

	boolean minerIsLive;
	int myTowerX;
	int newUnitIdx;

	Partner[] partner;

	boolean readyItemSet;

	// result data
	Bitmap resultStrImg;
	byte resultState;
	Bitmap[] resultImg;

	byte scrDir;
	int scrItemX;
	byte scrItemDir;

	byte selState;

	byte[] stageData;
	int swapCnt;

	Bitmap takeImg;

	int totDieUnit, totKillUnit;
	int totEWizard, totEHealer;
	int totEHero, totEShield;
	int totGetStar;
	int totWorker;
	int totHealer, totWizard;
	int totResultMoney;
	int totRetry;
	int totUseItem;

	Bitmap[] bgImg = null;

	byte[] partnerId;

	int[] lvupStatIdx;
	int[] lvupValIdx;

	final byte[] livePartner;
	final int[] totCrtExp;
	final int[] unitExp;
	final byte[] unitLv;
	final byte[] setItemIdx;

	boolean touchAdb;

	protected void initBattle() {

		gameState = 2;

		// buildStep 0 gives yield 20 and 14 partners. Each step adds 2 yield and 4 partners.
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

		// Requested after dropping the old bitmaps, before the face images are loaded.
		System.gc();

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

		for (i = 0; i < unitExp.length; i++) {
			// partnerId is offset by one against the per-unit arrays, and -1 marks an empty slot.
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

		if ((gameMode == 0) || (gameMode == 3)) {
			// warStage 25 gives 5 + r enemies. From stage 70 the count is 10 + r, and other modes
			// use 12 + r.
			if (warStage > 69)
				count = 10 + r;
			else
				count = warStage / 10 + 3 + r;
		} else
			count = 12 + r;

		// first enemy
		setCrtBuffer((byte) 0, (byte) count, (byte) 0, new byte[] { 21, 21, 21 });

		int x = enemyTowerX - ar_unitLoc[21];
		int j = CONST.TOWER_Y;
		// i still holds setItemIdx.length from the loop above.
		createEnemy((byte) 21, 5, x, j + (i % 5) * 4, (byte) -1);

		// unit_show data
		if (gameMode == 0) {
			if (BOSS_STAGE) {
				takeImg = MMain.loadImage(RES.idKitem[actNo]);
				boundY = 0;

			} else {
				int id = stageData[4];

				if (id > 0) {
					takeImg = MMain.loadImage(RES.idMc[id]);
					// Help text is indexed by id - 1, and id 0 means no unit to show.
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

	protected void initState(byte state) {
		// Repeating the current state does nothing, so sounds, saves and the retry count run once
		// per transition.
		if (gameState == state)
			return;

		gameState = state;

		if (state == 5) {
			if (gameMode == 3) {
				if (!MMain.ON_PAID)
					ma.showAdb((byte) 0);
			}

			nextCnt = 1;
			totRetry = 0;

		} else if (state == 7) {
			reCnt = 1;
			touchAdb = false;

			if (totRetry < 10)
				totRetry++;

			saveGameResult(state);

			onHelp = false;
			onHelpCnt = 0;
			sndPlayer.playSound(8, false);

		} else if (state == 3) {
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

			resultImg = MMain.loadImages(RES.idUi_rui);
			resultCnt = 0;
			boundY = 0;

			setVib((byte) 4);
		} else if ((state == 6) || (state == 8)) {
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

		} else if (state == 4) {
			resultState = 1;
			resultCnt = 1;
			boundY = 0;

			int stage;

			if ((gameMode == 0) || (gameMode == 3)) {
				stage = warStage;
			} else {
				// Dungeon stage number, e.g. actNo 1, dungeonStage 3 gives 8 * 3 + 100 = 124.
				stage = actNo + 7;
				stage = stage * dungeonStage + 100;
			}

			// Score starts at (kills - deaths) * 700, capped at 50000 but not floored here, so
			// heavy losses can push it negative before the clamp below.
			curScore = (totKillUnit - totDieUnit) * 700;

			if (curScore > 50000) {
				curScore = 50000;
			}

			// Time bonus: stage 10 with spendTime 120 gives (50 + 150 - 120) * 100 = 8000. Each
			// used item then costs 1000.
			curScore += (stage * 5 + 150 - spendTime) * 100;
			curScore -= (totUseItem * 1000);

			if (curScore < 0)
				curScore = 0;

			// The stage bonus is added only after the clamp to 0, so every clear earns at least
			// stage * 300, and never less than 10000 overall.
			curScore += stage * 300;

			if (curScore < 10000) {
				curScore = 10000;
			}

			// cntScore is the part above 30000, taken before the random multiple of 10 is added.
			cntScore = curScore < 30000 ? 0 : curScore - 30000;
			curScore += MMain.getRandomInt(10) * 10;

			// Read before the record update below, so the result screen can still show the
			// previous best.
			bestScore = MMain.BEST_SCORE;

			if (totKillUnit > MMain.BEST_KILL) {
				MMain.BEST_KILL = totKillUnit;
				chkBoardTarget(0, totKillUnit);
			}

			if (curScore > MMain.BEST_SCORE) {
				MMain.BEST_SCORE = curScore;
				chkBoardTarget(1, curScore);
			}

			int p = 100;
			// No deaths gives p = 0 and so always three stars.
			p = totDieUnit == 0 ? 0 : MMain.getPercent(p, totDieUnit, totKillUnit);

			if (p < 20)
				totGetStar = 3;
			else if (p < 50)
				totGetStar = 2;
			else
				totGetStar = 1;

			if (gameMode == 0) {
				if (stageData[4] > 0) {
					resultState = 0;
					resultCnt = 1;

					// The new unit is granted only if it has a slot in ar_menuUnitLoc, and it is
					// stored at that same index in ar_getUnit.
					for (int i = 0; i < MMain.ar_menuUnitLoc.length; i++) {
						if (MMain.ar_menuUnitLoc[i] == stageData[4]) {
							newUnitIdx = stageData[4];
							MMain.ar_getUnit[i] = stageData[4];
							break;
						}
					}
				} else if (BOSS_STAGE) {
					resultState = 0;
					resultCnt = 1;
					sndPlayer.playSound(22, false);
				}
			}
		}
	}

	public void saveGameResult(byte state) {
		int i;

		for (i = 0; i < itemTot.length; i++) {
			MMain.itemData[i] = itemTot[i];
		}

		if (buildStep < 4) {
			if (state == 3) {
				buildExp += (MMain.getRandomInt(3) + 10);

			} else
				buildExp += (MMain.getRandomInt(3) + 3);

			// Castle experience is capped per step, e.g. step 2 caps at 350. It stops growing at
			// step 4.
			if (buildExp >= buildStep * 100 + 150) {
				buildExp = buildStep * 100 + 150;
			}
		}

		int id, g;

		for (i = 1; i < partnerId.length; i++) {
			id = partnerId[i];
			if (id == -1)
				continue;

			// Cleared on every save, so 0 means no level-up in this battle.
			lvupValIdx[i - 1] = 0;
			g = ar_monData[id][15];

			if (totCrtExp[i - 1] > 0) {
				// Progress is stored per upgrade charIdx (column 15), so all forms of a unit share
				// level and exp. Units stop gaining exp at level 29. Only a state-3 result gives
				// full exp, any other gives half.
				if (MMain.unitLv[g] < 29) {
					if (state == 3) {
						unitExp[i - 1] += totCrtExp[i - 1];
					} else
						unitExp[i - 1] += totCrtExp[i - 1] / 2;

					// The level-up threshold uses the level before this battle, e.g. level 5 needs
					// 100. Leftover exp is dropped.
					if (unitExp[i - 1] >= MMain.unitLv[g] * 10 + 50) {
						unitExp[i - 1] = 0;
						unitLv[i - 1]++;
						chkBoardTarget(3, unitLv[i - 1]);

						// Stat choice cycles with the old level: 1 gives 0, 2 gives 1, 3 gives 2.
						if ((MMain.unitLv[g] + 2) % 3 == 0)
							lvupStat = 0;
						else if ((MMain.unitLv[g] + 1) % 3 == 0)
							lvupStat = 1;
						else
							lvupStat = 2;

						lvupStatIdx[i - 1] = lvupStat;
						lvupVal = lvupStat == 1 ? getLvupStat(id, lvupStat) / 10 : getLvupStat(id, lvupStat);
						lvupValIdx[i - 1] = lvupVal;

						for (int j = 0; j < MMain.ar_getUnit.length; j++) {
							if (id == MMain.ar_getUnit[j]) {
								curBoxIdx = j;
								break;
							}
						}
					}
				}
			}

			// Written back even without a level-up, and only after the checks above, so those
			// checks saw the stored level.
			MMain.unitLv[g] = unitLv[i - 1];
			MMain.unitExp[g] = unitExp[i - 1];
		}

		if (state == 3) {
			if (gameMode == 0) {
				MMain.MAP_NO = warStage;

				if (BOSS_STAGE)
					MMain.stageClear[actNo] = 1;
			}
		}
		MMain.BUILD_STEP = buildStep;
		MMain.CASTLE_EXP = buildExp;

		saveGameData();
	}

	protected void LoadBg() {
		if (bgImg == null) {
			bgImg = new Bitmap[2];
		}
		for (int i = 0; i < 2; i++) {
			bgImg[i] = MMain.loadImage(RES.idBg_map[bgNo][i]);
		}
	}

	public void CreateAni(Sprite[] spr, int add, boolean l, boolean mir, int alpha) {
		// When the pool is full the animation is dropped without notice.
		if (aniCnt < totAni) {
			ani[aniCnt] = new Ani(spr, add, l, aniCnt, mir, alpha);
			aniCnt++;
		}
	}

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
		selState = 1;

	}

	public void initMenuTower() {
		selState = 2;

		this.imgBuild = MMain.loadImages(RES.idUi_bld);
		this.imgNextTower = null;
		System.gc();

		MY_YIELD = MON_YIELD = buildStep * 2 + 20;
		MAX_CRTPARTNER = buildStep * 4 + 14;

		// Step 4 is the last tower, so no next image is loaded.
		if (buildStep < 4)
			imgNextTower = MMain.loadImage(RES.idBld[buildStep + 1]);
	}

	public void initMenuShop() {
		selState = 3;
		this.shopImg = MMain.loadImages(RES.idUi_shop);
	}

	public void initMenuInfo() {
		selState = 4;
		this.menuDropY = 720;

		this.imgInfo = MMain.loadImages(RES.idUi_info);
		charUnitHelp = str_unitHelp[MMain.ar_getUnit[curBoxIdx] - 1].toCharArray();

		str_unitStat = getResources().getStringArray(R.array.strUnitStat);
		sndPlayer.playSound(9, false);
	}

}

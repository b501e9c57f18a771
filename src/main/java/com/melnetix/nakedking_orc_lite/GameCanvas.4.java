package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class GameCanvas extends MCanvas {

	public static String[] strKingsItem;
	public static String[] str_Name;
	public static String[] str_itemHelp;
	public static String[] str_itemName;
	public static String[] str_unitStat;
	/**
	 * Rows of ar_monData are indexed by unit id: column 15 is the group and column 12 the step in
	 * ar_unitTree.
	 */
	static final byte[][][] ar_monFrm;
	static final byte[][] ar_monData;
	static final byte[][] ar_vib;
	static final int[] ar_itemData;
	boolean BOSS_STAGE;
	int MAX_CRTPARTNER;
	byte actNo;
	byte alramTower;
	Ani[] ani;
	int bestScore;
	int boundY;
	Bitmap[] bufImg;
	int buildCnt;
	int buildExp;
	byte buildStep;
	Building[] building;
	int camX;
	char[] charBossDlg;
	char[] charUnitDlg;
	char[] charUnitHelp;
	Blood[] chip;
	int clearCnt;
	int cntScore;
	int curBoxIdx;
	Enemy curHitEnemy;
	Partner curHitPartner;
	int curItemIdx;
	int curMyFood;
	int curObserbX;
	int curScore;
	int curSelUnit;
	int delayCnt;
	int dlgCnt;
	byte dungeonStage;
	Effect[] effSnow;
	Effect[] effWisp;
	Enemy[] enemy;
	int enemyBldHitCnt;
	int enemyTowerId;
	int enterCnt;
	boolean expUpStart;
	int expupCnt;
	Bitmap[] faceImg;
	boolean flag_doubleCoin;
	byte gameMode;
	byte gameState;
	int gameoverCnt;
	Bitmap[] imgBuild;
	Bitmap[] imgInfo;
	Bitmap imgNextTower;
	Bitmap[] imgPauseUi;
	Item[] item;
	int lastUnitBox;
	Bitmap lookUnit;
	boolean lvUpStart;
	int lvupCnt;
	int menuDropY;
	boolean menu_on;
	int myBldHitCnt;
	int newUnitIdx;
	int nextCnt;
	Partner[] partner;
	int pdorY;
	int pscrY;
	int reCnt;
	boolean readyItemSet;
	int resultCnt;
	Bitmap[] resultImg;
	byte resultState;
	Bitmap resultStrImg;
	int selBufCnt;
	byte selState;
	Bitmap[] selUiImg;
	int spendTime;
	byte[] stageData;
	boolean startDoubleCoin;
	int stateCnt;
	int swapCnt;
	Bitmap takeImg;
	int totAni;
	int totBuild;
	int totDieUnit;
	int totEnemy;
	int totGetStar;
	int totKillUnit;
	int totLiveUnit;
	int totMsl;
	int totMyFood;
	int totPartner;
	int totResultMoney;
	Bitmap[] uiImg;
	int upgradeCnt;
	byte upgradeId;
	int vibCnt;
	byte vibType;
	byte warStage;
	Bitmap[] bgImg = null;
	/**
	 * flag_selUnit is read per unit box, so it needs as many entries as MMain.ar_getUnit.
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
	final int[] coolCnt;
	final byte[] livePartner;
	final int[] totCrtExp;
	final int[] unitExp;
	final byte[] unitLv;
	final byte[] setItemIdx;
	float ux;

	// Draws the battle field, the HUD, the menus and the result screens.
	@Override
	protected void mPaint(Canvas g) {
		if (notPainted)
			return;
		if (logPaint)
			MMain.LOG("START PAITNING..............");
		
		// vibType -1 means no shake. ar_vib stores x,y pairs per frame at vibCnt*2 and vibCnt*2+1.
		// vibX and vibY are not cleared here, so the last stored offset stays applied.
		if (vibType != -1) {
			vibX = ar_vib[vibType][vibCnt * 2];
			vibY = ar_vib[vibType][vibCnt * 2 + 1];
		}
		// Only shake type 3 also moves the near layer horizontally; fY is not used below.
		int fX = vibType == 3 ? vibX : 0;
		int fY = vibType == 3 ? vibY : 0;
		
		final int stageY = midY - 30, stageY2 = midY + 10;
		if (bgImg != null) {
			// Tiles are drawn at 2x scale, so one tile spans twice the scaled width. The far layer
			// scrolls at camX/5 (camX 500 moves it 100 px); the near layer follows camX fully.
			int imgW = bgImg[0].getScaledWidth(g) * 2;

			// far layer scrolls at a fifth of the camera speed
			for (int i = 0; i < 3; i++) {
				if (bgImg != null) {
					MDraw.drawScaleImage(g, adtX + imgW * i + vibX - camX / 5 - 2, adtY + vibY + pscrY, bgImg[0], 2f, 1, 1);
				}
			}

			// For actNo 2 and 6 the near layer sits 40 px lower.
			int my = actNo == 2 || actNo == 6 ? stageY2 : stageY;
			for (int i = 0; i < 4; i++) {
				if (bgImg != null) {
					MDraw.drawScaleImage(g, adtX + imgW * i - camX - fX - 2, my + vibY + pscrY, bgImg[1], 2f, 1, 1);
				}
			}
		}

		if (logPaint)
			MMain.LOG("PAITNING...............................0");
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
		
		// Each of states 0, 2, 3, 4, 5 and 6 pops exactly one canvas save that this method never
		// pushes: 0 and 5 here, 2, 3 and 6 at the end of the battle branch, 4 at the end of the
		// result branch. States 1, 7 and 8 pop none. Android's Canvas treats a restore with no
		// save left as an error, so keep this count when moving or adding restores.
		if (gameState == 5 || gameState == 0) {
			g.restore();
		}
			
		if (gameState == 2) {
			if (logPaint) 
				MMain.LOG("PAITNING...............................1");
				
			int curvar = building[0].curHP;
			int totvar = building[0].HP;
			int w = MMain.getPercent(uiImg[24].getScaledWidth(g), curvar, totvar);
			
			if (uiImg != null) {
				
				// From any positive value the counter advances one per painted frame and drops to
				// 0 once past 5. Odd values shift the bar 2 px right and 1 px up, so it jitters on
				// alternate frames.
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
				
				// On a boss stage the right bar tracks enemy[0] instead of the enemy tower.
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
				// The right bar is right-aligned and drawn mirrored; its hit jitter moves it left.
				MDraw.drawStat(g, ADT_W - 70 - (int) (uiImg[24].getScaledWidth(g) * 1f) - enemyBldHitCnt % 2 * 2, adtY + 40 - enemyBldHitCnt % 2, uiImg[24], uiImg[25], w, 1f, true);
				
			}
			MDraw.drawScaleImage(g, ADT_W - 40, adtY + 40, uiImg[14], 0.8f, 0, 0);
		 
			MDraw.drawImage(g, midX, adtY + 20, uiImg[10], 0, 1);
			int x = 100;
			MDraw.drawImage(g, midX - x, adtY + 5, uiImg[11], 0, 1);
			if (curHitPartner != null) {
				int makeCurHp = curHitPartner.curHp;
				int makeMaxHp = curHitPartner.HP;
				g.save();
				MDraw.setClip(g, midX - x - 50, adtY + 5, x, x);
				// Defeated units keep their portrait at alpha 50; the HP bar is drawn only for
				// live ones.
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
		
		if (gameState == 0) {
			for (int i = 0; i < totEnemy; i++) {
				if (enemy != null && enemy[i] != null && enemy[i].live) {
					enemy[i].ani.draw(g);
				}
			}

			// The black overlay fades 5 per enterCnt and is held at 20 from enterCnt 47 on.
			int div = 255 - enterCnt * 5;
			int alpha = div <= 20 ? 20 : (255 - enterCnt * 5);
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, alpha);
				
			// The band fades in 5 per count up to 95, holds 100 for counts 20 to 30, then drops 1
			// per count to 0 at 130.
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

			// The title alpha rises 12 per count to 228 by count 19 and holds 255 from 20 to 30.
			// It then drops 10 per count and reaches 0 at count 56.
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
			if (gameMode == 0 || gameMode == 3) {
				MDraw.drawImage(g, midX, midY, uiImg[17], idx, 0, alpha);
			} else {
				MDraw.drawImage(g, midX, midY, uiImg[18], idx, 0, alpha);
				// Integer division puts the first dot 120 px left of midX when MAP_MODE is 0,
				// otherwise 80 px.
				int addx = MMain.MAP_MODE == 0 ? 7 : 4;
				if (alpha != 0) {
					for (int i = 0; i < 5; i++) {
						// dungeonStage 7 gives 7 % 5 = 2, so the first three dots are drawn large.
						if (i <= dungeonStage % 5)
							MDraw.drawCircle(g, midX - (addx / 2 * 40) + i * 40,  midY - 100,  15, 0xffffffff);
						else
							MDraw.drawCircle(g, midX - (addx / 2 * 40) + i * 40,  midY - 100,  10, 0xffb6b6b6);
					}
				}
			}
		
			MDraw.drawInt(g, midX + 50, midY, stageData[0] + 1, 1, (byte) 1, alpha, 1f);
			MDraw.drawImage(g, midX + 100, midY,  globalImg[32], 1, 0, alpha);
			MDraw.drawInt(g, midX + 170, midY, stageData[1] + 1, 1, (byte) 1, alpha, 1f);
		
		} else if (gameState == 1) {
			MDraw.drawRoundRect(g, adtX + 20, adtY + 20 + pdorY, ADT_W - 40, ADT_H - 30, 0xff011431);
			MDraw.drawRoundRect(g, adtX + 25, adtY + 25 + pdorY, ADT_W - 50, ADT_H - 40, 0xff52280a);
			MDraw.drawScaleImage(g, midX, ADT_H - 20 + pdorY, selUiImg[34], 1.9f, 0, 2);
			
			MDraw.drawRoundRect(g, adtX + 40, adtY + 40 + pdorY, ADT_W - 80, ADT_H / 10 * 7 - 30, 0xff011431);
			MDraw.drawRoundRect(g, adtX + 45, adtY + 45 + pdorY, ADT_W - 90, ADT_H / 10 * 7 - 40, 0xffffe9cf);
			
			// an empty box shows the unit it would unlock
			int curIdx = MMain.ar_getUnit[curBoxIdx] == 0 ? MMain.ar_menuUnitLoc[curBoxIdx] : MMain.ar_getUnit[curBoxIdx];
			byte group = ar_monData[curIdx][15];
			byte step = ar_monData[curIdx][12];
			
			// curLv is the one-based level for display; it is 1 when curSelUnit is negative.
			int curLv = curSelUnit >= 0  ? MMain.unitLv[group] + 1 : 1;
			// Each ar_unitTree row holds a pair per step. [step*2] is the level compared against
			// unitLv, and [step*2+1] the next unit id, or -1 when there is none.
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
				
				// While upgradeCnt runs from 1 to 99 the panel flashes white and black on
				// alternate frames.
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
				MDraw.setFontType((byte) 0);
				
				// str_Name is indexed by id - 1, so curIdx must be at least 1.
				MDraw.drawBoldString(g, midX - 100, adtY + 210 + pdorY, str_Name[curIdx - 1], ar_gradeColor[ar_grade[curIdx]], 0);
				
				if (MMain.ar_getUnit[curBoxIdx] > 0)
					MDraw.drawImage(g, adtX + ADT_W / 4 + 70, adtY + 195 + pdorY, selUiImg[27], 0, 0);
				else 
					MDraw.drawSatuImage(g, adtX + ADT_W / 4 + 70, adtY + 195 + pdorY, selUiImg[27], 0, 0);
				
				int addx = adtX + ADT_W / 4 + 120;
				int addy = midY - getAdtVal(100);
				int offset = 35;	
				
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
				int fcnt = MMain.unitExp[group];
				// The exp bar's max is 50 + 10 per level: level 3 needs 80.
				int fmax = 50 + (MMain.unitLv[group] * 10);
				len = MMain.getPercent(selUiImg[12].getScaledWidth(g), fcnt, fmax);
				if (selUiImg != null) {
					MDraw.drawStat(g, adtX + addx, adtY + addy + 105 + pdorY, selUiImg[12], selUiImg[23], len, 1f, false);
					MDraw.drawImage(g, adtX + addx - 10, adtY + addy + 105 + pdorY, selUiImg[19], 2, 0);
				}
				
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 40, adtY + addy + 140 + pdorY, ADT_W / 4, 80, 0xff848484);
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 43, adtY + addy + 140 + pdorY + 3, ADT_W / 4 - 6, 74, 0xffe6e6e6);
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 45, adtY + addy + 140 + pdorY + 5, ADT_W / 4 - 10, 34, 0xffffffff);
				// dlgCnt grows by one per painted frame and is passed where the info popup passes
				// the full text length.
				++dlgCnt;
				
				MDraw.drawChar(g, charUnitDlg, dlgCnt, adtX + ADT_W / 4 + 60, adtY + addy + 140 + pdorY + 35, ADT_W / 4 - 50, 33, 0xff424242);
					
				int upLv = MMain.ar_unitTree[group][step * 2];
				MDraw.drawRotate(g, adtX + ww + ww / 3 + 30, midY - 40 + pdorY, stateCount, 1.2f, 255, globalImg[41], true);
				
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
					if (curLv == 30) {
						MDraw.drawScaleImage(g, adtX + ww + ww / 3, adtY + 200 + pdorY, selUiImg[32], 1.1f);
						MDraw.drawInt(g, adtX + ww + ww / 3 + 80, adtY + 200 + pdorY, curLv, 0, 0.6f, (byte) 1);
					} else {
						MDraw.drawScaleImage(g, adtX + ww + ww / 3, adtY + 200 + pdorY, globalImg[25], 0.6f);
						MDraw.drawInt(g, adtX + ww + ww / 3 + 70, adtY + 205 + pdorY, curLv, 0, 0.6f, (byte) 1);
					}
				} else {
					// Locked boxes up to lastUnitBox + 1 are drawn desaturated; later ones are
					// filled black.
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
							// One cell per level from preLv to upLv inclusive, spread over 220 px.
							// With preLv 0 and upLv 9 there are 10 cells, 22 px apart and 18 px
							// wide. upLv must be at least preLv for the divisor to stay positive.
							MDraw.drawScaleImage(g, adtX + ww + ww / 3 + 30, midY + hh / 2 - 5 + pdorY, selUiImg[6], 0.6f);
							// one cell per level from the previous evolution up to the next one
							int preLv = step == 0 ? 0 : MMain.ar_unitTree[group][(step - 1) * 2];											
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
				
				// Boxes fill three per row: box i sits at column i % 3, row i / 3, e.g. box 4 at
				// column 1, row 1.
				int scaleX = 15;
				int scaleY = 15;
				int orgx = midX + ww;
				int orgy = adtY + ww - 5;
				int xCnt = 3;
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
							// Unit price is column 8 times 25 plus 75: a value of 2 costs 125. The
							// battle slots use the same formula for the affordability check.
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
						// The level badge shows unitLv + 1.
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
				
				// The four lineup slots read partnerId[1] to [4]. Every per-slot array here is
				// indexed with i - 1.
				int offx = 5;
				int offy = 5;
				ww = selUiImg[7].getScaledWidth(g) - offx;
				hh = selUiImg[7].getScaledHeight(g) - offy;
				
				offx = 20;
				
				int orgX = midX;
				int orgY = ADT_H - 30 - hh / 2;
				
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
					// Slot i's popup starts at expupCnt 5i and rises 2 px per count. It fades 10
					// per count and is gone 26 counts later.
					if (expUpStart && totCrtExp[i - 1] > 0) {
						if (expupCnt / 5 > (i - 1)) {
							int fade = 255 - (expupCnt - i * 5) * 10;
							if (fade < 0)
								fade = 0;
							MDraw.drawImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY - 50 + pdorY - (expupCnt - i * 5) * 2, selUiImg[19], 0, 0, fade);
							MDraw.drawAlphaString(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY - 10 + pdorY - (expupCnt - i * 5) * 2, "+" + Integer.toString(totCrtExp[i - 1]), 35, 0xffffffff, fade);
						}
					}
					
					// The ring and icon shrink in alpha by 8 per count for lvupCnt below 30. The
					// stat icon follows from 11 and the red value from 16, both fading 9 per
					// count.
					if (lvUpStart && lvupValIdx[i - 1] > 0) {
						if (lvupCnt < 30) {
							MDraw.drawRotate(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, orgY + pdorY, lvupCnt, 1f + lvupCnt * 0.02f, 255 - lvupCnt * 8, globalImg[36], true);
							MDraw.drawScaleImage(g, orgX - (ww + offx) * 2 + (ww + offx) * (i - 1) + ww / 2, pdorY + orgY - lvupCnt * 5, selUiImg[28], 1f + 0.02f * lvupCnt, 255 - lvupCnt * 8);			
						}			
						if (lvupCnt > 10) {
							int fade = 255 - (lvupCnt - 10) * 9;
							if (fade < 0)
								fade = 0;
											
							// The level-up icon uses the same selUiImg offset of 16 as the stat
							// bar icons.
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
				
				if (selBufCnt > 0) {
					MDraw.drawImage(g, ADT_W - 80, adtY + ADT_H - 110 + pdorY, selUiImg[0], 2, 0);
				} else { 
					MDraw.drawSatuImage(g, ADT_W - 80, adtY + ADT_H - 110 + pdorY, selUiImg[0], 2, 0);
				}
				MDraw.drawImage(g, adtX + 60, adtY + ADT_H - 110 + pdorY, selUiImg[4], 1, 0);
			}
	
			if (selState == 1) {
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, 200);
				// The popup is always 960 px wide and centred. With ADT_W 1280, selX is 320 and
				// the left edge is at adtX + 160.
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
				// Card i's left edge is midX - 430 + 220i.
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
							// ar_itemData holds three values per item; the one at i*3+1 is shown
							// here.
							MDraw.drawInt(g, midX - gap - 20 - wid - 90 + i * 220, midY + 250 - menuDropY, ar_itemData[i * 3 + 1], 1, 0.7f, (byte) 1);
						}
					} else {
						MDraw.drawScaleImage(g, midX - gap - 20 - wid - 90 - 50 + i * 220, midY + 250 - menuDropY, globalImg[33], 0.7f);
						MDraw.drawInt(g, midX - gap - 20 - wid - 90 + i * 220, midY + 250 - menuDropY, ar_itemData[i * 3 + 1], 1, 0.7f, (byte) 1);
					}
					
				}
				
				MDraw.setFontSize(38);
				// curBoxIdx is shared with the unit grid; in this popup it selects one of the four
				// cards.
				MDraw.drawString(g, midX, midY - 170 - menuDropY, str_itemName[curBoxIdx], 0xff535353, 0);
				MDraw.setFontSize(30);
				MDraw.drawRoundRect(g, midX - 350, midY - 160 - menuDropY, 700, 50, 0xffffffff);
				MDraw.drawString(g, midX, midY - 120 - menuDropY, str_itemHelp[curBoxIdx], 0xff9a9a9a, 0);
			} else if (selState == 2) {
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
				
				// buildCnt 0 is idle, 1 to 99 flashes during the upgrade, and 100 and up plays the
				// finished animation.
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
					// The three build stats rise by mid per buildStep. At buildStep 2 they are
					// 28000, 22 and 24. All three reach their totals (40000, 30, 28) together at
					// buildStep 4.
					int curvar = buildStep * 6000 + 16000, totvar = 40000, mid = 6000;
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
								
				// imgBuild 0 to 2 are the stat icons, buildStep + 3 the current level and
				// buildStep + 4 the next. A null imgNextTower hides the next level, its progress
				// and its cost.
				MDraw.drawImage(g, midX - 320, midY - 180 - menuDropY, imgBuild[buildStep + 3], 0, 1);
				if (imgNextTower != null) {
					MDraw.drawImage(g, midX - 40, midY - 180 - menuDropY, imgBuild[buildStep + 3 + 1], 0, 1);
			
					if (buildCnt == 0) {
						// Exp needed is buildStep * 100 + 150 and the cost is buildStep * 1000 +
						// 500; at step 1 that is 250 and 1500.
						int wid = MMain.getPercent(selUiImg[12].getScaledWidth(g), buildExp, buildStep * 100 + 150);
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
						MDraw.drawInt(g, midX - 30, midY + 230 - menuDropY, MMain.getPercent(100, buildExp, buildStep * 100 + 150), 0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, midX - 40, midY + 230 - menuDropY, globalImg[34], 0.6f, 1, 0);
					} else if (buildCnt < 100) {
						MDraw.drawInt(g, midX - 30 - (buildCnt % 2) * 2, midY + 230 - menuDropY, buildCnt, 0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, midX - 40 - (buildCnt % 2) * 2, midY + 230 - menuDropY, globalImg[34], 0.6f, 1, 0);
					}
					MDraw.drawImage(g, midX + 130, midY + 220 - menuDropY, selUiImg[5], 1, 0);
					MDraw.drawScaleImage(g, midX + 170, midY + 220 - menuDropY, globalImg[33], 0.7f);
					MDraw.drawInt(g, midX + 220, midY + 220 - menuDropY, buildStep * 1000 + 500, 1, 0.7f, (byte) 1);
				}
		
			} else if (selState == 4) {
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, 200);
				int selX = ADT_W - 960;
				int offy = 100;
				
				// In this popup menuDropY is subtracted from x, so it slides sideways; the item
				// and build popups slide vertically.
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
				// curLv here is still the one-based value from above. The stat loop below
				// overwrites it with the raw unitLv.
				MDraw.drawInt(g, midX - 70 - menuDropY, adtY + 105, curLv, 1, 0.8f, (byte) 1);
				MDraw.setFontSize(50);
				MDraw.setFontType((byte) 0);
				
				MDraw.drawBoldString(g, midX - menuDropY, adtY + 120, str_Name[curIdx - 1], ar_gradeColor[ar_grade[curSelUnit]], 1);
				MDraw.drawStandImage(g, adtX + 360 - menuDropY, midY + 70, lookUnit, 1f, 0.003f, 255, stateCount % 20);
				
				MDraw.drawChar(g, charUnitHelp, charUnitHelp.length, midX - 80 - menuDropY, midY - 150, 500, 34, 0xff4c4c4c);
				
				MDraw.drawRoundRect(g, midX - 60 - menuDropY, midY - 50, 420, 140, 0xffc7c7c7);
				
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
				MDraw.setFontType((byte) 0);
				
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
					// Stats 0, 1 and 2 gain a level-up bonus every third level, offset by one
					// level each: (lv+2)/3, (lv+1)/3 and lv/3. So each level raises exactly one of
					// them in turn. From lv 0 to 4 the multipliers go 0,0,0 then 1,0,0, 1,1,0,
					// 1,1,1 and 2,1,1.
					if (i == 0) {
						val = getBaseStat(curIdx, 0) + getLvupStat(curIdx, 0) * ((curLv + 2) / 3);
					} else if (i == 1) {
						val = (getBaseStat(curIdx, 1) + getLvupStat(curIdx, 1) * ((curLv + 1) / 3)) / 10;
					} else if (i == 2) {
						val = getBaseStat(curIdx, 2) + getLvupStat(curIdx, 2) * (curLv / 3);
					} else if (i == 3) {
						// Five times the combined frame counts of animations 0 and 2 in ar_monFrm.
						val = (ar_monFrm[curIdx][0].length + ar_monFrm[curIdx][2].length) * 5;
					} else if (i == 4) {
						if (ar_monData[curIdx][10] == 2)
							val = ar_monData[curIdx][4] / 10;
						else
							val = ar_monData[curIdx][4];
					} else if (i == 5) {
						// Half of the cooldown frames (column 9 times 8).
						val = ar_monData[curIdx][9] * 8 / 2;
					}
					// A zero value is shown as 1.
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
		} else if (gameState == 2 || gameState == 3 || gameState == 6) {
			if (logPaint)
				MMain.LOG("PAITNING...............................2");
			// Draw order sets layering: missile effects, then units (ani), then blood, chips,
			// damage numbers and buffs, partners before enemies.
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
							// Hits above 200 use a larger font and rise 6 px per hitCnt instead of
							// 4. Alpha drops 25 per count and goes negative at 11.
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
							// An out-of-range bufIdx is caught and skipped; the enemy loop checks
							// the bound explicitly.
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
				// Exactly five item entries are read.
				for (int i = 0; i < 5; i++) {
					if (item[i] != null && item[i].live) 
						item[i].draw(g);
				}
			}
			
			// the bottom panel slides in at the start of the battle
			int willY = (gameState == 2 ? (delayCnt > 3 ? 0 : 180 - delayCnt * 20) : 300);
			getAdtVal(56);
			getAdtVal(5);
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
			// Slot contents are drawn only once delayCnt is past 3. By then willY is 0, which is
			// why these coordinates carry no willY.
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
						
						// Slot i's face appears once delayCnt exceeds i + 3, so the slots pop in
						// one frame apart. The spin effect below runs for the 11 frames where i +
						// 3 < delayCnt < i + 15.
						if (delayCnt > i + 3) {
							// Checks run in priority order. A full unit cap desaturates every face
							// even when food suffices. ar_priceChk 1 or 2 enlarges the face by
							// 0.05 per step.
							if (totLiveUnit >= MAX_CRTPARTNER) {
								// In battle faceImg is indexed by slot i; the menu indexes it by
								// unit id.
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
						// Cooldown length in frames is column 9 times 8: a value of 5 gives 40.
						// The remaining count is coolTime - coolCnt. This same formula must stay
						// in step with the stat-5 value in the unit info popup.
						int coolTime = ar_monData[partnerId[i]][9] * 8;
						int wid = MMain.getPercent(uiImg[2].getScaledHeight(g), coolCnt[i], coolTime);
						if (wid > 0) {
							if (setItemIdx[i] >= 0 && bufImg != null)
								MDraw.drawScaleImage(g, adtValx , ADT_H - 50 - 76, bufImg[setItemIdx[i]], 1.0f + (stateCount % 10) * 0.02f, 250);
							g.save();
							// The overlay is clipped to a band wid tall anchored at the slot's
							// bottom edge.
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
							
						if (livePartner[i] > 0) {
							MDraw.drawScaleSatuImage(g, adtX  + 76 + i * (mid + 1), ADT_H - mid + 15, globalImg[23], 0.6f);
							MDraw.drawInt(g, adtX + 20 + 76 + i * (mid + 1), ADT_H - mid + 15, livePartner[i], 0, 0.6f, (byte) 1);
						}
						int dggr = ar_monData[partnerId[i]][9] * 8;
						// The spin burst plays in the last four frames before coolCnt reaches
						// dggr, growing as it closes in. It also plays in frames 1 to 3 of the
						// count.
						if (dggr - 5 < coolCnt[i] && coolCnt[i] < dggr)
							MDraw.drawRotate(g, adtX + 20 + 76 + i * (mid + 1), ADT_H - 20 - 76, coolCnt[i], 1f + (dggr - coolCnt[i]) * 0.15f, 150, globalImg[36], true);
						else if (coolCnt[i] > 0 && coolCnt[i] < 4)
							MDraw.drawRotate(g, adtX + 20 + 76 + i * (mid + 1), ADT_H - 20 - 76, coolCnt[i], 0.3f + (coolCnt[i]) * 0.1f, 150, globalImg[36], true);
					}
				}
				// The item slots sit 115 px apart from midX + 237; item[0] to [3] must be set.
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
			
			// From swapCnt 41 to 59 a white flash shows on even frames. From 60 to 79 it fades 12
			// per count.
			if (warStage == 99 && swapCnt > 40) {
				if (swapCnt < 60) {
					if (swapCnt % 2 == 0)
						MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xafffffff, 100);
				} else if (swapCnt < 80) {
					MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xafffffff, 255 - (swapCnt - 60) * 12);
				}
			}
			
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
		// Snow for actNo 1, 3 and 5 is drawn over every state.
		if (actNo == 1 || actNo == 3 || actNo == 5) {
			for (int i = 0; i < 20; i++) {
				if (effSnow != null && effSnow[i] != null && effSnow[i].live) {
					effSnow[i].draw(g);
				}
			}
		}
		boundY = midY;
		
		if (gameState == 3) {
			int max = 200;
			// The overlay reaches its cap of 200 at clearCnt 20.
			int trans = clearCnt * 10 > max ? max : clearCnt * 10; 
			
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, trans);
			boolean curMoving = false;
			boolean tmoving = false;
			int mid = 200;
			
			// the captured unit flies from the tower to the centre
			if (stageData[4] > 0 && gameMode == 0) {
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
			// The banner pops in over clearCnt 21 to 30, then holds.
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
				// The title drops to 100, 220 and 190 over counts 31 to 33, then rests at 200,
				// which gives a bounce.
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
							
		} else if (gameState == 4) {
			int max = 150;
			int trans = max;
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, trans);
			
			max = 100;
			trans = max;
			MDraw.fillRect(g, 0, 50,  MMain.scrW, 500, 0xaf000000, trans);
			if (resultState == 0) {
				if (takeImg != null) {
					if (BOSS_STAGE) {
						int x = midX;
						int y = midY;
						
						if (resultCnt > 2) {
							// The image fades in 5 per count from resultCnt 3 and is full from 53.
							// The boss image grows to 1.5x, the unit image to 1.2x.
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
							MDraw.setFontType((byte) 0);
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
							MDraw.setFontType((byte) 0);

							// stageData[4] is one-based; 0 would index -1.
							MDraw.drawBoldString(g, midX, midY - 240, str_Name[stageData[4] - 1], ar_gradeColor[ar_grade[stageData[4] - 1]], 0);
							MDraw.fillRect(g, midX - 300, midY + 95, 600, 130, 0xff000000, 70);
							if (charUnitHelp != null) 
								MDraw.drawChar(g, charUnitHelp, charUnitHelp.length, midX - 270, midY + 130, 520, 38, 0xffffffff);
						}
					}
				}
			} else if (resultState == 1) {
				int ww = ADT_W - 800;
				int hh = ADT_H - 120;
				// dg is local and starts false every frame. It is true only on frames where the
				// count has already reached curScore, so the new-best display waits for the count
				// to finish.
				boolean dg = false;
				int addy = 20;

				// the score counts up in steps of 1000, 100 and 10
				if (cntScore < (curScore - curScore % 1000))
					cntScore += 1000;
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
					// The stamp shrinks from 5x at resultCnt 19 to 1x at 21.
					float fd = 5 - (2 * (resultCnt - (addy - 1)));
					if (fd < 1)
						fd = 1;
					MDraw.drawScaleImage(g, ADT_W  - ww / 2 - 100, midY - hh / 2 + 50, resultImg[5], fd);
				} else {
					MDraw.drawImage(g, midX - ww / 4, adtY + 120, resultImg[0], 0, 0);
					
					int stc = dg ? 0 : resultCnt % 2;
					MDraw.drawInt(g, midX + 50, adtY + 120 - stc, cntScore, 0, 1f, (byte) 1);
				}
				for (int i = 0; i < 4; i++)
					if (resultCnt > i * 2 + 10)
						MDraw.drawImage(g, midX + 20 , adtY + 220 + i * 70, resultImg[i + 1], 2, 0);
				
				// Each result counter shows only its last nine steps, one per frame. It starts at
				// total-9 when it appears and is clamped to the total. Time appears at resultCnt
				// 11 and finishes at 20, kills 16 to 25, deaths 21 to 30, money 26 to 35.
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
				
				// The middle star is larger and appears at resultCnt 38; the side stars appear at
				// 31 and 61. Star i is filled only when i < totGetStar.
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
		} else if (gameState == 6 || gameState == 8) {
			int max = 250;
			// The fade caps at 250 from count 50. The text shrinks from 4.2x to 1.2x over counts
			// 11 to 14, then fades 5 per count from 15.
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
		} else if (gameState == 7) {
			int max = 255;
			// Full black from reCnt 17; the loading text appears after 15.
			int fade = reCnt * 15 > max ? max : reCnt * 15;
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, fade);
			if (reCnt > 15) {
				MDraw.drawLoadString(g, midX, MMain.scrH - 50);
			}
		} else if (gameState == 5) {
			int max = 255;
			// Starts at alpha 150 and is full from nextCnt 11.
			int fade = nextCnt * 10 + 150 > max ? max : nextCnt * 10 + 150;
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xff000000, fade);
			if (nextCnt > 10) {
				MDraw.drawLoadString(g, midX, MMain.scrH - 50);
			}
		} else if (gameState == 0 && BOSS_STAGE) {
			if (uiImg[26] != null) {
				MDraw.drawScaleImage(g, midX, adtY, uiImg[26], 2f, 2, 0);
				MDraw.drawScaleImage(g, midX, adtY, uiImg[26], 2f, 1, 0);
				
				int dy = adtY + ADT_H;
				MDraw.drawScaleImage(g, midX, dy, uiImg[26], 2f, 2, 0);
				MDraw.drawScaleImage(g, midX, dy, uiImg[26], 2f, 1, 0);
			}
			 
			// The boss dialogue appears once the camera reaches curObserbX.
			if ((gameMode == 0 || gameMode == 3))
				if (camX >= curObserbX) {
					MDraw.drawSpeakingRect(g, midX - 300, midY - 250, 500, 200, charBossDlg, dlgCnt);
				}
		}
		if (onPopup) {
			MDraw.drawPopup(g);
		} 
		
		if (onHelp) {
			// onHelpCnt counts painted frames; help hides after 100.
			++onHelpCnt;
			MDraw.drawKingHelp(g, midX, midY + 130);
			if (onHelpCnt > 100) {
				onHelp = false;
			}
		}
		
		int div = 10;
		if (onSmogIntCnt > 0) {
			// Full alpha through count 10, then 10 less per count. It rises 2 px and shrinks 0.02
			// per count, and resets after 30.
			int fade = onSmogIntCnt > div - 1 ? 255 - (onSmogIntCnt - div) * 10 : 255;
			MDraw.drawScaleImage(g, intSmogX - 20, intSmogY - onSmogIntCnt * 2, globalImg[23], 1.2f - 0.02f * onSmogIntCnt, fade);
			MDraw.drawInt(g, intSmogX + 20, intSmogY - onSmogIntCnt * 2, intSmogVal, 0, (byte) 1, fade, 1.2f - 0.02f * onSmogIntCnt);
			++onSmogIntCnt;
			if (onSmogIntCnt > div * 3)
				onSmogIntCnt = 0;
		}
		
		// The overlay darkens everything drawn so far. The control being taught is then redrawn on
		// top at the same spot as the real one.
		if (tutorialCnt > 0) {
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xaf000000, 200);
			if (tutorialIdx == 0 || tutorialIdx == 4) {
				int w = selUiImg[8].getScaledWidth(g);
				int h = selUiImg[8].getScaledHeight(g);
				int of = 15;
				
				// These match unit grid box 0 (tutorialIdx 0) or box 1 (tutorialIdx 4): orgx + 60
				// for column 0, plus w + 15 for column 1, on row 0.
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
						// Cycles through the four item slots, ten frames each.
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
			// It rises 1 px and fades 8 per count, and resets after 30.
			MDraw.drawAlphaString(g, strSmogX, strSmogY - onSmogStrCnt, strSmog, 30, 0xffffffff, 255 - onSmogStrCnt * 8);
			if (onSmogStrCnt > 30) {
				onSmogStrCnt = 0;
			}
		}

		// These fixed counts require effTwinkle to hold 24 entries and effWisp 16.
		for (int i = 0; i < 24; i++) {
			if (effTwinkle[i].live) {
				effTwinkle[i].draw(g);
			}
		}
		for (int i = 0; i < 16; i++) {
			if (effWisp[i].live) {
				effWisp[i].draw(g);
			}
		}
		
		if (logRun)
			MMain.LOG("END PAITNING..............");
	}
}

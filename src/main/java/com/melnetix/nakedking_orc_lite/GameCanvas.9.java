package com.melnetix.nakedking_orc_lite;
import android.graphics.Bitmap;
import android.view.MotionEvent;

public class GameCanvas extends MCanvas{
	
	MMain main;
	
	Bitmap chipImg[], chip2Img[], bloodImg[], blood2Img[];	
	Bitmap bombChipImg[], iceChipImg[], fireChipImg[], purppleChipImg[];	
	Bitmap bufImg[];
	Bitmap uiImg[];
	int curItemIdx;
	boolean readyItemSet;
	
	Item item[];
	Building building[];
	Ani ani[];
	int totAni, totBuild, totEnemy;
	Enemy enemy[];
	
	Effect effSnow[], effWisp[];
	Partner partner[];
	int totUseItem, totPartner;
	final int coolCnt[];
	
	byte arPBuf[];
	byte arMslBuf[], arEBuf[];
	Sprite sprMslBuf[][], sprPBuf[][], sprEBuf[][];
	
	Blood chip[];
	byte gameState, selState;
	int cntScore;
	int boundY;
	
	boolean flag_doubleCoin;
	byte selMon;
	int buildExp, buildCnt;
	byte buildState, buildStep;	
	
	boolean menu_on;
	int menuDropY;
	
	int resultCnt, delayCnt, scrCnt;
	int curScore, curSelUnit, curBoxIdx;
	byte resultState;
	byte scrDir;
	byte upgradeId;
	int upgradeCnt, selBufCnt;
	boolean startUpgrade;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Touches before the first paint are consumed and ignored.
		if(notPainted){
            return true;
        }
		
		touchTurn = true;
		// scale the touch point from the screen size to the game size
		float evX = (ev.getX()*MMain.scrW)/MMain.scrW2;
		float evY = (ev.getY()*MMain.scrH)/MMain.scrH2;
		
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			// dx and ux are raw screen x values, so the 50-pixel swipe threshold is in screen
			// pixels, not game units.
			dx = ev.getX();
			
			// A hit on one of the three menu buttons closes the menu and returns, so the tap
			// reaches nothing beneath. Button 0 only closes; a miss falls through to the state
			// handling below.
			if(menu_on) {
				for(int i=0; i<3; i++){
					if(MMain.isTouch(RES.rRect[i+74], evX, evY)){
						sndPlayer.playSound(27, false);
						menu_on = false;
						if(i == 1) {
							if(MMain.TOT_HEART > 0) {
								// The heart count is mirrored into itemData[5] before saving so
								// the stored value matches.
								MMain.TOT_HEART--;
								MMain.itemData[5] = MMain.TOT_HEART;
								saveGameData();
								initState((byte) 7);	
							} else {
								initState((byte) 8);	
							}
						} else if(i == 2) {						
							initState((byte) 8);	
						}
						return true;
					}				
				}
				
			}
			
			if(gameState == 6 || gameState == 8) {
				mKeyPressed(82);
			} else if(gameState == 3) {
				mKeyPressed(82);
			} else if(gameState == 4){
				if(resultState == 0){
					// The result screen ignores taps until resultCnt passes 40 and the fade is
					// over.
					if(resultCnt > 40 && !onBright){
						resultState = 1;
						resultCnt = 1;
						boundY = 0;
					}
				}
				else if(resultState == 1){
					if(MMain.isTouch(RES.rRect[79], evX, evY)){
						// Double coins are offered once, and only after resultCnt passes 60.
						if(flag_doubleCoin == false && resultCnt > 60){
							ma.showRewardVideo((byte) 2);
						}
					}else {
						// the first tap skips the score count-up
						if(cntScore < curScore){
							cntScore = curScore;
						}
						else if(MMain.isTouch(RES.rRect[33], evX, evY)){
							initState((byte) 5);
						}
					}
				}
			} else if(gameState == 0){
				mKeyPressed(82);
			} else if(gameState == 12){
				mKeyPressed(82);
			} else if(gameState == 1){
				// Every touch is ignored while an upgrade runs.
				if(startUpgrade){
					return true;
				}
				// While a tutorial is active every tap is consumed. Only a tap on the highlighted
				// target, after both text arrays have fully shown, closes it. Index 4 accepts any
				// tap.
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
				// A popup closes on any tap, and that tap does nothing else.
				if(onPopup) {
					onPopup = false;
					return true;
				}
				if(selState == 0) {
					if(MMain.isTouch(RES.rRect[17], evX, evY)){
						mKeyPressed(23);
						for(int i=0; i<bUnit.length; i++) {
							bUnit[i] = false;
						}
					} else if(MMain.isTouch(RES.rRect[4], evX, evY)){
						mKeyPressed(4);
					} else if(MMain.isTouch(RES.rRect[35], evX, evY)){
						// Info opens only for an owned unit.
						if(MMain.ar_getUnit[curBoxIdx] > 0) {
							initMenuInfo();
						}
					} else if(MMain.isTouch(RES.rRect[23], evX, evY)){
						// ar_unitTree[group] holds pairs per step: [step*2] is the unit level
						// needed (-1 means no further upgrade) and [step*2+1] is the id it
						// upgrades to. For step 1 that is entries 2 and 3.
						int unitId = MMain.ar_getUnit[curBoxIdx];
						int group = ar_monData[unitId][15];
						int step = ar_monData[unitId][12]; 
						byte neeLv = MMain.ar_unitTree[group][step*2];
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
								// The same 720 is set whenever a menu opens or closes.
								menuDropY = 720;
							}
						}		
						for(int i = 0; i < 9; i++) {
							if(MMain.isTouch(RES.rRect[i + 8], evX, evY)){
								// The first tap on a box selects it alone; a second tap on the
								// selected box adds it to the party.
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
										// partnerId[0] is never touched here; party slots are 1 to
										// 4 and -1 marks an empty one. The effect x runs from
										// midX-280 for slot 1 to midX+260 for slot 4.
										for(int j = 1; j < partnerId.length; j++) {
											if(partnerId[j] == -1) {
												partnerId[j] = (byte)curSelUnit;
												flag_selUnit[curBoxIdx] = true;
												
												createTwinkleEff(midX - 280 + (j-1) * 180, midY+230, 3);
												ar_selAction[j-1] = 1;
												selBufCnt++;
												sndPlayer.playSound(28, false);
												// ar_sndData has three entries per unit, and the
												// first is played on selection. A negative value
												// means no sound.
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
								// Boxes rRect[19..22] map to partnerId[1..4]. Removal clears the
								// flag of the unit box holding that id; if no box holds it, the
								// slot stays as it is.
								int id = partnerId[i+1];
								if(id != -1) {
									if(flag_outUnit[i]) {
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
				} else if(selState == 1) {
					// The reward popup blocks every other button until its own is hit.
					if(onRewardPopup){
						if(MMain.isTouch(RES.rRect[73], evX, evY)){
							onRewardPopup = false;
						}
					} else {
						if(MMain.isTouch(RES.rRect[72], evX, evY)){
							selState = 0;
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
										// The first slot plays a reward video once its timer has
										// run out, and continue skips the purchase. While the
										// timer is still running, the tap falls through to the
										// normal purchase below.
										if(MyGame.getRewardTime((byte) 3) <= 0){
											ma.showRewardVideo((byte) 3);
											continue;
										}
									}

									// ar_itemData has three entries per item, and the second is
									// the cost taken from itemTot[4]. The counts are written to
									// itemTot and MMain.itemData together so the saved and
									// in-memory values agree.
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
				} else if(selState == 2) {
					if(MMain.isTouch(RES.rRect[72], evX, evY)){
						selState = 0;
						menuDropY = 720;
						sndPlayer.playSound(27, false);
					} else if(MMain.isTouch(RES.rRect[50], evX, evY))
					{
						if(buildStep < 4 && buildCnt == 0) {
							// Upgrading needs itemTot[4] of at least step*1000+500 and buildExp of
							// at least step*100+150. At step 2 that is 2500 and 350. The resource
							// check runs first, so popup 1 wins when both fall short.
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
				} else if(selState == 4) {
					if(MMain.isTouch(RES.rRect[72], evX, evY)){
						selState = 0;
						menuDropY = 720;
						sndPlayer.playSound(9, false);
					}
				}

				// The shop is tested apart from selState, so one tap can be handled both above and
				// here.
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
											// ar_inappData rows 5 to 7 serve slots 1 to 3. Column
											// 2 is the price and columns 0 and 1 are both added to
											// hearts.
											int price = MyGame.ar_inappData[i+4][2];
											if(MMain.itemData[4] >= price) {
												MMain.itemData[4] -= price;
												MMain.TOT_HEART += MyGame.ar_inappData[i+4][0];
												MMain.TOT_HEART += MyGame.ar_inappData[i+4][1];
												MMain.itemData[5] = MMain.TOT_HEART;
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
				// Tapping the field disarms the item and stops scrolling.
				if(MMain.isTouch(RES.rRect[68], evX, evY)){
					readyItemSet = false;
					if(scrDir != -1){
						scrDir = -1;
					}
				} else {
					// Summon buttons rRect[24..28] map to partnerId[0..4] and are ignored until
					// delayCnt passes 10.
					if(delayCnt > 10){
						for(int i = 0; i < 5; i++){
							if(MMain.isTouch(RES.rRect[i+24], evX, evY)){
								if(MMain.tutorialFlag[2] == 0) {
									setTutorial(2);
								}
								else {
									selMon = (byte)i;
									byte id = partnerId[selMon]; 
									// An armed item is spent only when the create check passes.
									// Either way the item is disarmed and counted after any tap on
									// a summon button.
									if(readyItemSet) {
										if(coolCnt[selMon] == 0) {
											if(chkCreate2(id)) {
												itemTot[curItemIdx]--;
												MMain.itemData[curItemIdx]--;	
												saveGameData();
												
												if(curItemIdx == 3) {
													// Item 3 spawns with ar_monData[id][9]*8-4 instead
													// of 1. A value of 3 there gives 20.
													initCreate(id, ar_monData[id][9]*8-4);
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
									
									// The item name is shown only on maps below 10.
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
			if(gameState == 2 && Math.abs(dx - ux) > 50f && MMain.isTouch(RES.rRect[68], evX, evY)){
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
		
		// The event is always consumed.
		return true;
	}
	
	float dx, ux;
	boolean touchTurn;
	
	public void setMain(MMain m){
		main = m;
	}
	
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
			
			// Wisp effects are destroyed, while snow effects are only dropped.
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
			// destroy2 runs even if recycling above throws.
			System.gc();
			
			destroy2();
		}
	}
	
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
			
			// These loops go by the live counts, so entries past them are left alone.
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
	
	public static String str_itemName[];

	static final byte ar_monData[][];

	final byte unitLv[];
	final byte setItemIdx[];
	Bitmap lookUnit;
	boolean bUnit[];
	byte partnerId[];
	int ar_selAction[];
	/**
	 * There is one flag per unit box (9) and one per party slot (4).
	 */
	boolean flag_selUnit[] = new boolean[9];
	boolean flag_outUnit[] = new boolean[4];
	
	static final byte ar_sndData[];
	
	Bitmap imgPauseUi[], resultStrImg, takeImg;
	
	Bitmap bgImg[] = null;
	
	static final int ar_itemData[];
	
	char curDlg[] = null;
}

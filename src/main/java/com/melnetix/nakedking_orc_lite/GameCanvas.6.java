package com.melnetix.nakedking_orc_lite;
import android.graphics.Bitmap;

public class GameCanvas extends MCanvas {

	static final byte[][] ar_monData;
	static final byte[][] ar_vib;
	static final byte[] ar_sndData;
	static final int[] ar_unitLoc;
	boolean BOSS_STAGE;
	int COOLCNT_VAL;
	byte actNo;
	byte alramTower;
	boolean battleStart;
	int bestScore;
	int buildCnt;
	int buildExp;
	byte buildStep;
	Building[] building;
	Blood[] chip;
	int clearCnt;
	int cntScore;
	int coinFrm;
	int crtEcnt;
	int curBoxIdx;
	int curItemIdx;
	int curScore;
	int delayCnt;
	int doubleCoinMount;
	byte dungeonStage;
	Effect[] effSnow;
	Effect[] effWisp;
	int emgTime;
	Enemy[] enemy;
	int enemyTowerId;
	int enemyTowerX;
	int enterCnt;
	boolean expUpStart;
	int expupCnt;
	boolean flag_alramTower;
	byte gameMode;
	byte gameState;
	int gameoverCnt;
	Item[] item;
	Bitmap lookUnit;
	boolean lvUpStart;
	int lvupCnt;
	int menuDropY;
	boolean menu_on;
	byte[] monCrtData;
	int myTowerId;
	int myTowerX;
	int nextCnt;
	Partner[] partner;
	int pdorY;
	byte pscrYdir;
	int reCnt;
	int resultCnt;
	byte resultState;
	int runCnt;
	boolean runCoin;
	byte scrDir;
	byte scrItemDir;
	int scrItemX;
	byte selState;
	boolean startDoubleCoin;
	boolean startUpgrade;
	int stateCnt;
	int swapCnt;
	int totBuild;
	int totEnemy;
	int totGetStar;
	int totMyFood;
	int totPartner;
	int totResultMoney;
	int upgradeCnt;
	byte upgradeId;
	int vibCnt;
	byte vibType;
	byte warStage;
	byte[] partnerId;
	int[] lvupValIdx;
	int[] ar_selAction;
	int[] ar_priceChk;
	boolean logRun;
	final int[] coolCnt;
	final int[] totCrtExp;
	final byte[] setItemIdx;
	boolean touchAdb;
	
	@Override
	public void mRun() {
		if(logRun)MMain.LOG("START RUN..............");
		// runCnt still advances while the menu is open, but stateCnt does not.
		runCnt++;
		
		if(menu_on){//메뉴가 올라오는 경우 모두 멈춤
			return;
		}
		
		stateCnt++;
		int i,j,k;
		
		if(reCnt>0){
			// The restart countdown runs 20 frames, then rebuilds the stage; nothing else runs
			// meanwhile.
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
		
		if(gameState==0){			
			
			enterCnt++;
			if(enterCnt==10){
				scrDir = 1;
			}
			for(i=0;i<totEnemy;i++){
				if(enemy[i]!=null&&enemy[i].live){
					enemy[i].Run();
				}
			}
		}else if(gameState==1){//초기화면
			
			if(pscrYdir==3){
				// The panel halves its distance each frame, e.g. -800, -400, -200, and stops once
				// it is within 5 of the rest position.
				pdorY+=-(pdorY/2);
				if(pdorY>-5){
					pscrYdir=-1;
					sndPlayer.playSound(26, false);
					// Only the first unseen tutorial among 0, 4 and 5 is considered. Tutorial 4
					// needs MAP_NO 1, and tutorial 5 needs MAP_NO 3 or more.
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

				// The panel rises a quarter screen per frame. Past 1.5 screens it is clamped to
				// one screen up, then either the battle starts or the panel drops back.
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
					expupCnt++;
					
					if(expupCnt<=20){
						// Frames 5, 10, 15 and 20 reveal slots 0..3, 180 px apart. Frame 15 is
						// slot 2 at midX+40.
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
			if(selState==0){
				if(startUpgrade){
					
					// Upgrade timeline: a wisp every 10 frames, the change is committed at 100,
					// twinkles at 110, 115 and 120, and the state resets at 120.
					if(upgradeCnt%10==0){
						sndPlayer.playSound(30, false);
						createWispEff(adtX+190, midY-50, 250, 8);
					}
					upgradeCnt++;
					if(upgradeCnt == 100){
						// Team slots 1..4 holding the old unit are switched to the upgraded one,
						// so the loadout keeps pointing at a unit the player still owns.
						for(i=0;i<4;i++){
							if(partnerId[i+1]==MMain.ar_getUnit[curBoxIdx]){
								partnerId[i+1] = upgradeId;
							}
						}
						MMain.ar_getUnit[curBoxIdx] = upgradeId;
						if(upgradeId>-1){
							// ar_sndData holds three bytes per unit; a negative first byte means
							// no sound.
							if(ar_sndData[upgradeId*3]>=0){
								sndPlayer.playSound(ar_sndData[upgradeId*3], false);
							}
						}
						MMain.BEST_EVOLVE++;
						saveEtcData(true);
						chkBoardTarget(4, MMain.BEST_EVOLVE);
						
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
			}else if(selState==2){
				if(buildCnt>0){
					buildCnt++;
					if(buildCnt==100){
						// The cost uses the step before the increment below. Step 2 costs
						// 500+2000=2500, written to both itemTot[4] and MMain.itemData[4].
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
					coinFrm++;
					if(coinFrm >= 15){
						runCoin = false;
						coinFrm = 0;
					}
				}
			}

			if(selState!=0){//메뉴 내리기
				if(menuDropY>0){
					// The drop slows in steps of 180, 60 and 20. Only heights that are multiples
					// of 20 land exactly on 0, and only then does the sound play.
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
		}else if(gameState==2||gameState==3||gameState==6||gameState==8){
			if(logRun)MMain.LOG("RUN CHK 0");
			if(logRun)MMain.LOG("RUN CHK 1");
			boolean crt = false;
			if(gameState==2){
				delayCnt++;
				if(delayCnt<13&&delayCnt%3==0){
					sndPlayer.playSound(28, false);
				}
				
				setTimer(1);
				for(i=0;i<5;i++){
					if(coolCnt[i]>0){
						crt = true;
						coolCnt[i]+=COOLCNT_VAL;
						// A non-zero coolCnt means a summon is charging. It spawns when the count
						// reaches byte 9 of the unit times 8. The item index is then cleared to
						// -1, so an item applies to one spawn only.
						int COOL_VAL = ar_monData[partnerId[i]][9]*8;
						if(coolCnt[i]>=COOL_VAL){
							coolCnt[i]=0;
							createPartner(partnerId[i],setItemIdx[i], myTowerX);

							// Slot 0 earns no experience; slots 1..4 feed totCrtExp[0..3].
							if(i>0){
								int add = 2;
								if(gameMode==0||gameMode==2){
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
							// food suffices, it counts up every frame, so slot i chimes once, i
							// frames later, and the slots chime one after another.
							int charge = 75+25*ar_monData[partnerId[i]][8];
							if(totMyFood < charge)ar_priceChk[i] = 0;
							if(ar_priceChk[i]==0){
								if(totMyFood >= charge)ar_priceChk[i] = 1;
							}else{//생성가능 상태
								ar_priceChk[i]++;
								if(ar_priceChk[i]==i+1){
									sndPlayer.playSound(42, false);
								}
							}
						}
					}
				}
				building[myTowerId].onCrt = crt;
				if(monCrtData!=null){
					RunEnemyAI();
					for(i=5;i<40;i++){
						if(coolCnt[i]>0){
							crt = true;
							// Enemy slots 5..39 map to unit ids 21..55 (slot 5 is id 21). Their
							// threshold is shortened by emgTime, and spawns are spread by
							// totEnemy%5*12 in x and crtEcnt%5*6 in y.
							int id =  -5+21+i;
							coolCnt[i]+=COOLCNT_VAL;
							if(coolCnt[i]>=ar_monData[id][9]*8-emgTime){
								int startMonId = id < ar_unitLoc.length?ar_unitLoc[id]:0;
								createEnemy((byte)id,i,enemyTowerX-startMonId+totEnemy%5*12,CONST.TOWER_Y+10+crtEcnt%5*6 , (byte)-1);
								if(gameMode == 2||gameMode == 4){
									building[enemyTowerId].graveOpenCnt = 1;
								}
							}
						}
					}
				}
				building[enemyTowerId].onCrt = crt;
				if(actNo==1||actNo==3||actNo==5){
					if(runCnt%5==0){
						int r = MMain.getRandomInt(20);
						if(effSnow!=null&&effSnow[r]!=null&&!effSnow[r].live){
							if(actNo==3){
								// Twenty snow columns are spaced (ADT_W-20)/20 apart. Act 3 spawns
								// above the screen with its own motion.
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
				
				
				if(warStage==(byte)99){
					swapCnt++;
					if(swapCnt==40){
						sndPlayer.playSound(25, false);
					}else if(swapCnt==60){
						sndPlayer.playSound(31, false);
					}
				}
				
			}else if(gameState==6||gameState == 8){//GAMEOVER
				gameoverCnt++;
				// At frame 52 the game leaves for the menu. Modes 0 and 3 open menu mode 2, others
				// mode 3. The return skips the rest of the frame.
				if(gameoverCnt==2){
					sndPlayer.playSound(31, false);
				}else if(gameoverCnt==12){
					sndPlayer.playSound(13, false);
				}else if(gameoverCnt==52){
					sndPlayer.stop();
					if(gameMode != 0&&gameMode != 3){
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
				
			}else if(gameState==3){
				clearCnt++;
				// The data is reloaded only if no popup is showing on exactly frame 60.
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
					// Frames 38, 42 and 46 give x offsets of 0, 200 and 400 from midX-200.
					createTwinkleEff(midX-200+(clearCnt-38)*50, midY,7);
				}
				
			}
			if(logRun)MMain.LOG("RUN CHK 3 tot partner : "+totPartner);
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
			
			if(scrItemDir==1){
				// The item strip moves 10 px per frame. At ±50 it wraps to the other side and
				// steps the index around 0..4, then stops when it returns to 0.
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

			if(vibType!=-1){
				vibCnt++;
				// Vibration entries come in pairs; the effect ends two pairs before the table's
				// end. A vibType of -1 means no vibration.
				if(vibCnt>=ar_vib[vibType].length/2-2){
					vibType = -1;
				}
			}
			if(logRun)MMain.LOG("RUN CHK 7");

			//유닛 깊이 조절
			sortUnit();
			sortAni();
		}
		
		if(resultCnt>0){
			resultCnt++;
			if(resultState==0){
				if(resultCnt==5){
					sndPlayer.playSound(28, false);
				}
				if(resultCnt%10==0){
					if(MMain.getRandomInt(2)>0){
						createTwinkleEff(midX-200+MMain.getRandomInt(5)*100, midY-100+MMain.getRandomInt(5)*50, 7);
					}
				}
				
			}else if(resultState==1){

				// Stars are revealed at frames 30, 35 and 60, adding 10, 20 and 20 coins in modes
				// 0 and 2 only.
				if(resultCnt == 30){
					createTwinkleEff(midX-140, adtY+250+270, 7);
					sndPlayer.playSound(13, false);
					
					if(gameMode==0||gameMode==2)totResultMoney+=10;

					if(curScore>bestScore){
						sndPlayer.playSound(22, false);
					}

				}else if(resultCnt == 35){
					if(totGetStar>1){
						createTwinkleEff(midX-140+140, adtY+250+270, 7);
						sndPlayer.playSound(28, false);
						if(gameMode==0||gameMode==2)totResultMoney+=20;
					}
				}else if(resultCnt == 60){
					if(totGetStar>2){
						createTwinkleEff(midX-140+280, adtY+250+270, 7);
						sndPlayer.playSound(29, false);
						if(gameMode==0||gameMode==2)totResultMoney+=20;
					}
					
					
				}else if(resultCnt > 60){
					if(startDoubleCoin){
						// Doubled coins count up by 2 per frame until reaching twice
						// doubleCoinMount.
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
			if(nextCnt==20+1){

				if(gameMode==2||gameMode==4){
					// Every fifth dungeon stage (index 4, 9, ...) returns to the menu; other
					// stages load the next one in place.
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
					// The stored star count is only ever raised. BEST_STAR grows only when the new
					// best is 3.
					if(MMain.stageStar[warStage]<totGetStar){
						MMain.stageStar[warStage] = (byte)totGetStar;
						if(totGetStar==3){
							MMain.BEST_STAR++;
						}
						chkBoardTarget(5, MMain.BEST_STAR);
						
					}
					if(gameMode==0){
						if(warStage<100){
							warStage++;
							if(warStage == 100||(BOSS_STAGE&&actNo%2==0)){
								chkBoardTarget(2, actNo+1);
							}
							saveGameResult((byte)3);
							saveEtcData(true);
							// Stage 100 is the last; reaching it returns to menu mode 0.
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
			
			// A tutorial counts as seen once it is closed after frame 5. Closing tutorial 7 also
			// raises the tower alarm.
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
			// The pool sizes here must match the arrays: 24 twinkles and 16 wisps.
			for(i=0;i<24;i++){
				if(effTwinkle[i] != null && effTwinkle[i].live){
					effTwinkle[i].Run();
				}
			}
		}
		if(effWisp != null){
			for(i=0;i<16;i++){
				if(effWisp[i] != null && effWisp[i].live){
					effWisp[i].Run();
				}
			}
		}
		
		setRepaint(this);
		if(logRun)MMain.LOG("END RUN..............");
	}
	

}

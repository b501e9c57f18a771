/*
 * Builds and drives one computer-side enemy unit on top of Monster: the constructor turns a
 * monData row into HP, ATK, DEF and speed, scaled by gc.gameMode, and create() resets ranges and
 * the opening animation for each spawn, picking behaviour by id. Run() is called each tick and
 * works as a state machine on state and frmIdx, making most choices only when the current
 * animation reaches its end frame. While dieCnt is positive, Run() plays a death sequence and then
 * calls initDie(), which updates counters shared on GameCanvas, may drop items or spawn units and
 * may move the game to the clear state. drawHP() draws the health bar from curHp and HP.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Enemy extends Monster {

	/**
	 * Static, so it is shared by every Enemy; each create() call overwrites it for all instances.
	 */
	static int atkPoint;
	/**
	 * Set on each live tick of Run() when frmIdx sits on the second-to-last index of the current
	 * state's frame row.
	 */
	boolean endState;
	/**
	 * Allocated only for bosses; the death sequence in Run() reuses its three slots.
	 */
	Effect[] fireEff;
	/**
	 * Counts heals id 48 has started, capped at 5 by the checks in Run().
	 */
	int healCnt;
	int stayCnt;
	
	/**
	 * HP comes from monData[0] and ATK from monData[3]: a boss with monData[0] of 3 gets
	 * 3*1000+5000 = 8000 HP, and a normal unit gets 3*100+600 = 900. ATK with monData[3] of 2 is
	 * 2*420+1000 = 1840 for both.
	 */
	public Enemy(GameCanvas gamec, Ani ani, byte[][] frm, Bitmap[] bd,
			byte idx, byte[] data, int no) {

		blood = new Blood[3];
		
		super.gc = gamec;

		super.ar_frm = frm;
		super.ani = ani;
		super.imgTot = ani.spr.length;
		
		id = idx;
		number = no;
		
		monData = data;
		boss = (monData[13] == 1);
				
		if(boss){
			HP = monData[0] * 1000 + 5000;			
			ATK = monData[3] * 420 + 1000;
			DEF = monData[5];
		}else{
			HP = monData[0] * 100 + 600;
			ATK = monData[3] * 420 + 1000;
			DEF = monData[5];
		}
		
		// Dungeon and replay-2 modes scale HP and ATK by MMain.getPercent with 200 and 100 and add
		// 20 DEF. War mode uses 90+MAP_NO and adds MAP_NO/7 in integer division, so MAP_NO 20 adds
		// 2 DEF.
		if(gc.gameMode == CONST.GMODE_DUNGEON || gc.gameMode == CONST.GMODE_REPLAY2){
			
			HP = MMain.getPercent(HP, 200, 100);
			if(ATK > 0){
				ATK = MMain.getPercent(ATK, 200, 100);
			}
			DEF += 20;
		}else if(gc.gameMode == CONST.GMODE_WAR){
			HP = MMain.getPercent(HP, 90 + MMain.MAP_NO, 100);
			if(ATK > 0){
				ATK = MMain.getPercent(ATK, 90 + MMain.MAP_NO, 100);
			}
			DEF += MMain.MAP_NO/7;
		}
		
		curHp = HP;
					
		unitType = monData[10];
		unitGroup = monData[15];		
		SPEEDX = monData[4];
		
		// Unit type 5 gets a random extra on its base speed, so these units spread out as they
		// move.
		if(unitType == 5){
			SPEEDX += MMain.getRandomInt(3);
		}
		
		SPEEDX = MCanvas.getAdtVal(SPEEDX);
		// An adapted speed of exactly 1 becomes 2; every other value is kept as it is.
		if(SPEEDX == 1) SPEEDX += 1;
				
		get_msl = (monData[2] >= 0);		
		atkFrm = monData[11];		
		SIZE = ani.aniHeight;
		WIDTH = ani.aniWidth;				

		for(int i=0;i<3; i++){
			blood[i] = new Blood(bd, (byte)2);
		}
		
		chip = null;
		// Chip particles exist only when monData[17] is 0; later code checks chip for null before
		// using it.
		if(monData[17] == 0){
			chip = new Blood[3];
			for(int i=0;i<3; i++){
				chip[i] = new Blood(bd, (byte)0);
			}			
		}
					
		faceImg = null;
		if(RES.idMc[id] != null){
			faceImg = MMain.loadImage(RES.idMc[id]);
		}
		
		// Each boss loads its own "ef25" image three times, once per fire effect slot.
		if(boss){
			fireEff = new Effect[3];
			for(int i=0;i<3; i++){
				fireEff[i] = new Effect(MMain.loadImage("ef25"), (byte)25, (byte)5);
			}	
		}		
	}
	
	/**
	 * Resets facing, anger and ranges for a new spawn, then picks the first animation by id. The
	 * number%3 term staggers ranges between units: number 5 gives 5%3 = 2, which adds two ADT(10)
	 * steps to range1 and range2.
	 */
	public void create(int x, int y, byte idx){
		
		super.create(x, y, idx);
		dir_right = false;				
		angry = false;		
		get_msl = (monData[2] >= 0);		
		range1 = monData[6] * MCanvas.ADT(100) + (number%3)*MCanvas.ADT(10);
		// When monData[7] is 0, range2 starts from ADT(20) instead of a multiple of ADT(100).
		if(monData[7] == 0){
			range2 = MCanvas.ADT(20) + (number%3)*MCanvas.ADT(10);	
		}else{
			range2 = monData[7] * MCanvas.ADT(100) + (number%3)*MCanvas.ADT(10);
		}
				
		if(id == 21){
			dir_right = true;
			initWalk((byte)0);
		}else if(id == 36){
			setHiden(true, 300);
			initWalk((byte)1);			
		}else if(id == 37){
			setHiden(true, 600);
			initWalk((byte)1);			
		}else if(id == 38 || id == 50 || id == 53){
			initStand();
			if(id == 53) frmIdx = MMain.getRandomInt(5);
		}else if(id == 51 || id == 52 || id == 55 || id == 58 || id == 59 || id == 60 ){
			if(id == 55){	
				ani.setAlpha(true);
			}
			int r = MMain.getRandomInt(5);			
			dir_right = (r%2==0);
			initWalk(dir_right?(byte)0:(byte)1);
		}else if(id == 57 || id == 56 || id == 62){
			int r = MMain.getRandomInt(5);			
			setDir(r%2==0?(byte)0:(byte)1);
			initStand();					
		}else{				
			if(boss){
				initStand();	
			}else{
				initWalk((byte)1);
			}				
		}
				
		// The result is always 20, 25, 30, 35 or 40: with stateCnt 7 and number 4, 11%5 = 1 gives
		// 25.
		atkPoint = (gc.stateCnt + number)%5 * 5 + 20;		
		curHp = HP;	
		
		if(id == 48){
			healCnt = 0;
			stayCnt = 0;
		}
	}
	
	/**
	 * The shared kill total always rises, but the live-enemy count drops only on maps below 3. A
	 * boss's death always ends the stage with GSTATE_CLEAR; every other death may spawn units or
	 * items, adjusts the GameCanvas counter for its type and resets the emergency timer.
	 */
	public void initDie(){
	
		gc.totKillUnit++;
		if(MMain.MAP_NO < 3){
			gc.curLiveEnemy--;
		}
		
		super.initDie();
		
		if(boss){		
			if(id == 44 || id == 45 || id == 46){
				GameCanvas.sndPlayer.playSound(25, false);
			}

			gc.initState(CONST.GSTATE_CLEAR);			
		}else{
			
			// Id 50 splits into two id 51 units, the second placed 20 to the right.
			if(id == 50){
				gc.createEnemy((byte)51, -1, getX(), getY(), (byte)-1);	
				gc.createEnemy((byte)51, -1, getX() + 20 , getY(), (byte)-1);	
			}
			
			if(id != 21 && unitType != 5){
				int r;
				
				if(gc.gameMode == CONST.GMODE_WAR){
					r = MMain.getRandomInt(80);
				}else{
					r = MMain.getRandomInt(150);
				}				
					
				// A draw below 4 passes the draw itself with 1 to createItem. A draw from 4 to 14
				// passes 4 with r%3+2, so 10 gives 3. Higher draws drop nothing, and war mode
				// draws from a smaller bound.
				if(r < 4){
					gc.createItem(r, getX(), 1);
				}else if(r < 15){
					gc.createItem(4, getX(), r%3 + 2 );
				}
			}
			
			if(unitType == 5 || id == 60){
				GameCanvas.sndPlayer.playSound(23, false);
			}else if(unitType == 4){
				gc.minerIsLive = false;
			}else if(unitType == 6){
				gc.totEHealer --;	
			}else if(unitType == 2){
				gc.totEShield --;	
			}else{
				
				if(id == 41){
					gc.totEHero --;
				}else if(id == 40){
					gc.totEWizard --;
				}
			}
							
			// If this unit is the one stored in gc.curHitEnemy, it is also marked not live through
			// that reference.
			if(gc.curHitEnemy == this) gc.curHitEnemy.setLive(false);

			gc.setEmgTime();
		}
	}

	public void Run() {						
		
		// dieCnt counts ticks after death starts, and initDie() runs once it passes 50. On every
		// fifth tick one blood burst, the first free fire slot, an item and a sound are spawned at
		// offsets from r. With SIZE 100 and r 2, fire lands at x+7, y-48 and the item at x-1, with
		// 2 outside war and dungeon or 7 inside them.
		if(dieCnt > 0) {
			// dying: spawn fire effects, blood and items until the count runs out
			dieCnt++;
			if(dieCnt > 50) {
				initDie();			
			}else{
				if(dieCnt%5 == 0){
					createBlood(1, 1);
					
					int r = MMain.getRandomInt(5);

					for(int i=0;i<3; i++){
						if(!fireEff[i].live){
							fireEff[i].create(getX() - SIZE/3 + SIZE/5 * r, getY() - SIZE/5 - SIZE/7 * r);
							break;
						}
					}
					if(gc.gameMode != CONST.GMODE_WAR && gc.gameMode != CONST.GMODE_DUNGEON){
						gc.createItem(4, getX() - SIZE/4 + SIZE/8 * r, r/2 + 1);						
					}else{
						gc.createItem(4, getX() - SIZE/4 + SIZE/8 * r, r + 5);
					}
					GameCanvas.sndPlayer.playSound(23, false);
				}				
			}
			return;
		}
		else {
			// Monster.Run() runs first, so frmIdx is already advanced when endState is computed: a
			// frame row of length 8 ends at frmIdx 6.
			super.Run();
			endState = (ar_frm[state].length-2 == frmIdx);

			// State 0 decides only at its end frame, then rewinds frmIdx to 0. Ids 42 and 51 add a
			// fifth of ADT_W to the search range and ids 56, 57 and 62 add a third.
			if(state == 0){					

				if(endState){
					int ad = 0;
					
					if(id == 42 || id == 51){
						ad = MCanvas.ADT_W / 5;
					}else if(id == 57 || id == 62 || id == 56){
						ad = MCanvas.ADT_W / 3;
					}
					
					disRange = gc.disChk(getX(), (byte)1, id, range1, range2+ad);										
					
					// Unit type 6 follows gc.curHitEnemy. It starts an attack only when the target
					// is within range2 and below full HP, otherwise walks toward it, with dir 0
					// when the target's x is greater. With no live target it stands.
					if(unitType == 6){
						if(gc.curHitEnemy != null && gc.curHitEnemy.live){
							if(Math.abs(gc.curHitEnemy.getX() - getX()) < range2){
								if(gc.curHitEnemy.curHp < gc.curHitEnemy.HP)
									initAttack();
							}else{
								if(gc.curHitEnemy.getX() - getX() > 0){
									initWalk((byte)0);
								}else{
									initWalk((byte)1);
								}
							}
						}else{
							initStand();
						}
							
					}else{
						// A disChk result above range1 starts an attack, and only during
						// GSTATE_BATTLE. Unit type 2 stands instead, and ids 42, 51, 52, 56, 57
						// and 62 recheck with a reach of 20 before attacking.
						if(disRange > range1){
							if(gc.gameState == CONST.GSTATE_BATTLE){
								
								int r = MMain.getRandomInt(10);
								
								if(unitType == 2){
									initStand();
								}else if(unitType == 5){	
									if(id == 49 || id == 61){
										initAttack();
									}else{
										initWalk((byte)1);
									}
								}else if(id == 42 || id == 51 || id == 52|| id == 56 || id == 57 || id == 62){
									
									if(gc.disChk(getX(), (byte)1, id, range1, 20) >= range1){
										initAttack();
									}else{
										initWalk((byte)1);
									}
								}else{
									if(id == 48){
										int heal = 5;
										// Id 48 switches straight to state 4 while below a fifth
										// of HP, at most 5 times: with HP 8000 this starts below
										// 1600. Otherwise a draw below 4 picks the second attack.
										if(healCnt < heal && curHp < HP/5){	
											state = 4;
											healCnt ++;
											GameCanvas.sndPlayer.playSound(24, false);
										}else if(r < 4){
											GameCanvas.sndPlayer.playSound(38, false);
											initAttack2();
										}else{
											initAttack();
										}
									}else if(id == 63 || id == 64){
										if(MMain.getRandomInt(10) < 4){
											GameCanvas.sndPlayer.playSound(38, false);
											initAttack2();
										}else{
											initAttack();
										}
									}else if(id == 55 || id == 59 || id == 60){
										// Ids 55, 59 and 60 turn angry and face left on their
										// first sighting, and stay angry until the next create().
										if(!angry){
											angry = true;
										}
										
										dir = 1;
										dir_right = false;
										initAttack();
									}else{
										initAttack();
									}
								}
							}			
						}else{					

							// Bosses out of range follow fixed patterns: ids 42, 45 and 46 start
							// walking only after gc.spendTime passes their own thresholds, and ids
							// 46, 47 and 48 recheck with a longer reach.
							if(boss){
								if(id == 43){
									initStand();									
								}else if(id == 42){
									
									if(gc.spendTime > 120 ){
										initWalk((byte)1);
									}
									
								}else if(id == 45){
									
									if(gc.spendTime > 420 ){
										initWalk((byte)1);
									}else{
										initStand();
									}
									
								}else if(id == 46){
									
									disRange = gc.disChk(getX(), (byte)1, id, range1, 1000);
									
									int r = MMain.getRandomInt(10);									

									if(disRange > range1){
										
										if(r < 8){
											GameCanvas.sndPlayer.playSound(38, false);
											initAttack2();
										}else{
											if(gc.spendTime > 300){
												initWalk((byte)1);
											}else{
												initStand();
											}
										}
									}else{
										
										if(gc.spendTime > 240){
											initWalk((byte)1);
										}else{
											initStand();
										}
									}
									
								}else if(id == 47){
									disRange = gc.disChk(getX(), (byte)1, id, range2, 1280);
																		
									int r = MMain.getRandomInt(10);									

									if(disRange > range1 && r < 5){
										GameCanvas.sndPlayer.playSound(38, false);
										initAttack2();
									}
								}else if(id == 48){

									disRange = gc.disChk(getX(), (byte)1, id, range1, 1200);									
										
									int r = MMain.getRandomInt(10);									

									if(disRange > range1){
							
										if(r < 6){
											GameCanvas.sndPlayer.playSound(36, false);
											initAttack2();
										}else{
											if(r == 9 && gc.spendTime > 360 ){
												initWalk((byte)1);
											}
										}
									}else{
										
										// Id 48 can heal only in the 9 ticks from 1991 to 1999 of
										// every 2000 runCnt, and acts on the 300-tick cycle in its
										// last 9 ticks.
										if(1990 < (runCnt % 2000) && (runCnt % 2000) <= 1999){
											if(curHp < HP/3){
												GameCanvas.sndPlayer.playSound(24, false);
												state = 4;
											}
										}else if(290 < (runCnt % 300) && (runCnt % 300) <= 299 ){
											if(r == 0){
												initAttack2();
											}else if(r == 1){
												GameCanvas.sndPlayer.playSound(25, false);
											}
										}										
									}	
																		
								}
								
							} else if(id == 38){
								initStand();
							}else if(id == 51 || id == 56 || id == 60 || id == 62){
								
								if(MMain.getRandomInt(10) == 0){
									initWalk(dir_right?(byte)1:(byte)0);
								}else{
									initStand();
								}

							}else if(id == 59){								
								
								if(angry){
									initWalk((byte)1);
								}else{
									if(MMain.getRandomInt(10) == 0){
										initWalk(dir_right?(byte)1:(byte)0);
									}else{
										initStand();
									}
								}
								
							}else if(id == 52 || id == 55){								
								
								if(angry){
									initWalk((byte)1);
								}else{
									initWalk(dir_right?(byte)1:(byte)0);
								}
								
							}else if(id == 58){	
								
								initWalk(dir_right?(byte)1:(byte)0);
								
							}else{
								// Ids 28 to 30 walk again only while their animation is not
								// unseen. Ids 49, 50, 53, 57 and 61 never start walking here.
								if(id == 28 || id == 29 || id == 30){
									if(!ani.unSeen)
										initWalk((byte)1);
								}else{	
									if(id != 49 && id != 50 && id != 53 && id != 57 && id != 61){
										initWalk((byte)1);
									}									
								}
							}
						}
						
					}
					
					frmIdx = 0;
				}			

			}else if(state == 1){	
				// In state 1, dir 0 and dir 1 use different turn-back rules. Unit type 0 turns at
				// enemyTowerX+390 going one way; going the other way it turns at enemyTowerX+30,
				// adding gc.MON_YIELD to totEnemyFood.
				if(dir == 0){			
					
					if(unitType == 0){
						if(getX() >= gc.enemyTowerX + 30 + 360){
							setDir((byte)1);
						}
					}else if(unitType == 6){ 	
						
						if(gc.curHitEnemy != null && gc.curHitEnemy.live){
							if(Math.abs(gc.curHitEnemy.getX() - getX()) < range2){
								if(gc.curHitEnemy.getX() - getX() > 0){
									setDir((byte)0);
								}else{
									setDir((byte)1);
								}
								initAttack();
							}
						}
						
					}else{					
						
						if(id == 51){
							if(walkCnt <= 0){
								initStand();
							}
						}else if(id == 42){
							
							if(getX() >= gc.enemyTowerX ){
								initStand();
								setDir((byte)1);
							}else if(walkCnt <= 0){								
								initStand();
								setDir((byte)1);
							}
						}else if(id == 36 || id == 37){
							
							if(getX() >= gc.enemyTowerX ){
								setDir((byte)1);
							}else{
								
								// While walking, id 36 fires only on every tenth runCnt and only
								// if one of its three missile slots is free; id 37 waits for slot
								// 0 alone.
								if(gc.disChk(getX(), (byte)1, id, range1, range2) >= range1){
									if(id == 36){
										if(runCnt%10 == 0){
											for(int i=0;i<3; i++){
												if(!msl[i].live){
													initAttack();
													break;
												}
											}
										}
									}else{
										if(!msl[0].live){
											initAttack();
										}
									}
								}
							}
						}else if(id == 49 || id == 52 || id == 55 || id == 58 || id == 61){
							
							if(getX() > gc.enemyTowerX ){
								initWalk((byte)1);
							}
							
						}else if(id == 56 || id == 62 ){
							if(getX() > gc.enemyTowerX ){
								initWalk((byte)1);
							}else{				
								if(gc.disChk(getX(), (byte)1, id, range1, range2 + MCanvas.ADT_W / 3) > range1){
									initWalk((byte)1);
								}
							}
						}
					}
				}else if(dir == 1){				
					
					if(unitType == 0){						
						
						if(getX() <= gc.enemyTowerX + 30){
							gc.totEnemyFood += gc.MON_YIELD;
							setDir((byte)0);
						}
													
					}else if(unitType == 6){ 						
					
						if(gc.curHitEnemy != null && gc.curHitEnemy.live){
							if(Math.abs(gc.curHitEnemy.getX() - getX()) < range2){
								if(gc.curHitEnemy.curHp < gc.curHitEnemy.HP)		
									initAttack();
							}
						}									
					}else{						
						
						if(unitType == 7){
							if(walkCnt <= 0){
								initStand();
							}
						}else if(id == 36 || id == 37){
							
							if(getX() <= gc.myTowerX + 150){
								setDir((byte)0);
							}else{
								if(id == 36){
									if(runCnt%10 == 0){
										for(int i=0;i<3; i++){
											if(!msl[i].live){
												if(gc.disChk(getX(), (byte)1, id, range1, range2) >= range1){
													initAttack();
													break;
												}
											}
										}
									}
								}else{
									if(!msl[0].live){
										if(gc.disChk(getX(), (byte)1, id, range1, range2) >= range1){
											initAttack();
										}
									}
								}
								
							}
						}else{					
							
							// Ids 51 and 52 check targets with a reach of 20 instead of range2.
							if(id == 51 || id == 52){
								disRange = gc.disChk(getX(), (byte)1, id, range1, 20);
							}else{
								disRange = gc.disChk(getX(), (byte)1, id, range1, range2);
							}						
							
							if(disRange >= range1){
								
								if(gc.gameState == CONST.GSTATE_BATTLE){
									if(unitType == 2){
										initStand();
									}else{	
										// Ids 49 and 61 keep walking even with a target in range.
										if(id == 49 || id == 61){
										}else{
											initAttack();
										}										
									}
								}
							}else{
								// With no target in range, a unit whose screen position,
								// getX()+objRefX, is more than 100 left of MCanvas.adtX dies on
								// the spot.
								if(getX()+ gc.objRefX < MCanvas.adtX - 100){
									initDie();
								}
							}
							
							// Ids 28 to 30 stop and turn unseen when rectChk in mode 5 finds a hit
							// within 0 to 50.
							if(id == 28 || id == 29 || id == 30){
								if(gc.rectChk(this, null, 0, 50, (byte)5, 0)){									
									initStand();
									ani.setUnseen(true);
								}
							}	
						}
					}
				}
				
				// Each completed walk cycle uses up one walkCnt; when it reaches 0 the ids listed
				// here choose their next move from angry.
				if(endState){
					frmIdx = 0;
					walkCnt--;
					if(walkCnt <= 0){	
						if(id == 52 || id == 58){
							if(angry){
								initWalk((byte)1);
							}else{
								initWalk(dir_right?(byte)1:(byte)0);
							}
						}else if(id == 51 || id == 55 || id == 60 || id == 62){								
							initStand();								
						}else if(id == 59 || id == 56){							
							if(angry){
								initWalk((byte)1);
							}else{
								initStand();
							}
						}
					}
				}			

			}else if(state == 2){
				// At the end of state 2, type 4 ids 36 and 37 launch their missile and keep
				// walking in the same dir. Ids 49 and 61 replay the animation from frame 0 instead
				// of standing.
				if(endState){					
					if(unitType == 7){
						initWalk((byte)1);
					}else if(unitType == 4){
						if(id == 36){
							for(int i=0;i<3; i++){
								if(!msl[i].live){
									msl[i].create(getX(), getY(), true);				
									break;
								}
							}	
						}else if(id == 37){
							msl[0].create(getX(), MCanvas.adtY, true);
							eff[2].create(getX(), getY());
						}
						initWalk(dir);							
					}else{
						if(id == 49 || id == 61){
							frmIdx = 0;
						}else{
							initStand();	
						}
					}					
				}else{					
					// Unit type 3 fires every free missile slot on the attack frame, with no
					// break. A type 3 missile starts at getX()+300-disRange/2-120*i, so disRange
					// 200 and i 1 give x+80, and its y is a random negative multiple of 100.
					if(unitType == 3){
						if(frmIdx == atkFrm){	
							for(int i=0;i< totMsl; i++){
								if(!msl[i].live){
									
									if(msl[i].type == 3){
										msl[i].create(getX()+ 300 - disRange/2 - 120*i, -MMain.getRandomInt(5) * 100, dir_right);
									}else if(msl[i].type == 1){
										msl[i].setDis(disRange + 50);
										msl[i].create(getX(), getY(), dir_right);
									}else if(msl[i].type == 5){										
										msl[i].setDis2(disRange - 50, 200);		
										msl[i].create(getX(), getY(), dir_right);
									}else{
										msl[i].create(getX(), getY(), dir_right);
									}
								}
							}	
						}
						
					}else if(unitType == 6){
						
						// The healer adds ATK/100 to its target on every frame after atkFrm, so
						// ATK 1840 heals 18 per frame.
						if(frmIdx > atkFrm){							
							if(gc.curHitEnemy != null){
								gc.curHitEnemy.addHP(ATK/100);
								if(!eff[2].live){
									eff[2].create(gc.curHitEnemy.getX(), gc.curHitEnemy.getY() - gc.curHitEnemy.SIZE - 50);	
								}
							}
						}else if(frmIdx == 1){
							eff[2].create(getX(), getY() - SIZE - 50);							
						}
						
						
					}else if(unitType == 1){
						// Boss ids from 45 up reach 50 further, and id 44 alone uses rectChk mode
						// 1. Id 46 also drops missiles when runCnt%1000 is from 901 to 949.
						if(frmIdx == atkFrm){
							if(boss){
								int rg = 0;
								if(id >= 45){										
									rg = 50;
								}
								
								if(id == 44){
									gc.rectChk(this, null, range1, range2, (byte)1, curAtk);
								}else{
									gc.rectChk(this, null, range1, range2+rg, (byte)3, curAtk);
								}
								gc.setVib((byte)3);
								if(id == 45 || id == 48){
									GameCanvas.sndPlayer.playSound(8, false);
								}else{
									GameCanvas.sndPlayer.playSound(17, false);
								}		
								
								if(id == 46){									
									if(900 < (runCnt % 1000) && (runCnt % 1000) < 950){
										for(int i=0;i< totMsl; i++){
											if(!msl[i].live){
												msl[i].create(getX() - MCanvas.getAdtVal(100) + MCanvas.getAdtVal(80)*i, -MMain.getRandomInt(5) * 40, dir_right);
											}
										}
									}									
								}
							}else{
								// A non-boss melee sound plays only when rectChk reports a hit. Id
								// 41 also fires all free missiles on a 1 in 30 draw.
								if(gc.rectChk(this, null, 0, 100, (byte)1, curAtk) ){
									if(id == 22 || id == 23){
										MCanvas.sndPlayer.playSound(11, false);
									}else if(id == 24 || id == 56 || unitGroup == 8){
										MCanvas.sndPlayer.playSound(17, false);
									}else{
										MCanvas.sndPlayer.playSound(16, false);
									}
								}
								
								
								if(id == 41){															
																										
									int r = MMain.getRandomInt(30);
									
									if(r == 0){
										for(int i=0;i< totMsl; i++){
											if(!msl[i].live){
												msl[i].create(getX(), getY(), dir_right);				
											}
										}										
										gc.setVib((byte)3);		
									}		
								}
							}
							
							if(chip != null){
								createChip(50);
							}
						}
						
					}else if(unitType == 7){
						if(frmIdx == atkFrm){
							gc.rectChk(this, null, 50, 100, (byte)1, curAtk);
							GameCanvas.sndPlayer.playSound(16, false);
						}
					}

					// Ids 49 and 61 run this check on every non-end frame of state 2, and die on a
					// hit or once below CONST.TOWER_Y.
					if(id == 49 || id == 61){
						if(gc.rectChk(this, null, 50, 100, (byte)3, curAtk) ){
							initDie();
						}else if(getY() > CONST.TOWER_Y){
							initDie();
						}						
					}else if(id == 65 || id == 66){
						
						if(gc.rectChk(this, null, 50, 50, (byte)3, curAtk) ){
							initDie();
						}
						// Otherwise, on reaching two-thirds of the screen height, enemies 65 and 66
						// make one last hit and die.
						else if(getY() >= (MCanvas.ADT_H/3) * 2){
							gc.rectChk(this, null, 50, 50, (byte)3, curAtk);
							initDie();
						}
						
					}else if(id == 50){
						// Id 50 hits and dies on the first non-end frame of state 2.
						gc.rectChk(this, null, 50, 50, (byte)3, curAtk);
						initDie();
					}	
				}
			}else if(state == 4){
				
				// State 4 is entered directly by the id 48 heal paths. At its end id 43 attacks on
				// a 2 in 10 draw, id 67 loops and id 48 stands.
				if(endState){
					
					if(id == 43){	
						
						if(MMain.getRandomInt(10) < 2){
							initAttack();
						}else{
							initStand();
						}
					}else if(id == 67){					
						
						frmIdx = 0;
					}else if(id == 48){						
						initStand();
														
					}	
				}else{						
					// While id 48 is in state 4 it gains HP/60 every frame, 133 for HP 8000, with
					// an effect on frames where frmIdx%10 is 1.
					if(id == 48){		
						
						if(frmIdx%10 == 1){
							eff[2].create(getX(), getY() - SIZE);
						}						
						addHP(HP/60);						
						
					}else if(id == 67){	
						// Id 67 makes a choice every 20th frame, a plain attack on a 2 in 10 draw
						// and the second attack otherwise.
						hitCnt++;
						
						if(hitCnt%20 == 0){
							if(MMain.getRandomInt(10) < 2){
								initAttack();
							}else{
								initAttack2();
							}
						}						
					}
				}					
			}else if(state == 3){
				if(endState){
					if(id == 48){
						// The end of id 48's second attack may start another heal, still capped at
						// 5. When runCnt%500 is from 440 to 489 it restarts the second attack from
						// frame 6.
						if(healCnt < 5 && curHp < HP/5){	
							state = 4;
							healCnt ++;
							GameCanvas.sndPlayer.playSound(25, false);
						}else if(440 <= (runCnt % 500) && (runCnt % 500) <= 489	){
							initAttack2();
							frmIdx = 6;
						}else{
							initStand();
						}
						
					}else{
						initStand();
					}					
				}else{
					//Skill
					int atk = 0;
					
					// The skill frame is 11 for ids 46 and 48 and 5 for id 47; any other id fires
					// at frame 0.
					if(id == 46){
						atk = 11;
					}else if(id == 47){
						atk = 5;
					}else if(id == 48){
						atk = 11;
					}
					
					if(frmIdx == atk){	
						if(id == 47){
							for(int i=0;i< totMsl; i++){
								if(!msl[i].live){
									
									// Id 47 fires one missile per skill frame: on a 1 in 20 draw
									// it sets speedY to 10, and otherwise it aims 150 past
									// disRange.
									if(MMain.getRandomInt(20) < 1){
										msl[i].speedY = 10;										
									}else{
										msl[i].setDis2(disRange + 150, 100);
									}
									msl[i].create(getX(), getY(), dir_right);	
									break;
								}
							}
						}else{
							for(int i=0;i< totMsl; i++){
								if(!msl[i].live){
									msl[i].create(getX(), getY(), dir_right);									
									break;
								}
							}			
						}
						if(id == 48){							
							gc.setVib((byte)3);		
						}
					}
				}				
			}
		}
	}	
		
	/**
	 * The bar is 50 wide for bosses and 30 otherwise, drawn 10 above the sprite top. The red fill
	 * width comes from MMain.getPercent(i, curHp, HP), and the black outline keeps the full width.
	 */
	public void drawHP(Canvas g){
		int i;
		if(boss){
			i = 50;
		}else{
			i = 30;
		}
		
		int cur = MMain.getPercent(i, curHp, HP);		
		
		if(i > 0){
			MDraw.fillRect(g, getX() - i/2, getY() - ani.aniHeight - 10, cur, 3, MDraw.RED);
			MDraw.drawRect(g, getX() - i/2, getY() - ani.aniHeight - 10, i, 3, MDraw.BLACK);
		}
	}
}

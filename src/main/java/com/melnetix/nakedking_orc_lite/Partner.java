/*
 * A friendly combat unit built on Monster. The constructor reads attack ranges, unit type, group,
 * attack frame and grade from the monData bytes and allocates blood and optional chip effects;
 * create places the unit and picks its first animation; setStat fills HP, ATK and DEF with an
 * optional buff and level bonuses. Run is the per-frame state machine: it advances the base
 * animation, then on each state's last frame picks the next state using GameCanvas checks (disChk,
 * rectChk) and the shared curHitPartner target. initDie updates GameCanvas counters before the
 * base death handling.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;

public class Partner extends Monster {
	/**
	 * Shared by every Partner and overwritten on each create with -20 minus 0 to 20 in steps of 5;
	 * for example stateCnt+number of 7 gives 7%5=2 and -30.
	 */
	static int atkPoint;
	/**
	 * Set by Run when frmIdx reaches the second-to-last entry of the current state's frame table.
	 */
	boolean endState;
	byte grade;
	
	public Partner(GameCanvas gamec, Ani ani, byte[][] frm, Bitmap bd[], byte idx, byte[] data, int no) {
		blood = new Blood[3];
		gc = gamec;
		ar_frm = frm;
		this.ani = ani;
		imgTot = ani.spr.length;
		this.id = idx;
		number = no;
		bufIdx = -1;
		invin = false;
		getBufImg = false;
		monData = data;
		get_msl = monData[2] >= 0;
		// Hundreds from monData[6] plus 0, 10 or 20 by number%3; monData[6]=2 and number=5 give
		// 220.
		range1 = (monData[6]*100) + (number%3)*10;
		// A zero monData[7] gives a short reach of 20 to 40; otherwise hundreds plus 0, 30 or 60.
		if (monData[7] == 0) {
			range2 = (number%3)*10 + 20;
		} else {
			range2 = (monData[7]*100) + (number%3)*30;
		}
		unitType = monData[10];
		unitGroup = monData[15];
		atkFrm = monData[11];
		grade = monData[12];
		SIZE = ani.aniHeight;
		WIDTH = ani.aniWidth;
		int i;
		for (i=0; i<3; i++) {
			blood[i] = new Blood(bd, (byte) 2);
		}
		chip = null;
		// Chip effects exist only when monData[17] is zero; otherwise chip stays null.
		if (monData[17] == 0) {
			chip = new Blood[3];
			for (i=0; i<3; i++) {
				chip[i] = new Blood(bd, (byte) 0);
			}
		}
		if (id != 0) {
			faceImg = MMain.loadImage(RES.idMc[id]);
		}
	}
	public void create(int x, int y, byte idx) {
		bufIdx = -1;
		invin = false;
		getBufImg = false;
		this.dir_right = true;
		// Id 0 starts walking in dir 1 facing left, id 18 starts standing, and all others walk in
		// dir 0.
		if (id == 0) {
			dir_right = false;
			initWalk((byte) 1);
		}
		else if (id == 18) {
			initStand();
		}
		else {
			initWalk((byte) 0);
		}
		atkPoint = -20 - ((gc.stateCnt+number)%5)*5;
		super.create(x, y, idx);
	}
	/**
	 * Unlike the other overload, this leaves the animation state and buff fields unchanged and
	 * only sets facing.
	 */
	public void create(byte idx, int x, int y, boolean dir) {
		this.dir_right = dir;
		super.create(x, y, idx);
	}
	public void setStat(byte idx) {
		bufIdx = idx;
		// Type 0 units get fixed stats and skip the level bonus below.
		if (unitType == 0) {
			HP = 500;
			ATK = 0;
			DEF = 5;
		}
		else {
			HP = gc.getBaseStat(id, 0);
			ATK = gc.getBaseStat(id, 1);
			DEF = gc.getBaseStat(id, 2);
		}
		SPEEDX = monData[4];
		// A bufIdx from 0 to 2 selects one buff; -1 from create means none.
		if (bufIdx >= 0 && bufIdx <= 2) {
			getBufImg = true;
			switch (bufIdx) {
				case 0: // att
					if (id == 18) {
						ATK += MMain.getPercent(ATK, MMain.getRandomInt(20) + 30, 100);
					}
					else {
						ATK += MMain.getPercent(ATK, MMain.getRandomInt(20) + 60, 100);
					}
					// Integer speed times 1.5: monData[4]=5 gives 5+2=7.
					SPEEDX = monData[4] + (monData[4]/2);
					break;
				case 1: // def
					DEF += MMain.getPercent(DEF, 100, 100);
					break;
				case 2: // invin
					invinCnt = 300;
					invin = true;
					break;
				default:
					break;
			}
		}
		// HP rises at levels 1, 4, 7, ATK at 2, 5, 8 and DEF at 3, 6, 9; level 4 gives two HP
		// steps and one each of ATK and DEF. curHp is set to the boosted HP only here.
		if (unitType != 0) {
			int lv = MMain.unitLv[unitGroup];
			curHp = HP += ((lv+2)/3)*gc.getLvupStat(id, 0) ;
			ATK += ((lv+1)/3)*gc.getLvupStat(id, 1);
			DEF += (lv/3)*gc.getLvupStat(id, 2);
		}
	}
	
	public void initDie() {
		gc.setPartnerDie(this.id);
		invin = false;
		if (id == 18) {
			gc.totHealer--;
		}
		else if (id == 19) {
			gc.totWizard--;
		}
		// Releases the shared target if it was this unit.
		if (gc.curHitPartner == this) {
			gc.curHitPartner.setLive(false);
		}
		super.initDie();
	}

	

	public void Run() {
		super.Run();
		endState = (ar_frm[state].length-2 == frmIdx);
		if (state == 0) { // stand
			if (endState) {
				// Healer: attacks a hurt or feared target within range2, walks toward it when
				// farther, and stands when there is no live target.
				if (id == 18) {
					if (gc.curHitPartner != null && gc.curHitPartner.live) {
						if (Math.abs(gc.curHitPartner.getX()-getX()) < range2) {
							if (gc.curHitPartner.curHp < gc.curHitPartner.HP || gc.curHitPartner.fearFlag) {
								initAttack();
							}
						}
						else {
							if (gc.curHitPartner.curHp < gc.curHitPartner.HP || gc.curHitPartner.fearFlag) {
								if (gc.curHitPartner.getX()-getX() > 0) {
									initWalk((byte) 0);
								}
								else {
									initWalk((byte) 1);
								}
							}
						}
					}
					else {
						initStand();
					}
				}
				else {
					int x;
					// Group 8 measures distance from 20 pixels ahead.
					if (unitGroup == 8) {
						x = getX()+20;
					}
					else {
						x = getX();
					}
					disRange = gc.disChk(x, (byte)0, id, range1, range2);
					// Type 2 units stay standing where others would attack; without a target
					// beyond range1, a visible unit walks forward.
					if (disRange > range1) {
						if (unitType == 2) {
							initStand();
						}
						else {
							initAttack();
						}
					}
					else {
						if (!ani.unSeen) {
							initWalk((byte) 0);
						}
					}
				}
				frmIdx = 0;
			}
		}
		else if (state == 1) { // walk
			// Type 0 turns back on clear or at myTowerX-390; ids 6, 7, 18 and 19 stop at the
			// screen edge adtX or once walkCnt runs out.
			if (dir == 1) {
				if (unitType == 0) {
					if (gc.gameState == CONST.GSTATE_CLEAR) {
						setDir((byte)0);
					}
					else {
						if (getX() <= gc.myTowerX-390) {
							setDir((byte)0);
						}
					}
				}
				else if (id == 6 || id == 7 || id == 18 || id == 19) {
					if (getX()+gc.objRefX < MCanvas.adtX) {
						initStand();
						setDir((byte)0);
					}
					else if (endState) {
						walkCnt--;
						if (walkCnt <= 0) {
							initStand();
							setDir((byte)0);
						}
					}
				}
			}
			else if (dir == 0) {
				// During battle a type 0 unit adds MY_YIELD food at the tower and turns back.
				if (unitType == 0) {
					if (gc.gameState == CONST.GSTATE_BATTLE) {
						if (getX() >= gc.myTowerX-30) {
							gc.totMyFood += gc.MY_YIELD;
							gc.popInt = true;
							setDir((byte)1);
						}
					}
				}
				else if (unitType == 6) {
					if (gc.curHitPartner != null && gc.curHitPartner.live) {
						if (Math.abs(gc.curHitPartner.getX()-getX()) < range2 ) {
							if (gc.curHitPartner.curHp < gc.curHitPartner.HP) {
								initAttack();
							}
						}
					}
					else {
						initStand();
					}
				}
				else {
					disRange = gc.disChk(getX(), (byte)0, id, range1, range2);
					if (disRange > range1) {
						if (unitType == 2) {
							initStand();
						}
						else {
							initAttack();
						}
					}
				}
			}
			if (endState) {
				frmIdx = 0;
			}
		}
		/////////////// attack ///////////////
		else if (state == 2) {
			if (endState) {
				// Id 16 uses its second attack when getRandomInt(10) returns below 2.
				if (id == 16) {
					if (MMain.getRandomInt(10) < 2) {
						initAttack2();
					}
					else {
						initStand();
					}
				}
				else {
					initStand();
				}
			}
			else {
				if (unitType == 3) {
					if (frmIdx == atkFrm) {
						// Every free missile fires on atkFrm; type 3 missiles spread 120 pixels
						// apart from a point set by disRange.
						for (int i=0; i<totMsl; i++) {
							if (msl[i].live == false) {
								if (msl[i].type == 3) {
									msl[i].create(getX()-300+disRange/2+i*120, -MMain.getRandomInt(5)*100, dir_right);
								}
								else {
									msl[i].create(getX(), getY(), dir_right);
								}
								if (msl[i].type == 1) {
									msl[i].setDis(disRange + MCanvas.getAdtVal(30));
								}
							}
						}
					}
				}
				else if (unitType == 6) {
					// Heals ATK/40 on each frame past atkFrm, so ATK 400 restores 10 HP per frame.
					if (frmIdx > atkFrm) {
						gc.rectChk(this, null, range2, 100, (byte)0, curAtk);
						if (gc.curHitPartner != null) {
							gc.curHitPartner.addHP(ATK/40);
							if (!eff[2].live) {
								eff[2].create(gc.curHitPartner.getX(), gc.curHitPartner.getY()-gc.curHitPartner.SIZE-50);
							}
						}
					}
					else if (frmIdx == 1) {
						eff[2].create(getX(), getY()-SIZE-50);
					}
				}
				else if (unitType == 5) {
					// Self-destructing unit: deals area damage and dies in the same frame.
					if (frmIdx == atkFrm) {
						if (id == 60) {
							gc.rectChk(this, null, 150, 100, (byte)2, curAtk);
							eff[2].create(getX(), getY());
							GameCanvas.sndPlayer.playSound(23, false);
						}
						else {
							gc.rectChk(this, null, range1, range2, (byte)2, curAtk);
							GameCanvas.sndPlayer.playSound(23, false);
						}
						initDie();
					}
				}
				else if (unitType == 1) {
					if (frmIdx == atkFrm) {
						byte type;
						if (id == 17) {
							type = 2;
						}
						else {
							type = 0;
						}
						if (gc.rectChk(this, null, range1, 50, type, curAtk)) {
							if (unitGroup == 8) {
								int r = MMain.getRandomInt(10);
								// Only values 8 and 9 fire a missile with stronger shake.
								if (r > 7) {
									for (int i=0; i<totMsl; i++) {
										if (msl[i].live == false) {
											msl[i].create(getX(), getY(), dir_right);
											break;
										}
									}
									gc.setVib((byte)3);
								}
								else {
									gc.setVib((byte)0);
								}
							}
							if (id == 2 || id == 17) {
								MCanvas.sndPlayer.playSound(11, false);
							}
							else if (id == 3 || id == 15 || unitGroup == 8) {
								MCanvas.sndPlayer.playSound(17, false);
							}
							else {
								MCanvas.sndPlayer.playSound(16, false);
							}
						}
						else if (id == 3 || id == 15 || unitGroup == 8) {
							MCanvas.sndPlayer.playSound(16, false);
						}
					}
				}
			}
		}
		else if (state == 3) { // second attack
			if (endState) {
				initStand();
			}
			else {
				if (id == 16) {
					if (frmIdx == 4) {
						gc.rectChk(this, null, range1, 50, (byte)2, curAtk);
						if (!eff[2].live) {
							eff[2].create(getX()+100, getY()-30);
						}
						this.createChip(50);
						MCanvas.sndPlayer.playSound(8, false);
						gc.setVib((byte)3);
					}
				}
			}
		}
		else if (state == 7) { // die
			// The unit is removed after eleven die frames.
			dieCnt++;
			if (dieCnt > 10) {
				setLive(false);
			}
		}
	}
}

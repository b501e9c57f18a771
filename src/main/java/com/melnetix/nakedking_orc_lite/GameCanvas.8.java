package com.melnetix.nakedking_orc_lite;

//CANVAS
public class GameCanvas extends MCanvas {
	Building[] building;
	int comboCnt;
	boolean comboStart;
	int curBattleX;
	Enemy curHitEnemy;
	Partner curHitPartner;
	int doubleCoinMount;
	Enemy[] enemy;
	boolean flag_doubleCoin;
	Partner[] partner;
	boolean startDoubleCoin;
	int totBuild;
	int totCombo;
	int totEnemy;
	int totPartner;
	int totResultMoney;

	/**
	 * Returns the distance from x to the first target in reach, or -1 when none; type 0 looks from
	 * our side toward the enemy, type 1 the other way.
	 */
	public int disChk(int x, byte type, byte id, int range1, int range2) {
		int dis = -1;
		int BUILD_DIFF = 30;
		int mX = x;
		boolean disFlag = false;
		int ENEMY_DIFF = 30;
		if (type == 0)//my -> enemy
		{
			for (int i = 0; i < totBuild; i++) {
				if (this.building[i].live) {
					if (this.building[i].own == 2
							|| this.building[i].own == 3) {
						// Enemy-side buildings are measured from their left edge (buildX -
						// buildW/2). Any such building within range2 wins over every enemy, except
						// for id 18.
						int mO = this.building[i].buildX
								- this.building[i].buildW / 2;
						if (mO <= mX + range2 && id != 18) {
							dis = Math.abs(mO - mX);
							disFlag = true;
							break;
						}
					}
				}
			}
			if (!disFlag) {
				for (int i = 0; i < totEnemy; i++) {
					if (enemy[i] != null) {
						if (enemy[i].live) {
							if (enemy[i].id != 21) {
								int mO = enemy[i].getX();
								// The enemy window runs from x+range1 to x+range2+30; with x=100,
								// range1=10 and range2=50 that is 110 to 180.
								if (mX + range1 <= mO&& mO <= mX + range2 + ENEMY_DIFF)
								{
									if (id == 18) {
										if (enemy[i].id == 40) {
											enemy[i].setFear(true, (byte) 3);
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									}
									if (enemy[i].id == 53) {
										if (enemy[i].state == 1) {
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									} else if (enemy[i].id == 52) {
										if (id == 5 || id == 6 || id == 7
												|| id == 19) {
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									} else if (enemy[i].id==55){
										if (id == 19) {
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									}
									else if (id == 13 || id == 14 || id == 15) {
										if (enemy[i].unitType != 2
												&& !enemy[i].hideFlag) {
											dis = Math.abs(mO - mX);
											break;
										}
									} else if (id == 17) {
										if (enemy[i].unitGroup == 0
												|| enemy[i].unitGroup == 1
												|| enemy[i].unitGroup == 4
												|| enemy[i].unitGroup == 8) {
											dis = -1;
										} else {
											dis = Math.abs(mO - mX);
											break;
										}
									} else {
										if (!enemy[i].hideFlag) {
											dis = Math.abs(mO - mX);
											break;
										} else
											dis = -1;
									}
								}
							}
						}
					}
				}
			}
		}
		else if (type == 1)//enemy -> my
		{
			for (int i = 0; i < totBuild; i++) {
				if (this.building[i].live) {
					if (this.building[i].own == 1
							|| this.building[i].own == 3) {
						// Our buildings are measured from their right edge (buildX + buildW/2) and
						// bind every id except 38 and 55.
						int mO = this.building[i].buildX
								+ this.building[i].buildW / 2;
						if(mX-range2 <= mO && id != 38 && id != 55){
							dis = Math.abs(mO - mX);
							disFlag = true;
							break;
						}
					}
				}
			}
			// id 54 never looks for partners, so its result is -1 unless a building matched above.
			if(id==54)
				disFlag=true;
			if (!disFlag) {
				for (int i = 0; i < totPartner; i++) {
					if (partner[i] != null) {	
						if (partner[i].live && partner[i].dir==0) {
							int mO = partner[i].getX();
							// Only partners with dir 0 are taken, in the window x-range2-30 to
							// x-range1.
							if (mX-range2-BUILD_DIFF <= mO
									&& mO <= mX - range1) {
								int pid=partner[i].id;
								if(pid==75){
									if(id==47){
										continue;
									}
								}
							if (this.partner[i].id == 17) {
									if (!partner[i].hideFlag) {
										dis = Math.abs(mO - mX);
										break;
									} else
										dis = -1;

								} else {
									if (id == 53) {
										if (pid == 17) {
											if (!partner[i].hideFlag) {
												dis = Math.abs(mO - mX);
												break;
											} else
												dis = -1;
										} else if (59 <= pid && pid <= 62) {
											dis = -1;
										} else {
											dis = Math.abs(mO - mX);
											break;
										}
									} else {
										dis = Math.abs(mO - mX);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return dis;
	}
	/**
	 * chkMon is used when given, otherwise chkMsl; with both null chkAni stays null and the getX
	 * call throws. Types 0 and 2 hit the enemy side, 1 and 3 our side; 0 and 1 stop at the first
	 * hit, while 2 and 3 keep scanning.
	 */
	public boolean rectChk(Monster chkMon, Missile chkMsl, int addDx,int addDy, byte type, int pw) {
		boolean chk_ = false;
		boolean chkFlag = false;
		int BUILD_DIFF = 30;
		Ani chkAni = null;
		if (chkMon != null)
			chkAni = chkMon.ani;
		else if (chkMsl != null)
			chkAni = chkMsl.ani;
		int mX = chkAni.getX();
		int mY = chkAni.getY();
		int mW=chkAni.rectW;

		if (type == 0 || type == 2) {
			for (int i = 0; i < totEnemy; i++) {
				if (enemy[i] != null) {
					if (enemy[i].live && enemy[i].id != 21) {
						if(!enemy[i].ani.unSeen){
							int aX = enemy[i].getX();
							int aY = enemy[i].getY();
							int aW=enemy[i].ani.rectW;
							if (mX + mW/2+ addDx + BUILD_DIFF >= aX-aW/2 && aX >= mX -addDx) {
								if (mY - addDy < aY && aY < mY + addDy) {
									if (enemy[i].id == 44 || enemy[i].id == 53) {
										if (enemy[i].state == 1) {
											chk_ = true;
										}
									} else if (enemy[i].id == 52) {
										if (chkMsl != null) {
											if (chkMsl.type == 0
													|| chkMsl.type == 3) {
												chk_ = true;
											}
										}
									} else if (enemy[i].id == 55) {
										if (chkMsl != null) {
											if (chkMsl.type == 3) {
												chk_ = true;
											}
										}
									} else if (enemy[i].id == 36|| enemy[i].id == 37) {
										if (enemy[i].hideFlag) {
											if (chkMsl != null) {
												if (chkMsl.type == 3) {
													enemy[i].setHiden(false, 0);
													chk_ = true;
												}
											} else if (chkMon != null) {
												if (chkMon.id == 17) {
													enemy[i].setHiden(false, 0);
													enemy[i].setDir(enemy[i].dir_right?(byte) 1:(byte) 0);
													chk_ = true;
												}
											}
										} else
											chk_ = true;
									} 
									else{
										chk_ = true;
										if (chkMon!=null&&chkMon.unitType==6){
											// This unit type reports no hit, and the enemy takes
											// no damage.
											return false;
										}
									}
									if (chk_) {
										if (pw > 0) {
											enemy[i].initHit(pw,2);
											
											curHitEnemy = enemy[i];
											curBattleX = aX;
										}
										if (chkMsl != null) {
											if (enemy[i].id == 42 && chkMsl.type==1) {
												enemy[i].initBack();
											}
										} else
											// a melee hit skips the building check
											chkFlag = true;

										// Only type 0 stops here; type 2 goes on to hit every
										// enemy in range.
										if (type == 0) {
											chkFlag = true;
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			if (!chkFlag) {
				for (int i = 0; i < totBuild; i++) {
					if (this.building[i].live
							&& (this.building[i].own == 2 || this.building[i].own == 3)) {
						int sX = this.building[i].buildX;
						int sW = this.building[i].buildW;
						boolean buildColFlag=false;
						if(chkMsl!=null){
						if(chkMsl.type==3){
							if(mX + mW/2 + addDx >= sX - sW / 2&& sX + sW/2 >= mX -mW/2 - addDx){
								// A type 3 missile hits a building only once its y is past
								// CONST.TOWER_Y minus the building height.
								if(chkMsl.getY()>CONST.TOWER_Y -building[i].buildH){
									buildColFlag=true;
								}
							}
						}else{	
							if(mX + mW/2 + addDx >= sX - sW / 2&& sX + sW/2 >= mX -mW/2 - addDx){
								buildColFlag=true;
								if (chkMsl.type == 2)
									chkMsl.setLive(false);
							}
							}
						}
						if (chkMon!=null&&mX + mW/2 + addDx >= sX - sW / 2&& sX + sW/2 >= mX - mW/2 - addDx)
							buildColFlag=true;
						if (buildColFlag) {
							if(chkMon!=null){
								// Building damage is doubled for unit groups 4 and 5; pw is
								// changed in place.
								if(chkMon.unitGroup==4)
									pw*=2;
								else if(chkMon.unitGroup==5)
									pw*=2;
							}
							this.building[i].initHit(pw,2);
							chk_ = true;
							if (type == 0)
								break;
						}
					}
				}
			}
		} else if (type == 1 || type == 3) {
			for (int i = 0; i < totPartner; i++) {
				if (partner[i] != null) {
					if (partner[i].live && !partner[i].ani.unSeen&&!partner[i].hideFlag){
						int mO = partner[i].getX();
						int oY = partner[i].getY();
						int oW=partner[i].ani.rectW;
						if (mO+ oW/2 >= mX -mW/2 - addDx&& mX + addDx >= mO) {
							if (mY - addDy < oY && oY < mY + addDy) {
								byte id = partner[i].id;
								if (chkMon!= null) {
									if(chkMon.unitType==7){
										chk_=true;
										partner[i].initDie();
										break;
									}else if(chkMon.id==54){
										chk_=false;
										chkFlag=true;
									}
									else if (partner[i].id != 0) {
										chk_ = true;
										// Invincible or helped partners still play the hit, with 0
										// damage.
										if(partner[i].invin||partner[i].helpFlag)
											partner[i].initHit(0,2);
										else	
											partner[i].initHit(pw,2);
										chkFlag = true;
										curHitPartner = partner[i];
									
										if (type == 1)
											break;
									}
								} else if (chkMsl != null) {
									// These missile types frighten instead of damaging. Only
									// non-type-2 partners with id below 18 are affected.
									if (chkMsl.type == 7
											|| chkMsl.type == 9) {
										chk_ = true;
										if (partner[i].unitType!=2&& partner[i].id < 18) {
											partner[i].setFear(true, (byte) 3);
										}
									} else if (partner[i].id != 0) {
										chk_ = true;
										if(partner[i].hideFlag){
											if (chkMsl.type == 3 ||chkMsl.type == 8) {
												partner[i].setHiden(false, 0);
												partner[i].initHit(pw,2);
											}
										}else{
											if(partner[i].invin)
												partner[i].initHit(0,2);
											else	
												partner[i].initHit(pw, 2);
											if (chkMsl.type == 14&& partner[i].unitType!=2 && partner[i].id != 18 && partner[i].id != 75) {
												// half chance to turn the partner into unit 75
												char r = (char) MMain.getRandomInt(10);
												if (r < 5) {
													partner[i].initDie();
													createPartner((byte)75,(byte)-1, partner[i].getX());
												}
												// This ends the scan after any type 14 hit, with or
												// without the swap, before curHitPartner is set.
												break;
											}
										}
									}
									curHitPartner = partner[i];
									if (type == 1) {
										chkFlag = true;
										break;
									}
								}
							}
						}
					}
				}
			}
			if (!chkFlag) {
				for (int i = 0; i < totBuild; i++) {
					if (this.building[i].live
							&& (this.building[i].own == 1 || this.building[i].own == 3)) {
						int sX = this.building[i].buildX;
						int sW = this.building[i].buildW;
						boolean buildColFlag=false;
						// Melee reach against buildings uses a fixed margin of 20 in place of
						// addDx.
						if (chkMon!=null&&mX + mW/2 + 20 >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - 20) 
							buildColFlag=true;
						if(chkMsl!=null){
							if(chkMsl.type==3){
								if(mX + mW/2 + addDx >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - addDx) {
									if(chkMsl.getY()>CONST.TOWER_Y -building[i].buildH){
										buildColFlag=true;
									}
								}
							}else{
								if(mX + mW/2 + addDx >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - addDx){
									buildColFlag=true;
								
								if (chkMsl.type == 2)
									chkMsl.hitCnt = 5;
								}
							}
						}
						if (buildColFlag){
							if(chkMon!=null){
								// Building damage here: group 4 and missile type 4 triple it,
								// missile 8 doubles it, and unit 51 halves it.
								if(chkMon.unitGroup==4)
									pw*=3;
								else if(chkMon.id==51) 
									pw/=2;
							}else{
								if(chkMsl!=null){
									if (chkMsl.type==4)
										pw*=3;
									else if(chkMsl.type==8) 
										pw*=2;
								}
							}
							this.building[i].initHit(pw,2);
							// The first building hit ends the check.
							return true;
						}
						}
				}
			}
		}
		else if(type==4){
			//founda
			for(int i=0; i<totBuild;i++){
				if(building[i].type==3&&(building[i].own==0||building[i].own==1)){
					int sX = this.building[i].buildX;
					int sW = this.building[i].buildW;
					// A type 3 building that is free or already ours can be claimed while totLimit
					// is below 3, so the third claim is the last. The claimer is moved onto the
					// building's x.
					if(mX + mW/2 + addDx >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - addDx&&building[i].live&&building[i].totLimit<3){
						chk_=true;
						chkAni.setX(sX);
						building[i].own=1;
						this.building[i].totLimit++;
						break;
					}
				}
			}
		}
		else if(type==5){//derion
			for(int i=0; i<totBuild;i++){
				if(building[i].type==3&&(building[i].own==0||building[i].own==2)){
					int sX = this.building[i].buildX;
					int sW = this.building[i].buildW;
					if(mX + mW/2 + addDx >= sX - sW / 2 && sX + sW / 2 >= mX - mW / 2 - addDx&&building[i].live&&building[i].totLimit<3){
						chk_=true;
						chkAni.setX(sX);
						building[i].own=2;
						this.building[i].totLimit++;
						break;
					}
				}
			}
		}
		else if(type==6){
			for(int i=0; i<totBuild; i++){
				// Only buildings with own 1 are checked, and only for missiles.
				if(this.building[i].live&&this.building[i].own==1){
					int sX = this.building[i].buildX;
					int sW = this.building[i].buildW;	
					boolean buildColFlag=false;
					if (chkMsl!=null&&mX + mW/2 + addDx >= sX - sW / 2&& sX + sW/2 >= mX -mW/2 - addDx) 
						buildColFlag=true;
					if(buildColFlag){
						building[i].initHit(pw, 2);
						 return true;
					}
				}
			}
		}

		return chk_;
	}
	/**
	 * Own 1 reveals every live partner; any other value reveals the enemies.
	 */
	public void setUnitSeen(byte own) {
		if (own == 1) {
			for (int i = 0; i < totPartner; i++) {
				if (partner[i] != null) {	
					if (partner[i].live) {
						partner[i].ani.setUnseen(false);
					}
				}
			}
		} else {
			for (int i = 0; i < totEnemy; i++) {
				if (enemy[i] != null) {	
					if (enemy[i].live) {
						enemy[i].ani.setUnseen(false);
					}
				}
			}
		}
	}
	public void addCombo() {
		// comboCnt resets only when a combo starts; totCombo keeps counting.
		if (!comboStart) {
			comboStart = true;
			comboCnt = 0;
		}
		totCombo++;
	}
	public void setCoinDouble(){
		startDoubleCoin=true;
		flag_doubleCoin=true;
		// The round's result money is added to itemData[4] a second time. It is saved before the
		// reload so the reload includes it.
		doubleCoinMount=totResultMoney;
		MMain.itemData[4]+=doubleCoinMount;
		saveGameData();
		loadGameData();
	}

	}

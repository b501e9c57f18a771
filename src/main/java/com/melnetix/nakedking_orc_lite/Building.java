/*
 * Models one building on the battlefield (center, gate, totem, bunker or one of two tower kinds)
 * from a byte record, tracking its hit points, damage effects and attacks. The game canvas calls
 * initHit when the building takes damage, Run once per frame to advance firing, spawning, smoke
 * and the collapse countdown, and draw to render it with the current shake offset. These three
 * share counters: fireCnt drives the collapse, graveOpenCnt and onCrt carry the totem's spawn cue
 * from draw to Run, and vibType with vibCnt drive the shake. Tower types need createMsl called
 * before Run fires, and destroy releases the bitmaps at the end.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Building{
	static final byte TOT_SMOKE=3;
	int totFrm;
	Missile msl[];
	byte mslIdx;
	Blood chip[];
	int totChip;
	Effect smoke[];
	Effect fireEff[];
	Effect boomEff;
	Effect shootEff;
	GameCanvas gc;

	
	Sprite sprite[];
	
	Bitmap mslImg;
	Bitmap crtImg;
	
	int buildId;
	byte type;
	byte own;
	int buildX;
	int buildY;
	int buildW;
	int buildH;
	/**
	 * Maximum hit points; curHP runs from here toward zero, and the smoke thresholds in initHit
	 * are fractions of it.
	 */
	int HP;
	int curHP;

	boolean dir_right;
	/**
	 * Collapse counter: 0 while standing, set to 1 when curHP reaches zero, then advanced by Run
	 * until the building falls.
	 */
	int fireCnt;
	int ATK;
	int DEF;
	int totLimit;
	
	
	byte idx;
	int rand;
	byte[] bldData;
	
	int fireGap;
	int range1;
	int range2;
	//shake offsets as (x,y) pairs, one row per vibration type
	final static byte[][] ar_vib={{2,0,-2,0,0,0},{3,0,-3,0,2,0,-2,0,0,0,0,0},
		{4,2,-4,-2,0,0,0,0,3,0,-3,0,0,0,0,0,4,-2,-4,2,2,0,-2,0,0,0,0,0,
		3,2,-3,-2,2,-2,-2,2,0,0,0,0,5,4,-5,-4,-4,-5,4,5,5,4,-5,-4,-4,-5,4,5}};
	/**
	 * Index of the current (x,y) pair in ar_vib; row 0 lasts 3 frames, row 1 six and row 2
	 * twenty-eight.
	 */
	int vibCnt;
	byte vibType;
	int vibX,vibY;
	boolean onCrt;
	
	int crtEffX;
	int crtEffY;
	int disRange;
	Bitmap buildImg;
	int frmCnt;
	/**
	 * Per-buildId (x,y) offsets for the center's creation image, read as the pair at buildId*2, so
	 * a center needs buildId below 10.
	 */
	final static int ar_crtEffXY[]={0,35,0,32,0,34,0,30,0,42,0,38,0,37,0,38,0,44,0,41};
	
	int graveCrtCnt;
	int graveOpenTime;
	boolean live;
	/**
	 * Frame counter of the totem or gate opening effect; 0 means idle, and draw advances it.
	 */
	int graveOpenCnt;
	/**
	 * Frames between smoke puffs, or -1 for none; initHit picks it from the remaining HP.
	 */
	int smokeGap;
	

	//BldData:
	//0.type
	//1.own
	//2.armor
	//4.missile
	//5.range
	//6.atk
	public Building(GameCanvas g, Bitmap ig, byte[] data, int x, Bitmap smokeImg[], byte id){
		gc=g;
		buildImg=ig;
		bldData=data;
		buildId=id;
		// The record supplies type, owner, missile index, armor, range and attack; ATK and range2
		// are stored as the byte times 100.
		type=bldData[CONST.BLDDATA_TYPE];
		own=bldData[CONST.BLDDATA_OWN];
		mslIdx=bldData[CONST.BLDDATA_MSL];
		buildX=x;
		// The base line sits 40 below TOWER_Y and the height is the image height minus 40, so
		// buildY-buildH marks the roof.
		buildY=CONST.TOWER_Y+40;
		buildW=ig.getWidth();
		buildH=ig.getHeight()-40;
		ATK=bldData[CONST.BLDDATA_ATK]*100;
			//ARMOR
		DEF=bldData[CONST.BLDDATA_DEF];
		if(type == CONST.BLDTYPE_CENTER){
			if(own == 1){
				curHP=HP=CONST.CENTER_HP+MMain.BUILD_STEP*CONST.CENTER_HPADD;
				crtImg=MMain.loadImage("ef18");
			}
			else{
				// An enemy center's HP grows with actNo and is then passed through getPercent with
				// 70 of 100.
				HP=CONST.CENTER_HP+gc.actNo*CONST.CENTER_HPADD;
				curHP=HP=MMain.getPercent(HP, 70, 100);
				crtImg=MMain.loadImage("ef17");
			}
			
			crtEffX=-MCanvas.getAdtVal(ar_crtEffXY[buildId*2]);
			crtEffY=-buildH+MCanvas.getAdtVal(ar_crtEffXY[buildId*2+1]);
		}
		else if(type == CONST.BLDTYPE_TOTEM){
			crtImg=MMain.loadImage("ef32");
			crtEffX=0;
			crtEffY=-buildH;
			HP=CONST.TOTEM_HP;
			curHP=CONST.TOTEM_HP;
		}
		else if(type == CONST.BLDTYPE_GATE){
			crtImg=MMain.loadImage("ef34");
			crtEffX=0;
			crtEffY=-buildH;
			HP=CONST.GATE_HP;
			curHP=CONST.GATE_HP;
		}
		else if(type == CONST.BLDTYPE_BUNKER){
			HP=CONST.BUNKER_HP;
			curHP=CONST.BUNKER_HP;
		}
		else if(type== CONST.BLDTYPE_TOWER){
			HP=CONST.TOWER_HP;
			curHP=CONST.TOWER_HP;
		}
		
		else if(type == CONST.BLDTYPE_TOWER2){
			HP=CONST.TOWER2_HP;
			curHP=CONST.TOWER2_HP;
		}
		totLimit=0;
		fireCnt=0;
		live=true;
		// Only buildings whose record names a missile get the two-slot array that createMsl fills.
		if(mslIdx != -1){
			msl=new Missile[2];
		}
		
		chip=new Blood[3];
		for(int i=0; i<3; i++)
			chip[i]=new Blood(smokeImg, (byte)0);
		smoke=new Effect[TOT_SMOKE];
		fireEff=new Effect[TOT_SMOKE];
		smokeGap=-1;
		for(int i=0; i<TOT_SMOKE; i++)
			smoke[i]=new Effect(MMain.loadImage("ef20"), (byte)20, (byte)0);
		for(int i=0; i<TOT_SMOKE; i++)
			fireEff[i]=new Effect(MMain.loadImage("ef5"),(byte)5,(byte)5);
		
		sprite=null;
		System.gc();
		int rand=MMain.getRandomInt(5);
		if(type == CONST.BLDTYPE_CENTER || type == CONST.BLDTYPE_GATE){
			boomEff=new Effect(MMain.loadImage("ef6"),(byte)6,(byte)9);
		}
		else if(type == CONST.BLDTYPE_TOWER){
			// Towers fire faster in later stages: at warStage 25 with rand 3, fireGap is 20-5+3=18
			// frames.
			fireGap=20-gc.warStage/5+rand;
			boomEff=new Effect(MMain.loadImage("ef22"),(byte)22,(byte)9);
			shootEff=new Effect(MMain.loadImage("ef31"),(byte)31,(byte)8);
			range1=300;
			range2=bldData[CONST.BLDDATA_RANGE]*100;

		}
		else if(type == CONST.BLDTYPE_TOWER2){
			fireGap=5+rand/2;
			boomEff=new Effect(MMain.loadImage("ef22"),(byte)22,(byte)9);
			range1=200;
			range2=bldData[CONST.BLDDATA_RANGE]*100;
		}
		else if(type == CONST.BLDTYPE_TOTEM){
			graveCrtCnt=0;
			fireGap=400;
			if(gc.actNo == 1)
				graveOpenTime=30+rand*2;
			else
				graveOpenTime=45+rand*2;
			boomEff=new Effect(MMain.loadImage("ef24"),(byte)24,(byte)9);
			
		}
		else if(type == CONST.BLDTYPE_BUNKER){
			boomEff=new Effect(MMain.loadImage("ef27"),(byte)27,(byte)9);
		}
		// -1 means no shake in progress.
		vibType=-1;
	}
	/**
	 * Creates one animation per missile slot and binds the newest entry of gc.ani to it, so both
	 * slots share the given sprite data and the building's ATK.
	 */
	public void createMsl(Sprite spr[], byte data[], int y[], Bitmap img[]){
		for(int i=0; i<2; i++){
			gc.CreateAni(spr, 0, false, true, 0);	
			msl[i]=new Missile(gc, gc.ani[gc.aniCnt-1], data, y, img, ATK);
		}
	}

	/**
	 * Damage is pw divided by DEF with integer truncation, so DEF must be nonzero; e.g. pw 500
	 * against DEF 20 removes 25 HP.
	 */
	public void initHit(int pw, int no){
		int dmg=pw/DEF;
		curHP-=dmg;
		if(curHP <= 0){
			// Only the first lethal hit starts the collapse; later hits while fireCnt runs just
			// replay the sound and shake choice.
			if(fireCnt == 0){
				fireCnt=1;
				createChip(3);
				createFire(buildX,buildY-buildH/2);
			}
			if(type == CONST.BLDTYPE_CENTER || type == CONST.BLDTYPE_GATE){
				GameCanvas.sndPlayer.playSound(8,false);
				vibType=2;
			}
			else{
				if(type == CONST.BLDTYPE_BUNKER){
					gc.setUnitSeen(own);
				}
				GameCanvas.sndPlayer.playSound(23, false);
			}
		}
		else{
			// Thresholds truncate HP/10 first: with HP 1000, below 800 smoke every 50 frames,
			// below 500 every 30 plus one chip, below 200 every 10 plus two chips.
			if(curHP < HP){
				if(curHP < HP/10*8){
					if(curHP < HP/10*2){
						smokeGap=10;
						createChip(2);
					}
					else if(curHP < HP/10*5){
						smokeGap=30;
						createChip(1);
						// An enemy-owned center or gate under half health raises the canvas
						// emergency flag.
						if(own == 2 && (type == CONST.BLDTYPE_CENTER || type == CONST.BLDTYPE_GATE)){
							if(!gc.emergency)
								gc.emergency=true;
						}
					}
					else if(curHP < HP/10*8){
						smokeGap=50;
					}
				}
				else{
					smokeGap=-1;
				}
				if(type == CONST.BLDTYPE_CENTER || type == CONST.BLDTYPE_GATE){
					if(own == 1)
						gc.myBldHitCnt=1;
					else
						gc.enemyBldHitCnt=1;
				}
			}
			gc.setVib((byte)(curHP%2));
			// Hits over 22 damage use the longer shake row.
			vibType=(byte)(dmg>22?1:0);
			vibCnt=0;
		}
	}
	/**
	 * Picks a random slot of the three; if it is already live the chip is skipped, but totChip
	 * still counts it.
	 */
	public void createChip(int num){
		for(int i=0; i<num; i++){
			int id=MMain.getRandomInt(5)%3;
			if(!chip[id].live){
				chip[id].create(buildX, CONST.TOWER_Y-buildH/2, (byte)0, (byte)i);
				chip[id].setIdx((byte) id);
			}
			totChip++;
		}
	}
	/**
	 * Uses the first idle smoke slot; when all three are live the puff is dropped.
	 */
	public void createSmoke(int x, int y){
		for(int i=0; i<TOT_SMOKE; i++){
			if(!smoke[i].live){
				smoke[i].create(x,y);
				break;
			}
		}
	}
	/**
	 * Scrolls the building and its live smoke by inc; fire and boom effects keep their positions.
	 */
	public void moveX(int inc){
		buildX+=inc;
		for(int i=0; i<TOT_SMOKE; i++){
			if(smoke[i].live){
				smoke[i].move(inc,0);
			}
		}
	}
	/**
	 * Swaps in an upgraded image, reads armor from column 2 of ar_buildData for the current
	 * buildStep, and refills HP to the full upgraded value.
	 */
	public void buildUp(Bitmap img){
		buildImg=img;
		DEF=GameCanvas.ar_buildData[gc.buildStep][2];
		curHP=HP=CONST.CENTER_HP+MMain.BUILD_STEP*CONST.CENTER_HPADD;
	}
	/**
	 * Same first-free rule as createSmoke, over the fire slots.
	 */
	public void createFire(int x, int y){
		for(int i=0; i<TOT_SMOKE; i++){
			if(!fireEff[i].live){
				fireEff[i].create(x,y);
				break;
			}
		}
	}
	public void Run(){
		frmCnt++;
		if(type == CONST.BLDTYPE_TOWER || type == CONST.BLDTYPE_TOWER2){
			// Every fireGap frames the tower asks disChk for a target distance and fires only when
			// it exceeds range1, using the first idle missile of two.
			if(frmCnt%fireGap == 0){
				disRange=gc.disChk(buildX, (byte)1, (byte)-1, range1, range2);
				if(disRange > range1){
					for(int i=0; i<2; i++){
						if(!msl[i].live){
							msl[i].create(buildX, buildY, false);
							// buildId 12 aims 50 past the target distance, the others 50 short of
							// it.
							if(buildId == 12)
								msl[i].setDis(50+disRange);
							else
								msl[i].setDis2(disRange-50,0);
							if(shootEff != null)
								shootEff.create(buildX-buildW/2, buildY-buildH);
							vibType=1;
							vibCnt=0;
							break;
						}
					}
				}
			}
		}
		else if(type == CONST.BLDTYPE_TOTEM){
			// The opening effect starts 15 ticks before each graveOpenTime cycle of spendTime;
			// draw then advances graveOpenCnt and sets onCrt, which the next check consumes to
			// spawn one enemy.
			if((gc.spendTime%graveOpenTime) == (graveOpenTime-15) && graveOpenCnt == 0){
				graveOpenCnt=1;
				GameCanvas.sndPlayer.playSound(30, false);
			}
			if(onCrt){
				onCrt=false;
				if(gc.actNo == 1)
					gc.createEnemy((byte)49,6,buildX,CONST.TOWER_Y-buildH,(byte)-1);
				else
					gc.createEnemy((byte)62,6,buildX,CONST.TOWER_Y,(byte)-1);
			}
		}
		
		// Damaged buildings puff smoke every smokeGap frames at a random spot spread over the
		// upper body.
		if(smokeGap != -1){
			if(frmCnt%smokeGap == 0){
				int rnd=MMain.getRandomInt(10);
				createSmoke(buildX-buildW/3+buildW/25*rnd, buildY-buildH/2-buildH/10*rnd);
			}
		}
		if(fireCnt > 0){
			fireCnt++;
			// Other types fall at fireCnt 10, adding a chip each frame and a fire every third;
			// centers and gates burn until 41 with a fire every fifth.
			if(type != CONST.BLDTYPE_CENTER && type != CONST.BLDTYPE_GATE){
				if(fireCnt == 10){
					live=false;
					fireCnt=0;
					createChip(3);
					GameCanvas.sndPlayer.playSound(8, false);
					boomEff.create(buildX,buildY);
					for(int i=0; i<TOT_SMOKE; i++)
						smoke[i].live=false;
					if(gc.warStage == 20 && type == CONST.BLDTYPE_TOWER)
						GameCanvas.setKingHelp(5);
				}
				else{
					createChip(1);
					if(fireCnt%3 == 0){
						int rnd=MMain.getRandomInt(4);
						createFire(buildX-buildW/3+buildW/4*rnd, buildY-buildH/5-buildH/8*rnd);
						GameCanvas.sndPlayer.playSound(23, false);
					}
				}
			}
			else{
				if(fireCnt == 41){
					live=false;
					fireCnt=0;
					createChip(3);
					MCanvas.sndPlayer.stop();
					GameCanvas.sndPlayer.playSound(31, false);
					boomEff.create(buildX,buildY);
					// Losing an enemy center or gate clears the stage only in war or replay mode
					// outside boss stages; losing an own one ends the game.
					if(own == 2){
						if((gc.gameMode == CONST.GMODE_WAR || gc.gameMode == CONST.GMODE_REPLAY) && !gc.BOSS_STAGE)
							gc.initState(CONST.GSTATE_CLEAR);
					}
					else if(own == 1)
						gc.initState(CONST.GSTATE_GAMEOVER);
					
					for(int i=0; i<TOT_SMOKE; i++)
						smoke[i].live=false;
				}
				else{
					createChip(1);
					if(fireCnt%5 == 0){
						int rnd=MMain.getRandomInt(4);
						createFire(buildX-buildW/3+buildW/4*rnd, buildY-buildH/5-buildH/8*rnd);
						GameCanvas.sndPlayer.playSound(23, false);
					}
				}
			}
		}
		for(int i=0; i<TOT_SMOKE; i++){
			if(smoke[i].live){
				smoke[i].Run();
				smoke[i].move(0,-5);
			}
		}
		// Advances the shake one pair per frame and ends it after the row's last pair; vibX and
		// vibY then keep that pair's offset.
		if(vibType != -1){
			vibCnt++;
			if(vibType < 3 && vibCnt >= ar_vib[vibType].length/2){
				vibType=-1;
				vibCnt=0;
			}
		}
	}

	public void draw(Canvas g){
		
		try{
		// Reads the current shake pair; an out-of-range index is caught at the end and logged with
		// vibType.
		if(vibType != -1 && vibType < 3){
			vibX=ar_vib[vibType][vibCnt*2];
			vibY=ar_vib[vibType][vibCnt*2+1];	
		}
		
		if(type == CONST.BLDTYPE_TOTEM){
			if(graveOpenCnt > 0){
				// The totem's opening image grows from 0.7 at count 1 to 2.0 from count 5, and
				// fades 18 alpha per frame after count 20, reaching 6 at count 28.
				float scale=2.0f;
				if(graveOpenCnt<5)
					scale = 0.2f + graveOpenCnt*0.5f;
				int alpha=150;
				if(graveOpenCnt > 20)
					alpha -= (graveOpenCnt-20)*18;
				if(crtImg != null)
					MDraw.drawScaleImageB(g, buildX+crtEffX+vibX, buildY-100, crtImg, scale, alpha);
				graveOpenCnt++;
				//once the opening effect ends, Run() spawns the enemy
				if(graveOpenCnt > 28){
					graveOpenCnt=0;
					onCrt=true;
				}
			}
		}
		
		MDraw.drawScaleImage(g, buildX+vibX,buildY+vibY,buildImg,1.0f,0,2);	
		if(type == CONST.BLDTYPE_GATE){
			if(graveOpenCnt > 0){
				graveOpenCnt++;
				// Scale rises 0.5 per count up to 1.5, holds 2.0, then shrinks by 0.07 times the
				// count past 7, while alpha drops 8 per count; e.g. count 10 gives scale 1.3 and
				// alpha 170.
				float scale=2.0f;
				if(graveOpenCnt<4)
					scale=0.5f*graveOpenCnt;
				else if(graveOpenCnt>7)
					scale -= (graveOpenCnt)*0.07f;
				int alpha=250-graveOpenCnt*8;
				if(crtImg != null)
					MDraw.drawScaleImageB(g, buildX+vibX-20, buildY, crtImg, scale, alpha);
				if(graveOpenCnt > 26){
					graveOpenCnt=0;
				}
			}
		}
		if(type == CONST.BLDTYPE_CENTER){
			if(onCrt){
				// Pulses the creation image: alpha 0, 50 up to 250 for frmCnt%10 values 0 to 5,
				// held at 250 for 6 to 9.
				int alpha=(frmCnt%10)*50>250?250:(frmCnt%10)*50;
				if(crtImg != null)
					MDraw.drawImage(g, buildX+vibX, buildY-90+vibY, crtImg, 0, 0, alpha);
			}
		}
		// Centers and gates draw no HP bar; the others show a bar filled in proportion to curHP
		// over HP.
		if(type != CONST.BLDTYPE_CENTER && type != CONST.BLDTYPE_GATE)
			MDraw.drawStat(g, buildX-gc.uiImg[6].getScaledWidth(g)/3,buildY-buildH-50,gc.uiImg[24],gc.uiImg[25],MMain.getPercent(gc.uiImg[25].getScaledWidth(g),curHP,HP),0.4f,true);
		}
		catch(ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
			System.out.println("Building draw Array Exception");
			System.out.println("vibType::"+vibType);
		}	
	}
	
	/**
	 * Drops effect and missile references and recycles the three bitmaps, so the building must not
	 * be drawn afterwards; any exception is printed and garbage collection is still requested.
	 */
	public void destroy(){
		try{
		int i;
		
		chip=null;
		smoke=null;
		fireEff=null;
		if(boomEff != null){
			boomEff=null;
		}
		
		if(msl != null){
			for(i=0; i<msl.length; i++){
				if(msl[i] != null)
					msl[i]=null;
			}
			msl=null;
		}
		if(buildImg!=null){
			buildImg.recycle();
		}
		if(mslImg!=null){
			mslImg.recycle();
		}
		if(crtImg!=null){
			crtImg.recycle();
		}
		buildImg=null; mslImg=null; crtImg=null;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			System.gc();
		}
	}
}

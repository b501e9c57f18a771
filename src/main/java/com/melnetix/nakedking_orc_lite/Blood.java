/*
 * A short-lived particle. create gives it a start point and a velocity, Run moves it one tick
 * under gravity and retires it after LIFE ticks, and draw fades it with its age. Building debris
 * also puts smoke into its own three Effect slots.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One blood drop, hit chip or debris chip. create throws it in an arc from a point, and it dies
 * by itself after LIFE ticks so its owner can reuse the slot. Building debris leaves smoke in
 * smog, which the game canvas runs and draws.
 */
public class Blood {
	Bitmap[] imgs;
	Effect[] smog;
	boolean live;
	byte srcType, idx;
	int bldX, bldY, mvX, mvY, frmCnt;

	static final int LIFE = 12;

	public Blood(Bitmap[] imgs, byte type){
		// imgs holds 3 images, or is null for an unknown chip code. The motion comes from srcType
		// in create, not from type.
		this.imgs = imgs;
		live = false;
		// The game canvas runs and draws smog of every building chip, dead or live, so all three
		// exist from the start. Only type 0 can be building debris, so only it loads the smoke.
		Bitmap img = (type == 0) ? MMain.loadImage("ef20") : null;
		smog = new Effect[3];
		for(int i=0; i<3; i++)
			smog[i] = new Effect(img, (byte)20, (byte)1);
	}

	/**
	 * srcType is 0 for a building, 2 for a unit and 3 for a missile. chipNo is the chip's number
	 * in its burst, 0 to 2: 0 flies left, 1 up and 2 right.
	 */
	public void create(int x, int y, byte srcType, byte chipNo){
		live = true;
		frmCnt = 0;
		this.srcType = srcType;
		bldX = x;
		bldY = y;
		// chipNo-1 scales a base speed of 6 for buildings and 4 otherwise, so chip 0 goes left,
		// chip 1 gets only the jitter and chip 2 goes right.
		mvX = (chipNo-1)*((srcType == 0) ? 6 : 4) + MMain.getRandomInt(3) - 1;
		// The upward start speed is 14 for buildings and 8 otherwise, plus jitter.
		mvY = -((srcType == 0) ? 14 : 8) - MMain.getRandomInt(4);
	}

	public void setIdx(byte i){
		idx = i;
	}

	public void Run(){
		frmCnt++;
		bldX += mvX;
		bldY += mvY;
		// Gravity: a building chip thrown at mvY -14 rises for 7 ticks, reaches 0, and falls for
		// the rest of its 12-tick life.
		mvY += 2;
		// Building debris puffs smoke every third tick into the first free slot. The game canvas
		// runs smog itself, so it is not run here.
		if(srcType == 0 && frmCnt%3 == 0){
			for(int i=0; i<3; i++){
				if(!smog[i].live){
					smog[i].create(bldX, bldY);
					break;
				}
			}
		}
		if(frmCnt >= LIFE)live = false;
	}

	public void draw(Canvas c){
		// Centred on the chip, fading out over its life.
		if(imgs == null) return;
		// The alpha falls by 255*(LIFE-frmCnt)/LIFE, so frmCnt 6 gives 127. idx picks one of the
		// three images and has to be 0 to 2.
		MDraw.drawImage(c, bldX, bldY, imgs[idx], 0, 0, 255*(LIFE-frmCnt)/LIFE);
	}

}//end of class

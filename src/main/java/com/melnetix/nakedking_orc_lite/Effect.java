/*
 * Animates and draws one short-lived visual effect from a single bitmap or an array of frames,
 * with its behaviour picked by a type code. A constructor takes a per-id fade step and scale step
 * from two parallel tables. create places the effect, marks it live and resets alpha to 255 and
 * scale to 1. Each Run call advances one frame, moving, fading or scaling by type, and clears live
 * when the effect ends. draw renders the current state, and destroy recycles the bitmaps.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Effect {
	Bitmap img;
	Bitmap[] imgs;
	float[] ar_scaleV;
	int[] ar_alphaV;
	boolean live;
	byte id;
	byte type;
	int effX, effY, mvX, mvY, curFrm;
	int alphaV, fireFrm;
	float scaleV;
	GameCanvas gc;
	Sprite spr;
	Ani ani;
	int alphaSize;
	float scaleSize;
	boolean dir_right;
	int frmCnt;

	public Effect(Bitmap img, byte id, byte type){
		ar_alphaV = new int[]{30, 30, 30, 30, 30, 60, 15, 30, 10, 20, 20, 
				20, 60, 60, 0, 0, 0, 20, 20, 30, 10, 
				20, 20, 20, 20, 20, 20, 15, 50, 20, 
				15, 80, 0, 30, 30, 30, 30, 30, 20,
				0, 0, 0, 0, 0, 0};
		ar_scaleV =  new float[]{
				0.05f, 0.01f, 0.01f, 0.01f, 0.01f, 0.1f, 0.05f, 0.005f, 
				0.01f, 0.1f, 0.1f, 0.002f, 0.2f, 
				0.2f, 0.0f, 0.0F, 0.0f, 0.4F, 
				0.4F, 0.01F, 0.02F, 0.05F, 0.05F,
				0.05f, 0.05f, 0.05F, 0.05f,  0.05F, 
				0.2F, 0.03F, 0.08F, 0.1F,
				0.0F, 0.1f, 0.1f, 0.1f, 0.1f,
				0.2f, 0.1f, 0, 0, 0, 
				0, 0, 0};

		this.img = img;
		this.type = type;
		live = false;
		// Both tables hold 45 entries, so id must be 0 to 44 or the lookup throws
		// ArrayIndexOutOfBoundsException.
		alphaSize = ar_alphaV[id];
		if(ar_scaleV[id]!=0)scaleSize = ar_scaleV[id];

	}
	public Effect(Bitmap[] imgs, byte id, byte type){
		ar_alphaV = new int[]{30, 30, 30, 30, 30, 60, 15, 30, 10, 20, 20, 
				20, 60, 60, 0, 0, 0, 20, 20, 30, 10, 
				20, 20, 20, 20, 20, 20, 15, 50, 20, 
				15, 80, 0, 30, 30, 30, 30, 30, 20,
				0, 0, 0, 0, 0, 0};
		ar_scaleV =  new float[]{
				0.05f, 0.01f, 0.01f, 0.01f, 0.01f, 0.1f, 0.05f, 0.005f, 
				0.01f, 0.1f, 0.1f, 0.002f, 0.2f, 
				0.2f, 0.0f, 0.0F, 0.0f, 0.4F, 
				0.4F, 0.01F, 0.02F, 0.05F, 0.05F,
				0.05f, 0.05f, 0.05F, 0.05f,  0.05F, 
				0.2F, 0.03F, 0.08F, 0.1F,
				0.0F, 0.1f, 0.1f, 0.1f, 0.1f,
				0.2f, 0.1f, 0, 0, 0, 
				0, 0, 0};

		this.imgs = imgs;
		this.type = type;
		live = false;
		alphaSize = ar_alphaV[id];
		if(ar_scaleV[id]!=0)scaleSize = ar_scaleV[id];

	}
	public void create(int x, int y){
		live = true;
		frmCnt = 0;
		effX = x;      
		effY = (type==9)?y+30:y;

		alphaV = 255;
		scaleV = 1.0f;
		if(ani != null){
			ani.setX(x);
			ani.setY(y);
			ani.setLive(true);
		}
	}
	public void create(int x, int y, int mx, int my, int frm){
		live = true;      
		effX = x;      
		effY = y;
		create(x, y);
		mvX = mx;
		mvY = my;
		curFrm = frm;
		// Sets the fade length for type 7: frm 2 gives 36, so Run subtracts 255/36 = 7 from alpha
		// each frame, using integer division.
		fireFrm = curFrm*8+20;
		dir_right = (mvX>0);
	}

	public void setMuv(int gap){
		frmCnt = MMain.getRandomInt(10)*3;
		// If getRandomInt(n) returns 0 to n-1, mvX spans -gap to gap and mvY spans -1 to -gap,
		// always upward; gap 3 gives mvX from -3 to 3.
		mvX = -gap+MMain.getRandomInt(gap*2+1);
		mvY = -1-MMain.getRandomInt(gap);
	}

	public void setMuv2(int gap){
		frmCnt = MMain.getRandomInt(10)*3;
		mvX = -gap+MMain.getRandomInt(gap*2+1);
		mvY = -1-MMain.getRandomInt(gap);
		scaleSize = 0.05f;
	}

	public void setMuv3(){
		frmCnt = MMain.getRandomInt(10)*3;
		mvX = MMain.getRandomInt(5)-3;
		mvY = MMain.getRandomInt(5)+2;
	}

	public void move(int x, int y){
		effX+=x;
		effY+=y;
		if(ani != null){
			ani.moveX(x);
			ani.moveY(y);
		}
	}

	public void Run(){
		frmCnt++;
		if(type == 7){
			alphaV -= 255/fireFrm;
			move(mvX, mvY);
			if(frmCnt>30)live = false;
		}
		else if(type == 6){
			alphaV-=1;
			if(alphaV<20){live = false;	}
			move(mvX, mvY);
			// After frame 50 the drift is re-randomized and frmCnt is reset, so a type 6 effect
			// keeps wandering until alpha, dropping 1 per frame from 255, falls below 20 after 236
			// frames.
			if(frmCnt>50)setMuv(3);
		}
		else if(type == 10){
			scaleV-=scaleSize;			
			if(scaleV<0){live = false;}
			move(mvX, mvY);
		}
		else if(type == 11){
			alphaV-=2;
			if(alphaV<20){live = false;	}
			move(mvX, mvY);
		}
		else if(type == 2){
			if(frmCnt<5){
				scaleV = 1+frmCnt*scaleSize;
				move(0, -5);
			}
			else{
				if(scaleV<1)scaleV-=0.03f;
				alphaV-=alphaSize;
			if(alphaV<=0){live = false;	}
			}
		}
		else{
			// Default fade: with alphaSize 30, alpha runs 255, 225, ... 15, -15, so live clears on
			// the ninth Run.
			alphaV-=alphaSize;
			if(alphaV<=0){live = false;	}
			else{					
				scaleV+=scaleSize;
				if(type == 1)move(0, -5);
			}

		}
	}//end of run

public void draw(Canvas c){
	
	
	
	if(type == 7){
		MDraw.drawRotate(c, effX, effY, frmCnt, 1-frmCnt*0.027f, alphaV, imgs[curFrm], dir_right);			
	}	
	else if(type == 6 || type == 11){
		MDraw.drawImage(c, effX, effY, img, 0, 0, alphaV);			
	}
	else{
		if(type == 9 || type == 10) MDraw.drawScaleImageB(c, effX, effY+(int)(scaleV*100)/100, img, scaleV, alphaV);
		else MDraw.drawScaleImage(c, effX, effY, img, scaleV, alphaV);
	}	
}
public void destroy(){
	// Recycling frees the bitmaps, so draw must not be called afterwards, and every element of
	// imgs must be non-null.
	if(img!=null)img.recycle();img = null;
	if(imgs!=null){	for(int i = 0; i<imgs.length; i++){imgs[i].recycle();}} imgs = null;
}

}//end of class

/*
 * Holds a sprite array, an anchor position, a facing and visibility flags, and paints one chosen
 * frame through MDraw. Callers set the frame, position, facing, liveness and alpha during a tick,
 * and draw reads them only at paint time, so the order of the setters within a tick does not
 * matter. Whether the frame is mirrored or faded is decided again on every draw from mir, dirR and
 * alphaOn.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Canvas;

/**
 * The sprite of a unit or missile. The position is the sprite's anchor, the foot line for units
 * and missiles, so sortAni and the hit tests compare getY(). It shows the frame set from outside
 * and never steps frames by itself.
 */
public class Ani {
	/**
	 * The frames are indexed directly by frame, and draw paints nothing when the array is null or
	 * frame is outside it.
	 */
	Sprite[] spr;
	int frame;
	int aniX, aniY;
	int aniWidth, aniHeight, rectW;
	boolean live, dirR, unSeen;
	boolean mir, alphaOn;

	// Paint alpha of a hidden or ghostly unit.
	static final int ALPHA = 120;

	public Ani(Sprite[] spr, int add, boolean l, int idx, boolean mir, int alpha){
		// add and l are always 0 and false, so nothing steps or loops the frames. idx is the pool
		// slot at creation, which sortAni changes, so it is not kept. alpha is a flag, 0 or 1.
		this.spr = spr;
		this.mir = mir;
		alphaOn = (alpha != 0);
		live = false;
		// Enemy and Partner read the sizes right after CreateAni. rectW is the full width of the
		// hit box centred on x.
		if(spr != null && spr.length > 0 && spr[0] != null && spr[0].img != null){
			aniWidth = spr[0].img.getWidth();
			aniHeight = spr[0].img.getHeight();
		}
		// aniWidth and aniHeight stay 0 when the first sprite or its image is missing, and rectW
		// is then 0 as well.
		rectW = aniWidth;
	}

	/**
	 * MenuCanvas draws these without ever calling setLive, so they start live.
	 */
	public Ani(Sprite[] spr, boolean dirR){
		// mir is forced to true, so dirR alone decides whether the frame is mirrored, and the
		// faded alpha starts off.
		this(spr, 0, false, 0, true, 0);
		this.dirR = dirR;
		live = true;
	}

	public void setFrame(int f){
		frame = f;
	}

	public int getX(){
		return aniX;
	}

	public int getY(){
		return aniY;
	}

	public void setX(int x){
		aniX = x;
	}

	public void setY(int y){
		aniY = y;
	}

	public void moveX(int x){
		aniX += x;
	}

	public void moveY(int y){
		aniY += y;
	}

	public void setDir(boolean r){
		dirR = r;
	}

	public void setLive(boolean b){
		live = b;
	}

	public void setAlpha(boolean b){
		alphaOn = b;
	}

	public void setUnseen(boolean b){
		unSeen = b;
	}

	public void draw(Canvas c){
		// An unseen unit is inside a building or hidden. frame is read here because Monster
		// writes it directly.
		if(!live || unSeen || spr == null || frame < 0 || frame >= spr.length) return;
		Sprite s = spr[frame];
		// The art faces left, so a unit facing right is mirrored about its anchor.
		if(mir && dirR){
			// For example, with mir, dirR and alphaOn all true the frame is mirrored and painted
			// at alpha 120 of 255.
			if(alphaOn) MDraw.drawMirrorSprite(c, aniX, aniY, s, ALPHA);
			else MDraw.drawMirrorSprite(c, aniX, aniY, s);
		}
		else{
			if(alphaOn) MDraw.drawSprite(c, aniX, aniY, s, ALPHA);
			else MDraw.drawSprite(c, aniX, aniY, s);
		}
	}

}//end of class

/*
 * Pairs a bitmap with a reference x/y point set at construction.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;

public class Sprite {
	public static void classLoad(){
	}
	public Bitmap img;
	public int refX,refY;
	public Sprite(Bitmap _img, int _x, int _y){
		img = _img;
		refX= _x;
		refY= _y;
	}
	
}

/*
 * Animates a pickup that bounces up and falls back, then hands its type and amount to the game
 * canvas. create places the item and marks it live. Run is called once per tick to step the frame
 * loop and the vertical bounce. draw paints the current frame centered on the item's position.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Item {
	GameCanvas gc;
	Bitmap[]  image;
	int id, curFrm, totFrm, frmCnt, maxFrm;
	
	boolean	dir_right, live;
	
	byte type; 
	int itemX, itemY;  
    int mvX, mvY;
    
    int rectX, rectY, rectW, rectH;
    int shadowX, shadowY;
    
    int rand1, rand2, rand3;
    int mount;
    byte state;
    byte absorbType;
    
    static final byte ST_BANG		=	0;
    static final byte ST_AIR		=	1;
    static final byte ST_ABSORB	=	2;
    
    /**
     * Per-tick vertical steps read by Run. Entries 0 to 12 sum to zero (-122 on the way up, then
     * +122 on the way down), so the item ends at its start height.
     */
    static final int[] movePix = {
		-50, -35, -20, -10, -5, -2, 0, 2, 5, 10, 20, 35, 50, 50
		};
	
    public Item(GameCanvas g, Bitmap[] bm ){
        gc = g;
        image = bm;
        totFrm = bm.length;
        
        setLive(false);
        frmCnt = 0;
    }
    
    public Item( Bitmap[] bm ){
        image = bm;
        totFrm = bm.length;
        
        setLive(false);
        frmCnt = 0;
    }
    
    public void create(byte t, int m, int x, int y){
    	
    	frmCnt = 0;
    	type = t;
    	mount = m;
    	curFrm = 0;
        setLive(true);
        setXY(x, y);
        GameCanvas.sndPlayer.playSound(13, false);
	}

    public void setLive(boolean b){
        live = b;    
    }
    
    public void setXY(int x, int y){
    	itemX = x;
    	itemY = y;
    }
    
    public void moveXY(int x, int y){
    	itemX += x;
    	itemY += y;
    }
    
    public void moveX(int x){
    	itemX += x;
    }
    
    public void moveY(int y){
    	itemY += y;
    }
    
    
    /**
     * After 13 steps frmCnt reaches movePix.length-1, so the item dies and gc.addItem receives
     * type and mount. curFrm wraps to 0 after the last bitmap.
     */
    public void Run(){
        curFrm = (curFrm < totFrm-1) ? curFrm+1 : 0;
        
        if(frmCnt < movePix.length-1){
        	moveY(movePix[frmCnt]);
        }else{
        	setLive(false);
        	gc.addItem(type, mount);
        }
        
        frmCnt++;
    }

    public void draw(Canvas g){
        MDraw.drawImage(g, itemX - image[curFrm].getWidth()/2, itemY - image[curFrm].getHeight()/2, image[curFrm]);
    }

    public void destroy(){
        if(image != null){
            for(int i=0; i<image.length; i++){
            	image[i].recycle();
            }
        }
        image = null;
    }

}

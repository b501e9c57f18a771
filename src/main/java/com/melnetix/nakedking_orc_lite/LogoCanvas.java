/*
 * Shows the startup logo, then switches to the menu canvas. mRun advances runCnt each tick and
 * leaves once runCnt passes 60. mPaint reads runCnt to fade in five logo pieces and slide a sixth
 * image across, and a key or touch can leave early once runCnt passes 10. The volume keys instead
 * cycle the sound level. init picks the notice text by device language before loading the images.
 */
package com.melnetix.nakedking_orc_lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Locale;

public class LogoCanvas extends MCanvas{
	//value
    static final byte STATE_LOGO    =   0;
    static final byte STATE_GRADE    =   1;
    static final byte STATE_PART     =   2;
    
    static final byte DRMS_OFF      =   0;
    static final byte DRMS_CON      =   1;
    static final byte DRMS_VRF      =   2;
    static final byte DRMS_FAIL     =   3;

    MyGame mg = new MyGame();
    String strVender = "Copyright(c)2014.EXAMPLESOFT. All rights reserved.";
    
	Bitmap[]    logoImg;
	int         runCnt;
	byte        state;
	int         brVal, brCnt;
	boolean     StrBr;
	char[]      charMsg;
	byte        dokdoStep;
	byte        drm_state;
	int         errorId;
	int         drmCode;
	Monster mon;
	private Context mContext;
	Sprite[]    sprite = null;
	Paint sPaint    =   new Paint();
	Paint tPaint    =   new Paint();
	Bitmap[]    gradeImg;
	public Locale locale;
	public String lancode;
	Ani ani;
			
	public LogoCanvas(Context context) {
		super(context);
		 mContext = context;
		 // The language code of the device locale, read once here, decides which ar_strPart row
		 // init uses; any language other than "ko" gets the second row.
		 locale = getContext().getResources().getConfiguration().locale;
	     lancode = locale.getLanguage();   
	}
	
	@Override
	public void init(int kind) {
        if(lancode.equals("ko")){
            strPart = ar_strPart[0];
        }else{
            strPart = ar_strPart[1];
        }
		
		initLogo();
	}

	public void initLogo(){
		loadOptData();
        state       =   STATE_LOGO;
        // mPaint indexes logoImg from 0 to 5, so the logo resource must give at least six images.
        logoImg    =   MMain.loadImages(RES.idLogo);
	}
	
	static final String[][] ar_strPart = {
        {"\ubcf8 \uc0c1\ud488\uc740 \uc0c1\ud488 \ub0b4\uc5d0\uc11c \uc544\uc774\ud15c \ubc0f \ucd94\uac00 \uacb0\uc81c \ub4f1\uc758 \uae30\ub2a5\uc774 \ud3ec\ud568\ub418\uc5b4 ", "\uc788\uc73c\uba70, \ud574\ub2f9 \uae30\ub2a5 \uc120\ud0dd \uc2dc \uc720\ub8cc \uacfc\uae08\uc774 \ubc1c\uc0dd\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4."},
        {"This version includes inApp"}
        };
	String[] strPart;

	@Override
	public void mKeyPressed(int keyCode) {
        if( keyCode == KEY.VOL_UP ){
            // VOL_UP
            curVolume++;
            // Up cycles through 0..3 and wraps to 0. Down wraps from below 0 to 3.
            if(curVolume > 3) curVolume = 0;
            sndPlayer.setVolume(curVolume);
        }else if( keyCode == KEY.VOL_DOWN ){
            // VOL_DOWN
            curVolume--;
            if(curVolume < 0) curVolume = 3;
            sndPlayer.setVolume(curVolume);
        }else{
            
        	if(state == STATE_LOGO){
        		// A key skips the logo once runCnt passes 10, when its pieces start to show. mRun
        		// leaves by itself at 61.
        		if(runCnt >10){
        	        MMain.setMode(ma.menuCanvas, -1);
        			
        		}
        	}
        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {	//Touch
		// Before the first paint the touch is consumed without being forwarded. Afterwards it
		// becomes a MENU_ON key press, which is not a volume key and so can skip the logo.
		boolean isQuit = false;
        if( notPainted ) {
            isQuit = true;
        }else {
        	mKeyPressed(KEY.MENU_ON);
        	isQuit = super.onTouchEvent(event);
        }
        return isQuit;
	}

	@Override
	public void mPaint(Canvas g) {
		if(state == STATE_LOGO){	//STATE_LOGO
      		   MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, -1);
     	   if(runCnt > 10){
     		for(int i=0; i<5; i++){
        			int alpha;
       			// Each piece starts fading in two ticks after the previous one, at 5 alpha per
       			// tick; at runCnt 40 piece 0 gets 150 and piece 4 gets 110.
       			alpha =  5 * (runCnt-10 - i*2);
        			if(alpha>255){
        				alpha   =   255;
        			}else if(alpha<0){
        				alpha = 0;
        			}
        			MDraw.drawImage(g, midX-200+ i*100, midY-50, logoImg[i], 0, 1, alpha);
         	    }
     	   }
     	   // This image moves 30 pixels right per tick from adtX, reaching 1800 pixels right of it
     	   // at runCnt 60.
     	   MDraw.drawImage(g, adtX + runCnt*30, midY-50, logoImg[5],0,1);
        }
	}

	@Override
	public void mRun() {
		runCnt++;
		if(state == STATE_LOGO){
		   if(runCnt > 60){
		   MMain.setMode(ma.menuCanvas, -1);
		   }
		}
		setRepaint(this);
	}

	@Override
	public void destroy() {
		if(logoImg != null){
            for(int i=0; i<logoImg.length; i++){
                if(logoImg[i] != null ) logoImg[i].recycle();
            	logoImg[i] = null;
            }
        }
	    // The bitmaps are recycled and nulled so their pixel memory can be freed before the gc
	    // request.
	    System.gc();
	}

}

/*
 * Runs one projectile described by a byte row of missile data. The constructor reads the missile's
 * settings from that row and builds small pools of smoke, hit and blood-chip objects. create then
 * places and arms the missile relative to its shooter. Run, called once per tick, applies the
 * behavior for the missile's type, tests hits through gc.rectChk, moves the missile sideways and
 * drops smoke. Position is kept both in mslX/mslY and in the Ani, and getX/getY read the Ani copy.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;

public class Missile
{
    GameCanvas  gc;
    Sprite[]    sprite;
    Ani         ani;
    Effect[]      eff = null;
    Blood[]     blood;
    Bitmap      effImg;
    
    byte[]  data;
    int     id, totFrm;
    int     mslX, mslY; 
    int     speedX, speedY;
    int     curFrm, frmCnt;
    byte    own;
    byte    dir;
    int     sndIdx, sndFireIdx;
    boolean dir_right, live;
    byte    type;
    byte effSmog;
    byte effFire;
    
    int[] ar_mvY;
    int disRange;
    int bombCnt;
    
    int hitCnt;
    int rectX, rectY, rectW, rectH;
    
    int power;
    
    int totEff;
    int effCrtTime;
    int effSmogHeight;
    
    public Missile(GameCanvas g, Ani a, byte[] mslData, int[] mvY, Bitmap[] chip,int p)
    {
        gc       = g;
        ani     = a;
        
        // Data layout used here: 0 type, 1 horizontal speed, 3 smoke effect id, 5 and 6 launch
        // offsets, 7 owner, 8 hit effect id, 9 launch sound, 10 impact sound. A negative effect or
        // sound id turns that feature off.
        data    = mslData;
        totFrm  = 1;
        
        type    = data[0];
        speedX  = data[1];
        mslX    = data[5];
        mslY    = data[6];
        own     = data[7];
        sndIdx = data[9];
        sndFireIdx = data[10];
        effSmog = data[3];
        effFire = data[8];
        
        ar_mvY = mvY;
        // speedY keeps its default 0 unless the first arc entry is positive or setDis2 sets it
        // later.
        if(ar_mvY[0]>0)speedY = ar_mvY[0];
        if(p>0){
        	// Piercing shots (type 2) deal half damage, so p=30 gives 15; a p of zero or less
        	// leaves power at 0.
        	if(type==2) power = p/2;
        	else power = p;
        }
        
        //Make Effect up to three
        totEff = 0;
		// Smoke takes three slots and the hit effect one. With both, totEff is 4 and the hit
		// effect sits at index 3; with neither, eff stays null.
		if(effSmog>=0)totEff+=3;
		if(effFire>=0)totEff++;
		
		if(totEff>0){
			eff = new Effect[totEff];
		}
		
        if(effSmog>=0){
            Bitmap effA = MMain.loadImage("ef"+Integer.toString(effSmog));
    		for( int i=0; i <3; i++ )
    		     eff[i] = new Effect(effA, effSmog, (byte)0);
    		
    	    // effCrtTime is the tick interval between smoke puffs in Run, e.g. every 2nd tick for
    	    // type 0 and every 20th for type 8.
    	    if(type == 7 || type == 9) effCrtTime = 8;
    	    else if(type==8) effCrtTime = 20;
    		else if(type==0) effCrtTime = 2;
    		else effCrtTime = 3;
    		    
    	    //Height of the smoke image
    	    effSmogHeight = effA.getHeight();
    		System.gc();
        }
        
        //Hit effect is kept in the last slot
        if( effFire >= 0 ) {
            Bitmap effA = MMain.loadImage("ef" + Integer.toString(effFire) );
            eff[totEff-1]  = new Effect(effA, effFire, (byte)9);
        }
        
        blood = null;
        if(chip != null){
        	blood = new Blood[3];
        	for(int i=0; i<3; i++)
        		blood[i] = new Blood(chip, (byte)3);   
        }
        System.gc();
    }
    
    public void create(int x, int y, boolean dir_right)
    {
        setLive(true);
        
        frmCnt  = 0;
        curFrm  = 0;
        hitCnt = 0;
        bombCnt = 0;
        
        // Owners 0 and 2 launch to the right of the shooter's x and all others to the left; y
        // rises by twice data[6]. With x=100, y=300, data[5]=20, data[6]=15 and owner 0, the
        // missile starts at (120, 270).
        if( own == 0 || own == 2 ) mslX = x + data[5];
        else                                  mslX = x - data[5];        
        mslY = y - data[6] * 2;
        
        ani.setX(mslX);
        ani.setY(mslY);
        ani.setFrame(0);

        this.dir_right = dir_right;
        
        // Sound 
        if( sndIdx >= 0 && type != 3) GameCanvas.sndPlayer.playSound(sndIdx, false);
    }
    
    public void createEff(int f){
    	// A puff uses the first idle smoke slot, placed half the smoke height above the missile;
    	// when all three slots are live, no puff is made.
    	if(f==0){
    		for( int z=0; z<3; z++ ){
				 if( !eff[z].live ){
					 eff[z].create(getX() , getY()-effSmogHeight/2);
					 break;
				 }
			 }
    	}else{
			eff[totEff-1].create(getX(), getY());
    	}
    }
       
    public void setLive(boolean l)
    {
        ani.live    = l;
        this.live   = l;
    }


    public void MuvX(int x)     { 
    	mslX += x; 
    	ani.moveX(x);
    }
    public void MuvY(int y)     { 
    	mslY += y; 
    	ani.moveY(y);
    }
    public int getX() { return ani.getX(); }
    public int getY() { return ani.getY(); }
    
    public void setDis(int d){
        // Spreads distance d over one pass of the arc: d=300 with 30 arc entries gives 10 pixels
        // per tick.
        speedX = d/ar_mvY.length;
    }
    
    public void setDis2(int d, int a){
        // d/speedX is the flight time in ticks, and speedY covers twice data[6] plus a in that
        // time. For example, data[6]=15, a=70, d=300 and speedX=10 give 100/30 = 3 by integer
        // division.
        speedY = (data[6]*2+a)/(d/speedX);
    }
    
    public void createChip(int cnt){
    	int idx=0;
    	int randTemp=0;
    	
    	for(int i=0; i<cnt; i++){
    		randTemp = MMain.getRandomInt(5);
    		// The slot is the random value modulo 3. If that slot is already live the chip is
    		// skipped, so fewer than cnt chips may appear.
    		idx = randTemp % 3;
    		
    		if(!blood[idx].live){
    			blood[idx].create(ani.getX(), ani.getY(), (byte)3, (byte)i);
    			blood[idx].setIdx((byte)idx);
    		}
    	}
    }
	
    public void Run()
    {
        // Capping frmCnt keeps ar_mvY[frmCnt] in range in the arc branch below, so after the last
        // entry the missile keeps that entry's vertical speed.
        if(type==1 || type==10){
        	if(frmCnt < ar_mvY.length-1){
        		frmCnt++;	//stops at the last entry of ar_mvY
        	}
        }else{
        	frmCnt++;
        }
        
        ani.setFrame(curFrm);
        ani.setDir(dir_right);
        
        Partner partner = gc.curHitPartner;
        
        //Collision detection
        if(type==0 || type==7 || type==9 || type==13){
	          if(gc.rectChk(null, this, 30, 100, own, power)){
			       if(blood != null) createChip(3);
			       if(effFire >= 0)createEff(1);
	               setLive(false);	    
	          }
        }else if(type==6){
        	MuvY(speedY);
        	// Type 6 falls by speedY. On reaching TOWER_Y+50 it always applies damage and dies,
        	// while in the air it dies on a hit without the hit effect.
        	if(getY()>=CONST.TOWER_Y+50){
        	    gc.rectChk(null, this, 20, 70, own, power);
       		    if(blood != null) createChip(3); 
        	    if(effFire >= 0)createEff(1);
        	    if(sndFireIdx!=-1) GameCanvas.sndPlayer.playSound(sndFireIdx, false);
        	    
        	    setLive(false);
        	    
        	}else{
        	   if(gc.rectChk(null, this, 10, 20, own, power)){
        	   	if(blood != null) createChip(3); 
        	    setLive(false);
        	   }
        	}
        }else if(type==12) {
	          if(gc.rectChk(null, this, 30, 100, (byte)6, power)){
			       if(blood != null) createChip(3);
			       if(effFire >= 0)createEff(1);
			       if(sndFireIdx!=-1) GameCanvas.sndPlayer.playSound(sndFireIdx, false);
	               setLive(false);	    
	          }
        }else if(type==14){
        	if(gc.rectChk(null, this, -20, 100, own, power)){
        		createEff(1);
        		setLive(false);
        	}
            
        }else if( type == 2 ){		//piercing shot, removed after three hits
           if(gc.rectChk(null, this, 10, 100, own, power)){
        	   if(blood != null) createChip(1);
        	   hitCnt++;
        	   
        	   if(own == 3 && partner != null && partner.unitType == 2){
        		   hitCnt = 5;
        	   }
		       
        	   if(sndFireIdx!=-1) GameCanvas.sndPlayer.playSound(sndFireIdx, false);
           }
           if(hitCnt>=3){
        	   setLive(false);
           }else if(getX() > gc.enemyTowerX){
        	   setLive(false);
           }else if(getX() < gc.myTowerX){
        	   setLive(false);
           }
        }else if( type == 4 ){	//shakes after contact, then explodes
        	if(bombCnt==0){
        		if(gc.rectChk(null, this, 40, 50, own, 0)){
        			bombCnt = 1;
        		}
        	}else{
        		// An odd bombCnt moves the bomb 1 pixel right and an even one 1 pixel left, so it
        		// shakes until bombCnt reaches 20.
        		MuvX(2*(bombCnt%2) - 1);
        		bombCnt++;
        		if(bombCnt>=20){
        			gc.rectChk(null, this, 150, 50, own, power);
        			createChip(3);
        		    createEff(1);
        		    // Vibration strength scales with power and is capped at 3: power 50 gives 2
        		    // and power 100 gives 3.
        		    int vt = power/20;
        		    if(vt>3) vt = 3;
        		    gc.setVib((byte)vt);
        		    MMain.vibration(15*10);
        		    setLive(false);
        		    if(sndFireIdx!=-1) GameCanvas.sndPlayer.playSound(sndFireIdx, false);
        		    bombCnt = 0;
        		}
        	}
    	}else if( type == 1 || type == 10 ) {	//follows the ar_mvY arc
            speedY = ar_mvY[frmCnt];
            MuvY(speedY);
            
            // Lands only while descending (positive speedY) at or below TOWER_Y-30. Type 1 damages
            // the area, while type 10 spawns an enemy at the landing x instead.
            if(speedY>0 && getY() >= CONST.TOWER_Y-30) {
            	createChip(3);
            	if(effFire >= 0)createEff(1);
            	gc.setVib((byte)1);
		       setLive(false);
		       
		       if(type==1){
		    	   gc.rectChk(null, this, 80, 100, own, power);
	               if(sndFireIdx!=-1) GameCanvas.sndPlayer.playSound(sndFireIdx, false);
		       }else if(type==10){
		       	   gc.createEnemy((byte)58, -1, getX(), CONST.TOWER_Y+20, (byte)-1);
		       }
            }
        }else if( type == 5 ){
        	if(getY() >= CONST.TOWER_Y+30) {
        	    gc.rectChk(null, this, 80, 70, own, power);
       		    if(blood != null) createChip(3); 
        	    if(effFire >= 0)createEff(1);
        	    if(sndFireIdx!=-1) GameCanvas.sndPlayer.playSound(sndFireIdx, false);
        	    
        	    setLive(false);
        	}else{
        	    MuvY(speedY);
        	}
        }else if( type == 8 ) {
            if(getY() >= CONST.TOWER_Y) {
		       gc.rectChk(null, this, 200, 800, own, power);
		       createChip(3);
		       createEff(1);
		       gc.setVib((byte)3);
		       MMain.vibration(15*20);
		       setLive(false);
		       if(sndFireIdx!=-1) GameCanvas.sndPlayer.playSound(sndFireIdx, false);
            }else{
        	   MuvY(10);
            }
        }else if( type == 3 ){
        	if(getY() > CONST.TOWER_Y) {
		       gc.rectChk(null, this, 60, 50, own, power);
 			   createChip(3);
		       gc.setVib((byte)2);
		       setLive(false);
		       if(sndFireIdx!=-1) GameCanvas.sndPlayer.playSound(sndFireIdx, false);
            }else{
        	    MuvY(speedY);
        	    if( getY() >= 0 && getY() <= 10 ) GameCanvas.sndPlayer.playSound(20, false);
		        if( gc.rectChk(null, this, 0, 50, own, power) ){
  			       createChip(3);
		           if(sndFireIdx!=-1) GameCanvas.sndPlayer.playSound(sndFireIdx, false);
			       setLive(false);
		        }
            }
        }
        
        //Missile Movement
        if(dir_right)MuvX(speedX);
        else MuvX(-speedX);
        
        //Smoke trail
        if(eff!=null && effCrtTime>0 && frmCnt%effCrtTime==0){
        	// Smoke drops when frmCnt is a multiple of effCrtTime. For types 1 and 10 frmCnt stops
        	// growing, so once it is capped, smoke appears every tick or never.
        	createEff(0);
        }
	}
    
    public void destroy(){
    	if(eff!=null) eff = null;
    	if(blood!=null) blood = null;
    	System.gc();
    }
}

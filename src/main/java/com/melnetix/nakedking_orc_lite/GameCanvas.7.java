package com.melnetix.nakedking_orc_lite;
import android.graphics.Bitmap;

public class GameCanvas extends MCanvas{
	static final byte[][][] ar_monFrm;
	static final int[][] ar_refXY;
	static final byte[][] ar_monData;
	static final byte[][] ar_mslData;

	byte BLD_STEP;
	int MAX_CRTPARTNER;
	Ani[] ani;
	int aniCnt;
	Sprite[] sprite;
	int totAni;
	int totBuild;
	Building[] building;
	Partner[] partner;
	int totPartner;
	byte[] partnerId;
	Enemy[] enemy;
	Item[] item;
	int totCrtItem;
	int curItemIdx;
	int totResultMoney;
	Effect[] effWisp;
	byte selMon;
	int scrCnt;
	byte scrDir;
	int dlgCnt;
	int bossDlgIdx;
	int emgTime;
	int objRefX;
	byte[] monCrtData;

	Bitmap[] chipImg;
	Bitmap[] chip2Img;
	Bitmap[] bloodImg;
	Bitmap[] blood2Img;
	Bitmap[] bombChipImg;
	Bitmap[] iceChipImg;
	Bitmap[] fireChipImg;
	Bitmap[] purppleChipImg;
	
	int[] buf_crtEnemy;	
	
	final int[] coolCnt;	
	final byte[] livePartner;	
	int crtPcnt, crtEcnt;
	
	// number of enemies to create in the current step
	int maxTotEnemy;
	int curCrtEnemy;
	int curTotEnemy;
	
	byte CRT_STEP;
	byte CRT_MAXSTEP;

	
	static final byte[] ar_sndData; 
	
	byte gameMode;
	
	byte gameState = 0;
	
	int curLiveEnemy;

	int curGetMoney;
	static final int[] ar_unitLoc;

	
	int curBattleX;
	int camX;
	int curObserbX;
	int myTowerX;
	int enemyTowerX;

	
	boolean emergency;
	
	
	boolean dlgEnd;
	byte vibType;
	int vibCnt;

	public void scrScreen(){
		int spd = 0;
		if(gameState == 2){
			scrCnt++;
			// Deceleration: with ADT_W 480, spd goes 21, 18, ... and reaches 0 at scrCnt 8, which
			// ends the scroll.
			spd = ADT_W/20-scrCnt*3;
			if(spd <= 0) {
				scrDir = -1;
				scrCnt = 0;
			}
		}else if(gameState == 0){
			spd = ADT_W/20; 
		}
		// Moving the camera by spd shifts towers, buildings and animations by the opposite amount,
		// which keeps their screen positions consistent.
		if(scrDir == 1) {
			if(spd >= 0) {
				if(camX <= curObserbX) {
					camX += spd;
					myTowerX -= spd;
					enemyTowerX -= spd;
					objRefX += spd;

					for(int i=0; i<totBuild; i++){
						if(building[i].live){
							building[i].moveX(-spd);
						}
					}
					for(int i = 0; i < totAni; i++){
						if(ani[i] != null && ani[i].live){
							ani[i].moveX(-spd);
						}
					}
				} else {
					if(gameState == 0){
						dlgCnt++;
						// The camera holds at the target and counts dialog frames until dlgEnd is
						// set.
						if(dlgEnd) scrDir = 0;
					}
				}
			}
			else {
				scrDir = -1;
			}
		} else if(scrDir == 0) {
			if(spd >= 0) {
				if(MMain.scrW <= camX) {
					camX -= spd;
					myTowerX += spd;
					enemyTowerX += spd;
					objRefX -= spd;
					for(int i=0; i<totBuild; i++){
						if(building[i].live){
							building[i].moveX(spd);
						}
					}
					for(int i = 0; i < totAni; i++){
						if(ani[i] != null && ani[i].live){
							ani[i].moveX(spd);
						}
					}
				} else {
					if(gameState == 0){
						initSelectUnit();
					}
				}
			}
			else {
				scrDir = -1;
			}
		}
	}
	
	int startTime;
	int spendTime;	
	int stopTime;	
	int pauseTime;	
	int totLiveUnit, totMyFood, totEnemyFood, totDieUnit;

	int totWizard, totHealer, totEWizard, totEHealer, totEHero, totEShield, totWorker, totMine, totEnemy;

	@Override
	public void setTimer(int t){
		int time = (int)(System.currentTimeMillis()/1000);
		switch(t){
			case 0:
				startTime = (int)(System.currentTimeMillis()/1000);
				spendTime = 0;
				pauseTime = 0;		
				stopTime = 0;		
				break;
			case 1:
				spendTime = time-startTime-pauseTime;
				break;
			case 2:
				stopTime = time;
				break;
			case 3:
				// Only valid after case 2. Right after case 0, stopTime is 0, so this would add
				// the whole clock value.
				pauseTime += time-stopTime;
				break;
		}
	}
	
	public boolean chkCreate(byte id){
		boolean result = false;	
		if(id >= 0){
			if(totLiveUnit >= MAX_CRTPARTNER){
				setKingHelp(1);
			}else if(coolCnt[selMon] <= 0 && totMyFood >= (ar_monData[id][8]*25+75)){
				if(id == 18){
					if(totHealer >= 3) {
						setKingHelp(2);
						return false;
					}
				} else if(id == 19){
					if(totWizard >= 3) {
						setKingHelp(2);
						return false;
					}
				}
				// On maps below 3, other units still pass. They only trigger a help message until
				// 4 workers exist.
				if(MMain.MAP_NO < 3){
					if(id == 0){
						totWorker++;
					}else if(totWorker < 4){
						setKingHelp(3);
					}
				}
				result = true;
			}
		}
		return result;
	}	
	
	public boolean chkCreate2(byte monId){
		boolean re = false;
		if(monId == 0) setKingHelp(0);
		else if(setItemIdx[selMon] < 0){
			re = chkCreate(monId);
		}
		return re;
	}	
	
	
	public boolean chkCreate3(byte monId){
		boolean re = false;
		if(totLiveUnit >= MAX_CRTPARTNER){
		}else if(monId == 0){
			setKingHelp(0);
		}else if(setItemIdx[selMon] < 0 && curItemIdx != 3){
			re = true;
		}
		return re;
	}	
	
	
	public void createPartner(byte id, byte stat, int x){
		byte[] tmpData;
		byte[] tmpData2;
		crtPcnt++;
		tmpData = ar_monData[id];
		for(int j=0; j<livePartner.length; j++){
			if(partnerId[j] == id) livePartner[j]++;
		}
		
		// reuse a dead partner of the same kind
		for(int i=0; i<totPartner; i++){			
			// Only a dead instance with the same id is reused. Its sprite and missile setup stay,
			// and only position and stat are reset.
			if(partner[i] == null || partner[i].live || partner[i].id != id) continue;
			int scrY = 0;
			
			if(59 <= id && id <= 62){
				scrY = 0;
			}else{
				// Rows are staggered 6 px apart over 5 rows. With crtPcnt 7, y is TOWER_Y+22.
				scrY = CONST.TOWER_Y + 10 + crtPcnt%5*6;
			}
			
			if(id < 21){
				partner[i].create(ar_unitLoc[id]+x-totPartner%5*12, scrY, id);
			}else{
				partner[i].create(x, scrY, id);
			}
			partner[i].setStat(stat);
			if(id == 17) partner[i].setHiden(true, 500);
			else if(id == 18) totHealer++;
			else if(id == 19) totWizard++;
			return;
		}
		
		// otherwise build a new partner in the first free slot
		for(int i=0; i<100; i++){
			if(partner[i] != null) continue;
			
			sprite = getMonBufSprite((byte)1, id);
			CreateAni(sprite, 0, false, true, 0);
			// ani[aniCnt-1] is the Ani that CreateAni just appended.
			partner[i] = new Partner(this, ani[aniCnt-1], ar_monFrm[id], getChip(tmpData[17]), id, tmpData, i);
			int scrY = 0;
			
			if(59 <= id && id <= 62){
				scrY = 0;
			}else{
				scrY = CONST.TOWER_Y + 10 + crtPcnt%5*6;
			}
			
			if(id < 21){
				partner[i].create(myTowerX+ar_unitLoc[id]-totPartner%5*12, scrY, id);
			}else{
				partner[i].create(x, scrY, id);
			}
		
			partner[i].setStat(stat);
			partner[i].setEffect();
			if(tmpData[2] >= 0){
				tmpData2 = ar_mslData[tmpData[2]];
				sprite = getMslBufSprite((byte)0, tmpData[2]);
				partner[i].createMsl(sprite, tmpData2, ar_mslMvY[tmpData[2]], getChip(tmpData2[4]));
			}
			if(id == 17) partner[i].setHiden(true, 500);
			else if(id == 18) totHealer++;
			else if(id == 19) totWizard++;
			sprite = null;
			System.gc();
			totPartner++;
			break;
		}
		
		if(id < 21) {
			// ar_sndData holds 3 bytes per id. Byte id*3 is the sound, and byte id*3+2 is a
			// threshold compared with getRandomInt(10).
			if(id >= 0 && MMain.getRandomInt(10) < ar_sndData[id*3+2]) {
				sndPlayer.playSound(ar_sndData[id*3], false);
			}
		}
	}

	public void createEnemy(byte id, int coolId, int x, int y, byte stat){
		byte[] tmpData;
		byte[] tmpData2;
		
		// On maps below 3, a new enemy is refused once more than MAP_NO+3 are alive. Id 21 is
		// exempt and never counted.
		if(MMain.MAP_NO < 3 && id != 21 && curLiveEnemy > MMain.MAP_NO+3) return;
		if(id == 36 || id == 37){
			if(minerIsLive) return;
		}else if(id == 38){
			// These checks cap healers and wizards at 3, shields at 2 and heroes at 4. Only one
			// miner is allowed at a time.
			if(totEHealer > 2) return;
		}else if(id == 40){
			if(totEWizard > 2) return;
		}else if(id == 25 || id == 26 || id == 27){
			if(totEShield > 1) return;
		}else if(id == 41){
			if(totEHero > 3) return;
		}
		
		crtEcnt++;
		
		int scrX, scrY;
		scrX = x;
		scrY = y;
		
		if(id == 55){
			scrY = CONST.TOWER_Y-200-MMain.getRandomInt(5)*10;
		}
		
		for(int i=0; i<totEnemy; i++){			
			if(enemy[i] == null || enemy[i].live || enemy[i].id != id) continue;
			enemy[i].create(scrX, scrY, id);
			if(id == 36 || id == 37){
				enemy[i].setHiden(true, 500);
				totMine = (id == 36 ? 3 : 1); 
				minerIsLive = true;
			}else if(id == 38){
				totEHealer++;
			}else if(id == 40){
				totEWizard++;
			}else if(id == 25 || id == 26 || id == 27){
				totEShield++;
			}else if(id == 41){
				totEHero++;
			}
			// Out-of-range coolId values such as -1 leave every cooldown untouched.
			if(coolId >= 0 && coolId < coolCnt.length){
				coolCnt[coolId] = 0;
			}
			if(id != 21) curLiveEnemy++;
			return;
		}
		
		for(int i=0; i<100; i++){
			if(enemy[i] == null){
				tmpData = ar_monData[id];
				sprite = getMonBufSprite((byte)2, id);
				
				CreateAni(sprite, 0, false, true, 0);
				if(id == 21 && (gameMode == 2 || gameMode == 4)){
					ani[aniCnt-1].setUnseen(true);
				}
				enemy[i] = new Enemy(this, ani[aniCnt-1], ar_monFrm[id], getChip(tmpData[17]), id, tmpData, i);
				enemy[i].setEffect();
				if(tmpData[2] >= 0){
					tmpData2 = ar_mslData[tmpData[2]];
					
					sprite = getMslBufSprite((byte)0, tmpData[2]);
					CreateAni(sprite, 0, false, true, 0);
					enemy[i].createMsl(sprite, tmpData2, ar_mslMvY[tmpData[2]], getChip(tmpData2[4]));
				}
				enemy[i].create(scrX, scrY, id);

				if(id == 36 || id == 37){
					enemy[i].setHiden(true, 500);
					totMine = (id == 36 ? 3 : 1);
					minerIsLive = true;
				}else if(id == 38){
					totEHealer++;
				}else if(id == 40){
					totEWizard++;
				}else if(id == 25 || id == 26 || id == 27){
					totEShield++;
				}else if(id == 41){
					totEHero++;
				}
				if(coolId >= 0 && coolId < coolCnt.length){
					coolCnt[coolId] = 0;
				}
				sprite = null;
				System.gc();
				totEnemy++;
				if(id != 21) curLiveEnemy++;
				return;
			}
		}
	}
	
	int bossAniIdx;

	public void createBoss(byte id, int stat){
		byte[] tmpData;
		byte[] tmpData2;
		
		tmpData = ar_monData[id];
		sprite = MMain.createSprites(RES.idMon_m[id], ar_refXY[id], tmpData[1]);
		
		CreateAni(sprite, 0, false, true, 0);
		
		bossAniIdx = 0;
		// The boss always takes slot 0. It receives stat where other enemies receive their slot
		// index.
		enemy[0] = new Enemy(this, ani[aniCnt-1], ar_monFrm[id], getChip(tmpData[17]), id, tmpData, stat);
		
		if(tmpData[2] >= 0){
			tmpData2 = ar_mslData[tmpData[2]];
			
			sprite = getMslBufSprite((byte)0, tmpData[2]);
			
			CreateAni(sprite, 0, false, true, 1);
			enemy[0].createMsl(sprite, tmpData2, ar_mslMvY[tmpData[2]], getChip(tmpData2[4]));
		}
		
		if(id == 72)
			enemy[0].create(curObserbX, CONST.TOWER_Y+20, id);
		else
			enemy[0].create(curObserbX-ADT_W/4, CONST.TOWER_Y+20, id);

		enemy[0].setEffect();
		dlgEnd = false;
		if(stat <= 6) bossDlgIdx = stat;
		totEnemy++;
		
		sprite = null;
		System.gc();
	}

	/**
	 * Undoes the per-id count added in createPartner.
	 */
	public void setPartnerDie(byte id){
		totDieUnit++;
		totLiveUnit--;
		for(int j=0; j<livePartner.length; j++){
			if(partnerId[j] == id) livePartner[j]--;
		}
	}
	
	public void createItem(int idx, int x, int tot){
		int maxFood = 5; 
		if(gameMode == 0) maxFood = 20;
		// At most 5 items can be created (20 in mode 0), and slot idx must be dead.
		if(!item[idx].live && totCrtItem < maxFood){
			
			if(idx == 4){
				curGetMoney = tot;
				setSmogInt(curGetMoney, x, CONST.TOWER_Y);
			}
			item[idx].create((byte)idx, tot, x, CONST.TOWER_Y);
			totCrtItem++;
		}
	}
	
	public void addItem(byte idx, int t){
		itemTot[idx] += t;
		MMain.itemData[idx] += t;
		if(idx == 4) totResultMoney += t;
	}

	/**
	 * Unknown chip types return null.
	 */
	public Bitmap[] getChip(byte t){
		Bitmap img[] = null;
		
		switch(t){
		case 0:
			img = chipImg;
			break;
		case 1:
			img = chip2Img;
			break;
		case 2:
			img = bloodImg;
			break;
		case 3:
			img = bombChipImg;
			break;
		case 4:
			img = iceChipImg;
			break;
		case 5:
			img = blood2Img;
			break;
		case 6:
			img = fireChipImg;
			break;
		case 7:
			img = purppleChipImg;
			break;
		}
		
		return img;
	}
	
	final byte[] setItemIdx;	
	
	public void setCrtBuffer(byte template, byte totUnit, byte unitAdd, byte[] mon){
		CRT_STEP = template;
		BLD_STEP = -1;	
		curTotEnemy = curCrtEnemy = 0;
		buf_crtEnemy = null;
		System.gc();
		maxTotEnemy = totUnit;
		if(unitAdd > 1) maxTotEnemy += MMain.getRandomInt(unitAdd);
		buf_crtEnemy = new int[maxTotEnemy];
		// rotate the three monster ids from a random start
		int start = MMain.getRandomInt(3);
		for(int i=0; i<buf_crtEnemy.length; i++){
			buf_crtEnemy[i] = (mon[(i+start)%3]);
		}
	}
	
	public void createWispEff(int objX, int objY, int maxX, int tot){
		int cnt = 0;
		for(int i=0; i<16; i++){
			if(!effWisp[i].live){
				effWisp[i].create(objX-maxX/2+maxX/tot*cnt, objY-maxX/4+maxX/2*(i%2));
				effWisp[i].setMuv2(6);
				cnt++;
				if(cnt >= tot) return;
			}
		}
	}
	
	public void RunEnemyAI(){
		if(maxTotEnemy > curTotEnemy){
			// An emergency during step 0 marks the whole wave as created, so the next call loads
			// the next step.
			if((CRT_STEP == 0) && emergency){
				curTotEnemy = maxTotEnemy;
			}else{
				if(initCreate(buf_crtEnemy[curCrtEnemy], 1)){
					curTotEnemy++;
					// The index moves on whether or not creation succeeded. A blocked monster is
					// skipped this call, and only successes count toward curTotEnemy.
					curCrtEnemy = (curCrtEnemy == maxTotEnemy-1)? 0 : curCrtEnemy+1;
				}else{
					curCrtEnemy = (curCrtEnemy == maxTotEnemy-1)? 0 : curCrtEnemy+1;
				}
			}
		}else{
			// After the last step the waves start again from step 1, so enemy creation cycles for
			// as long as this runs.
			if(CRT_STEP >= CRT_MAXSTEP){
				CRT_STEP = 1;
			}else{
				CRT_STEP++;
			}
			// each step holds 5 bytes: min count, random add, three monster ids
			int st = (CRT_STEP-1)*5;
			System.gc();
			byte[] buf = new byte[3];
			// Each step is 5 bytes, and CRT_STEP counts from 1. For step 3, offsets 10 and 11 give
			// totUnit and unitAdd, and offsets 12 to 14 are copied here as the three monster ids.
			System.arraycopy(monCrtData, st+2, buf, 0, 3);
			setCrtBuffer(CRT_STEP, monCrtData[st], monCrtData[st+1], buf);
		}
	}	
	
	public boolean initCreate(int crtMon, int cmd){
		boolean result = false;
		int food;
		if(crtMon < 21) food = totMyFood;
		else food = totEnemyFood;
		int coolIdx;
		if(crtMon < 21) coolIdx = selMon;
		else coolIdx = crtMon+5-21;
		int con;
		// Partner cost is 75 plus 25 per unit of byte 8. A value of 2 costs 125. Every enemy costs
		// 150.
		if(crtMon < 21)con = 75+25*ar_monData[crtMon][8];
		else con = 150;
		// The cooldown must be exactly 0 here. The slot is then set to cmd, so the next creation
		// waits until it counts back down.
		if(food >= con && coolCnt[coolIdx] == 0){
			
			coolCnt[coolIdx] = cmd;
			food -= con;
			if(crtMon < 21) totMyFood = food;
			else totEnemyFood = food;
			
			if(crtMon < 21) totLiveUnit++;
			
			result = true;
		}
		return result;
	}
	int mslBufCnt;
	byte[] arMslBuf;
	Sprite[][] sprMslBuf;
	
	public Sprite[] getMslBufSprite(byte kind, int msl){
		Sprite[] re = null;
		boolean chk = false;
		Sprite[][] buf = sprMslBuf;
		byte[] ar  = arMslBuf;
		final int cnt = mslBufCnt;
		
		for(int i=0; i<cnt+1; i++){
			if(ar[i] == msl){
				if(msl == 37) MMain.LOG("RETURN ========================0================================BUF MSL");
				re = buf[i];
				chk = true;
				break;
			}
		}
		
		if(!chk){
			if(msl == 37) MMain.LOG("RETURN ========================1================================CRT MSL");

			buf = sprMslBuf;
			re = MMain.createSprite2(RES.idMsl[msl], (byte)2);
			// Newly built sprites are cached at index cnt, so the buffer size bounds the number of
			// distinct missiles.
			buf[cnt] = re;
			arMslBuf[cnt] = (byte)msl;
			mslBufCnt++;
		}
		
		return re;
	}
	
	int pBufCnt;
	byte[] arPBuf;
	Sprite[][] sprPBuf;
	
	int eBufCnt;
	byte[] arEBuf;
	Sprite[][] sprEBuf;
	
	
	/**
	 * kind must be 1 (partner cache) or 2 (enemy cache); any other value leaves ar null.
	 */
	public Sprite[] getMonBufSprite(byte kind, int id){
		Sprite[] re = null;
		Sprite[][] buf = null;
		byte[] ar = null;
		int cnt = 0;
		boolean chk = false;
			
		if(kind == 1){
			buf = sprPBuf;
			ar  = arPBuf;
			cnt = pBufCnt;
			
		}else if(kind == 2){
			buf = sprEBuf;
			ar  = arEBuf;
			cnt = eBufCnt;
		}
		
		for(int i=0; i<cnt+1; i++){
			if(ar[i] == id){
				re = buf[i];
				chk = true;
				break;
			}
		}
		
		if(!chk){
			if(kind == 1){
				buf = sprPBuf;
				re = MMain.createSprites(RES.idMon_m[id], ar_refXY[id], ar_monData[id][1]);
				buf[cnt] = re;
				arPBuf[cnt] = (byte)id;
				pBufCnt++;
				
			}else{
				buf = sprEBuf;
				re = MMain.createSprites(RES.idMon_m[id], ar_refXY[id], ar_monData[id][1]);
				buf[cnt] = re;
				arEBuf[cnt] = (byte)id;
				eBufCnt++;
			}
		}
		
		return re;
	}
	
	boolean minerIsLive;	
	
	public void setEmgTime(){
		// stA is MAP_NO*2+50, capped at 90. Map 10 gives 70, and map 20 and beyond give 90.
		int stA = (MMain.MAP_NO*2+50 <= 90 ? MMain.MAP_NO*2+50 : 90);
		emgTime = MMain.getPercent(stA, curBattleX, enemyTowerX);
	}
	
	public void setVib(byte type){
		// While a vibration runs, new requests are ignored. -1 means idle.
		if(vibType != -1) return; 
		vibType = type;
		vibCnt = 0;
	}
	
	
	/**
	 * Orders live animations by ascending y so they draw back to front. All of ani[0..aniCnt) must
	 * be non-null.
	 */
	public void sortAni(){
		for(int i=0; i<aniCnt-1; i++){
			for(int j=i+1; j<aniCnt; j++){
				if(!ani[i].live || ani[i].getY() <= ani[j].getY()) continue;
				Ani tmp = ani[i];
				ani[i] = ani[j];
				ani[j] = tmp;
			}
		}
	}
	
	public void sortUnit(){
		for(int i=totPartner-1; i>0; i--){
			if(partner[i] == null || !partner[i].live || partner[i].monData[10] != 2) continue;
			Partner tmp = partner[i];
			Ani af = tmp.ani;
			partner[i] = partner[i-1];
			partner[i].ani= partner[i-1].ani;
			partner[i-1] = tmp;
			partner[i-1].ani= af;
		}
		
		// Stopping at i>1 means enemy[0], the boss slot, is never swapped.
		for(int i=totEnemy-1; i>1; i--){
			if(enemy[i] == null || !enemy[i].live || enemy[i].monData[10] != 2) continue;
			Enemy tmp = enemy[i];
			Ani af = tmp.ani;
			enemy[i] = enemy[i-1];
			enemy[i].ani= enemy[i-1].ani;
			enemy[i-1] = tmp;
			enemy[i-1].ani= af;
		}
	}
	
	static final int[][] ar_mslMvY;
}

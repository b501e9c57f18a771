/*
 * Models one battlefield monster: its stats, buff timers and a small state machine (0 stand, 1
 * walk, 2 attack, 3 second attack, 5 roll, 7 dead, 8 stun) that moves an Ani animation object. Run
 * is the per-tick entry: it counts down buff timers, calls RunAI to move by state, then picks the
 * drawn frame from ar_frm[state][frmIdx]. Position lives in ani: setX/setY write both unitX/unitY
 * and ani, but moveX/moveY and getX/getY touch only ani. ani, gc, monData, blood and chip must be
 * set, and setEffect called, before create, hits, heals or attacks.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;

public class Monster {


    MCanvas cvs;
    GameCanvas gc;


    protected boolean live;
    int number;
    protected byte id;
    protected boolean boss;
    Ani ani;
    Sprite[] sprite;
    Item[] item;
    Missile[] msl; //발사할 수 있는 미사일이면 이것이 객체 생성
    protected int totMsl;
    Effect[] eff; //상태를 표시할 이펙트 객체  대하 생성
    protected int totEff;
    protected int mslTot;
    protected byte state;
    protected int walkCnt;
    protected int unitX;
    protected int unitY;
    protected int unitW;
    protected int unitH;
    protected int standFrm;
    protected int imgTot;
    protected int frmIdx;
    protected int atkFrm;
    protected int SPEEDX;
    protected int SPEEDY;
    protected int ATK;
    protected int curHp;
    int curseCnt;
    protected int curAtk;
    protected int curDmg;
    protected int HP;
    protected int DEF;
    protected int SIZE;
    protected int WIDTH;
    protected byte dir;
    protected boolean onHit;
    protected int hitCnt;
    protected boolean dir_right;
    protected int unitType;
    protected int dmgStrX;
    protected int dmgStrY;
    protected boolean get_msl;
    protected int runCnt;
    protected int disRange;
    protected int mslSpeed;
    protected int mxDis;
    protected int dieCnt;
    boolean helpFlag;
    protected int unitGroup;
    protected int shadowX;
    protected int shadowY;
    int fearCnt;
    boolean fearFlag;
    protected boolean angry;

    /**
     * Static, so one AI level is shared by every monster.
     */
    protected static byte AI_LV;
    /**
     * Frame table indexed [state][frmIdx]; Run reads it every tick, so each state's row must be
     * long enough for how far frmIdx advances in that state.
     */
    protected byte[][] ar_frm;
    protected int delayTime;

    protected int boomEffId;
    boolean invin;
    int invinCnt;

    /**
     * Per-type data; as used here, index 4 is the base speed, 14 an appearance effect id and 16 a
     * death-blast effect id, with negative meaning none.
     */
    protected byte[] monData;


    protected int range1;
    protected int range2;

    Blood[] blood;
    Blood[] chip;

    protected int sternCnt;
    int hideCnt;
    boolean hideFlag;
    boolean getBufImg;
    byte bufIdx;
    byte bufIdx2;
    Bitmap faceImg;
    Bitmap imgEff;

    boolean graceFlag;
    int graceCnt;
    protected int traceRange;

    /**
     * Builds the effect array: slot 0 is the hit spark (ef13 for bosses, ef12 otherwise) and slot
     * 1 the heal glow used by addHP. Optional effects take the next free slots, so slot 2 is the
     * appearance effect when monData[14] >= 0, else the blast. For example, monData[14]=5 and
     * monData[16]=3 give 4 slots with ef5 at 2, ef3 at 3 and boomEffId 3.
     */
    public void setEffect() {
        int mEff = monData[14]; // byte
        totEff = 2;
        if (mEff >= 0) {
            totEff++;
        }
        if (monData[16] >= 0) {
            totEff++;
        }

        eff = new Effect[totEff];
        int cur = 0;
        if (boss) {
            eff[cur] = new Effect(MMain.loadImage("ef13"), (byte) 13, (byte) 5); //공격 이펙트
        } else
            eff[cur] = new Effect(MMain.loadImage("ef12"), (byte) 12, (byte) 5); //공격 이펙트
        cur++;
        eff[cur] = new Effect(MMain.loadImage("buf4"), (byte) 7, (byte) 1);
        cur++;

        // 외형 이펙트
        if (mEff >= 0) {
            eff[cur] = new Effect(MMain.loadImage("ef" + Integer.toString(mEff)), (byte) mEff, GameCanvas.ar_effType[mEff]);
            cur++;
        }

        // 사망 시 폭발 이펙트
        if (monData[16] >= 0) {
            // The blast is created with boomEffId as its id byte, not with monData[16]; initDie
            // finds it through boomEffId, which stays at its previous value (0 on a new object)
            // when there is no blast.
            boomEffId = cur;
            eff[cur] = new Effect(MMain.loadImage("ef" + Integer.toString(monData[16])), (byte) boomEffId, (byte) 9);
        }
    }

    /**
     * Fear has no effect on unitType 2 units or while bufIdx is 1, and a second call while already
     * afraid changes nothing.
     */
    public void setFear(boolean sw, byte idx) {

        if (unitType == 2 || bufIdx == 1) return;

        if (sw) {
            if (fearFlag) {
                return;
            }
            bufIdx = idx;
            getBufImg = true;
            fearFlag = true;
            // Run ends fear once fearCnt passes 100, so id 20 starting at 90..94 stays afraid 7 to
            // 11 ticks while others last 101 ticks.
            if (id == 20)
                fearCnt = MMain.getRandomInt(5) + 90; //관리자
            else
                fearCnt = 0;

            SPEEDX = MCanvas.getAdtVal(monData[4] + 2); //이속증가

            // Feared units below id 18 (except 8) turn to direction 1 and ids 22..37 turn to
            // direction 0; other ids keep their current state.
            if (id < 18) {
                if (id != 8)
                    initWalk((byte) 1);
            } else if (id > 21 && id < 38) {
                initWalk((byte) 0);
            }

            GameCanvas.sndPlayer.playSound(10, false);
        } else {
            // Clearing fear restores base speed and sends ids below 21 walking in direction 0, the
            // rest in direction 1.
            fearFlag = false;
            fearCnt = 0;
            getBufImg = false;
            bufIdx = -1;
            SPEEDX = MCanvas.getAdtVal(monData[4]);
            if (id < 21)
                initWalk((byte) 0);
            else
                initWalk((byte) 1);
        }
    }

    /**
     * Curse follows the same pattern as fear: blocked while bufIdx is 1, ignored if already
     * cursed, and shares bufIdx and getBufImg with the other buffs.
     */
    public void setCurse(boolean sw, byte idx) {
        if (sw) {
            if (1 == bufIdx) {
                return;
            }
            if (curseFlag) {
                return;
            }

            curseFlag = true;
            bufIdx = idx;
            getBufImg = true;

            int r = MMain.getRandomInt(3);

            // r is 0..2, so the curse count is 80, 85 or 90; r also picks the reaction below for
            // ids under 21 (stand, walk direction 0, or walk direction 1).
            curseCnt = (5 * r) + 80;
            SPEEDX = MCanvas.ADT(monData[4]) + MCanvas.ADT(5); //속도+5

            if (id < 21) {
                if (r == 0)
                    initStand();
                else if (r == 1)
                    initWalk((byte) 0);
                else
                    initWalk((byte) 1);
            }
            GameCanvas.sndPlayer.playSound(10, false);
        } else {
            curseFlag = false;
            curseCnt = 0;
            bufIdx = -1;
            getBufImg = false;
            SPEEDX = MCanvas.ADT(monData[4]);

            if (id < 21)
                initWalk((byte) 0);
            else
                initWalk((byte) 1);
        }
    }

    /**
     * Turns on alpha only on the first call, but always reloads hideCnt, so calling again while
     * hidden extends the hide; Run counts it down and unhides at 0.
     */
    public void setHiden(boolean sw, int value) {
        if (sw) {
            if (!hideFlag) {
                hideFlag = true;
                ani.setAlpha(true);
            }
        } else {
            hideFlag = false;
            ani.setAlpha(false);
        }
        hideCnt = value;
    }


    /**
     * Needs ani already set, since setLive, setX and setY all forward to it.
     */
    public void create(int x, int y, byte sid) {

        //초기 AI값
        setLive(true);
        setX(x);
        setY(y);
        id = sid;

        onHit = false;
        helpFlag = false;
        hitCnt = 0;
        runCnt = 0;

        // ids 50 and 52 start partway into their animation, at frame indices 5..9 and 1..3.
        if (id == 50) {
            frmIdx = MMain.getRandomInt(5) + 5;
        } else if (id == 52) {
            frmIdx = MMain.getRandomInt(3) + 1;
        }
    }

    /**
     * Each missile gets its own fresh Ani: CreateAni appends to gc.ani, and the newest entry is at
     * aniCnt - 1, so the two calls must stay in this order. ATK is passed at creation, so it must
     * already hold its final value.
     */
    public void createMsl(Sprite[] sprite, byte[] mslData, int[] sndID, Bitmap[] images) {
        totMsl = mslData[2];
        msl = new Missile[totMsl];
        for (int i = 0; i < totMsl; i++) {
            gc.CreateAni(sprite, 0, false, true, 0);
            msl[i] = new Missile(gc, gc.ani[gc.aniCnt - 1], mslData, sndID, images, ATK);
        }
    }

    public void setLive(boolean sw) {
        live = sw;
        ani.setLive(sw);
    }

    public void setDir(byte newDir) {
        dir = newDir;
        // Direction 0 is right; any other value faces left.
        dir_right = newDir == 0;
        ani.setDir(dir_right);

    }

    public void setFrame(int frm) {
        ani.frame = frm;
    }

    public void setX(int x) {
        unitX = x;
        ani.setX(x);
    }

    public void setY(int y) {
        unitY = y;
        ani.setY(y);
    }

    public void moveX(int x) {
        ani.moveX(x);
    }

    public void moveY(int y) {
        ani.moveY(y);
    }

    /**
     * Reads ani rather than unitX, because moveX updates only ani and unitX keeps the last setX
     * value.
     */
    public int getX() {
        return ani.getX();
    }

    public int getY() {
        return ani.getY();
    }

    /**
     * Heals up to HP and plays the glow in eff[1] unless it is still running.
     */
    public void addHP(int hp) {
        curHp += hp;
        if (curHp > HP) curHp = HP;
        if (!eff[1].live)
            eff[1].create(getX(), getY() - 30);
    }

    public void initStand() {
        state = 0;
        frmIdx = 0;
        // ids 49 and 61 drift while standing: RunAI moves them by SPEEDX/SPEEDY and calls
        // initStand again when walkCnt drops below 0. SPEEDY is biased downward in the top quarter
        // of the screen, upward below midY, and -3..3 in between.
        if (id == 49 || id == 61) {
            walkCnt = MMain.getRandomInt(5) + 10;
            SPEEDX = MMain.getRandomInt(5) - 2;
            if (getY() < MCanvas.ADT_H / 4) {
                SPEEDY = MMain.getRandomInt(4);
            } else if (getY() > MCanvas.midY) {
                SPEEDY = -MMain.getRandomInt(4);
            } else {
                SPEEDY = MMain.getRandomInt(7) - 3;
            }
        } else if (id == 65 || id == 66) {
            walkCnt = MMain.getRandomInt(5) + 10;
            SPEEDX = MMain.getRandomInt(10) - 5;
            if (getY() < 20) {
                SPEEDY = MMain.getRandomInt(4) * 2;
            } else if (getY() > MCanvas.midY) {
                SPEEDY = -MMain.getRandomInt(4) * 2;
            } else {
                SPEEDY = MMain.getRandomInt(10) - 5;
            }
        } else if (id == 50) {
            // id 50 picks frame index 8 or 10; id 57 picks 0, 2, 4, 6 or 8.
            frmIdx = MMain.getRandomInt(2) * 2 + 8;
        } else if (id == 57) {
            frmIdx = MMain.getRandomInt(5) * 2;
        }
    }

    public void initWalk(byte newDir) {
        state = 1;
        setDir(newDir);


        switch (unitType) {
            case 7: //플레이어 소환
                walkCnt = 12;
                break;

            default:
                switch (id) {
                    case 55:
                    case 58:
                        walkCnt = MMain.getRandomInt(5) + 15;
                        break;

                    case 51:
                    case 52:
                    case 56:
                    case 59:
                    case 60:
                    case 62:
                        walkCnt = MMain.getRandomInt(5) + 8;
                        break;

                    case 49:
                    case 61:
                        SPEEDX = MMain.getRandomInt(12) - 5;
                        // A jump: walking in direction 1, RunAI moves up SPEEDY then halves it
                        // each tick, so a 50 start moves 50, 25, 13, 7, 4, 2 and then stands.
                        SPEEDY = MMain.getRandomInt(10) * 5 +50 ;
                        break;
                }
                break;
        }
        frmIdx = 0;
    }

    public void initAttack() {
        // Guards against re-entry, so repeated calls during an attack don't restart the frame or
        // the jump values.
        if (state == 2) return;
        state = 2;
        curAtk = ATK;
        frmIdx = 0;


        if (id == 18) { //타워
            eff[2].create(getX(), getY() - SIZE - 50);
        } else if (id == 65) { //자폭
            // rand is 0..4, giving SPEEDX 0..40 in steps of 10 and SPEEDY 10..18.
            int rand = MMain.getRandomInt(5);
            SPEEDX = rand * 10;
            SPEEDY = rand * 2 + 10;
            runCnt = 0;
        } else if (id == 66) { //자폭
            SPEEDX = MMain.getRandomInt(5);
            SPEEDY = 20;
            runCnt = 0;
        } else if (id == 49 || id == 61) {
            SPEEDX = 30;
            runCnt = 0;
            // Aims the dive: setDis2 turns the distance from gc.disChk into a vertical step that
            // lands near the tower line.
            setDis2(gc.disChk(getX(), (byte) 1, id, range1, range2));
        }
    }

    /**
     * Unlike initAttack there is no re-entry guard; each call restarts state 3 at frame 0 and may
     * replay its sound.
     */
    public void initAttack2() {
        state = 3;
        frmIdx = 0;

        if (id == 16) {
            GameCanvas.sndPlayer.playSound(36, false); //성바
        } else if (id == 46) {
            GameCanvas.sndPlayer.playSound(24, false); //마탑
        }
    }

    /**
     * RunAI ends the stun after 101 ticks by calling initStand.
     */
    public void initStern() {
        state = 8;
        sternCnt = 0;
    }

    public void initTurn() {

        setDir((byte) 1);
    }

    /**
     * A hit does dmg/DEF minus a random 0..2, and never less than 0. For example, dmg 50 with DEF 4
     * gives 10..12. DEF 0 takes the raw damage. id 48 in state 4 ignores hits.
     */
    public void initHit(int dmg, int state) {
        // The parameter named state shadows the field, so the field is read as this.state.
        if (id == 48 && this.state == 4) return; //변신상태


        int rand = MMain.getRandomInt(3);

        if (DEF != 0)
            curDmg = Math.max(0, dmg / DEF - rand);
        else
            curDmg = dmg;


        if (curDmg > 0) {
            // onHit stays set for about 10 ticks: RunAI clears it once hitCnt exceeds 10.
            onHit = true;
            hitCnt = 0;

            dmgStrX = getX();
            dmgStrY = getY() - SIZE;
        }


        // The third is taken after onHit is decided, so id 53 walking can still show a hit when
        // this reduces the damage to 0.
        if (id == 53 && this.state == 1) {
            curDmg /= 3;
        }

        if (boss) {
            // Bosses spread the spark across their width: with WIDTH 80 it lands at x - 20 plus 0,
            // 10, 20, 30 or 40.
            eff[0].create(getX() - WIDTH / 4 + (WIDTH / 8 * MMain.getRandomInt(5)), getY() - SIZE / 2 - (SIZE / 10 * rand));
        } else
            eff[0].create(getX(), getY() - SIZE / 2 - (rand * 5));


        if (curHp - curDmg <= 0) {
            curHp = 0;
            if (boss) {
                // Bosses don't die here; dieCnt is only set to 1, once.
                if (dieCnt == 0) {
                    dieCnt = 1;
                }
            } else {
                if (id == 50) { //잡몹의 두더지 예외 처리
                    initAttack();
                } else {
                    initDie();
                }
            }
        } else {
            curHp -= curDmg;
            // curDmg % 2 + 1 gives 1 blood drop for even damage and 2 for odd.
            createBlood(curDmg % 2 + 1, 0);
            if (id == 6 || id == 7 || id == 18 || id == 19 || id == 58 || id == 59) {
                initBack();
            } else if (id == 52 || id == 55 || id == 56 || id == 59 || id == 60 || id == 62) {
                if (!angry)
                    angry = true;
            }
        }
    }


    /**
     * r is 4 or 5. Small ids (below 21) retreat in direction 1 for 8 or 10 ticks of walkCnt.
     */
    public void initBack() {

        int r = (MMain.getRandomInt(2) + 4);

        if (id < 21) {
            initWalk((byte) 1);
            walkCnt = r * 2;
        } else {
            if (boss) {
                // getX() + objRefX is the position in world terms; with scrW 480 a boss only steps
                // forward while that is under 800.
                if (getX() + gc.objRefX < MMain.scrW * 2 - MMain.scrW / 3) {
                    initWalk((byte) 0);
                    if (id == 42)
                        walkCnt = r;
                }
            } else {
                // Regular monsters step forward only while short of the enemy tower.
                if (getX() + gc.objRefX < gc.enemyTowerX) {
                    initWalk((byte) 0);
                    walkCnt = r * 2;
                }
            }
        }
    }

    /**
     * Clears all buff state, and the blast, if the monster has one, plays at the death point. The
     * sound plays only in gameState 2.
     */
    public void initDie() {
        onHit = false;
        dieCnt = 0;
        frmIdx = 0;

        setLive(false);

        createBlood(3, 1);

        // boomEffId > 0 skips slot 0, which holds the hit spark, so monsters without a blast play
        // nothing here.
        if (boomEffId > 0 && eff[boomEffId] != null) {
            eff[boomEffId].create(getX(), getY());
        }

        if (gc.gameState == CONST.GSTATE_BATTLE) {
            GameCanvas.sndPlayer.playSound(21, false);
        }
        getBufImg = false;
        bufIdx = -1;
        bufIdx2 = -1;
        graceFlag = false;
        graceCnt = 0;
        fearFlag = false;
        fearCnt = 0;

    }


    /**
     * Uses only the first tot slots, skipping any still live, so blood must have at least tot
     * entries (initDie asks for 3). The local id shadows the field and is rand % 3, giving look
     * index 0, 1, 2, 0 or 1.
     */
    public void createBlood(int tot, int type) {
        int rand;
        int id;
        for (int i = 0; i < tot; i++) {
            rand = MMain.getRandomInt(5);
            id = rand % 3;
            if (!blood[i].live) {
                blood[i].create(getX(), getY() - 20, (byte) 2, (byte) i);
                blood[i].setIdx((byte) id);
            }
        }
    }

    /**
     * One random draw sets both the count (1 to 3 chips) and the shared look index, so every chip
     * in a burst looks the same. Chips appear dis pixels ahead of the facing direction.
     */
    public void createChip(int dis) {
        int rand = MMain.getRandomInt(5);
        int id;
        for (int i = 0; i < rand % 3 + 1; i++) {
            id = rand % 3;
            if (!chip[i].live) {
                if (dir_right) {
                    chip[i].create(getX() + dis, getY(), (byte) 2, (byte) i);
                } else {
                    chip[i].create(getX() - dis, getY(), (byte) 2, (byte) i);
                }
                chip[i].setIdx((byte) id);
            }
        }
    }

    boolean curseFlag;

    public void Run() {
        // Advanced before RunAI, so the state code sees the new index.
        frmIdx++;

        if (invin) {
            invinCnt--;
            // The check is < 0, so invinCnt N gives N+1 ticks of invincibility.
            if (invinCnt < 0) {
                invin = false;
                getBufImg = false;
                ani.setAlpha(false);
            }
        }

        if (fearFlag) {
            fearCnt++;
            if (fearCnt > 100) {
                setFear(false, (byte) -1);
            }
        }

        if (hideFlag) {
            hideCnt--;
            if (hideCnt <= 0) setHiden(false, 0);
        }

        if (graceFlag) {
            graceCnt++;
            // Grace ends after 11 ticks and clears its own bufIdx2 slot.
            if (graceCnt > 10) {
                graceFlag = false;
                graceCnt = 0;
                bufIdx2 = -1;
            }
        }
        RunAI();

        //화면 Frame 설정

        if (unitType == 0) {
            // unitType 0 keeps right-facing frames 2 after the left-facing ones in ani.
            if (dir_right) {
                setFrame(ar_frm[state][frmIdx] + 2);
            } else {
                setFrame(ar_frm[state][frmIdx]);
            }
        } else {
            if (state == 8) { //스턴
                setFrame(0);
            } else {
                setFrame(ar_frm[state][frmIdx]);
            }
            // id 48 is held on frame 8 while the game is in the enter state, whatever its AI
            // state.
            if (id == 48 && gc.gameState == CONST.GSTATE_ENTER) setFrame(8);
        }

        // Synced every tick so direction changes made by the AI this tick reach the drawing.
        ani.setDir(dir_right);
    }

    public void setSpeed(int Speed) {
        SPEEDX = Speed;
    }

    /**
     * Distance / SPEEDX is the number of ticks to cover the distance, and SPEEDY spreads the drop
     * to TOWER_Y over them. For example, Distance 300, SPEEDX 30, y 100 and TOWER_Y 400 give 10
     * ticks of 30. A distance shorter than one step, or a target above, gives 0; the first test
     * also avoids dividing by zero.
     */
    public void setDis2(int Distance) {

        if (Distance == 0 || SPEEDX == 0) SPEEDY = 0;
        else {
            if (Distance >= SPEEDX) {
                SPEEDY = (CONST.TOWER_Y - getY()) / (Distance / SPEEDX);
                if (SPEEDY < 0)
                    SPEEDY = 0;
            } else {
                SPEEDY = 0;
            }
        }
    }


    public void RunAI() {

        // runCnt paces the dive effect below; initAttack resets it.
        runCnt++;

        if (onHit) {
            hitCnt++;
            if (hitCnt > 10) {
                onHit = false;
                hitCnt = 0;
            }
        }

        switch (state) {
            case 0: //STAND
                if (id == 49 || id == 61) {
                    moveX(SPEEDX);
                    moveY(SPEEDY);
                    walkCnt--;
                    if (walkCnt < 0) initStand();
                } else if (id == 57 && frmIdx == 16) {
                    createBlood(3, 0);
                }
                break;

            case 1: //WALK
                // Forward movement also runs in the clear state, but backward movement only in
                // battle.
                if (dir == 0 && (gc.gameState == CONST.GSTATE_BATTLE || CONST.GSTATE_CLEAR == gc.gameState)) {
                    if (unitType == 2) {
                        if (frmIdx == 1) { //보스급 몬스터는 2프레임 (걸음,공격)
                            moveX(SPEEDX);
                        }
                    } else {
                        // Angry units move forward 5 faster every tick.
                        if (angry) moveX(SPEEDX + 5);
                        else {
                            if (frmIdx > 0) moveX(SPEEDX);
                        }
                    }
                } else if (dir == 1 && gc.gameState == CONST.GSTATE_BATTLE) {
                    if (unitType == 2) {
                        if (frmIdx == 1) { //보스급 몬스터는 2프레임 (걸음,공격)
                            moveX(-SPEEDX);
                        }
                    } else {
                        if (id == 6 || id == 7 || id == 19) { //도주할때
                            moveX(-SPEEDX * 2);
                        } else if (id == 18) {
                            moveX(-SPEEDX);
                        } else if (id == 49 || id == 61) { //자폭
                            moveX(SPEEDX);
                            moveY(-SPEEDY);
                            // Integer halving: 25 becomes 13, 7 becomes 4, so the jump decays and
                            // ends below 2.
                            SPEEDY -= (SPEEDY / 2);
                            if (SPEEDY < 2) {
                                initStand();
                            }
                        } else if (id == 71) {
                            // id 71 drops 20 per tick, drifting 5 left, until it is within 20
                            // adjusted units of the tower line, then walks normally.
                            if (getY() < CONST.TOWER_Y - MCanvas.getAdtVal(20)) {
                                moveX(-5);
                                moveY(20);
                            } else {
                                moveX(-SPEEDX);
                            }
                        } else {
                            if (angry) {
                                // Angry retreat adds 3 to speeds above 5 and 5 otherwise, so speed
                                // 4 moves 9 and speed 8 moves 11.
                                if (SPEEDX > 5)
                                    moveX(-SPEEDX - 3);
                                else moveX(-SPEEDX - 5);
                            } else moveX(-SPEEDX);
                        }
                    }
                }
                break;

            case 2: //ATTK
                if (id == 49 || id == 61) { //자폭
                    moveX(-SPEEDX);
                    moveY(SPEEDY);

                    // Drops a trail effect every third tick of the dive.
                    if (runCnt % 3 == 0) {
                        eff[2].create(getX(), getY());
                    }
                }
                break;

            case 5: //옆구르기
                if (dir == 0) {
                    moveX(SPEEDX * 2);
                } else if (dir == 1) {
                    moveX(-SPEEDX * 2);
                }
                break;


            case 7://dead

                // Holds the dead pose on frame index 0, undoing Run's increment.
                frmIdx = 0;
                break;

            case 8:
                sternCnt++;
                if (sternCnt > 100) { //기절
                    initStand();
                }
                break;


        }
    }

    /**
     * Missiles get their own destroy call; effects, blood and chips are only dropped. Bitmaps are
     * recycled, so nothing may draw this monster afterward, and eff becomes null, so hits, heals
     * and attacks can't run either.
     */
    public void destroy() {

        eff = null;
        int i;
        if (msl != null) {
            for (i = 0; i < totMsl; i++) {
                if (msl[i] != null)
                    msl[i].destroy();
                msl[i] = null;
            }
        }


        if (blood != null) {
            for (i = 0; i < blood.length; i++) {
                if (blood[i] != null) {
                    blood[i] = null;
                }
            }
            blood = null;
        }

        if (chip != null) {
            for (i = 0; i < chip.length; i++) {
                if (chip[i] != null) {
                    chip[i] = null;
                }
            }
            chip = null;
        }
        if (faceImg != null) faceImg.recycle();
        if (imgEff != null) imgEff.recycle();

        faceImg = null;
        imgEff = null;


        System.gc();

    }


}

package com.melnetix.nakedking_orc_lite;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.KeyEvent;

public class GameCanvas extends MCanvas {
    byte gameState;

    Paint p = new Paint();

    byte resultState;

    int curObserbX;

    int camX;

    int coinFrm;

    int boundY;

    int curBoxIdx;

    int dlgStart;

    int nextCnt;

    int selBufCnt;

    byte selState;

    boolean startUpgrade;

    boolean battleStart;

    int curItemIdx;

    boolean runCoin;

    int reCnt;

    byte pscrYdir;

    int resultCnt;

    int clearCnt;

    public void drawTouchRect(Canvas g) {
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setAlpha(150);
        for (int i = 24; i < 29; i++) {
            int x = RES.rRect[i][0];
            if (!MMain.SIZE_320) {
                // Centers the 800-wide layout. For example, scrW 960 shifts x by 80.
                x += (MMain.scrW - 800) / 2;
            }
            int y = RES.rRect[i][1];
            // w and h hold the right and bottom edges, not the width and height.
            int w = x + RES.rRect[i][2];
            int h = y + RES.rRect[i][3];
            x = MCanvas.getAdtVal(x);
            y = MCanvas.getAdtVal(y);
            w = MCanvas.getAdtVal(w);
            h = MCanvas.getAdtVal(h);
            g.drawRect(new RectF(x, y, w, h), p);
        }
    }

    @Override
    public void mKeyPressed(int keyCode) {
        if (notPainted) {
            return;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            curVolume++;
            // Volume wraps around, so pressing up at 15 goes to 0 and pressing down at 0 goes to
            // 15.
            if (curVolume > 15) {
                curVolume = 0;
            }
            int maxVol = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Maps the 0..15 level onto the stream's own range. For example, with a stream max of
            // 25 and level 8, 25/15*8 = 13.33 rounds to 13.
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round((maxVol / 15f) * curVolume), AudioManager.FLAG_SHOW_UI);
            sndPlayer.setVolume(curVolume);
            return;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            curVolume--;
            if (curVolume < 0) {
                curVolume = 15;
            }
            int maxVol = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round((maxVol / 15f) * curVolume), AudioManager.FLAG_SHOW_UI);
            sndPlayer.setVolume(curVolume);
            return;
        }
        // This is checked before the counter guard, so it also works mid-transition. It does not
        // return.
        if (keyCode == KeyEvent.KEYCODE_BACK && gameState == 2) {
            initMenuMain(0);
            setTimer(2);
        }
        // While either counter is above 1, all remaining keys are ignored.
        if (reCnt > 1 || nextCnt > 1) {
            return;
        }
        if (gameState == 3) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (onPopup) {
                    onPopup = false;
                }
                if (clearCnt > 60) {
                    initState((byte) 4);
                }
            }
            return;
        } else if (gameState == 4) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (resultCnt >= 40 && resultState == 0 && !onBright) {
                    resultState = 1;
                    resultCnt = 1;
                    boundY = 0;
                }
            }
            return;
        } else if (gameState == 0) {
            // The dialogue can be ended only after the camera reaches curObserbX.
            if (camX >= curObserbX) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dlgEnd = true;
                }
            }
            return;
        } else if (gameState == 1) {
            if (!startUpgrade) {
                // while a popup is open only the menu key is handled
                if (onPopup && keyCode != KeyEvent.KEYCODE_MENU) {
                    return;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (selState == 0) {
                        if (onPopup) {
                            onPopup = false;
                        }
                    } else if (selState == 1) {
                        if (onPopup) {
                            onPopup = false;
                            return;
                        }
                        // ar_itemData holds three ints per box, and offset 1 is the price.
                        int price = GameCanvas.ar_itemData[curBoxIdx * 3 + 1];
                        int value = GameCanvas.ar_itemData[curBoxIdx * 3 + 2];
                        // itemTot[4] holds the coin count. A purchase happens only when coins
                        // cover the price, so the count never goes negative.
                        int coins = itemTot[4];
                        if (coins >= price) {
                            itemTot[curBoxIdx] += 1;
                            itemTot[4] = coins - price;
                            runCoin = true;
                            coinFrm = 0;
                            curItemIdx = curBoxIdx;
                            sndPlayer.playSound(13, false);
                        } else {
                            strInfoId = 2;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (selBufCnt > 0) {
                        pscrYdir = 2;
                        battleStart = true;
                        // Purchases are copied into MMain.itemData before saving.
                        for (int i = 0; i < itemTot.length; i++) {
                            MMain.itemData[i] = itemTot[i];
                        }
                        saveGameData();
                        return;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MMain.setMode(ma.menuCanvas, 2);
                }
            }
        }
    }

    public byte getDir(int keyCode) {
        // Keys that are not arrows return 0, the same as right.
        byte ret = 0;
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                ret = 2;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                ret = 3;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                ret = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ret = 0;
                break;
        }
        return ret;
    }

    @Override
    public void mKeyReleased(int keyCode) {
    }

    static final int[] ar_itemData;

    byte strInfoId;

    char[] charDlg;

    char[] curDlg = null;

    int dlgLen;

    int dlgFrmCnt;

    boolean dlgEnd;

    public char[] getCurDlg() {
        curDlg = null;
        System.gc();
        dlgLen = 0;
        dlgFrmCnt = 0;
        // A '\n' must follow dlgStart in charDlg, or the scan runs past the end of the array.
        while (charDlg[dlgStart + dlgLen] != '\n') {
            // a line starting with '@' ends the dialogue
            if (charDlg[dlgStart] == '@') {
                // dlgStart is not advanced here, so later calls keep returning null.
                return null;
            }
            dlgLen++;
        }
        curDlg = new char[dlgLen];
        System.arraycopy(charDlg, dlgStart, curDlg, 0, dlgLen);
        // Skips the line and its newline. For example, "Hi\n" at 0 gives dlgLen 2 and the next
        // start 3.
        dlgStart += dlgLen + 1;
        return curDlg;
    }
}

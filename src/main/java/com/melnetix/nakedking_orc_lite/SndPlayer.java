/*
 * Plays game sounds along two paths: short effects go through an inner SoundPool wrapper that
 * preloads the raw resources when it is built, and looping sounds are streamed by a MediaPlayer
 * created anew on each call. playSound picks the path from the loop flag and records the index and
 * flag, so restart can replay the last request and stop can halt it. Both paths read their volume
 * from MCanvas.curVolume, which setVolume writes. The AudioManager sits in a static field, so the
 * most recently built instance supplies it.
 */
package com.melnetix.nakedking_orc_lite;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

public class SndPlayer {
    private static final int VOL_LEVEL= 0x3; 
    static AudioManager audioManager;
    private static boolean isSoundEnabled = true;
    Context mContext =null;
    MediaPlayer mMediaPlayer;
    private SoundPool sndp;
    SoundManager soundManager;
    private static final int[] PLAYERS_RES_IDS = {          
        R.raw.snd00, R.raw.snd01, R.raw.snd02, R.raw.snd03, R.raw.snd04, R.raw.snd05, R.raw.snd06,
        R.raw.snd07, R.raw.snd08, R.raw.snd09, R.raw.snd10, R.raw.snd11, R.raw.snd12, R.raw.snd13,
        R.raw.snd14, R.raw.snd15, R.raw.snd16, R.raw.snd17, R.raw.snd18, R.raw.snd19, R.raw.snd20,
        R.raw.snd21, R.raw.snd22, R.raw.snd23, R.raw.snd24, R.raw.snd25, R.raw.snd26, R.raw.snd27,
        R.raw.snd28, R.raw.snd29, R.raw.snd30, R.raw.snd31, R.raw.snd32, R.raw.snd33, R.raw.snd34,
        R.raw.snd35, R.raw.snd36, R.raw.snd37, R.raw.snd38, R.raw.snd39, R.raw.snd40, R.raw.snd41, R.raw.snd42
    };
    private static final int[] PLAYERS_PRIORITY = {1, 1, 1};
    int mIndex;
    boolean mLoop;

        public SndPlayer(Context context) {
        mContext = context;
        String str=Build.MODEL;
        // Builds the pool for up to 7 simultaneous streams and starts loading every resource
        // except index 0.
        soundManager = new SoundManager(mContext, 7);
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }
    public static AudioManager getAudioManager() {
        return audioManager;
    }
    

    public class SoundManager
    {
        private SoundPool playerPool;
        private int[] idToStream;
        // The stream that play last started for each player id.
        private int[] streams = new int[PLAYERS_RES_IDS.length];
        
          public SoundManager(Context context, int maxStreams)
          {
        	  // Effects use the music stream, so the device's media volume affects them too.
        	  playerPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 1);
        	
            idToStream = new int[PLAYERS_RES_IDS.length];
            // index 0 is not preloaded
            for (int i = 1; i < idToStream.length; i++)
            {
                // Despite the array's name, load returns a sound id, not a stream id; slot i
                // matches PLAYERS_RES_IDS[i].
                idToStream[i] = playerPool.load(context, PLAYERS_RES_IDS[i], 1);
            }
          }
          public void onDispose()
          {
            playerPool.release();
          }
          public int play(int playerId, boolean loop)
          { 
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
             // Plays once (loop count 0) at normal rate and stores the returned stream id so
             // stopPlayer can find it. When sound is disabled, it returns 0 and leaves the stored
             // id as it was.
             return isSoundEnabled ? (streams[playerId] = playerPool.play(idToStream[playerId], MCanvas.curVolume, MCanvas.curVolume, 1, 0, 1.0f)) : 0;
          } 
          public void stopPlayer(int playerId, boolean resetMediaTime)
          {
              if(resetMediaTime){
                  // A stopped stream cannot be resumed, while a paused one can.
                  playerPool.stop(streams[playerId]);
              }else{
                  playerPool.pause(streams[playerId]); 
              }
          } 
    }

    
    public void pause() {
    	if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
	}

	public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (soundManager != null) {
        	  // Only pauses the pool sound for the last recorded index, so it can still be
        	  // resumed.
        	  soundManager.stopPlayer(mIndex, false);
        }
    }

    public synchronized void play(final byte[] binary, boolean loop) {
    } 

      public void setVolume(int vol){
        MCanvas.curVolume=vol;   
      }
     public int getVolume(){
          return MCanvas.curVolume;
      }
      public void changeVol(int dir, boolean vibrate){
    }
      
      
     public void playSound(int sndID, boolean loop){
           // When the id is -1, the volume is zero or MMain.onVol is off, the call is ignored and
           // the recorded index and flag are kept.
           if(sndID!=-1 && MCanvas.curVolume!=0 && MMain.onVol){
                mIndex=sndID;
                mLoop=loop;
                try{
                    if(mLoop){
        	            //if mp3 sound
                    	playMP3(sndID, loop);		
        	        }else{
                        //if is pre load sound
                		soundManager.play(mIndex, mLoop);       
        	        }
                }catch(Exception ex){
                // Playback errors are printed and swallowed, so callers never see them.
                ex.printStackTrace();
                }   
           }
      }
     
     
     public void playMP3(int sndID, boolean loop){
         // Releases the previous player first, so only one streamed sound plays at a time.
         if (mMediaPlayer != null) {
             mMediaPlayer.stop();
             mMediaPlayer.reset();
             mMediaPlayer.release();
         }
         mMediaPlayer = null;
         // create can return null, which is why the setup below is guarded.
         mMediaPlayer = MediaPlayer.create(mContext, PLAYERS_RES_IDS[sndID]);
         if (mMediaPlayer != null) {
             mMediaPlayer.setVolume(MCanvas.curVolume, MCanvas.curVolume);
             mMediaPlayer.setLooping(loop);
             mMediaPlayer.start();
         }
     }
     
     
    public void restart() {
        // Repeats the last recorded request, which passes through the same volume checks again.
        playSound(mIndex, mLoop);
    }
     
     
}

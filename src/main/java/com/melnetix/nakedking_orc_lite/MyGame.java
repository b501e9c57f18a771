/*
 * Android game activity that wires reward-video ad services, Google Play in-app billing for coin
 * packs, and a three-table SQLite blob store into the MMain framework, and forwards lifecycle and
 * key events to the current canvas `curr`. onCreate sets up the ads and billing, then init opens
 * the database, builds the logo, menu and game canvases and loads saved data. Reward callbacks and
 * purchase consumption all change MCanvas.itemTot and MMain.itemData together, then save through
 * MCanvas. A purchase runs in order: createInApp picks the pack, BuyInapp starts the purchase, the
 * purchase listener checks the payload and consumes it, and the consume listener credits coins
 * through setInAppResult.
 */
package com.melnetix.nakedking_orc_lite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnetix.android.googlePlay.IabHelper;
import com.melnetix.android.googlePlay.IabResult;
import com.melnetix.android.googlePlay.Inventory;
import com.melnetix.android.googlePlay.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.unity3d.ads.android.UnityAds;

public class MyGame extends MMain {
	/**
	 * Static, so code without an activity reference can reach it; it is assigned in onCreate and
	 * holds the latest created instance.
	 */
	public static Context mContext;
	
	private static final String TAG = "BillingService";

AdRequest adRequest;
AdView adview;
InterstitialAd interstitialVideo;

	
	// UserData
	public static String CUR_VER;

	// DataBase
	static SQLiteDatabase db;
	/**
	 * Created in init; the static DB methods below dereference it, so they need init to have run
	 * first.
	 */
	static DBOpenHeler oph;
	public static final String DB_NAME = "nakedOrcRe.db";
	public static final int DB_VER = 1;
	/**
	 * Mode values for createDB, updateDB, deleteDB and selectDB, each picking one of the three
	 * tables below.
	 */
	public static final int DBMODE_DATA = 0;
	public static final int DBMODE_OPT = 1;
	public static final int DBMODE_ETC = 2;
	public static final String DB_DATATABLE = "datatable";
	public static final String DB_OPTTABLE = "opttable";
	public static final String DB_ETCTABLE = "etctable";
	/**
	 * Column 0 is the row key (filled with romType on insert) and column 1 holds the stored bytes
	 * as a BLOB; all three tables use the same layout.
	 */
	public static String[] DATA_COLS = {"_id", "data"};
	public static String[] OPT_COLS = {"_id", "data"};
	public static String[] ETC_COLS = {"_id", "data"};

	
	// AppID
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_SIGN = "YOUR_APP_SIGNATURE";
    
	
	//AdMob UnitID
	static final String UNIT_ID = "YOUR_ADMOB_UNIT_ID";
	// AdColony zone
    static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    
	/*자바 IAP (접속부분, 지불부분)*/
	IInAppBillingService mService;
    private String resMsg;
    
    // 상품 키(상품ID)
    String SKU_INAPP_NAME;
    // 상품ID를 나타냄
    int SKU_INAPP_ID;
    
    // 중복구매를 막기 위한 키(개발자 ID)
    final static String strPayload = "YOUR_DEVELOPER_PAYLOAD";

    /**
     * Product ids indexed 0 to 3; createInApp uses one index for both this array and ar_inappData,
     * so the two must stay in the same order.
     */
    public static String[] ar_strPID = {
    	"2000coin",//0
    	"6000coin",//1
    	"20000coin",//2
    	"100000coin"//3
    	};
    
    /**
     * Row picked by SKU_INAPP_ID; setInAppResult adds columns 0 and 1, and column 2 is not read in
     * this file. Only rows 0 to 3 pair with an id in ar_strPID.
     */
    static final int[][] ar_inappData =
    	{
    	{50,0,0},
    	{6000,600,3000},
    	{20000,4000,10000},
    	{100000,50000,50000},
    	{2,0,0},
    	{5,0,500},
    	{20,2,2000},
    	{50,10,5000}
    	};
    
    
    /**
     * mService is usable only between these two callbacks; before the bind finishes it is null and
     * BuyInapp's call on it ends in its catch block.
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(
                ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };
    
    // for Google Play

    IabHelper mHelper;
    static long startMemory;
    static long totalMemory;
    /**
     * Counts down the coin rewards left before REWARD_COIN_TIME is stamped; 0 means no run is in
     * progress.
     */
    static int maxRewardCoin;
    
    GameCanvas gameCanvas;
	MenuCanvas menuCanvas;
	LogoCanvas logoCanvas;
	MMain main;
	
    static final byte ADB_VIDEO=0;
    static final byte ADB_BANNER=1;
    
    int showTime;
	Button skipBtn;
	ImageView adbXbtn;
	
	boolean startVideo;
	
	AppLovinIncentivizedInterstitial appLovinAd;
	
	/**
	 * Empty handler: messages sent to it are ignored.
	 */
	public Handler adHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	LOG("********************************************************************************************");
		LOG("*******************************************START*************************************************");
		LOG("********************************************************************************************");
		super.onCreate(savedInstanceState);
		mContext = this;
		
		WindowManager wManager = (WindowManager)getSystemService(WINDOW_SERVICE); 
		DisplayMetrics dm = new DisplayMetrics(); 
		wManager.getDefaultDisplay().getMetrics(dm); 
		
		//AdMob
	      interstitialVideo  = new InterstitialAd(mContext);
	      interstitialVideo.setAdUnitId(UNIT_ID);
	      // Loading again when the ad closes keeps one interstitial ready for the next showAdb
	      // call.
	      interstitialVideo.setAdListener(new AdListener() {
	            @Override public void onAdClosed() {
	              //Load the next ad in the background.
	              requestNewInterstitial();
	            }
	    });
	      requestNewInterstitial();

	   UnityAds.init(this, "YOUR_UNITY_GAME_ID", this);
	  
	   AdColony.configure( this, "ver:2.1.1,store:google", "YOUR_ADCOLONY_APP_ID" , ZONE_ID );
	    //이건 비디오 끝나고 , 정말로 봤는지 아니면 한번만 보고 끝냈는지를 판별해주는놈이다.
	   AdColonyV4VCListener listener1 = new AdColonyV4VCListener()
	    {
	    	@Override
	        public void onAdColonyV4VCReward( AdColonyV4VCReward rd )
	        {
	            // Only a successful reward grants anything; adcolonyRewardType was set in
	            // showRewardVideo just before the ad was shown.
	            if ( rd.success() )
	            {
	            	
	            	if(adcolonyRewardType == ADB_VIDEO){
	            		// The amount is 50 plus getRandomInt(10), added to coin slot 4 in both
	            		// arrays at once.
	            		int mount =getRandomInt(10)+50;
	            		MCanvas.setRewardPopup((byte) 0, mount, loadImage("ui_shop0"));
	            		MCanvas.itemTot[4] = MMain.itemData[4] += mount;
	            		
	            		// coin rewards are limited; the wait timer restarts after the last one
	            		if(maxRewardCoin==0){
		            		maxRewardCoin=getRandomInt(2)+1;
	            		}else{
	            			if(maxRewardCoin==1){
	            				REWARD_COIN_TIME = (int) (System.currentTimeMillis()/1000);
			            		maxRewardCoin=0;
	            			}else{
	            				maxRewardCoin -=1;
	            			}	
	            		}
	            	}else if(adcolonyRewardType == ADB_BANNER){
	                	// Heart rewards always add 2 and restart the heart wait timer on every
	                	// successful view.
	                	TOT_HEART += 2;
	                	MCanvas.itemTot[5] = MMain.itemData[5] = TOT_HEART;
	            		MCanvas.setRewardPopup((byte) 1, 2, loadImage("ui_shop7"));
	            		REWARD_HEART_TIME = (int) (System.currentTimeMillis()/1000);
	            	}
	            	
	            	// Each save is followed by a load so the in-memory values match what was just
	            	// stored.
	            	MCanvas.saveGameData(true);
	            	MCanvas.loadGameData();
	            	
	            	MCanvas.saveEtcData(true);
	            	MCanvas.loadEtcData();
	            }
	        }
	    };
	    AdColony.addV4VCListener(listener1);

	     // Initialize AppLovin SDK
	     AppLovinSdk.initializeSdk( this );

	     // Create an incentivized ad
	     appLovinAd = AppLovinIncentivizedInterstitial.create( this );

	     // Preload an ad
	     appLovinAd.preload( null );

	   //	AppLovin
	     // Initialize AppLovin SDK
	     AppLovinSdk.initializeSdk( this );

	     // Create an incentivized ad
	     appLovinAd = AppLovinIncentivizedInterstitial.create( this );

	     // Preload an ad
	     appLovinAd.preload( null );

		//Google Play
        Intent serviceIntent =new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binding finishes asynchronously, so mService stays null until onServiceConnected runs.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"; 
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        // Setup is asynchronous; on success it queries owned items so purchases left unconsumed
        // earlier get consumed and credited.
        mHelper.startSetup(new 
        	      IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) 
            {
               if (!result.isSuccess()) {
               } else {
              // Have we been disposed of in the meantime? If so, quit.
                  if (mHelper == null) return;
              // IAB is fully set up. Now, let's get an inventory of stuff we own.
                  mHelper.queryInventoryAsync(mGotInventoryListener);
               }
            }
         });
        
        init();
        setMyGame(this);
	}

	public void createInApp(int i)
    {
    	// Both fields are shared state read later by BuyInapp and setInAppResult, so this must be
    	// called before a purchase starts.
    	SKU_INAPP_ID = i;
    	SKU_INAPP_NAME = ar_strPID[i];
    }
    
    public void BuyInapp()
    {
        try
        {
             //명령 메세지를 날리고 결과 값을 받는다.
             Bundle buyIntentBundle = 
             mService.getBuyIntent(3, getPackageName(), SKU_INAPP_NAME,"inapp", strPayload);
             PendingIntent pendingIntent = 
             // 상품의 상태를 알 수 있다. (상품의 상태는 응답 코드를 참조)
             buyIntentBundle.getParcelable("BUY_INTENT");
             // A null intent means the store returned no purchase flow, so only a toast is shown.
             if(pendingIntent != null)
             {
                 startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
                         Integer.valueOf(0), Integer.valueOf(0),
                         Integer.valueOf(0));
                 // 구매 프로세스를 시작한다.
                 mHelper.launchPurchaseFlow(this,  SKU_INAPP_NAME, 1001, 
             mPurchaseFinishedListener, strPayload);
             } else {
                 Toast.makeText(mContext, "(\uc911\ubcf5\uad6c\ub9e4 \ubd88\ufffd?) ?\ufffd\ufffd\ufffd??????? ?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd \uad6c\ub9e4?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd", Toast.LENGTH_LONG).show();
             }
         } catch (Exception e) {
                // Every failure, including a null mService, is only printed.
                e.printStackTrace();
            }
    }
    
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new 
    	      IabHelper.QueryInventoryFinishedListener() {
    	      @Override
    	      public void onQueryInventoryFinished(IabResult result, 
    	         Inventory inventory) {
    	         // Have we been disposed of in the meantime? If so, quit.
    	         if (mHelper == null) return;
    	         // Is it a failure?
    	         if (result.isFailure()) {
    	            return ;
    	         }
    	         // Consume every owned coin pack.
    	         for(int i = 0;i<ar_strPID.length;i++)
    	       	 {
    		        Purchase ad500Purchase = 
    		        inventory.getPurchase(ar_strPID[i]);
    		        if (ad500Purchase != null)
    		        {
	    		        createInApp(i);
    		        	mHelper.consumeAsync(ad500Purchase,
						mConsumeFinishedListener);
    		        }
       		    }
    	      }
    	   };
    	   // Callback for when a purchase is finished
    	IabHelper.OnIabPurchaseFinishedListener 
    	   mPurchaseFinishedListener = new 
    	      IabHelper.OnIabPurchaseFinishedListener() {
    	      @Override
    	      public void onIabPurchaseFinished(IabResult result, Purchase 
    	         purchase) 
    	      {
    	         // if we were disposed of in the meantime, quit.
    	         if (mHelper == null) return;

    	         // A purchase whose payload differs from strPayload is left unconsumed and credits
    	         // nothing.
    	         if (!verifyPayload(purchase)) 
    	         {
    	           return;
    	         }
    	         
    	         //아이템 구매 성공시 명령!!
    	         if (result.isSuccess()) { 
    	                    mHelper.consumeAsync(purchase, 
    	         mConsumeFinishedListener);
    	                 }
    	      }
    	   };
    	   
    	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = 
    	      new IabHelper.OnConsumeFinishedListener() {
    	      @Override
    	      public void onConsumeFinished(Purchase purchase, IabResult 
    	         result) 
    	      {
    	         //result == 구매결과(성공/실패), 
    	         //purchase == 구매한 상품의 정보

    	         if (mHelper == null) return;
    	         // Coins are granted only after the store confirms consumption, so a failed
    	         // consume credits nothing.
    	         if (result.isSuccess()) {
    	         //상품 지급
    	        	 setInAppResult();
    	         }
    	      }
    	   };
    	   
    	boolean verifyPayload(Purchase purchase)
    	{
    	    // Calling equals on the constant means a null payload returns false instead of
    	    // throwing.
    	    return strPayload.equals(purchase.getDeveloperPayload());
    	}

	public void setInAppResult(){
		// Example: with SKU_INAPP_ID 1 the row is {6000,600,3000}, so 6000 + 600 = 6600 coins are
		// added to slot 4.
		MCanvas.itemTot[4] = MMain.itemData[4] += ar_inappData[SKU_INAPP_ID][0] + ar_inappData[SKU_INAPP_ID][1];
		
		MCanvas.saveGameData();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// One alert is built for every dialog id; its message is resMsg and its button only
		// dismisses it.
		AlertDialog gameETCAlert = null;

		gameETCAlert = new AlertDialog.Builder(this)
			.setTitle("\ufffd\u317c?\ufffd\ufffd?\ufffd\ubc76\ufffd\ufffd")
			.setMessage(resMsg)
			.setPositiveButton("?\ufffd\uc388\ubca1\ufffd\ufffd????????", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) 
				{
				}
			}).create();
		return gameETCAlert;
	}
	
	/*자바 IAP 끝*/
	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		// Restarts the current canvas and its sound; the game canvas also gets setTimer(3), while
		// onPause passes 2.
		if (curr != null)
		{
			curr.start();
			curr.restartSound();
			if(curr == gameCanvas)
			{
				curr.setTimer(3);
			}
		}
		super.onResume();
		
		// The ad SDKs are resumed after super.onResume, matching AdColony.pause in onPause.
		UnityAds.changeActivity(this);
		AdColony.resume( this );
	}
	
public static void pauseApp(int timerNum)
{
}
	@Override
	protected void onPause() {
		if (curr != null)
		{
			curr.stop();
			curr.StopSound();
			if(curr == gameCanvas)
			{
				curr.setTimer(2);
			}
		}
		
		super.onPause();
		
		AdColony.pause();
	}
	@Override
	protected void onDestroy() {
		// The static handles are closed and nulled here, so static DB calls after this point fail
		// at oph.
		if (db != null) {
			db.close();
		}
		if (oph != null) {
			oph.close();
		}
		db = null;
		oph = null;
		if (curr != null)
		{
			curr.stop();
			curr.StopSound();
		}
		
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		
		// Stopping here as well as in onPause keeps the canvas and sound halted while the activity
		// is hidden.
		if (curr != null)
		{
			curr.stop();
			curr.StopSound();
		}
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
	    // If an interstitial is on screen, close it.
	    if (Chartboost.onBackPressed())
	        return;
	    else
	        super.onBackPressed();
	}
	

	@Override
	public void mStartApp() {
		// The app always starts on the logo canvas; -1 is passed unchanged to setMode.
		setMode(logoCanvas, -1);
	}

	@Override
	public void init() {
		// Midpoints use integer division, e.g. a 720 by 1280 screen gives 360 and 640.
		MCanvas.midX = scrW / 2;
		MCanvas.midY = scrH / 2;

		MCanvas.adtX = 0;
		MCanvas.adtY = 0;
		MCanvas.ADT_W = scrW;
		MCanvas.ADT_H = scrH;

		// Sql Lite DB START
		oph = new DBOpenHeler(this, DB_NAME, DB_VER);

		// db is static and may still be open from an earlier instance, so it is closed before a
		// new handle is taken.
		if (db != null)
			db.close();
		db = null;

		db = oph.getWritableDatabase();
		// Sql Lite DB END

		LogoCanvas.classLoad();
		MenuCanvas.classLoad();
		GameCanvas.classLoad();

		logoCanvas = new LogoCanvas( this );
		menuCanvas = new MenuCanvas( this );
		gameCanvas = new GameCanvas( this );
		// Saved data is loaded only after the canvases exist, then the canvases get their link to
		// this activity.
		MCanvas.loadGameData();
		MCanvas.loadEtcData();
		gameCanvas.setMain(this);

		MCanvas.ma = this;
	}
	
	@Override
	public void pauseApp() {
	}

	@Override
	public void resumeApp() {
	}

	@Override
	public void mDestroyApp() {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Every key goes to the current canvas and returns true, so the event counts as handled; a
		// null curr would throw here.
		Log.i("onKeyUp", "" + keyCode);
		curr.mKeyReleased(keyCode);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		Log.i("onKeyDown", "" + keyCode);
		curr.mKeyPressed(keyCode);
		return true;
	}


	/**
	 * Opens a fresh handle, inserts one row keyed by romType into the table chosen by mode, and
	 * closes it; an unknown mode inserts nothing. The static db is left closed but not null.
	 */
	public static void createDB(int mode, byte[] src, byte romType) {
		if (db != null)
			db.close();
		db = null;

		db = oph.getWritableDatabase();

		ContentValues values = new ContentValues();

		if (mode == DBMODE_DATA) {
			values.put(DATA_COLS[0], romType);
			values.put(DATA_COLS[1], src);
			db.insert(DB_DATATABLE, null, values);
		} else if (mode == DBMODE_OPT) {
			values.put(OPT_COLS[0], romType);
			values.put(OPT_COLS[1], src);
			db.insert(DB_OPTTABLE, null, values);
		} else if (mode == DBMODE_ETC) {
			values.put(ETC_COLS[0], romType);
			values.put(ETC_COLS[1], src);
			db.insert(DB_ETCTABLE, null, values);
		}
		if (db != null)
			db.close();
	}

	/**
	 * The WHERE clause always matches _id 0, whatever romType is, and the row's key is set to
	 * romType; with romType 0 the key stays 0.
	 */
	public static void updateDB(int mode, byte[] src, byte romType) {
		if (db != null)
			db.close();
		db = null;

		db = oph.getWritableDatabase();

		ContentValues values = new ContentValues();

		if (mode == DBMODE_DATA) {
			values.put(DATA_COLS[0], romType);
			values.put(DATA_COLS[1], src);
			db.update(DB_DATATABLE, values, DATA_COLS[0] + "=" + 0, null);
		} else if (mode == DBMODE_OPT) {
			values.put(OPT_COLS[0], romType);
			values.put(OPT_COLS[1], src);
			db.update(DB_OPTTABLE, values, OPT_COLS[0] + "=" + 0, null);
		} else if (mode == DBMODE_ETC) {
			values.put(ETC_COLS[0], romType);
			values.put(ETC_COLS[1], src);
			db.update(DB_ETCTABLE, values, ETC_COLS[0] + "=" + 0, null);
		}
		if (db != null)
			db.close();
	}

	/**
	 * Deletes only the row with _id 0; romType is not used in the condition.
	 */
	public static void deleteDB(int mode, byte romType) {
		if (db != null)
			db.close();
		db = null;

		db = oph.getWritableDatabase();

		if (mode == DBMODE_DATA) {
			db.delete(DB_DATATABLE, DATA_COLS[0] + "=" + 0, null);
		} else if (mode == DBMODE_OPT) {
			db.delete(DB_OPTTABLE, OPT_COLS[0] + "=" + 0, null);
		} else if (mode == DBMODE_ETC) {
			db.delete(DB_ETCTABLE, ETC_COLS[0] + "=" + 0, null);
		}
		if (db != null)
			db.close();
	}

	/**
	 * Returns the blob column of the table's first row; romType is not used in the query. On an
	 * empty table getBlob throws, the catch closes the cursor, and null is returned.
	 */
	public static byte[] selectDB(int mode, byte romType) {
		Cursor c = null;
		byte[] b = null;
		try {
			if (db != null)
				db.close();
			db = null;

			db = oph.getWritableDatabase();

			if (mode == DBMODE_DATA) {
				c = db.query(false, DB_DATATABLE, null, null, null, null, null,
						null, null);
				if (c != null) {
					c.moveToFirst();
					b = c.getBlob(c.getColumnIndex(DATA_COLS[1]));
				}
			} else if (mode == DBMODE_OPT) {
				c = db.query(true, DB_OPTTABLE, null, null, null, null, null,
						null, null);
				if (c != null) {
					c.moveToFirst();
					b = c.getBlob(c.getColumnIndex(OPT_COLS[1]));
				}
			} else if (mode == DBMODE_ETC) {
				c = db.query(true, DB_ETCTABLE, null, null, null, null, null,
						null, null);
				if (c != null) {
					c.moveToFirst();
					b = c.getBlob(c.getColumnIndex(ETC_COLS[1]));
				}
			}
		} catch (Exception e) {
			if (c != null) {
				c.close();
				c = null;
			}
		} finally {
			// After the catch has closed the cursor it is set to null, so it is never closed
			// twice.
			if (c != null) {
				c.close();
			}
		}

		if (db != null)
			db.close();
		return b;
	}

	/**
	 * Creates the three tables when the database file is first made and rebuilds them when DB_VER
	 * rises.
	 */
	class DBOpenHeler extends SQLiteOpenHelper {
		String strDataCreate = "CREATE TABLE " + DB_DATATABLE + " ("
				+ DATA_COLS[0] + " BYTE " + "PRIMERY KEY, " + DATA_COLS[1]
				+ " BLOB);";
		String strOptCreate = "CREATE TABLE " + DB_OPTTABLE + " ("
				+ OPT_COLS[0] + " BYTE " + "PRIMERY KEY, " + OPT_COLS[1]
				+ " BLOB);";
		String strEtcCreate = "CREATE TABLE " + DB_ETCTABLE + " ("
				+ ETC_COLS[0] + " BYTE " + "PRIMERY KEY, " + ETC_COLS[1]
				+ " BLOB);";

		public DBOpenHeler(Context context, String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// All three statements share one try, so a failure in one skips the ones after it and
			// the error is swallowed.
			try {
				db.execSQL(strDataCreate);
				db.execSQL(strOptCreate);
				db.execSQL(strEtcCreate);
			} catch (SQLException ex) {
			}
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		/**
		 * Upgrading drops every table and recreates them empty, so all stored data is lost
		 * whenever DB_VER changes.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE " + DB_DATATABLE);
			db.execSQL("DROP TABLE " + DB_OPTTABLE);
			db.execSQL("DROP TABLE " + DB_ETCTABLE);
			onCreate(db);
		}
	}

	 // 0 when the device gives no line number, or one that is no int.
	 public int getPhoneNumber(){
	     TelephonyManager telephony = 
	     (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
	     // A number longer than int range, such as one with 11 digits, also fails parseInt and
	     // yields 0.
	     String number = telephony.getLine1Number();
	     try {
	    	 return Integer.parseInt(number);
	     } catch (NumberFormatException e) {
	    	 return 0;
	     }
	   }
	
	// Google Play Games
	 public boolean isSignIn(){return isSignedIn();}
	 public void googleSignIn(){signIn();}
	 public void googleSignOut(){signOut();}
	 
	 @Override
	 public void onSignInFailed(){
		 Toast.makeText(this, "Fail to login", Toast.LENGTH_LONG).show();  
	 }
	 
	 @Override
	 public void onSignInSucceeded(){
		 Toast.makeText(this, "Success, Hellow~", Toast.LENGTH_LONG).show();  
	 }
	 
	 public void setLeaderBoard(){
		 // Shows the leaderboard for a fixed id, passing the current BEST_SCORE.
		 showLeaderboard("YOUR_LEADERBOARD_ID", BEST_SCORE);
	 }
	 
	 public void unlockAchievementId(String id){
		 unlockAchievement(id);
	 }
	 
	 public void setAchievement(){
		 showAchievement();
	 }
	    
	 public void requestNewInterstitial()
		{
		 // A fresh request is built for each load; the adRequest field is not used.
		 AdRequest adRequest = new AdRequest.Builder().build();
		 interstitialVideo.loadAd(adRequest);
		}

	 /**
	  * mode is not read; the interstitial is shown only if it has finished loading, otherwise
	  * nothing happens.
	  */
	 public void showAdb(byte mode){
		 if (interstitialVideo.isLoaded()) {
			 interstitialVideo.show();
		 } 
	 }
	 
	 /**
	  * Remaining seconds are the wait constant minus the time since the stamp, clamped at 0.
	  * Example: a 300 s wait stamped 100 s ago gives 200, and 400 s ago gives 0. An unknown type
	  * returns 0.
	  */
	 public static int getRewardTime(byte type){
		int remainTime = 0;
		int curTime=0; 
		curTime = (int) (System.currentTimeMillis()/1000);
	 	if(type==CONST.ADTYPE_GETHEART){
	 		remainTime = CONST.HEART_REWARDTIME - (curTime - REWARD_HEART_TIME);
	 	}else if (type==CONST.ADTYPE_GETCOIN){
	 		remainTime = CONST.COIN_REWARDTIME - (curTime - REWARD_COIN_TIME);
	 	}else if (type==CONST.ADTYPE_GETPOTION){
	 		remainTime = CONST.POTION_REWARDTIME - (curTime - REWARD_POTION_TIME);
	 	}
	 	
	 	if(remainTime<=0){
	 		remainTime =0;
	 	}
		return remainTime;
	 }
	 
	 byte adcolonyRewardType;
	 public void showRewardVideo(byte type){
		 // Each type goes to one network: the double reward to Unity Ads, coins and hearts to
		 // AdColony, potions to AppLovin. An unready ad is skipped without notice.
		 if(type==CONST.ADTYPE_DOUBLE){
	    		if(UnityAds.canShow()){
	    			UnityAds.setTestMode(true);
	    			UnityAds.show();
	    		}
		 }else if(type==CONST.ADTYPE_GETCOIN || type ==CONST.ADTYPE_GETHEART){
			 // A new ad object is made for each request, and the reward type is stored before show
			 // so the listener in onCreate knows what to grant.
			 adcolonyAd = new AdColonyV4VCAd(ZONE_ID );
			 if(adcolonyAd.isReady()){
				 adcolonyRewardType = type;
				 adcolonyAd.show();
			 }	
		 }else if(type==CONST.ADTYPE_GETPOTION){
			   if(appLovinAd.isAdReadyToDisplay()){
					// Optionally define a display listener
				    AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener()
				    {
				        @Override
				        public void adDisplayed(AppLovinAd ad) {}
				        @Override
				        public void adHidden(AppLovinAd ad) {
				        	// Closing the AppLovin ad grants one item in slot 0 whether or not it
				        	// was watched to the end, then restarts the potion timer.
				        	main.itemData[0]=++MCanvas.itemTot[0];
				        	MCanvas.saveGameData();
				        	MCanvas.loadGameData();
			            	
			        		REWARD_POTION_TIME = (int) (System.currentTimeMillis()/1000);
			        		MCanvas.saveEtcData(true);
			        		MCanvas.loadEtcData();
			        		MCanvas.setRewardPopup((byte) 0, 1, loadImage("item0_0"));
				            // Preloading right after the close prepares the next potion ad.
				            appLovinAd.preload( null );
				        }
				    }; 
					appLovinAd.show( this , null, null, displayListener);
				}
		 }
	 
	}	
	
	@Override
	public void onHide() {
	}
	@Override
	public void onShow() {
	}
	@Override
	public void onVideoStarted() {
		
	}
	@Override
	public void onVideoCompleted(String s, boolean b) {
//		普通视频 这里是看完视频后要干的动作

		if(gameCanvas!=null){
			// A finished Unity Ads video doubles the coins through the game canvas, if that canvas
			// exists.
			gameCanvas.setCoinDouble();
		}
	}
	@Override
	public void onFetchCompleted() {
	}
	@Override
	public void onFetchFailed() {
	}
	
	/**
	 * Replaced on every coin or heart request in showRewardVideo.
	 */
	AdColonyV4VCAd adcolonyAd;
	
}

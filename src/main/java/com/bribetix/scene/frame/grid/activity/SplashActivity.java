/*
 * Launch screen. It makes the window fullscreen and keeps the screen on, shows a splash image, and
 * initialises lock utilities, analytics and wallpaper files. It posts a start task to the main
 * handler and handles one-time setup on first launch. When another package starts it with a bitmap
 * name in the intent, it loads that package's drawable and posts it for display. The static
 * initTask is set here and cleared in onDestroy.
 */
package com.bribetix.scene.frame.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.lidroid.xutils.BitmapUtils;
import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.analytics.Analytics;
import com.bribetix.scene.frame.grid.util.DensityUtils;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.lockstyle.LockSettings;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;
import com.bribetix.scene.frame.grid.wallpaper.WallpaperFiles;
import com.bribetix.scene.frame.lovephotobt.R;

public class SplashActivity 
extends Activity 
{
	/** The user preference store. */
    private PreferenceStore userPrefs;
    /** The application preference store. */
    SettingsStore appPrefs;
    /** The statistics agent. */
    private Analytics statsAgent;
    /**
     * Held as a fixed value of 1000.
     */
    final int splashDuration = 1000; 
    private BitmapUtils imageLoader;
    LockSettings lockSettings;
    /**
     * Static so that posted tasks can reach it; onDestroy sets it back to null.
     */
    static SplashInitTask initTask;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		        | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		winParams.flags |= bits;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		
		// The flags are applied before requestWindowFeature and setContentView, which must come in
		// that order.
		win.setAttributes(winParams);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_app_start);	
		
		imageLoader=new BitmapUtils(this);
		imageLoader.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		// BitmapUtils loads the bundled splash image into the view with the ARGB_8888 config set
		// just above.
		imageLoader.display(findViewById(R.id.splash_image), "assets/splash_wallpaper_4.jpg");
		LockUtils.init(this);
		statsAgent = Analytics.getInstance(getApplicationContext());
		// initTask is assigned before startSplashTask, which posts work that runs only after
		// onCreate returns.
		SplashActivity.initTask = new SplashInitTask(this);
        this.appPrefs = new SettingsStore(LockerApplication.getInstance());
        this.userPrefs = new PreferenceStore(LockerApplication.getInstance());
        startSplashTask();
        
        // FIRST_INSTALL defaults to true, so an empty store takes this branch. It records the
        // version code and install time and logs an activation event.
        if(appPrefs.getBoolean("FIRST_INSTALL", true)){
        	appPrefs.putInt("VERSION_CODE", DensityUtils.getVersionCode(getApplicationContext()));
        	appPrefs.putLong("UPDATE_TIME", System.currentTimeMillis());        	
        	statsAgent.logEvent("APP_ACTIVE", "APP_CHANNEL", "GOOGLE", null);
        } else {
        	if(DensityUtils.checkUpdate(this,appPrefs)){
        		// When checkUpdate returns true, the user preference active_locker_preference is
        		// set to true.
        		userPrefs.putBoolean("active_locker_preference", true);
        	}
        }
        
        if(appPrefs.getBoolean("THIRD_INSTALL", true)){
        	// The flag is cleared before the sound check, so this block runs at most once even
        	// when PLAY_UNLOCK_SOUND is false.
        	appPrefs.putBoolean("THIRD_INSTALL", false);
        	PreferenceStore prefs = new PreferenceStore(SplashActivity.this);
        	boolean playUnlockSound = prefs.getBoolean("PLAY_UNLOCK_SOUND", false);
        	if (playUnlockSound) {
        		prefs.putString("SYSTEM_RING_DEFAULT_SUMMARY", getResources().getString(R.string.show_sound_default_summary_default));
        		prefs.putString("UNLOCK_RING", "1");
        	}
        }
        
        try {
			Intent curIntent=getIntent();
			// Only an intent with a non-empty EXTRA_INTENT_FROM extra goes on to load a bitmap
			// from the package named in PACKAGE_NAME. A null bitmap posts nothing, and any
			// exception here is dropped so startup carries on.
			if (null!=curIntent&&!TextUtils.isEmpty(curIntent.getStringExtra("EXTRA_INTENT_FROM"))) {
				String packageName=curIntent.getStringExtra("PACKAGE_NAME");
				String bitmapName=curIntent.getStringExtra("BACKGROUND_BITMAP_PATH"); 
				ScreenInfo screenInfo=ScreenInfo.getInstance();
				Bitmap lockerBitmap=loadPackageBitmap(LockerApplication.getInstance(), packageName, bitmapName);
				if (null!=lockerBitmap) {
					LockerApplication.mainHandler.post(new SplashBitmapTask(this, lockerBitmap,curIntent, screenInfo));
				}
			}
		} catch (Exception e) {}
		// Wallpaper files are initialised last, whether or not the bitmap branch ran or threw.
		WallpaperFiles.init(this);
	}
	
	public void startSplashTask(){
    	LockerApplication.mainHandler.post(new SplashStartTask(this));
    }
	
    @Override
	protected void onDestroy() {
		initTask = null;
		super.onDestroy();
	}
    
    /**
     * getIdentifier returns 0 when the drawable name is not found, and decoding id 0 gives null. A
     * missing package, other exceptions and OutOfMemoryError also yield null.
     */
    private Bitmap loadPackageBitmap(Context context,String packageName,String bitmapName){
    	Bitmap bitmap=null;
    	try {
    		Context remoteContext = context.createPackageContext(packageName ,Context.CONTEXT_IGNORE_SECURITY);  
    		Resources resource = remoteContext.getResources(); 
    		int identifier = resource.getIdentifier(bitmapName, "drawable", packageName); 
    		bitmap=BitmapFactory.decodeResource(remoteContext.getResources(),  identifier);
		} catch (Exception e) {} catch (OutOfMemoryError e) {}
    	return bitmap;
    }
    
    /**
     * Ten key names, one for each index from 0 to 9.
     */
    public static final String[] pictureBitmapPaths=new String[]{"PICTURE_BITMAP_PATH_ZERO","PICTURE_BITMAP_PATH_ONE",
    	"PICTURE_BITMAP_PATH_TWO","PICTURE_BITMAP_PATH_THREE","PICTURE_BITMAP_PATH_FOUR",
    	"PICTURE_BITMAP_PATH_FIVE","PICTURE_BITMAP_PATH_SIX","PICTURE_BITMAP_PATH_SEVEN",
    	"PICTURE_BITMAP_PATH_EIGHT","PICTURE_BITMAP_PATH_NINE"};
}

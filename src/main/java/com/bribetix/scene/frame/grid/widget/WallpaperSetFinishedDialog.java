package com.bribetix.scene.frame.grid.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nativead.sdk.NativeAdLoader;
import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Shown after a wallpaper is set. It spins an image and loads a native ad, then either slides the
 * finished panel away to reveal the ad or dismisses itself.
 */
public class WallpaperSetFinishedDialog extends AlertDialog implements DialogInterface.OnDismissListener,DialogInterface.OnShowListener{
	/**
     * Tools.
     */
	WallpaperDialogHandler handler;
	private Context context;
	private ScreenInfo screenInfo;
	
	/**
     * UI components.
     */
	private ImageView rotatingImage;
	LinearLayout adLayout;
	ImageView adImage;
	private ImageView adClose;
	TextView titleView;
	TextView contentView;
	Button applyButton;
	private LinearLayout finishedLayout;
	
	/**
     * DATA.
     */
	NativeAdLoader adLoader;
	boolean adLoaded = false;
	
	/**
	 * The theme argument is not used; Theme_Custom_Dialog is always applied.
	 */
	public WallpaperSetFinishedDialog(Context context, int theme) {		
		super(context, R.style.Theme_Custom_Dialog);		
		this.context = context;
	}
	
	public WallpaperSetFinishedDialog(Context context) {		
		this(context, R.style.Theme_Custom_Dialog);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wallpaper_set_finished_dialog);
        // The handler holds this dialog only weakly, so a pending slide message does not keep it
        // alive.
        handler = new WallpaperDialogHandler(this);  
        screenInfo = ScreenInfo.getInstance();
        initViews();        
    }
	
	private void initViews() {
		setOnDismissListener(this);
    	setOnShowListener(this);
    	
    	finishedLayout = (LinearLayout) findViewById(R.id.layout_wallpaper_set_finished);
    	rotatingImage = (ImageView) findViewById(R.id.imageview);
    	adLayout = (LinearLayout) findViewById(R.id.layout_ad);   	
        
        adImage = (ImageView) findViewById(R.id.ad_image);
        
        adClose = (ImageView) findViewById(R.id.ad_close);
        
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        applyButton = (Button) findViewById(R.id.button_apply);
        applyButton.setText(R.string.adbutton_text);
                
        // Set listeners.
        adClose.setOnClickListener(new DialogCloseClickListener(this));
	}
	
	private void loadAd() {
		// Any failure, including OutOfMemoryError, is swallowed. adLoaded then stays false, and
		// the dialog closes instead of sliding.
		try {
			adLoader = new NativeAdLoader(LockerApplication.getInstance(),  1060, 1480, "YOUR_PLACEMENT_ID", true);
			adLoader.setAdListener(new WallpaperAdLoadListener(this));
			adLoader.load();
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {			
		}
	}
	
	@Override
    public void onShow(DialogInterface dialog)
    {
		// The dialog is not cancelable while shown. Closing goes through the close icon, an ad
		// click or the slide timer.
		setCancelable(false);
		// Drops a slide message left from an earlier showing and resets the panel, so a reused
		// dialog starts at the top.
		handler.removeMessages(WallpaperDialogHandler.MSG_WHAT_SLIDE);
        finishedLayout.setTranslationY(0);
        loadAd();
        animateRotation();
    }	
	
	@Override
	public void onDismiss(DialogInterface dialog) {		
		// Reset here so a later showing does not slide out before its own ad arrives.
		adLoaded = false;
		if (adImage != null) {
			Bitmap bitmap = adImage.getDrawingCache();
			if (bitmap != null) bitmap.recycle();
		}		
		releaseAd();
	}
	
	private void releaseAd() {		
		if (adLoader != null) adLoader.destroy();
	}
	
	private void animateRotation() {
		// The first spin waits 600 ms and runs 600 ms, then the wobble runs 500 ms, so its end
		// listener fires about 1.7 s after show.
		ObjectAnimator rotation1 = ObjectAnimator.ofFloat(rotatingImage, "rotationX", 0.0f, 360.0f);
		rotation1.setDuration(600);
		rotation1.setStartDelay(600);
		rotation1.setInterpolator(new LinearInterpolator());
		
		ObjectAnimator rotation2 = ObjectAnimator.ofFloat(rotatingImage, "rotationX", 0.0f, 35.0f, -20.0f, 5.0f, 0.0f);
		rotation2.setInterpolator(new LinearInterpolator());
		rotation2.setDuration(500);
		rotation2.addListener(new DialogAnimatorListener(this));
		
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(rotation1, rotation2);
		set.start();
	}
	
	final void slideOut() {
		// Moves the panel up by one full screen height over 600 ms.
		ObjectAnimator anim = ObjectAnimator.ofFloat(finishedLayout, "translationY", 0.0f, -screenInfo.screenHeight);
		anim.setDuration(600);
		anim.addListener(new SlideOutAnimatorListener(this));
		anim.start();
	}
	
	final void dismissOrSlide() {
		// Slides only when an ad is there to reveal; otherwise the dialog closes.
		if (adLoaded) {
			slideOut();
		} else {
			dismiss();
		}
	}
}

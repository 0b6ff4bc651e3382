/*
 * Shows a dialog that requests a native ad on every show and, when a delayed message fires, either
 * fills and animates the ad card or dismisses itself. onCreate must run before onShow, because it
 * builds the handler and looks up the views that onShow and dismissOrSlide use. The load listener,
 * the handler and the dialog share adLoader, adLoaded and adData. onDismiss cancels the pending
 * message and drops that state, so the next show starts with a new loader.
 */
package com.bribetix.scene.frame.grid.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nativead.sdk.NativeAdLoader;
import com.nativead.sdk.model.NativeAdData;
import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Popup that loads a native ad when shown. After 1500 ms it slides the ad in if one arrived, or
 * closes itself.
 */
public class AdPopupDialog extends Dialog implements DialogInterface.OnShowListener,
		DialogInterface.OnDismissListener {
	private SlideHandler handler;
	private LinearLayout adLayout;
	private ImageView adImage;
	private TextView titleView;
	private TextView contentView;
	private Button applyButton;

	NativeAdLoader adLoader;
	/**
	 * dismissOrSlide shows the ad only when this flag is set and adData is not null; onDismiss
	 * clears both.
	 */
	boolean adLoaded = false;
	NativeAdData adData;

	public AdPopupDialog(Context context) {
		super(context, R.style.Theme_Custom_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ad_popup_dialog);
		handler = new SlideHandler(this);
		adLayout = (LinearLayout) findViewById(R.id.layout_ad);
		adImage = (ImageView) findViewById(R.id.ad_image);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		applyButton = (Button) findViewById(R.id.button_apply);
		findViewById(R.id.ad_close).setOnClickListener(new DismissClickListener(this));
		setOnShowListener(this);
		setOnDismissListener(this);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The card stays invisible while the new request loads; only dismissOrSlide makes it
		// visible.
		adLayout.setVisibility(View.INVISIBLE);
		adLoader = new NativeAdLoader(LockerApplication.getInstance(), 1060, 1480, "YOUR_PLACEMENT_ID", true);
		adLoader.setAdListener(new CardAdLoadListener(this));
		adLoader.load();
		// This timed message is what leads to dismissOrSlide; onDismiss removes it so a closed
		// dialog is not acted on later.
		handler.sendEmptyMessageDelayed(SlideHandler.MSG_WHAT_DISMISS, 1500);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		handler.removeMessages(SlideHandler.MSG_WHAT_DISMISS);
		adLoaded = false;
		adData = null;
		// Covers a dismiss that comes before any onShow has created a loader.
		if (adLoader != null) {
			adLoader.destroy();
		}
	}

	/**
	 * Shows the loaded ad sliding up from the bottom of the screen; without one the popup closes.
	 */
	final void dismissOrSlide() {
		if (adLoaded && adData != null) {
			titleView.setText(adData.getTitle());
			contentView.setText(adData.getBody());
			applyButton.setText(adData.getCallToAction());
			adData.loadImage(adImage);
			adLoader.registerView(adLayout);
			adLayout.setVisibility(View.VISIBLE);
			// The card starts one screen height below its place and moves back to 0. For example,
			// on a 1920-pixel-high screen translationY runs from 1920 to 0 over 600 ms.
			ObjectAnimator.ofFloat(adLayout, "translationY", ScreenInfo.getInstance().screenHeight, 0f)
					.setDuration(600).start();
		} else {
			dismiss();
		}
	}
}

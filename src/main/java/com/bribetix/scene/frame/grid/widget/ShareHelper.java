package com.bribetix.scene.frame.grid.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.bribetix.scene.frame.grid.analytics.Analytics;
import com.bribetix.scene.frame.grid.analytics.ShareChannel;
import com.bribetix.scene.frame.grid.util.DensityUtils;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.lovephotobt.R;

import java.io.File;
import java.util.List;

/**
 * Static helpers that send share intents straight to one named app rather than through a chooser.
 * Failures are caught and dropped.
 */
public class ShareHelper {
	
	public static void shareToFacebook(Context context, Analytics analytics, int flag) {			
		// If the target app is not installed, every flag falls back to opening the page in a
		// viewer.
		if (LockUtils.isInstalled(context, "com.facebook.katana")) {
			try {				
				// Flag 1 shares the store link as text, and 0 and 3 share the image with different
				// tracking channels. Any other value opens the page.
				if(1 == flag) {
					analytics.trackEvent("APP_SOCIAL", "FACEBOOK", "FSHARE", ShareChannel.STORE_LINK);
					shareTextToPackage(context, "com.facebook.katana", "https://play.google.com/store/apps/details?id=com.example.app");
					
				} else if(3 == flag) {
					String imagePath = LockUtils.getShareImagePath(context);
					analytics.trackEvent("APP_SOCIAL", "FACEBOOK", "FSHARE", ShareChannel.SECONDARY);
					shareImageToPackage(context, "com.facebook.katana", imagePath);
					
				}else if(flag==0){
					String imagePath = LockUtils.getShareImagePath(context);
					analytics.trackEvent("APP_SOCIAL", "FACEBOOK", "FSHARE", ShareChannel.PRIMARY);
					shareImageToPackage(context, "com.facebook.katana", imagePath);
				} else {
					analytics.trackEvent("APP_SOCIAL", "FACEBOOK", "FLIKE", ShareChannel.PRIMARY);					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://www.facebook.com/examplepage"));
					// NEW_TASK lets this start from a non-Activity context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);					
				}
			} catch (Exception e) {
			}
		} else {
			try {		
				analytics.trackEvent("APP_SOCIAL", "FACEBOOK", "FLIKE", ShareChannel.PRIMARY);					
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.facebook.com/examplepage"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);		
			} catch (Exception e) {	
			}
		}
	}
	
	/**
	 * The text is sent in EXTRA_TEXT, typed text/plain so that the app's share activity matches.
	 */
	public static void shareTextToPackage(Context context, String packageName, String text) {
		
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);		
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			startPackageActivity(context, packageName, shareIntent);
		} 
		catch (Exception e) { 			
		}
	}
	
	public static void shareImageToPackage(Context context, String packageName, String imagePath) {
		
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);			
			attachShareContent(context, shareIntent, imagePath);
			startPackageActivity(context, packageName, shareIntent);
		} catch (Exception e) { 			
		}
	}
	
	/**
	 * Targets the first activity of packageName that handles the intent, and sets it explicitly so
	 * no chooser appears.
	 */
	private static void startPackageActivity(Context context, String packageName, Intent shareIntent) {
		
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> ris = pm.queryIntentActivities(shareIntent, 0);
		
		ResolveInfo selectedResolveInfo = null;
		for (ResolveInfo resolveInfo : ris) {
			if (packageName.equals(resolveInfo.activityInfo.packageName)) {
				selectedResolveInfo = resolveInfo;
				break;
			}
		}
		
		shareIntent.setComponent(new ComponentName(
							selectedResolveInfo.activityInfo.applicationInfo.packageName,
							selectedResolveInfo.activityInfo.name));
		context.startActivity(shareIntent);
	}	
	
	/**
	 * Attaches the file only when the path is non-empty, storage is available and the file exists;
	 * otherwise the type is text/plain. The text extra is always set.
	 */
	public static void attachShareContent(Context context, Intent shareIntent, String shareFileName) {
		if (!TextUtils.isEmpty(shareFileName) && DensityUtils.isSdCardAvailable()) {			
			File file = new File(shareFileName);
			if (file.exists()) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				shareIntent.setType("image/*");
			} else {
				shareIntent.setType("text/plain");
			}
		} else {
			shareIntent.setType("text/plain");
		}

		String messageTitle = context.getString(R.string.share_message_title);
		String messageContent = context.getString(R.string.share_message_content, "http://share.example/app");
		// Joined with a comma, for example title "Hi" and content "Try it" give "Hi,Try it".
		String shareContent = messageTitle + "," + messageContent;
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
	}
	
	/**
	 * Names a fixed activity class. If that app is absent, startActivity throws and the catch
	 * drops it.
	 */
	public static void shareToWeixin(Context context, Analytics analytics, String shareFileName) {		
		try {
			analytics.trackEvent("APP_SOCIAL", "WEIXIN", "FRIENDS", null);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
			attachShareContent(context, shareIntent, shareFileName);
			context.startActivity(shareIntent);
			
		} catch (Exception e) {
		}
	}
}

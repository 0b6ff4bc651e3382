/*
 * Exercises classes of the widget package inside a Robolectric activity, from ad dialogs and touch
 * views to share helpers. Much of the behaviour is timed through posted runnables, so idle
 * advances the main looper's clock by hand before each check.
 */
package com.bribetix.scene.frame.grid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bribetix.scene.frame.grid.analytics.Analytics;
import com.bribetix.scene.frame.grid.cache.CoverEntry;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own started activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void adDialogsCloseThemselvesWhenNoAdComes() {
		WallpaperSetFinishedDialog finished = new WallpaperSetFinishedDialog(activity);
		finished.show();
		AdPopupDialog popup = new AdPopupDialog(activity);
		popup.show();
		assertTrue(finished.isShowing());
		// After five seconds of looper time with no ad, both dialogs must have closed themselves
		// and adLoaded must still be false.
		idle(5000);
		assertFalse(finished.adLoaded);
		assertFalse(finished.isShowing());
		assertFalse(popup.isShowing());
	}

	@Test
	public void rippleDeliversTheChildClickWhenItEnds() {
		MaterialRippleLayout ripple = new MaterialRippleLayout(activity);
		View child = new View(activity);
		final int[] clicks = new int[1];
		ripple.addView(child);
		ripple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks[0]++;
			}
		});
		// An exact 200 by 100 measure and layout give the ripple a size, so the touch at 50,50
		// lands inside it.
		ripple.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		ripple.layout(0, 0, 200, 100);
		long t = SystemClock.uptimeMillis();
		ripple.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		// The up event 50 ms after the down makes a tap, but the click must wait until the ripple
		// animation ends.
		ripple.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals("the click waits for the ripple", 0, clicks[0]);
		idle(1000);
		assertEquals(1, clicks[0]);
		// Once the animation is over, the radius is back to 0 and the child no longer shows as
		// pressed.
		assertEquals(0f, ripple.getRadius(), 0f);
		assertFalse(child.isPressed());
	}

	@Test
	public void wheelSnapsToTheNearestItemAndReportsIt() {
		WheelView wheel = new WheelView(activity);
		final int[] selected = new int[1];
		wheel.setOnWheelScrolledListener(new OnWheelScrolledListener() {
			@Override
			public void onScrolled() {
				// Saves the selection each time the wheel reports a scroll, so the array holds the
				// item it last snapped to.
				selected[0] = wheel.getSelection();
			}
		});
		wheel.setItems(Arrays.asList("a", "b", "c", "d", "e"));
		// Every offset below is built from the item height.
		int h = wheel.itemHeight;
		assertTrue(h > 0);
		// Attached, so that the snap runnables it posts run.
		activity.setContentView(wheel, new ViewGroup.LayoutParams(300, h * 3));
		idle(100);

		// More than half an item past item 2: forward to item 3.
		snapFrom(wheel, 2 * h + h / 2 + 1);
		// For example, with h = 40, y = 101 is 21 pixels into item 2 and snaps forward to 120,
		// which is item 3; y = 81 is 1 pixel in and snaps back to 80.
		assertEquals(3, selected[0]);
		// Less than half past: back to item 2.
		snapFrom(wheel, 2 * h + 1);
		assertEquals(2, selected[0]);
		// Right on an item border: that item.
		snapFrom(wheel, h);
		// y = h is exactly item 1's top, so there is nothing to snap.
		assertEquals(1, selected[0]);
	}

	@Test
	public void viewsMadeInCodeMeasureAndLayOut() {
		// Measure specs of 0 are UNSPECIFIED, so the sizes come from the screen width: half of it
		// for the image, a third less 2 for the cell; with width 480 that is 240 and 158.
		int width = ScreenInfo.getInstance().screenWidth;
		SquareImageView image = new SquareImageView(activity);
		image.measure(0, 0);
		assertEquals(width / 2, image.getMeasuredWidth());
		SquareLinearLayout cell = new SquareLinearLayout(activity);
		cell.measure(0, 0);
		assertEquals(width / 3 - 2, cell.getMeasuredHeight());

		// An indicator with centred tabs and no pages yet.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = new ViewPager(host);
		// No pages and no tabs, so the indicator has nothing to centre.
		pager.setAdapter(new TabPagerAdapter(host.getSupportFragmentManager(), new ArrayList(), new int[0]));
		TabPageIndicator indicator = new TabPageIndicator(host, null);
		indicator.paddingMiddle = true;
		// Position 1 is asked for with no pages; after the layout listener runs as a layout pass
		// would, currentPosition must be 0 and no exception thrown.
		indicator.setViewPager(pager, 1);
		new TabIndicatorLayoutListener(indicator).onGlobalLayout();
		assertEquals(0, indicator.currentPosition);
	}

	@Test
	public void recycledAppCellShowsNoEarlierApp() {
		CoverEntry installed = new CoverEntry();
		installed.pkgName = activity.getPackageName();
		CoverEntry empty = new CoverEntry();
		empty.pkgName = "";
		// One entry names this app's own package, the other has an empty package name.
		AppGridAdapter adapter = new AppGridAdapter(new ArrayList(Arrays.asList(installed, empty)), activity);
		View cell = adapter.getView(0, null, null);
		View logo = cell.findViewById(R.id.app_logo);
		assertEquals(View.VISIBLE, logo.getVisibility());
		// Reusing the cell for the empty entry must hide the logo and the name and leave the logo
		// with no click listener, so nothing of the first app stays on screen.
		adapter.getView(1, cell, null);
		assertEquals(View.INVISIBLE, logo.getVisibility());
		assertEquals(View.INVISIBLE, cell.findViewById(R.id.app_name).getVisibility());
		assertFalse(logo.hasOnClickListeners());
	}

	@Test
	public void recyclingDrawableFreesItsBitmapWhenNoLongerShown() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		RecyclingImageView view = new RecyclingImageView(activity);
		view.setImageDrawable(new RecyclingBitmapDrawable(activity.getResources(), bitmap));
		assertFalse(bitmap.isRecycled());
		// Swapping the drawable for null means the view no longer shows it, so its bitmap must be
		// recycled.
		view.setImageDrawable(null);
		assertTrue(bitmap.isRecycled());
	}

	/**
	 * Scrolls to y, records that as the snap's start, runs one WheelScrollRunnable by hand, then
	 * idles a second so the follow-up steps it posts finish.
	 */
	private static void snapFrom(WheelView wheel, int y) {
		wheel.scrollTo(0, y);
		wheel.initialY = wheel.getScrollY();
		new WheelScrollRunnable(wheel).run();
		idle(1000);
	}

	@Test
	public void miuiBuildVersionCheck() {
		// The cases sit on both sides of each cut-off: 3.2.9 fails and 3.3 passes, JLB21.5 fails
		// and JLB22 passes, and eng.build fails.
		assertMiuiV5Build("JLB21.5", false);
		assertMiuiV5Build("JLB22", true);
		assertMiuiV5Build("JXCCNBH13.0", true);
		assertMiuiV5Build("4.1", true);
		assertMiuiV5Build("3.2.9", false);
		assertMiuiV5Build("3.3", true);
		assertMiuiV5Build("eng.build", false);
	}

	private static void assertMiuiV5Build(String incremental, boolean expected) {
		ShadowSystemProperties.override("ro.build.version.incremental", incremental);
		// The incremental string is the assertion message, so a failure names its case.
		assertEquals(incremental, expected, MiuiUtils.isMiuiV5Build());
	}

	@Test
	public void shareContentAttachesAnExistingImageOnly() throws Exception {
		Intent text = new Intent(Intent.ACTION_SEND);
		// An empty image path gives a plain-text share with no stream extra; the text must contain
		// a comma and the app link.
		ShareHelper.attachShareContent(activity, text, "");
		assertEquals("text/plain", text.getType());
		assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));
		String shareText = text.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shareText, shareText.contains(",") && shareText.contains("http://share.example/app"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File image = File.createTempFile("share", ".png");
		Intent withImage = new Intent(Intent.ACTION_SEND);
		ShareHelper.attachShareContent(activity, withImage, image.getPath());
		assertEquals("image/*", withImage.getType());
		assertEquals(Uri.fromFile(image), withImage.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void storeLinkIsSharedAsTextToTheInstalledApp() throws Exception {
		// Registers a share activity with a text/plain send filter in the shadow package manager,
		// so the helper finds the app and sends it the link as text.
		ComponentName share = new ComponentName("com.facebook.katana", "com.facebook.katana.Share");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
		IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
		text.addDataType("text/plain");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, text);
		ShareHelper.shareToFacebook(activity, Analytics.getInstance(activity), 1);
		// The started intent must target that activity and carry an https link.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(share, sent.getComponent());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));
	}

	@Test
	public void facebookShareWithoutTheAppOpensThePage() {
		// No share activity is registered here, so the helper has to open a view intent on the
		// site's web host.
		ShareHelper.shareToFacebook(activity, Analytics.getInstance(activity), 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("www.facebook.com", opened.getData().getHost());
	}
}

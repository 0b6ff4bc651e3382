/*
 * Robolectric tests for the pattern style picker: a pager of category tabs, each a grid of shape
 * previews. One test taps a preview, checks the chosen row and column, applies it, and checks the
 * pattern keys and the pattern unlock style in the preferences. The other checks that a cancelled
 * child screen finishes this one with a cancel result.
 */
package com.bribetix.scene.frame.grid.lockstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.lovephotobt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockPatternCategoryActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetLockSettings() {
		// Clears the LockSettings singleton so the test starts from stored preferences.
		ReflectionHelpers.setStaticField(LockSettings.class, "instance", null);
	}

	@Test
	public void tappedStyleIsPreviewedAndAppliedAsThePatternUnlock() throws Exception {
		LockPatternCategoryActivity activity = Robolectric.buildActivity(LockPatternCategoryActivity.class,
				new Intent(app, LockPatternCategoryActivity.class)).setup().get();
		// Lets the pager attach and lay out its fragment pages before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewPager pager = activity.findViewById(R.id.pager);
		// One page per category tab.
		assertEquals(8, pager.getAdapter().getCount());

		// The second tab holds category 4; its third preview is shape 2.
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The page's GridView is reached through the adapter's fragment for position 1.
		GridView page = (GridView) ((PatternCategoryPage) ((android.support.v4.app.FragmentPagerAdapter) pager
				.getAdapter()).getItem(1)).getView();
		// A click at position 2 with id 2 selects category 4, shape 2.
		page.performItemClick(page.getChildAt(2), 2, 2);
		assertEquals(4, activity.selectedRow);
		assertEquals(2, activity.selectedColumn);

		activity.findViewById(R.id.button_apply).performClick();
		// Apply finishes the activity asynchronously, so this polls up to 100 times with a 20 ms
		// sleep each time, about two seconds in all. Each round idles the main looper so posted
		// results can run.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		SettingsStore settings = new SettingsStore(app);
		assertEquals(4, settings.getInt("PATTERN_ROW", -1));
		assertEquals(2, settings.getInt("PATTERN_COLUMN", -1));
		assertTrue(LockStyleUtil.isPatternStyle(settings.getInt("UNLOCK_STYLE", 0),
				settings.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0)));
	}

	@Test
	public void aCancelledChildScreenIsPassedUpAsACancel() {
		LockPatternCategoryActivity activity = Robolectric.buildActivity(LockPatternCategoryActivity.class,
				new Intent(app, LockPatternCategoryActivity.class)).setup().get();
		// Request code 1 with RESULT_CANCELED stands for the child screen coming back cancelled.
		activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}

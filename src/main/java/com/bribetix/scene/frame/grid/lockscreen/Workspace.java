/*
 * Pages between lock screens kept in screenMap by id and in screenOrder by position. setupScreens
 * adds up to three and must run first. It inflates each screen, links the password and sliding
 * screens back to this workspace and starts on the content screen. onInterceptTouchEvent then
 * decides, per current screen, which touches may start a page swipe and which stay with the
 * children. The remaining methods move between screens or forward events to the sliding layer.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.lockstyle.LockStyleUtil;
import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.grid.receiver.NotificationInfo;
import com.bribetix.scene.frame.grid.util.PreferenceStore;
import com.bribetix.scene.frame.grid.util.StyledText;
import com.bribetix.scene.frame.grid.widget.ScreenInfo;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Workspace extends ScrollLayout {
	private int lockStyle;
	private int passwordStyle;
	private PreferenceStore prefs;
	private float touchDownX = -1;
	private Context context;
	/**
	 * addScreenAt puts each id at the same index in screenOrder as its view among the children, so
	 * screenOrder.get(i) is the id of child i.
	 */
	private HashMap screenMap = new HashMap<Long, BaseLockLayout>();
	private ArrayList screenOrder = new ArrayList<Long>();
	private LockScreenLayer slidingLayout;
	private SettingsStore prefStore;
	private ScreenInfo screenInfo;
	/**
	 * Extra band below the plugin area where touches on the content screen are not intercepted; 0
	 * until set.
	 */
	private int messageHeight = 0;

	public void setMessageHeight(int messageHeight) {
		this.messageHeight = messageHeight;
	}

	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Workspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		prefs = new PreferenceStore(this.context);
		prefStore = new SettingsStore(LockerApplication.getInstance());
		screenInfo = ScreenInfo.getInstance();
	}

	// screen ids: 0 = password screen, 1 = sliding content screen, 2 = tool screen
	public void setupScreens(int lockStyle, int passwordStyle) {
		this.lockStyle = lockStyle;
		this.passwordStyle = passwordStyle;
		// -1 means no password layout matched: addScreenById then adds nothing, leaving only the
		// content and tool screens.
		int passwordScreenId = -1;
		if (lockStyle == 1
				|| LockStyleUtil.isPatternStyle(lockStyle, passwordStyle)) {
			passwordScreenId = R.layout.child_pattern_view;
		} else if (lockStyle == 2
				|| LockStyleUtil.isNumberStyle(lockStyle, passwordStyle)) {
			passwordScreenId = R.layout.child_number_view;
		} else if (lockStyle == 11) {
			passwordScreenId = R.layout.child_g_picture_view;
		}
		addScreenById(passwordScreenId, 0L);
		// The content index is 1 when a password screen came first and 0 without one.
		int contentScreenIndex = addScreenById(R.layout.child_slide_view, 1L);
		boolean showLauncher = prefs.getBoolean("RIGHT_SCREEN_PREFERENCE", true);
		if (showLauncher) {
			addScreenById(R.layout.child_tool_view, 2L);
		}

		setCurrentScreen(contentScreenIndex);
		if (screenMap.get(1L) != null) {
			slidingLayout = (LockScreenLayer) screenMap.get(1L);
			slidingLayout.setWorkSpace(this);
		}
		// The id 0 screen is cast to LockPasswordView, so each password layout's root must be one.
		// A second setupScreens call throws, because id 1 already exists.
		if (screenMap.get(0L) != null) {
			((LockPasswordView) screenMap.get(0L)).setWorkSpace(this);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the sliding layer drags, the workspace never takes the gesture, so the drag keeps
		// every event.
		if (slidingLayout != null && slidingLayout.isDragging()) {
			return false;
		}
		
		// With a nonzero touchState or an unfinished scroller, ScrollLayout alone decides.
		if (touchState != 0 || !scroller.isFinished()) {
			return super.onInterceptTouchEvent(ev);
		}
		
		Long id = (Long) screenOrder.get(currentScreen);
		if (id == 0L) {
			return false;
		} else if (id == 1L) {
			// A 50 dp square at the bottom right is left to the children: with density 3 on a 1080
			// x 1920 screen, that is raw x above 930 and raw y above 1770.
			if (ev.getRawY() > screenInfo.screenHeight - screenInfo.density * 50.0F &&
					ev.getRawX() > screenInfo.screenWidth - screenInfo.density * 50.0F) {
				return false;
			}
			int margin = getResources().getDimensionPixelSize(R.dimen.screen_save_margin_tb);
			int pluginHeight = getResources().getDimensionPixelSize(R.dimen.lock_screen_plugin_height);

			if (ev.getRawY() < margin + pluginHeight) {
				return false;
			}
			if (ev.getRawY() < margin + pluginHeight + messageHeight) {
				return false;
			}
			// For non-quick styles with a nonzero delay, passwordStyle is recomputed on each
			// check: 0 inside the delay after UNLOCK_TIME, the stored style after it. This
			// overwrites the value set in setupScreens.
			if (!LockStyleUtil.isQuickPassword(passwordStyle)) {
				long delayTime = prefStore.getLong("DELAY_PASSWORD_TIME ", 0l);
				if (delayTime != 0) {
					long unlockTime = prefStore.getLong("UNLOCK_TIME", 0l);
					if (StyledText.isWithinDelay(unlockTime, delayTime)) {
						passwordStyle = 0;
					} else {
						passwordStyle = prefStore.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
					}
				}
			}
			// With no password, a rightward move stays with the children: a down at x 200 and a
			// move to 260 give distance 60 and return false. Leftward or zero moves reach
			// ScrollLayout.
			if (passwordStyle == 0) {
				switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = ev.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					float distance = ev.getX() - touchDownX;
					if (distance > 0) {
						return false;
					}
					break;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public int addScreenById(int screenLayoutId, long screenId) {
		// The layout is inflated with a null root, and its root must be a BaseLockLayout for the
		// cast.
		if (screenLayoutId == -1) {
			return -201;
		} else {
			return addScreen((BaseLockLayout) LayoutInflater.from(context).inflate(screenLayoutId,
					null), screenId);
		}
	}

	public int addScreen(BaseLockLayout screen, long id) {
		// The screen is appended whenever indexOf(-201) returns -1.
		int pos = screenOrder.indexOf(-201);
		return addScreenAt(screen, id, pos < 0 ? screenOrder.size() : pos);
	}

	public int addScreenAt(BaseLockLayout screen, long id, int insertAt) {
		// A duplicate id throws before anything changes; insertAt must lie between 0 and the
		// current screen count.
		if (screenMap.containsKey(id)) {
			throw new RuntimeException("Screen id " + id + " already exists!");
		}
		screen.setSoundEffectsEnabled(false);
		screenMap.put(id, screen);
		screenOrder.add(insertAt, id);
		addView(screen, insertAt);
		return insertAt;
	}

	public ArrayList getScreenOrder() {
		return screenOrder;
	}

	public HashMap getWorkspaceScreens() {
		return screenMap;
	}

	public LockScreenLayer getSlidingCellLayout() {
		return slidingLayout;
	}

	/**
	 * Moves to the content screen (id 1) with setCurrentScreen and then calls onShow;
	 * hideSlidingScreen goes to the same screen with snapToScreen and calls no hook.
	 */
	public void showSlidingScreen() {
		int pos = screenOrder.indexOf(1L);
		setCurrentScreen(pos);
		if (slidingLayout != null) {
			slidingLayout.onShow();
		}
	}

	public void hideSlidingScreen() {
		int pos = screenOrder.indexOf(1L);
		snapToScreen(pos);
	}

	public void resetSlidingScreen() {
		if (slidingLayout != null) {
			slidingLayout.onReset();
		}
	}

	public void showMessage(String pkgName) {
		// A non-empty package name moves to the password screen; the name, even when empty, is
		// passed to that screen whenever it exists.
		if (!TextUtils.isEmpty(pkgName)) {
			int pos = screenOrder.indexOf(0L);
			snapToScreen(pos);
		}
		BaseLockLayout screen = (BaseLockLayout) screenMap.get(0L);
		if (screen != null) {
			((LockPasswordView) screen).setMsgPkgname(pkgName);
		}
	}

	/**
	 * These forwarders do nothing when no sliding screen was set up.
	 */
	public void onMessageEvent(LockItem message) {
		if (slidingLayout != null) {
			slidingLayout.onMessageEvent(message);
		}
	}

	public void onBatteryEvent(NotificationInfo info) {
		if (slidingLayout != null) {
			slidingLayout.onBatteryEvent(info);
		}
	}

	public void updateSliding(boolean requestFocus, boolean restart) {
		if (slidingLayout != null) {
			slidingLayout.update(requestFocus, restart);
		}
	}
}

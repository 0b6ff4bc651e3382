package com.bribetix.scene.frame.grid.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class ObservablesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object> received = new ArrayList<>();
	private final Observer observer = (o, data) -> received.add(data);

	/** Broadcasts intent to a freshly registered observable; the data its observers got, or null. */
	private Object deliver(Class<? extends BroadcastObservable> type, Intent intent) {
		ReflectionHelpers.setStaticField(type, "instance", null);
		BroadcastObservable observable = ReflectionHelpers.callStaticMethod(type, "getInstance",
				ReflectionHelpers.ClassParameter.from(Context.class, context));
		observable.addObserver(observer);
		observable.register(context);
		received.clear();
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		observable.unregister();
		assertTrue(received.size() <= 1);
		return received.isEmpty() ? null : received.get(0);
	}

	private Object callState(String state) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		if (state != null) {
			intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		}
		return deliver(CallStateObservable.class, intent);
	}

	private NotificationInfo battery(int level, int scale, int plugged) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		if (level >= 0) {
			intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		}
		return (NotificationInfo) deliver(NotificationObservable.class, intent);
	}

	@Test
	public void screenBroadcastsBecomeBooleansAndSetScreenOn() {
		assertEquals(Boolean.FALSE, deliver(ScreenObservable.class, new Intent(Intent.ACTION_SCREEN_OFF)));
		assertFalse(ScreenObservable.screenOn);
		assertEquals(Boolean.TRUE, deliver(ScreenObservable.class, new Intent(Intent.ACTION_SCREEN_ON)));
		assertTrue(ScreenObservable.screenOn);
	}

	@Test
	public void ringingAndOffHookAreInCallIdleIsNotAndNoStateIsDropped() {
		assertEquals(Boolean.TRUE, callState(TelephonyManager.EXTRA_STATE_RINGING));
		assertEquals(Boolean.TRUE, callState(TelephonyManager.EXTRA_STATE_OFFHOOK));
		assertEquals(Boolean.FALSE, callState(TelephonyManager.EXTRA_STATE_IDLE));
		assertNull(callState(null));
	}

	@Test
	public void batteryLevelIsScaledToPercentWithTheChargerState() {
		NotificationInfo info = battery(50, 200, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals(25, info.level);
		assertTrue(info.charging);
		info = battery(80, 100, 0);
		assertEquals(80, info.level);
		assertFalse(info.charging);
		assertNull(battery(-1, 100, 0));
	}
}

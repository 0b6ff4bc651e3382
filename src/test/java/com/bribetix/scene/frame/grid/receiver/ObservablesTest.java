/*
 * Robolectric tests for the broadcast observables. Each is reset, registered, sent one broadcast
 * on the main looper, and unregistered. The data it passed to its observers is then checked:
 * screen broadcasts become booleans and set the static screenOn flag, and phone-state and battery
 * broadcasts missing their extras send nothing.
 */
package com.bribetix.scene.frame.grid.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
	/**
	 * Collects whatever object each notification carries, in arrival order.
	 */
	private final Observer observer = (o, data) -> received.add(data);

	/** Broadcasts intent to a freshly registered observable; the data its observers got, or null. */
	private Object deliver(Class<? extends BroadcastObservable> type, Intent intent) {
		// Each call clears the type's singleton and gets a new one through its static getInstance,
		// so an observer or registration from an earlier call can't add deliveries.
		ReflectionHelpers.setStaticField(type, "instance", null);
		BroadcastObservable observable = ReflectionHelpers.callStaticMethod(type, "getInstance",
				ReflectionHelpers.ClassParameter.from(Context.class, context));
		observable.addObserver(observer);
		observable.register(context);
		// Cleared after registering so only the broadcast sent below is counted.
		received.clear();
		context.sendBroadcast(intent);
		// Receivers run on the main looper, so it is idled before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		observable.unregister();
		// One broadcast must produce at most one notification.
		assertTrue(received.size() <= 1);
		return received.isEmpty() ? null : received.get(0);
	}

	@Test
	public void screenBroadcastsBecomeBooleansAndSetScreenOn() {
		assertEquals(Boolean.FALSE, deliver(ScreenObservable.class, new Intent(Intent.ACTION_SCREEN_OFF)));
		assertFalse(ScreenObservable.screenOn);
		assertEquals(Boolean.TRUE, deliver(ScreenObservable.class, new Intent(Intent.ACTION_SCREEN_ON)));
		assertTrue(ScreenObservable.screenOn);
	}

	@Test
	public void aPhoneStateWithoutAStateIsDropped() {
		// No EXTRA_STATE is set, so the observable must drop the broadcast.
		assertNull(deliver(CallStateObservable.class, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)));
	}

	@Test
	public void aBatteryChangeWithoutALevelIsDropped() {
		// No battery level extra is set, so nothing is passed on.
		assertNull(deliver(NotificationObservable.class, new Intent(Intent.ACTION_BATTERY_CHANGED)));
	}
}

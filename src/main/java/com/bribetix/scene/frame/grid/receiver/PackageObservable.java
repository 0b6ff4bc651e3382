/*
 * Reports the name of each added or removed package to observers, through one shared instance.
 */
package com.bribetix.scene.frame.grid.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Package added or removed, as the package name.
 */
public class PackageObservable extends BroadcastObservable {
	private static PackageObservable instance;

	public static synchronized PackageObservable getInstance(Context context) {
		if (instance == null) {
			instance = new PackageObservable();
		}
		return instance;
	}

	@Override
	IntentFilter getFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// These broadcasts carry a package: data URI; a filter with actions but no data scheme
		// would not match them.
		filter.addDataScheme("package");
		return filter;
	}

	@Override
	Object convert(Intent intent) {
		// For an intent whose data is package:a.b, the scheme-specific part is a.b; an intent
		// without data gives null, which is dropped.
		return intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
	}
}

package com.bribetix.scene.frame.grid.widget;

import android.content.Intent;
import android.view.View;

/**
 * The broadcast has no explicit target, so any receiver registered for ACTION_UNLOCK_APP gets the
 * package name.
 */
class AppLaunchClickListener implements View.OnClickListener {

    final AppGridAdapter adapter;
    private final String packageName;

    AppLaunchClickListener(AppGridAdapter adapter, String packageName) {
        this.adapter = adapter;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("ACTION_UNLOCK_APP");
        intent.putExtra("EXTRA_PKGNAME", packageName);
        adapter.context.sendBroadcast(intent);
    }
}

package com.bribetix.scene.frame.grid.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints the area under a translucent status bar and keeps the content below it.
 */
public class TitlebarTinter {
    private final View tintView;
    private final View contentView;
    private final int statusBarHeight;

    public TitlebarTinter(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decor.findViewById(android.R.id.content);
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        tintView = new View(activity);
        tintView.setVisibility(View.GONE);
        decor.addView(tintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
    }

    /**
     * With the status bar translucent the tint shows and the content moves below the bar.
     */
    public void setTranslucent(boolean on) {
        tintView.setVisibility(on ? View.VISIBLE : View.GONE);
        if (contentView != null) {
            contentView.setPadding(0, on ? statusBarHeight : 0, 0, 0);
        }
    }

    public void setBackground(Drawable drawable) {
        tintView.setBackground(drawable);
    }
}

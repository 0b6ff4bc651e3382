/*
 * Dialog built with a given theme, whose whole content is the caller's view, set once in the
 * constructor.
 */
package com.bribetix.scene.frame.grid.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ViewDialog extends Dialog {
    /**
     * 自定义dialog
     */
    public ViewDialog(Context context, View view,
                      int themeResId) {
        super(context, themeResId);
        setContentView(view);
    }
}

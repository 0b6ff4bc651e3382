/*
 * Click handler that dismisses the given ad dialog each time the view it is attached to is
 * clicked.
 */
package com.bribetix.scene.frame.grid.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AdPopupDialog dialog;

    DismissClickListener(AdPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

package com.bribetix.scene.frame.grid.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AdPopupDialog dialog;

    DismissClickListener(AdPopupDialog showAdDialog) {
        this.dialog = showAdDialog;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the dialog whichever view was clicked.
        this.dialog.dismiss();
    }
}

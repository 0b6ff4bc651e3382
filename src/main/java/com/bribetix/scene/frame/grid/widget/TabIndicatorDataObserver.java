package com.bribetix.scene.frame.grid.widget;

import android.database.DataSetObserver;

/**
 * Rebuilds the indicator whenever the adapter data changes. The changed flag is only stored and
 * read here, and onChanged never touches it.
 */
class TabIndicatorDataObserver extends DataSetObserver {
    final TabPageIndicator indicator;
    private boolean changed;
    TabIndicatorDataObserver(TabPageIndicator tabPageIndicator) {
        changed = false;
        indicator = tabPageIndicator;
    }
    @Override
    public void onChanged() {
        indicator.notifyDataSetChanged();
    }
    public void setChanged(boolean changed) {
        this.changed = changed;
    }
    public boolean getChanged() {
        return changed;
    }
}

/*
 * Delivers a click after a ripple, unless a long click already happened in this gesture. It uses
 * an item click when the layout's parent is an AdapterView, or when rippleInAdapter says it sits
 * inside one; otherwise it clicks the wrapped child.
 */
package com.bribetix.scene.frame.grid.widget;

import android.widget.AdapterView;

class RippleClickRunnable implements Runnable {
    final MaterialRippleLayout rippleLayout;

    RippleClickRunnable(MaterialRippleLayout materialRippleLayout) {
        this.rippleLayout = materialRippleLayout;
    }

    @Override
    public void run() {
        if (!this.rippleLayout.longClickPerformed) {
            if (this.rippleLayout.getParent() instanceof AdapterView) {
                performAdapterItemClick((AdapterView) this.rippleLayout.getParent());
            } else if (this.rippleLayout.rippleInAdapter) {
                performAdapterItemClick(this.rippleLayout.findParentAdapterView());
            } else {
                this.rippleLayout.childView.performClick();
            }
        }
    }

    private void performAdapterItemClick(AdapterView adapterView)
    {
        int position = adapterView.getPositionForView(this.rippleLayout);
        long itemId;
        if (adapterView.getAdapter() == null) {
            itemId = 0;
        } else {
            itemId = adapterView.getAdapter().getItemId(position);
        }
        // The item id is read before this check and is 0 without an adapter. An invalid position
        // means the view was not found among the items, so no click is sent.
        if (position != AdapterView.INVALID_POSITION) {
            adapterView.performItemClick(this.rippleLayout, position, itemId);
        }
    }
}

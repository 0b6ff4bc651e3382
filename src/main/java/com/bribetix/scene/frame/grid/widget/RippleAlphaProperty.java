/*
 * Property adapter that lets an animator read and write a ripple layout's alpha as an Integer. get
 * goes to getRippleAlpha and set to setRippleAlpha on the layout passed in.
 */
package com.bribetix.scene.frame.grid.widget;

import android.util.Property;

class RippleAlphaProperty extends Property<MaterialRippleLayout, Integer> {
    final MaterialRippleLayout rippleLayout;

    /**
     * type and name go unchanged to the Property base class.
     */
    RippleAlphaProperty(MaterialRippleLayout materialRippleLayout, Class<Integer> type, String name) {
        super(type, name);
        this.rippleLayout = materialRippleLayout;
    }

    @Override
    public Integer get(MaterialRippleLayout layout) {
        return this.readRippleAlpha(layout);
    }

    @Override
    public void set(MaterialRippleLayout layout, Integer value) {
        this.writeRippleAlpha(layout, value);
    }

    public Integer readRippleAlpha(MaterialRippleLayout layout) {
        return layout.getRippleAlpha();
    }

    public void writeRippleAlpha(MaterialRippleLayout layout, Integer value) {
        layout.setRippleAlpha(value);
    }
}

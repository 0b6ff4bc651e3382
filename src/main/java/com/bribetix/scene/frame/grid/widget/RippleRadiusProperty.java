package com.bribetix.scene.frame.grid.widget;

import android.util.Property;

/**
 * Property adapter that lets an animator read and write a ripple layout's radius as a Float,
 * through getRadius and setRadius on the layout passed in.
 */
class RippleRadiusProperty extends Property<MaterialRippleLayout, Float> {
    final MaterialRippleLayout rippleLayout;

    /**
     * type and name go unchanged to the Property base class.
     */
    RippleRadiusProperty(MaterialRippleLayout materialRippleLayout, Class<Float> type, String name) {
        super(type, name);
        this.rippleLayout = materialRippleLayout;
    }

    @Override
    public Float get(MaterialRippleLayout layout) {
        return this.readRadius(layout);
    }

    @Override
    public void set(MaterialRippleLayout layout, Float value) {
        this.writeRadius(layout, value);
    }

    public Float readRadius(MaterialRippleLayout layout) {
        return layout.getRadius();
    }

    public void writeRadius(MaterialRippleLayout layout, Float value) {
        layout.setRadius(value);
    }
}

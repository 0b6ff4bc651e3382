package com.bribetix.scene.frame.grid.widget;

import android.util.Property;

/**
 * Animator property for the ripple radius. Get and set act on the target passed in, not on the
 * stored layout.
 */
class RippleRadiusProperty extends Property<MaterialRippleLayout, Float> {
    final MaterialRippleLayout rippleLayout;

    RippleRadiusProperty(MaterialRippleLayout materialRippleLayout, Class<Float> cls, String str) {
        super(cls, str);
        this.rippleLayout = materialRippleLayout;
    }

    @Override
    public Float get(MaterialRippleLayout materialRippleLayout) {
        return this.readRadius(materialRippleLayout);
    }

    @Override
    public void set(MaterialRippleLayout materialRippleLayout, Float f) {
        this.writeRadius(materialRippleLayout, f);
    }

    public Float readRadius(MaterialRippleLayout materialRippleLayout) {
        return materialRippleLayout.getRadius();
    }

    public void writeRadius(MaterialRippleLayout materialRippleLayout, Float f) {
        materialRippleLayout.setRadius(f);
    }
}

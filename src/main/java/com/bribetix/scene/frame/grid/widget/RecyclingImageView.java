/*
 * Tells each RecyclingBitmapDrawable whether this view is showing it. A drawable set as image or
 * background is flagged in use, and the one it replaces is flagged not in use. Detaching clears
 * the image, so its drawable is released through the same path.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
   public RecyclingImageView(Context context) {
      super(context);
   }

   public RecyclingImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   private static void setRecycleFlag(Drawable drawable, boolean inUse) {
      // Null and other drawable types match neither branch and are ignored, while layer drawables
      // are walked recursively so nested bitmaps get flagged too.
      if(drawable instanceof RecyclingBitmapDrawable) {
         ((RecyclingBitmapDrawable)drawable).setInUse(inUse);
      } else if(drawable instanceof LayerDrawable) {
         LayerDrawable layerDrawable = (LayerDrawable)drawable;
         int layerCount = layerDrawable.getNumberOfLayers();

         for(int i = 0; i < layerCount; ++i) {
            setRecycleFlag(layerDrawable.getDrawable(i), inUse);
         }
      }

   }

   protected void onDetachedFromWindow() {
      this.setImageDrawable(null);
      super.onDetachedFromWindow();
   }

   public void setBackgroundDrawable(Drawable drawable) {
      Drawable previous = this.getBackground();
      super.setBackgroundDrawable(drawable);
      setRecycleFlag(drawable, true);
      setRecycleFlag(previous, false);
   }

   public void setImageDrawable(Drawable drawable) {
      Drawable previous = this.getDrawable();
      super.setImageDrawable(drawable);
      setRecycleFlag(drawable, true);
      setRecycleFlag(previous, false);
   }
}

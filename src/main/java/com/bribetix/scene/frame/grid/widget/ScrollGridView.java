/*
 * Makes the grid measure itself tall enough to show all its rows instead of scrolling inside
 * itself, by replacing the height spec while passing the parent's width spec through unchanged.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView {
   public ScrollGridView(Context context) {
      super(context);
   }

   public ScrollGridView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Measure with a huge AT_MOST height so every row is laid out
      int expandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, expandSpec);
   }
}

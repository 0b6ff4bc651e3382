/*
 * ViewGroup that holds at most one child and paints a black background when attached. It measures
 * the child first and takes the child's size, limited by the parent's specs. It places the child
 * at the top-left corner at that size. setContentView swaps the child by removing the old one
 * before adding the new one.
 */
package com.bribetix.scene.frame.grid.lockscreen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bribetix.scene.frame.grid.lockmanager.LockItem;
import com.bribetix.scene.frame.grid.receiver.NotificationInfo;

public class SingleChildLayout extends ViewGroup {
    private Context context;
    
	public SingleChildLayout(Context context) {
		this(context, null);
	}

	public SingleChildLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingleChildLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		// Any add while a child exists throws, including addView(View, LayoutParams), which routes
		// through this override; that is why setContentViewInternal clears the views first.
		if (getChildCount() > 0) {
			throw new IllegalStateException("Can't add more than 2 views to a "
					+ getClass().getName());
		}
		super.addView(child, index, params);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0;
		int h = 0;
		
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		View child = getChildAt(0);
		if (child != null) {
			w = child.getMeasuredWidth();
			h = child.getMeasuredHeight();
		}
		// resolveSize keeps the child size under UNSPECIFIED, uses the spec size under EXACTLY and
		// takes the smaller of the two under AT_MOST: a 500 px wide child under AT_MOST 400 gives
		// 400.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The child is placed on every layout pass, so a layout request from below is served.
		View child = getChildAt(0);
		if (child != null) {
			child.layout(0, 0, child.getMeasuredWidth(),
					child.getMeasuredHeight());
		}
	}
	
    @Override
    protected void onAttachedToWindow() {
        // Set on each attach, replacing any background given in XML.
        setBackgroundColor(Color.BLACK);
        super.onAttachedToWindow();
    }
    
    public void setContentView(int resid) {
        // Inflated with a null root, so the layout root's own layout_ attributes are not applied.
        setContentView(inflate(context, resid, null));
    }
    
    public void setContentView(View contentView) {
        setContentViewInternal(contentView, null);
    }

    public void setContentViewInternal(View contentView,
            ViewGroup.LayoutParams params) {
        if (contentView == null) {
            return;
        }
        removeAllViews();
        addView(contentView, params);
    }

    public void setupScreens(int unlockStyle, int passwordStyle) {
    	
    }
    
    public void onBatteryEvent(NotificationInfo info) {
    	
    }
    
    public void onMessageEvent(LockItem message) {
    
    }
    
    public void showMessage(String pkgName) {
    	
    }
    
    public void onShow() {
    	
    }
    
    public void onHide() {
    	
    }
    
    public void onReset() {
    }
}

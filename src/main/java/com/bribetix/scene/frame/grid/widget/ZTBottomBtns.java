/*
 * Inflates the two-button layout into this horizontal bar and keeps both buttons. Callers attach
 * their handlers through the setters or change the buttons through the getters.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Bottom bar with a cancel button (R.id.cancel_button) and a positive button
 * (R.id.positive_button), so click handlers can switch on the ids.
 */
public class ZTBottomBtns extends LinearLayout {

	private Button positiveBtn;
	private Button cancelBtn;

	public ZTBottomBtns(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// With attachToRoot true, the layout's views become children of this bar, so findViewById
		// below can find them.
		LayoutInflater.from(context).inflate(R.layout.view_bottom_btns, this, true);
		cancelBtn = (Button) findViewById(R.id.cancel_button);
		// findViewById returns null if the layout lacks either id, and then the setter for that
		// button throws.
		positiveBtn = (Button) findViewById(R.id.positive_button);
	}

	public void setPositiveBtnClickListener(OnClickListener listener) {
		positiveBtn.setOnClickListener(listener);
	}

	public void setCancelBtnClickListener(OnClickListener listener) {
		cancelBtn.setOnClickListener(listener);
	}

	public Button getPositiveBtn() {
		return positiveBtn;
	}

	public Button getCancelBtn() {
		return cancelBtn;
	}
}

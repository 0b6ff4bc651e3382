/*
 * Inflates the back button, title and menu button layout into this bar and routes both button
 * clicks to a single TitleBarClickListener. setTitle only changes the text view found at
 * construction.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * Title bar drawn by the screens themselves: back button, title and menu button.
 */
public class Titlebar extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private TitleBarClickListener listener;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background set in XML is kept, and title_bg is only the default.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.title_bg);
        }
        LayoutInflater.from(context).inflate(R.layout.titlebar, this, true);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        findViewById(R.id.titlebar_menu).setOnClickListener(this);
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Clicks before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.titlebar_back) {
            listener.onBackClick();
        } else {
            listener.onMenuClick();
        }
    }
}

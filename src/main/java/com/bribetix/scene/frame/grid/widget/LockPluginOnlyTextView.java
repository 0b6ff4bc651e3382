/*
 * Shows one line of text whose content and colour come from SettingsStore, sized at 25 units times
 * screen density and the view scale, and refreshed each time the view is attached.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.StyledText;
import com.bribetix.scene.frame.lovephotobt.R;

public class LockPluginOnlyTextView extends RelativeLayout {
	private Context appContext;
	private SettingsStore settings;
	private ScreenInfo screenInfo;

	private float scale = 1.0f;
	private TextView textView;

	public LockPluginOnlyTextView(Context context) {
		this(context, null);
	}

	public LockPluginOnlyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		settings = new SettingsStore(appContext);
		screenInfo = ScreenInfo.getInstance();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after inflation, so refreshText, which writes to this child, must not be called
		// before it.
		textView = (TextView) findViewById(R.id.plugin_only_text);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refreshText();
	}

	public void refreshText() {
		String text = settings.getString("PLUGIN_ONLY_TEXT_TEXT",
				appContext.getString(R.string.plugin_only_text));
		// A scale set after attachment takes effect only on the next refreshText call; for
		// example, density 2 and scale 1.5 give 2 × 25 × 1.5 = 75 pixels.
		CharSequence charText = StyledText.style(appContext,
				text, screenInfo.density * 25f * scale,
				settings.getInt("PLUGIN_ONLY_TEXT_COLOR", appContext.getResources()
						.getColor(R.color.plugin_only_text_color)));
		textView.setText(charText);
	}
}

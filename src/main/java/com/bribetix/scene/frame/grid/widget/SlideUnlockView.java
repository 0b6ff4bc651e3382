/*
 * Draws one line of unlock text centered in the view, taking the text, font and size from
 * SettingsStore and a paint color picked at random at construction. setScale reloads those
 * settings and, when slide animation is enabled, starts a repeating ValueAnimator whose updates go
 * to GradientAnimatorListener. onDraw applies the shader field whenever it is set. Attaching to
 * the window calls setScale, and detaching stops the animator.
 */
package com.bribetix.scene.frame.grid.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.bribetix.scene.frame.grid.LockerApplication;
import com.bribetix.scene.frame.grid.data.SettingsStore;
import com.bribetix.scene.frame.grid.util.DensityUtils;
import com.bribetix.scene.frame.grid.util.FontPaths;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.Random;

public class SlideUnlockView extends View {
    private ValueAnimator animator;
    float dragOffset = 0.0F;
    int paintColor;
    private float scale = 1.0F;
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    int textColor;
    private float textAscent;
    private int textSize;
    private String text;
    private SettingsStore prefs;
    Shader shader;
    private ScreenInfo screenInfo;
    private int[] colors = new int[]{
            Color.RED, Color.BLACK, Color.BLUE, Color.CYAN, Color.DKGRAY, Color.GRAY, Color.GREEN, Color.LTGRAY, Color.MAGENTA
    };
    /**
     * True means an animator may be started; setScale sets it false when it starts one, and
     * stopAnimation sets it back to true.
     */
    private boolean animationEnabled = true;
    private ValueAnimator.AnimatorUpdateListener updateListener = new GradientAnimatorListener(
            this);

    /**
     * Only the attribute constructor creates prefs, paint and screenInfo; onDraw and setScale
     * depend on them.
     */
    public SlideUnlockView(Context context) {
        super(context);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.prefs = new SettingsStore(this.getContext());
        this.screenInfo = ScreenInfo.getInstance();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlideUnlockView);
        // The styled attribute takes precedence over the stored font size, which itself defaults
        // to 60, and updateTextSize later replaces this size anyway.
        this.textSize = (int) array.getDimension(R.styleable.SlideUnlockView_slideTextSize, this.prefs.getFloat("SLIDE_FONT_SIZE", 60.0F));
        this.paintColor = this.colors[new Random().nextInt(8)];
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.paintColor);
        this.paint.setTextSize((float) this.textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.textAscent = this.paint.ascent();
        array.recycle();
    }

    protected void onDraw(Canvas canvas) {
        if (this.shader != null) {
            this.paint.setShader(this.shader);
        }

        // The ascent is negative, so subtracting half of it moves the baseline down to center the
        // glyphs. Example: a height of 100 and an ascent of -30 give 50 + 15 - 2 = 63. The text
        // stays null until setScale runs on attach, which happens before the view is drawn.
        canvas.drawText(this.text, (float) (this.viewWidth / 2), (float) (this.viewHeight / 2) - this.textAscent / 2.0F - 2.0F, this.paint);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.animationEnabled = true;
        // Reapplying the stored scale reloads settings changed while the view was detached and
        // lets the animator start again.
        this.setScale(this.scale);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag first lets stopAnimation pass its guard and cancel any animator left
        // from an earlier start.
        this.animationEnabled = false;
        this.stopAnimation();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the sizes the parent offered, which onDraw uses to center the text.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void setScale(float scale) {
        this.scale = scale;
        this.loadColorAndText();
        this.updateTypeface();
        this.updateTextSize();
        this.invalidate();
        // The flag is cleared as soon as an animator starts, so later calls skip this block until
        // stopAnimation sets the flag again. Values run from 90 to 900 over 1.8 seconds and repeat
        // without end.
        if (LockUtils.isSlideAnimationEnabled(this.getContext()) && this.animationEnabled) {
            this.animationEnabled = false;
            this.animator = ValueAnimator.ofFloat(90.0F, 900.0F);
            this.animator.setDuration(1800L);
            this.animator.addUpdateListener(this.updateListener);
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
            this.animator.start();
            this.setFocusable(true);
        }

    }

    public void stopAnimation() {
        if (!this.animationEnabled && this.animator != null) {
            this.animationEnabled = true;
            // Removing the listener before cancelling means no further updates reach it.
            this.animator.removeUpdateListener(this.updateListener);
            this.animator.cancel();
        }

    }

    private void loadColorAndText() {
        // Falls back to white and the string resource when nothing is stored.
        this.textColor = this.prefs.getInt("SLIDE_COLOR", LockerApplication.getInstance().getResources().getColor(android.R.color.white));
        this.text = this.prefs.getString("SLIDE_TEXT", LockerApplication.getInstance().getString(R.string.silde_to_unlock));
    }

    private void updateTextSize() {
        // Example: 60 * density 2.0 * 0.35 * scale 1 gives a 42 px text size, replacing the size
        // set in the constructor; the ascent that places the text follows it.
        this.paint.setTextSize(this.prefs.getFloat("SLIDE_FONT_SIZE", 60.0F) * this.screenInfo.density * 0.35F * this.scale);
        this.textAscent = this.paint.ascent();
    }

    private void updateTypeface() {
        if (DensityUtils.isFontSupported()) {
            int fontIndex = this.prefs.getInt("SLIDE_FONT", 0);
            // Index 0 means the default typeface, while other indexes pick an asset path from
            // FontPaths.fontAssets and load the typeface from assets on each call.
            if (fontIndex != 0) {
                Typeface typeface = Typeface.createFromAsset(LockerApplication.getInstance().getAssets(), FontPaths.fontAssets[fontIndex]);
                this.paint.setTypeface(typeface);
            } else {
                this.paint.setTypeface(null);
            }
        }

    }
}

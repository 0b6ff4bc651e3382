/*
 * Draws a translucent black circle over the single child, centred on the last touch point inside
 * the view. Every touch passes through a gesture detector before the press, hover and ripple logic
 * here. Touches are intercepted, so the child gets its pressed state and clicks through runnables
 * created here, apart from the cancel and out-of-bounds move events passed on to it. Two animators
 * drive the circle: a linear hover growth, and a ripple set that grows the radius and fades the
 * alpha through the two Property objects. The ripple set's listener is given the action to run
 * when it ends.
 */
package com.bribetix.scene.frame.grid.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Property;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Wraps one child and draws a material ripple over it from the touch point; the child's click
 * (or the item click of a parent AdapterView) is delivered when the ripple ends.
 */
public class MaterialRippleLayout extends FrameLayout {
	/**
	 * The ripple grows for 350 ms. The fade starts at 350 - 75 - 50 = 225 ms and ends at 300 ms,
	 * before the growth finishes.
	 */
	private static final int RIPPLE_DURATION = 350;
	private static final int FADE_DURATION = 75;
	private static final int HOVER_DURATION = 2500;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect bounds = new Rect();
	private final Point currentCoords = new Point();
	/**
	 * This is 35 dp in pixels and is the starting radius of the hover growth, for example 105 px
	 * at density 3.
	 */
	private final float rippleDiameter;
	private float radius;
	private AdapterView parentAdapter;
	private AnimatorSet rippleAnimator;
	private ObjectAnimator hoverAnimator;
	private boolean eventCancelled;
	private RipplePressRunnable pendingPressEvent;
	private final GestureDetector gestureDetector;

	View childView;
	/**
	 * This is 20% of full alpha, 51 of 255, and it is also where every fade starts.
	 */
	final int defaultRippleAlpha = (int) (255 * 0.2f);
	/**
	 * With rippleHover set, a cancel or a move out of bounds ends with a ripple. Without it, a
	 * release outside the view clears the circle and a cancel unpresses the child.
	 */
	boolean rippleHover = true;
	/**
	 * When this is false, a release inside the bounds also runs the click at once.
	 */
	boolean delayClick = true;
	/**
	 * A persistent ripple grows to full size and is not faded.
	 */
	boolean ripplePersistent;
	boolean rippleInAdapter;
	boolean prePressed;
	boolean longClickPerformed;

	/**
	 * startHover and startRipple change the radius and alpha only through these two properties.
	 */
	private final Property<MaterialRippleLayout, Float> radiusProperty = new RippleRadiusProperty(this,
			Float.class, "radius");
	private final Property<MaterialRippleLayout, Integer> alphaProperty = new RippleAlphaProperty(this,
			Integer.class, "rippleAlpha");

	public MaterialRippleLayout(Context context) {
		this(context, null);
	}

	public MaterialRippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A layout's own drawing can be skipped while this flag is set, and then the circle drawn
		// in draw would not appear.
		setWillNotDraw(false);
		gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
		rippleDiameter = 35 * getResources().getDisplayMetrics().density;
		paint.setColor(Color.BLACK);
		paint.setAlpha(defaultRippleAlpha);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Only one child is accepted, because childView must be the one view that touches are
		// replayed to.
		if (getChildCount() > 0) {
			throw new IllegalStateException("MaterialRippleLayout can host only one child");
		}
		childView = child;
		super.addView(child, index, params);
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// A child must already be added, since the listener goes onto childView.
		childView.setOnClickListener(onClickListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Touches are taken here and replayed to the child, so the ripple sees every gesture.
		return isEnabled() && childView != null && childView.isEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || childView == null || !childView.isEnabled()) {
			return super.onTouchEvent(event);
		}
		// bounds is set in onSizeChanged. An event outside it keeps the last inside point as the
		// circle's centre.
		boolean inBounds = bounds.contains((int) event.getX(), (int) event.getY());
		if (inBounds) {
			currentCoords.set((int) event.getX(), (int) event.getY());
		}
		// An event the detector consumes, and every event after a long click, skips the press and
		// ripple handling below.
		if (gestureDetector.onTouchEvent(event) || longClickPerformed) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			eventCancelled = false;
			pendingPressEvent = new RipplePressRunnable(this, MotionEvent.obtain(event));
			// Inside a container that delays pressed state, the press waits for the tap timeout,
			// so a scroll that starts first can cancel it. Elsewhere the press runs at once.
			if (insideScrollingContainer()) {
				cancelPressedEvent();
				prePressed = true;
				postDelayed(pendingPressEvent, ViewConfiguration.getTapTimeout());
			} else {
				pendingPressEvent.run();
			}
			break;
		case MotionEvent.ACTION_UP:
			RippleClickRunnable clickEvent = new RippleClickRunnable(this);
			// While prePressed is still set, the child is shown pressed until ResetPressedRunnable
			// runs after the pressed-state duration.
			if (prePressed) {
				childView.setPressed(true);
				postDelayed(new ResetPressedRunnable(this), ViewConfiguration.getPressedStateDuration());
			}
			if (inBounds) {
				startRipple(clickEvent);
			} else if (!rippleHover) {
				setRadius(0);
			}
			if (!delayClick && inBounds) {
				clickEvent.run();
			}
			cancelPressedEvent();
			break;
		case MotionEvent.ACTION_CANCEL:
			childView.onTouchEvent(event);
			if (rippleHover) {
				if (!prePressed) {
					startRipple(null);
				}
			} else {
				childView.setPressed(false);
			}
			cancelPressedEvent();
			break;
		case MotionEvent.ACTION_MOVE:
			if (rippleHover) {
				if (inBounds && !eventCancelled) {
					invalidate();
				} else if (!inBounds) {
					// The first move outside still starts a ripple, because eventCancelled is set
					// only below; after that, startRipple and startHover return early until the
					// next down resets the flag.
					startRipple(null);
				}
			}
			if (!inBounds) {
				cancelPressedEvent();
				if (hoverAnimator != null) {
					hoverAnimator.cancel();
				}
				childView.onTouchEvent(event);
				eventCancelled = true;
			}
			break;
		default:
			break;
		}
		return true;
	}

	void cancelPressedEvent() {
		// prePressed is cleared only when a press runnable exists.
		if (pendingPressEvent != null) {
			removeCallbacks(pendingPressEvent);
			prePressed = false;
		}
	}

	void startHover() {
		if (eventCancelled) {
			return;
		}
		if (hoverAnimator != null) {
			hoverAnimator.cancel();
		}
		// The hover grows past the diagonal: a 100 x 100 view ends near 141.4 * 1.2, which is
		// about 170 px.
		float endRadius = (float) (Math.hypot(getWidth(), getHeight()) * 1.2f);
		hoverAnimator = ObjectAnimator.ofFloat(this, radiusProperty, rippleDiameter, endRadius)
				.setDuration(HOVER_DURATION);
		hoverAnimator.setInterpolator(new LinearInterpolator());
		hoverAnimator.start();
	}

	/**
	 * Grows the ripple to cover the view and fades it; endAction runs when it ends.
	 */
	void startRipple(Runnable endAction) {
		if (eventCancelled) {
			return;
		}
		float endRadius = getEndRadius();
		if (rippleAnimator != null) {
			rippleAnimator.cancel();
			rippleAnimator.removeAllListeners();
		}
		if (hoverAnimator != null) {
			hoverAnimator.cancel();
		}
		rippleAnimator = new AnimatorSet();
		rippleAnimator.addListener(new RippleAnimatorListener(this, endAction));
		// Growth starts from the current radius, so a ripple after a hover continues from the
		// hover's size.
		ObjectAnimator ripple = ObjectAnimator.ofFloat(this, radiusProperty, radius, endRadius);
		ripple.setDuration(RIPPLE_DURATION);
		ripple.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator fade = ObjectAnimator.ofInt(this, alphaProperty, defaultRippleAlpha, 0);
		fade.setDuration(FADE_DURATION);
		fade.setInterpolator(new AccelerateInterpolator());
		fade.setStartDelay(RIPPLE_DURATION - FADE_DURATION - 50);
		// A persistent ripple only grows. A circle already past endRadius only fades, starting at
		// once. Otherwise growth and the delayed fade run together.
		if (ripplePersistent) {
			rippleAnimator.play(ripple);
		} else if (getRadius() > endRadius) {
			fade.setStartDelay(0);
			rippleAnimator.play(fade);
		} else {
			rippleAnimator.playTogether(ripple, fade);
		}
		rippleAnimator.start();
	}

	/**
	 * Distance from the touch point to the farthest corner, with a margin.
	 */
	private float getEndRadius() {
		int width = getWidth();
		int height = getHeight();
		// Each axis takes the distance to the farther edge. In a 200 x 100 view, a touch at (50,
		// 20) gives 150 and 80, so hypot is 170 and the end radius is 204 px.
		float radiusX = width / 2 > currentCoords.x ? width - currentCoords.x : currentCoords.x;
		float radiusY = height / 2 > currentCoords.y ? height - currentCoords.y : currentCoords.y;
		return (float) Math.hypot(radiusX, radiusY) * 1.2f;
	}

	private boolean insideScrollingContainer() {
		ViewParent parent = getParent();
		while (parent instanceof ViewGroup) {
			// Any ancestor that asks for delayed child pressed state counts, not only the direct
			// parent.
			if (((ViewGroup) parent).shouldDelayChildPressedState()) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;
	}

	/**
	 * The result is cached after the first walk up the parents. It throws when no ancestor is an
	 * AdapterView.
	 */
	AdapterView findParentAdapterView() {
		if (parentAdapter == null) {
			ViewParent current = getParent();
			while (!(current instanceof AdapterView)) {
				if (current == null) {
					throw new IllegalStateException("Could not find a parent AdapterView");
				}
				current = current.getParent();
			}
			parentAdapter = (AdapterView) current;
		}
		return parentAdapter;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(0, 0, w, h);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();
		// The circle is drawn after the child and clipped to the view, so a radius past the edges
		// stays inside it.
		canvas.clipRect(bounds);
		canvas.drawCircle(currentCoords.x, currentCoords.y, radius, paint);
		canvas.restore();
	}

	float getRadius() {
		return radius;
	}

	void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	int getRippleAlpha() {
		return paint.getAlpha();
	}

	void setRippleAlpha(Integer alpha) {
		paint.setAlpha(alpha);
		invalidate();
	}
}

/*
 * A full-screen lock layer that the user drags sideways. scrollX runs from 0 when open to
 * -getWidth() when closed, so a rightward drag slides the content off to the right.
 * onInterceptTouchEvent claims a gesture once a rightward move below a top band passes the paging
 * slop. onTouchEvent then follows the finger, clamps the scroll and reports a 0–1 progress to the
 * ProgressListener. On release or cancel, shouldSettleOpen and animateToState pick the final
 * state, notify the SwipeListener and start a Scroller animation that computeScroll applies frame
 * by frame; dragging, activePointerId, lastMotionX and velocityTracker are shared by both touch
 * handlers and cleared when a gesture ends.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.bribetix.scene.frame.grid.lockstyle.LockStyleUtil;
import com.bribetix.scene.frame.grid.util.StyledText;
import com.bribetix.scene.frame.grid.lockscreen.BaseLockLayout;
import com.bribetix.scene.frame.lovephotobt.R;

import java.math.BigDecimal;

public class SlidingLayer extends BaseLockLayout
{
    /**
     * One interpolator instance is shared by every layer and shapes each settle animation the
     * Scroller runs.
     */
    private static final Interpolator scrollInterpolator = new QuinticEaseOutInterpolator();
    /**
     * Carries the delayed runnable posted on close; opening removes everything queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Extra height added to the top band whose touches are never intercepted.
     */
    private int messageHeight = 0;
    /**
     * True when the layer rests at scroll 0; a cancelled drag animates back to this state.
     */
    private boolean isOpen = true;
    private boolean dragging;
    private int touchSlop;
    private int minFlingVelocity;
    private int minFlingDistance;
    protected int maxFlingVelocity;
    /**
     * Duration in ms of the last animation set up by smoothScrollTo; animateToState also uses it
     * as the delay for the runnable it posts on close.
     */
    private int scrollDuration;
    private Scroller scroller;
    private SwipeListener interactListener;
    private ProgressListener scrollListener;
    protected VelocityTracker velocityTracker;
    /**
     * Denominator for the progress fraction; the constructor sets it from the base layout's
     * screenInfo once init has run.
     */
    private int scrollWidth = -1;

    /**
     * -1 means no pointer is being tracked.
     */
    protected int activePointerId = -1;
    private float lastMotionX = -1.0f;
    /**
     * Set only by the ACTION_DOWN branch of onInterceptTouchEvent; on release, the distance from
     * it decides whether the gesture counts as a fling.
     */
    private float downX = -1.0f;

    public SlidingLayer(Context context)
    {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
        scrollWidth = screenInfo.screenWidth;
    }

    private void init()
    {
        setWillNotDraw(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        Context context = getContext();
        scroller = new Scroller(context, scrollInterpolator);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging slop is larger than the ordinary touch slop, so small jitters do not start a
        // drag.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();


        final float density = context.getResources().getDisplayMetrics().density;
        // 25 dp in pixels, e.g. density 2.0 gives 50 px of travel needed before a release can
        // count as a fling.
        minFlingDistance = (int) (25 * density);
    }

    /**
     * Widens the top band that onInterceptTouchEvent leaves to the children.
     */
    public void setMessageHight(int messageHight)
    {
        this.messageHeight = messageHight;
    }


    /**
     * Listeners hear the new state before any scrolling starts. An open reports progress 0, and a
     * close reports 1 and queues the runnable. The target is 0 when open and -width when closed,
     * e.g. -1080 for a 1080 px wide layer, reached either by animation or by a direct jump.
     */
    private void animateToState(boolean toOpen, boolean animate, int velocity)
    {
        if (toOpen)
        {
            // An unlock scheduled by an earlier close no longer holds.
            handler.removeCallbacksAndMessages(null);
            if (interactListener != null)
            {
                interactListener.onOpened();
            }
            if (scrollListener != null)
            {
                scrollListener.onProgress(0);
            }
        } else
        {
            if (interactListener != null)
            {
                interactListener.onClosed();
            }
            if (scrollListener != null)
            {
                scrollListener.onProgress(1);
            }
            // Runs once the close animation's duration has passed, unless an open clears it first.
            handler.postDelayed(new UnlockBroadcastRunnable(this), scrollDuration);
        }

        isOpen = toOpen;

        int dx = isOpen ? 0 : -getWidth();
        if (animate)
        {
            smoothScrollTo(dx, velocity);
        } else
        {
            scrollTo(dx, 0);
        }
    }

    public void setOnInteractListener(SwipeListener interactListener)
    {
        this.interactListener = interactListener;
    }

    public void setOnLayerScrollListener(ProgressListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // A touch whose raw Y lies above plugin height + margin + messageHeight is passed through
        // untouched; e.g. 200 + 40 + 100 gives a 340 px band, so a touch at raw Y 300 is never
        // claimed.
        int screenSaveMarginTb = getResources().getDimensionPixelSize(R.dimen.screen_save_margin_tb);
        int lockScreenPlugHeight = getResources().getDimensionPixelSize(R.dimen.lock_screen_plugin_height);
        if (ev.getRawY() < lockScreenPlugHeight + screenSaveMarginTb ||
                ev.getRawY() < lockScreenPlugHeight + screenSaveMarginTb + messageHeight)
        {
            return false;
        } else
        {
            int action = ev.getAction();
            // Once a drag is claimed, every further move goes straight to onTouchEvent.
            if ((action == MotionEvent.ACTION_MOVE) && (dragging))
            {
                return true;
            }

            switch (action & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_MOVE:
                {
                    final int activePointerId = this.activePointerId;
                    if (activePointerId == -1)
                    {
                        break;
                    }

                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    if (pointerIndex == -1)
                    {
                        break;
                    }

                    final float x = MotionEventCompat.getX(ev, pointerIndex);
                    final float dx = x - lastMotionX;
                    final float xDiff = Math.abs(dx);

                    // Only a rightward move (dx > 0) past the slop starts a drag, the direction
                    // that closes the layer; e.g. with a slop of 16, moving from x 100 to 120
                    // claims the gesture.
                    if (xDiff > touchSlop && dx > 0)
                    {
                        dragging = true;
                        lastMotionX = x;
                        obtainVelocityTracker();
                        velocityTracker.addMovement(ev);

                        final ViewParent parent = getParent();
                        if (parent != null)
                        {
                            // Keeps ancestors from taking the gesture away mid-drag.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    break;
                }

                case MotionEvent.ACTION_DOWN:
                {
                    lastMotionX = downX = ev.getX();
                    activePointerId = ev.getPointerId(0);

                    resetVelocityTracker();
                    velocityTracker.addMovement(ev);

                    // A touch that lands while a settle animation is still running is claimed at
                    // once, so the finger can catch the layer.
                    dragging = !scroller.isFinished();
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    activePointerId = -1;
                    recycleVelocityTracker();
                    break;
                case MotionEventCompat.ACTION_POINTER_UP:
                    handlePointerUp(ev);
                    break;
            }
            // Returning true sends the rest of the gesture to onTouchEvent.
            return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The layer follows the finger only when LockStyleUtil.isNoPassword accepts passwordStyle
        // or StyledText.isWithinDelay accepts the two stored times (0 when absent). Otherwise it
        // animates back open and refuses the touch.
        if (LockStyleUtil.isNoPassword(passwordStyle) || StyledText.isWithinDelay(prefStore.getLong("UNLOCK_TIME", 0l), prefStore.getLong("DELAY_PASSWORD_TIME ", 0l)))
        {
            obtainVelocityTracker();
            velocityTracker.addMovement(ev);

            switch (ev.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                {
                    dragging = !scroller.isFinished();
                    if (dragging)
                    {
                        final ViewParent parent = getParent();
                        if (parent != null)
                        {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    if (!scroller.isFinished())
                    {
                        // Freezes the layer where it is, so the drag continues from the current
                        // offset.
                        scroller.abortAnimation();
                    }

                    lastMotionX = (int) ev.getX();
                    activePointerId = ev.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    final int activePointerIndex = ev.findPointerIndex(activePointerId);
                    if (activePointerIndex == -1)
                    {
                        break;
                    }
                    final int x = (int) ev.getX(activePointerIndex);
                    // last - x makes a rightward finger move negative, pushing scrollX toward
                    // -width; e.g. last 300, x 340 gives -40, and scroll -100 becomes -140.
                    final int deltaX = (int) (lastMotionX - x);
                    if (!dragging && Math.abs(deltaX) > touchSlop)
                    {
                        dragging = true;
                    }

                    if (dragging)
                    {
                        lastMotionX = x;

                        float dt = getScrollX() + deltaX;
                        final float min = -getWidth();

                        // Clamps the offset to [-width, 0] so the layer never moves past open or
                        // closed.
                        if (dt > 0)
                        {
                            dt = 0;
                        } else if (dt < min)
                        {
                            dt = min;
                        }

                        scrollTo((int) dt, 0);

                        if (scrollListener != null)
                        {
                            // Progress is |dt| / scrollWidth rounded half-up to three places; e.g.
                            // -333 / 1080 = 0.30833 gives 0.308.
                            BigDecimal bigDecimal = new BigDecimal(Math.abs(dt / scrollWidth));
                            float out = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                            scrollListener.onProgress(out);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    if (dragging)
                    {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        // Pixels per second for the active pointer, capped at maxFlingVelocity; a
                        // positive value means a rightward movement.
                        int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);

                        int scrollX = getScrollX();
                        lastMotionX = ev.getX();
                        boolean toOpen = shouldSettleOpen(scrollX, initialVelocity,
                                (int) (lastMotionX - downX));
                        animateToState(toOpen, true, initialVelocity);
                        activePointerId = -1;

                        endDrag();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                {
                    if (dragging)
                    {
                        // A cancelled drag settles back into whatever state it was last in.
                        animateToState(isOpen, true, 0);
                        activePointerId = -1;

                        endDrag();
                    }
                    break;
                }
                case MotionEventCompat.ACTION_POINTER_DOWN:
                {
                    // The newest finger becomes the one that drives the drag.
                    final int index = MotionEventCompat.getActionIndex(ev);
                    lastMotionX = MotionEventCompat.getX(ev, index);
                    activePointerId = MotionEventCompat.getPointerId(ev, index);
                    break;
                }

                case MotionEventCompat.ACTION_POINTER_UP:
                {
                    handlePointerUp(ev);
                    // handlePointerUp may have switched pointers, so the position is re-read from
                    // the pointer now active.
                    lastMotionX = MotionEventCompat.getX(ev,
                            MotionEventCompat.findPointerIndex(ev, activePointerId));
                    break;
                }
            }
        } else
        {
            animateToState(true, true, 0);
            return false;
        }

        return true;
    }

    /**
     * A quick, long enough release follows its direction: rightward closes and leftward opens. Any
     * other release settles by position, staying open while the scroll is right of the midpoint;
     * e.g. for width 1080, -500 > -540 stays open, while -600 closes.
     */
    private boolean shouldSettleOpen(float position, int initialVelocity, int deltaX)
    {
        final boolean settleOpen;
        if (Math.abs(deltaX) > minFlingDistance && Math.abs(initialVelocity) > minFlingVelocity)
        {
            if (initialVelocity > 0)
            {
                settleOpen = false;
            } else
            {
                settleOpen = true;
            }
        } else
        {
            settleOpen = position > -getWidth() / 2;
        }

        return settleOpen;
    }

    //************************************************************************************************
    // Scrolling
    //************************************************************************************************

    private void smoothScrollTo(int x, int velocity)
    {
        // With no children there is nothing to animate.
        if (getChildCount() == 0)
        {
            return;
        }

        final int sx = getScrollX();
        int dx = x - sx;

        // A zero distance starts no animation and leaves scrollDuration unchanged.
        if (dx == 0)
        {
            return;
        }

        final int width = getWidth();
        final int halfWidth = width / 2;
        // The eased fraction scales half the width by roughly 0.77 to 1.23; a full 1080 px move
        // gives ease ≈ 0.233 and a distance of about 666.
        final float distanceInfluenceForSnapDuration = sineEase(Math.min(1.0f, 1.0f * Math.abs(dx) / width));
        final float distance = halfWidth + halfWidth * distanceInfluenceForSnapDuration;
        velocity = Math.abs(velocity);
        if (velocity > 0)
        {
            // Time is 4× the distance divided by velocity, e.g. 666 px at 5000 px/s gives 4 × 133
            // = 532 ms, while 2000 px/s gives 1332 ms, which is then capped at 600.
            scrollDuration = 4 * Math.round(Math.abs(distance / velocity) * 1000);
        } else
        {
            scrollDuration = 600;
        }
        scrollDuration = Math.min(scrollDuration, 600);

        scroller.startScroll(sx, 0, dx, 0, scrollDuration);
        invalidate();
    }

    /**
     * Maps 0..1 to an angle of ±0.075π, so the result stays between about -0.233 and 0.233.
     */
    private float sineEase(float percent)
    {
        return (float) Math.sin((float) ((percent - 0.5f) * (Math.PI * 0.15f)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // We always measure to be the same size as the parent
        final int widthSize = getDefaultSize(0, widthMeasureSpec);
        // getDefaultSize yields the spec size for EXACTLY or AT_MOST, and 0 when UNSPECIFIED.
        final int heightSize = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);

        // Make sure our children are the same size
        super.onMeasure(
                getChildMeasureSpec(widthMeasureSpec, 0, widthSize),
                getChildMeasureSpec(heightMeasureSpec, 0, heightSize));
    }

    @Override
    public void computeScroll()
    {
        // Each draw pass advances the Scroller; once it finishes, no further invalidation is
        // requested, and the animation loop stops.
        if (!scroller.isFinished())
        {
            if (scroller.computeScrollOffset())
            {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();

                if (oldX != x || oldY != y)
                {
                    scrollTo(x, y);
                }

                // Requests the redraw that brings the next computeScroll call.
                invalidate(getLeft() + oldX, getTop() + oldY, getRight() - oldX, getBottom() - oldY);
            }
        }
    }

    public boolean isDragging()
    {
        return dragging;
    }

    /**
     * End a drag controlled by the user, cleaning up scrolling state as well as the velocity tracker
     */
    private void endDrag()
    {
        dragging = false;

        recycleVelocityTracker();
    }

    /**
     * If the lifted finger was the active one, tracking moves to the other of the first two
     * pointers. The velocity samples are cleared because they mixed two fingers.
     */
    private void handlePointerUp(MotionEvent ev)
    {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId)
        {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = MotionEventCompat.getX(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null)
            {
                velocityTracker.clear();
            }
        }
    }

    //************************************************************************************************
    // Velocity tracking
    //************************************************************************************************

    private void resetVelocityTracker()
    {
        // Reuses an existing tracker by clearing it, so each down starts from fresh samples.
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        } else
        {
            velocityTracker.clear();
        }
    }

    /**
     * Returns the tracker to the system pool; it must not be touched afterwards, hence the null.
     */
    private void recycleVelocityTracker()
    {
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Unlike resetVelocityTracker, keeps any samples already gathered.
     */
    private void obtainVelocityTracker()
    {
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
    }
}

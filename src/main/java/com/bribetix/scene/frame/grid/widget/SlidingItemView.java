/*
 * A row whose inner detail view follows horizontal drags. On release, a Scroller animates it to
 * open (dragged right), close (dragged left) or spring back, and onSwipeFinished reports the
 * result to subclasses. dispatchTouchEvent decides when a gesture is a swipe, onTouchEvent moves
 * the view and fades the icons, settle picks the outcome, and computeScroll applies each frame.
 * Open and close lock clicks until a delayed EnableClickRunnable clears clickEnabled. initViews
 * must run before touches arrive.
 */
package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bribetix.scene.frame.lovephotobt.R;

/**
 * 可左右滑动列表条目的布局
 */
public abstract class SlidingItemView extends RelativeLayout {

    private View detailView;
    private ImageView openView;
    private ImageView closeView;

    public SlidingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    public SlidingItemView(Context context) {
        this(context, null);
    }

    public SlidingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 滑动到阈值后是否触发震动反馈
     */
    private boolean hapticTriggered = false;
    /**
     * 是否开始滑动
     */
    private boolean swiping = false;
    /**
     * 滑动操作时的起始x坐标原点
     */
    private int downX, downY;

    /**
     * Cleared by lockClicks and set again by EnableClickRunnable. The parent group reads it
     * through isClickLocked.
     */
    boolean clickEnabled = true;

    /**
     * 控制滑动时的手势判定与状态切换
     */
    private Scroller scroller;
    /**
     * 滑动事件认定为滑动手势的x,y位移阈值
     */
    private int touchSlop;

    SlideState state = SlideState.NORMAL;
    /**
     * Screen width is read once, when the view is created. The threshold is a quarter of it, so a
     * 1080 px screen needs 270 px of drag to open, close or trigger haptics.
     */
    int width = ScreenInfo.getInstance().screenWidth;

    /**
     * 控制开启/关闭触发的滑动距离
     */
    private int threshold = width*1/4;

    /**
     * 初始化条目中的各个组件
     */
    public void initViews() {
        // Touch handling and alpha updates use the three views found here, so this must run first.
        detailView = findViewById(R.id.message_item_detail);
        if (detailView == null) {
            throw new NullPointerException("The item detail is not exits!");
        }
        openView = (ImageView) findViewById(R.id.message_item_open);
        if (openView == null) {
            throw new NullPointerException("The item open is not exits!");
        }
        closeView = (ImageView) findViewById(R.id.message_item_close);
        if (closeView == null) {
            throw new NullPointerException("The item close is not exits!");
        }
        resetAlpha();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                if(!scroller.isFinished()){//若动画尚未结束，直接返回
                    return super.dispatchTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts as a swipe only if it passes touchSlop horizontally while staying
                // within touchSlop vertically. The flag then stays set until release.
                if (Math.abs(event.getX() - downX) > touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    swiping = true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swiping) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentX = (int) event.getX();
                    // downX moves with each event, so dx is the step since the last move. Dragging
                    // right gives a negative step and a negative scroll, which means opening.
                    int dx = downX - currentX;
                    downX = currentX;
                    detailView.scrollBy(dx, 0);
                    dx = detailView.getScrollX();
                    updateAlpha(dx);
                    // Vibrates once per gesture, when the total offset first reaches the
                    // threshold; release clears hapticTriggered.
                    if (!hapticTriggered && Math.abs(dx) >= threshold) {
                        hapticTriggered = true;
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    settle();
                    swiping = false;
                    hapticTriggered = false;
                    break;
            }
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 在设定时间间隔内不可点击条目
     */
    private void lockClicks(int delay){
        clickEnabled = false;
        // Clicks stay disabled for 500 ms longer than the given delay.
        postDelayed(new EnableClickRunnable(this), delay + 500);
    }

    /**
     * 延时回调开启/关闭结果
     */
    private void postNotify(int delay, boolean open){
        postDelayed(new DelayedCallback(this, open), delay);
    }

    /**
     * 展开指定距离
     */
    private void animateOpen(int dx){
        state = SlideState.OPEN;
        // Width 1080, x = -400: min(680, 500) = 500. The scroll goes from -400 to -900 over 1000
        // ms, the callback fires at 500 ms, and clicks return after 1500 ms.
        dx = Math.min(width + dx, 500);//具体的展示距离控制

        int duration = Math.abs(dx);
        scroller.startScroll(detailView.getScrollX(), 0, -dx, 0, duration * 2);
        updateAlpha(-width);
        postInvalidate();
        postNotify(duration, true);

        lockClicks(duration * 2);
    }

    /**
     * 关闭指定距离
     */
    private void animateClose(int dx){
        state = SlideState.CLOSE;
        // Width 1080, x = 400: min(680, 500) = 500. The scroll goes from 400 to 900 in 500 ms, the
        // callback fires at 500 ms, and clicks return after 1000 ms.
        dx = Math.min(width - dx, 500);//具体的展示距离控制

        int duration = Math.abs(dx);
        scroller.startScroll(detailView.getScrollX(), 0, dx, 0, duration);
        updateAlpha(width);
        postInvalidate();

        postNotify(duration, false);

        lockClicks(duration);
    }

    /**
     * 回弹复原滑动距离
     */
    private void animateReset(int dx){
        state = SlideState.NORMAL;
        // The limited value only sets the duration, one ms per pixel. The scroll still returns the
        // full offset to 0; x = -100 takes 100 ms.
        int limited = Math.min(dx, 500);//具体的展示距离控制

        int duration = Math.abs(limited);
        scroller.startScroll(dx, 0, -dx, 0, duration);
        invalidate();

        resetAlpha();
    }

    /**
     * 操作提示效果
     */
    protected void playHint() {
        stopScroll();
        // Slides the detail view from a full-width offset back to 0 over 500 ms; computeScroll
        // also chains this after a close finishes.
        scroller.startScroll(-width, 0, width, 0, 500);
    }

    /**
     * 强制停止滑动动画，置位0原点
     */
    private void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            detailView.scrollTo(0, 0);
        }
    }

    /**
     * 结算滑动结果
     */
    private void settle() {
        int x = detailView.getScrollX();
        // Positive offsets past the threshold close, negative ones open, and anything in between
        // springs back.
        if (x >= threshold) {//超过阈值，滑动关闭
            animateClose(x);
        } else if(x <= -threshold){//超过阈值，滑动展开
            animateOpen(x);
        } else {//未超过阈值，回弹
            animateReset(x);
        }
    }

    @Override
    public void computeScroll() {
        // On the frame where the scroller reaches its end it still returns true, so the finished
        // branch below runs once per animation.
        if (scroller.computeScrollOffset()) {
            detailView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
                resetAlpha();
                // A finished close chains into playHint. Any other finished animation, an open
                // included, snaps the detail view back to 0.
                if (state == SlideState.CLOSE) {
                    state = SlideState.NORMAL;
                    playHint();
                } else {
                    detailView.scrollTo(0, 0);
                }
            }
        }
    }

    /**
     * 修改滑动过程中开启、关闭按扭的透明度
     */
    private void updateAlpha(int dx) {
        // Fraction of screen width dragged. On a 1080 px screen, -540 sets the open icon to 0.5
        // and +270 sets the close icon to 0.25; the other icon keeps its last alpha.
        float progress = dx / (width * 1.0f);
        if (progress < 0) {
            setOpen(Math.abs(progress));
        } else {
            setClose(progress);
        }
    }

    private void resetAlpha() {
        setOpen(0);
        setClose(0);
    }

    private void setOpen(float alpha) {
        openView.setAlpha(alpha);
    }

    private void setClose(float alpha) {
        closeView.setAlpha(alpha);
    }

    /**
     * 开启/关闭结果回调
     */
    public abstract void onSwipeFinished(boolean open);

    public boolean isSwiping() {
        return swiping;
    }

    public boolean isClickLocked(){
       // Clicks are disabled only by lockClicks, so this is true from an open or close settle
       // until its delayed re-enable, unless a new drag is under way.
       return !swiping && !clickEnabled;
    }
}

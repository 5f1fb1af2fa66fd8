/*
 * Custom view that animates an arc over a dashed ring. setValue runs a ValueAnimator from last to
 * the new value, ProgressUpdateListener turns each animated value into the arc's sweep angle and
 * stores it back into last, and AnimationEndListener sets END when a run ends. onDraw picks which
 * drawables to paint from status, and in PROGRESS, FADE_OUT_PROGRESS and FADE_IN_INTERNAL it
 * invalidates itself so frames keep coming. Each drawable is cast to ArcProgressDrawable or
 * DashedRingDrawable wherever it is used, so replacing a field with another subtype throws
 * ClassCastException.
 */
package com.fendano.app.core.dashedprogress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Objects;

import app.adapter.AdHelper;
import shapes.ArcProgressDrawable;
import shapes.DashedRingDrawable;
import shapes.ProgressDrawable;
import shapes.RingDrawable;

public class DashedCircularProgress extends View {
    /**
     * Animation length in milliseconds; attribute index 1 can override it, and setValue applies it
     * to the animator before every start.
     */
    public int duration = 1000;
    public ProgressDrawable progressDrawable;
    public RingDrawable baseDrawable;
    /**
     * Last requested target, stored even when setValue rejects it as out of range.
     */
    public float value;
    public int internalBaseColor = 0xFFFFFF00;
    public int progressColor;
    public Animator.AnimatorListener animationEndListener;
    /**
     * Start point of the next animation, moved by every animation frame, so a new setValue during
     * a run starts from where the arc is drawn.
     */
    public float last;
    // 动画类
    public ValueAnimator animator;
    //动画插值器
    public Interpolator interpolator = new DecelerateInterpolator();;
    public OnValueChangeListener valueChangeListener;

    /**
     * Upper bound for setValue and the divisor in the sweep computation; min stays 0 unless setMin
     * is called.
     */
    public float max = 100;
    public float min;
    public DashStatus status = DashStatus.IDLE;

    public DashedCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // min is still its default 0 here, so the first animation starts from 0.
        last = min;
        // 默认的进度颜色
        progressColor = Color.WHITE;
        setWillNotDraw(false);

        // The indices passed to the getters below are positions in AdHelper.PROGRESS_VIEW, not
        // resource ids, so they must follow that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AdHelper.PROGRESS_VIEW);

        // 底部圆形背景颜色
        internalBaseColor = typedArray.getColor(0, internalBaseColor);

        // 进度线色
        progressColor = typedArray.getColor(5, progressColor);

        // Read before the drawable is built so ArcProgressDrawable receives the attribute value,
        // not the default 100.
        max = typedArray.getFloat(2, max);


        duration = typedArray.getInt(1, duration);
        typedArray.recycle();

        // 圆弧进度绘制对象
        progressDrawable = new ArcProgressDrawable(this.getContext(), progressColor, min, max);


        baseDrawable = new DashedRingDrawable(this.getContext(), internalBaseColor);

        animator = new ValueAnimator();
        animator.setInterpolator(interpolator);
        // The update listener never invalidates, so progress only shows through the invalidate
        // loop in onDraw.
        animator.addUpdateListener(new ProgressUpdateListener());
        // Both listeners are added here. The end listener removes itself when a run ends, and
        // setValue adds it again for the next run.
        animator.addListener(new AnimationEndListener(this));
    }

    public int getDuration() {
        return duration;
    }

    public int getInternalBaseColor() {
        return internalBaseColor;
    }
    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public int getProgressColor() {
        return progressColor;
    }

    /**
     * 获取当前状态
     */
    public DashStatus getStatus() {
        return status;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // IDLE paints only the ring and requests no further frame, so the view stays static until
        // something else invalidates it.
        if(status == DashStatus.IDLE) {
            ((DashedRingDrawable) baseDrawable).draw(canvas);
        }else if(status == DashStatus.PROGRESS){
            ((DashedRingDrawable) baseDrawable).draw(canvas);
            ((ArcProgressDrawable) progressDrawable).draw(canvas);
            // Calling invalidate from onDraw schedules the next frame, which picks up the sweep
            // angle the animator has changed since this draw.
            this.invalidate();
        }else if(status == DashStatus.FADE_OUT_PROGRESS){
            ((ArcProgressDrawable) progressDrawable).draw(canvas);
            // Only the arc is painted in this state, leaving the ring out.
            this.invalidate();
        }else if(status == DashStatus.FADE_IN_INTERNAL){
            ((DashedRingDrawable) baseDrawable).draw(canvas);
            ((ArcProgressDrawable) progressDrawable).draw(canvas);
            this.invalidate();
        }else {
            ((DashedRingDrawable) baseDrawable).draw(canvas);
            ((ArcProgressDrawable) progressDrawable).draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置圆形进度 尺寸
        ((ArcProgressDrawable) progressDrawable).setSize(h, w);
        ((DashedRingDrawable) baseDrawable).setSize(h, w);
    }
    /**
     * 设置绘制时长
     */
    public void setDuration(int duration) {
        this.duration = duration;
        if (animator != null) {
            // Also changes an animator that already exists; setValue reapplies duration anyway
            // before each start.
            animator.setDuration(duration);
        }
    }
    /**
     * 设置最内部背景颜色
     */
    public void setInternalBaseColor(int baseColor) {
        this.internalBaseColor = baseColor;
        ((DashedRingDrawable) baseDrawable).updateColor(internalBaseColor);
    }
    /**
     * 设置动画插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }
    }

    /**
     * 设置上次绘制的进度值
     */
    public void setLast(float last) {
        this.last = last;
    }

    /**
     * 设置最大进度
     */
    public void setMax(float max) {
        // Copied into the drawable too, because the sweep computation divides by drawable.max, not
        // by this field.
        this.max = max;
        ((ArcProgressDrawable) progressDrawable).max = max;
    }

    /**
     * 设置最小进度
     */
    public void setMin(float min) {
        // Only the setValue range check uses this; the drawable keeps the min it was built with.
        this.min = min;
        Objects.requireNonNull(progressDrawable);
    }

    /**
     * 设置动画结束事件监听类
     */
    public void setOnAnimationEndListener(Animator.AnimatorListener listener) {
        this.animationEndListener = listener;
    }

    /**
     * 设置动画过程中值变化监听接口
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    /**
     * 设置进度条的颜色
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        ArcProgressDrawable drawable = (ArcProgressDrawable) progressDrawable;
        drawable.color = progressColor;
        // Both the stored color and the paint change, but nothing invalidates, so the new color
        // appears on the next draw.
        drawable.paint.setColor(progressColor);
    }

    /**
     * 设置状态
     */
    public void setStatus(DashStatus status) {
        this.status = status;
    }
    /**
     * 设置状态且刷新界面
     */
    public void setStatusWithInvalidate(DashStatus status) {
        // Reapplies both colors to the drawables, then invalidate forces a redraw in the new
        // state.
        this.status = status;
        ((ArcProgressDrawable) progressDrawable).updateColor(progressColor);
        ((DashedRingDrawable) baseDrawable).updateColor(internalBaseColor);
        this.invalidate();
    }

    /**
     * 动画
     */
    public void setValue(float value) {
        this.value = value;

        // Bounds are inclusive; with max 100, setValue(120) returns here and status and the
        // animator stay as they were. NaN also fails both comparisons and is rejected.
        if (!(value <= max && value >= min)) {
            return;
        }

        this.status = DashStatus.PROGRESS;

        if (animator != null) {
            // Animates from the last drawn value; with last 30 and value 80 the run covers 30 to
            // 80, not 0 to 80.
            animator.setFloatValues(last, value);
            // The constructor's end listener is still present on the first run; after a run ends
            // AnimationEndListener has removed all listeners, getListeners returns null and a new
            // one is added here.
            if (animator.getListeners() == null) {
                animator.addListener(new AnimationEndListener(this));
            }
            animator.setDuration(duration);
            animator.start();
        }
    }

    /**
     * 自定义动画值变化监听类，更新进度
     */
    public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is a Float because setValue uses setFloatValues.
            Float value = (Float) animation.getAnimatedValue();
            ArcProgressDrawable drawable = (ArcProgressDrawable) progressDrawable;
            // A full turn is 359.8 degrees; with max 100, value 50 gives 50 × 359.8 / 100 = 179.9.
            // min is not subtracted.
            drawable.sweepAngle = value * 359.8F / drawable.max;
            if (valueChangeListener != null) {
                valueChangeListener.onValueChanged(value);
            }

            // Recorded after notifying the listener so the next setValue starts from this frame's
            // value.
            last = value;
        }
    }

    /**
     * 动画进度值改变接口
     */

    public interface OnValueChangeListener {
        void onValueChanged(float value);
    }

    /**
     * IDLE is the initial state, PROGRESS is set by setValue and END by AnimationEndListener; the
     * two fade states are set only from outside through setStatus or setStatusWithInvalidate.
     */
    public enum DashStatus {
        IDLE,
        PROGRESS,
        FADE_OUT_PROGRESS,
        FADE_IN_INTERNAL,
        END
    }

}

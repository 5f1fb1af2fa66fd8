/*
 * Draws an animated circular connect button from three stacked, full-size child views: a ring with
 * tick marks, four spinning arcs, and a centre layer. All drawing values live in the outer view's
 * public fields. onSizeChanged derives the geometry, the ValueAnimators built in the ArcView
 * constructor feed rotation, scale and other values back through listener classes, and each
 * child's onDraw reads those fields. Touches tilt every layer in 3D through applyCameraTilt. On
 * release, a one-second animator runs from the current tilt to zero, and every finger lift reports
 * a click to the registered listener.
 */
package com.fendano.app.core;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.ui.AlphaUpdateListener;
import app.ui.AnimationEndListener;
import app.ui.CameraRotateListener;
import app.ui.DampedInterpolator;
import app.ui.OscillatingInterpolator;

public class CSV extends ViewGroup {
    public static final int ZERO;

    public final TickView tickView;//大格刻度绘制

    public final ArcView arcView;//弧形绘制

    public final ContentView contentView;//中心绘制

    //矩阵
    public Matrix tickMatrix;

    public Matrix arcMatrix;

    public Matrix textMatrix;

    public Camera tickCamera;

    public Camera arcCamera;

    public Camera textCamera;

    public RectF arcBounds;//弧形绘制矩形对象

    //---弧形动画相关属性
    public ValueAnimator spinAnimator;//旋转动画

    public ValueAnimator alphaAnimator;//透明度动画

    public ValueAnimator scaleAnimator;//缩放动画

    public ValueAnimator releaseAnimator;//松开后的回弹动画

    public ValueAnimator tickRotateAnimator;//刻度旋转动画
    //---

    public final Paint circlePaint;//外围大圈画笔

    public final Paint arcPaint;//弧形笔画

    public final Paint tickPaint;//刻度画笔

    public final Context context;

    public float radius;//半径

    public float centerX;

    public float centerY;

    public float arcPadding;//出去弧形圈与大圈的边距

    //---左、右、上、下对应位置的坐标
    public float insetLeft;

    public float insetTop;

    public float insetRight;

    public float insetBottom;
    //---

    public float circleStrokeWidth;//大圈线宽

    public float tickStrokeWidth;//刻度线线宽

    public float innerRadius;//内圈半径

    public float tickOuter;//大格刻度的外径

    public float tickInner;//大格刻度的内径

    public float arcRotation;//弧形旋转角度

    public int arcAlpha;//弧形颜色透明度（0-255）

    public float tickRotation;//刻度旋转角度

    public int tickAlpha;//刻度透明

    public float arcScale;//弧形缩放大小

    public int duration;

    public int color = -14623496;//主题色

    public float arcStrokeWidth;//弧形线宽

    public String textContent;//中间文字内容

    public int textColor;//文字颜色

    public int circleAlpha;

    //内部背景
    public int placeholderResId;

    public float maxTilt;//最大倾斜角

    public float tiltX;//X轴倾斜角

    public float tiltY;//Y轴倾斜角

    //用于中心文本绘制
    public TextPaint textPaint;

    public OnConnectClickListener clickListener;

    static {
        ZERO = 0;
    }

    public CSV(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Replaces the field's default colour before the paints below read it.
        this.color = getResources().getColor(com.free.foreveryone.vpn.R.color.colorCyan);
        maxTilt = 10;
        tickRotation = 0f;
        arcRotation = 0f;
        arcScale = 1f;
        arcAlpha = 0;
        tickAlpha = 153;
        // Must be set before ArcView is built below, because that constructor reads it for
        // animator durations: 3000 ms per spin, and 3000 / 6 = 500 ms for scale and alpha.
        duration = 3000;
        this.context = context;
        circleStrokeWidth = dp(context, 1.5f);
        tickStrokeWidth = dp(context, 1.5f);
        arcStrokeWidth = dp(context, 5.0f);
        textContent = "";
        if (TextUtils.isEmpty("")) {
            textContent = "CONNECT";
        }

        textColor = Color.WHITE;
        placeholderResId = com.free.foreveryone.vpn.R.drawable.ic_placeholder;
        this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setColor(this.color);
        this.arcPaint.setStrokeWidth(this.arcStrokeWidth);
        // setAlpha comes after setColor because setColor also replaces the alpha channel. An
        // arcAlpha of 0 leaves the arcs invisible until something raises it.
        this.arcPaint.setAlpha(this.arcAlpha);
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setColor(this.color);
        this.circlePaint.setStrokeWidth(this.circleStrokeWidth);

        this.tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tickPaint.setStyle(Paint.Style.STROKE);
        this.tickPaint.setColor(this.color);
        this.tickPaint.setStrokeWidth(this.tickStrokeWidth);
        // Ticks start at alpha 153 of 255, about 60 % opaque.
        this.tickPaint.setAlpha(this.tickAlpha);
        BitmapFactory.decodeResource(getResources(), this.placeholderResId);
        this.tickMatrix = new Matrix();
        this.arcMatrix = new Matrix();
        this.textMatrix = new Matrix();
        this.tickCamera = new Camera();
        this.arcCamera = new Camera();
        this.textCamera = new Camera();
        ViewGroup.LayoutParams layoutParams =
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Children are added tick, arc, then content, which is also their drawing order, so the
        // arcs sit above the ticks and the centre layer is on top.
        tickView = new TickView(this, context);
        arcView = new ArcView(this, context);
        this.addView(tickView, layoutParams);
        this.addView(arcView, layoutParams);


        // The centre layer gets wrap-content params, but onLayout still stretches it over the full
        // view like the others.
        layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = new ContentView(this, context);
        this.addView(contentView, layoutParams);
    }

    // 按倾斜角旋转相机，并以视图中心为轴应用到画布
    public static void applyCameraTilt(CSV view, Camera camera, Matrix matrix, Canvas canvas) {
        matrix.reset();
        // Saving and restoring keeps each Camera unrotated between frames, so the tilt is rebuilt
        // from tiltX and tiltY on every draw.
        camera.save();
        camera.rotateX(view.tiltX);
        camera.rotateY(view.tiltY);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotations pivot on the origin. Shifting the view centre to the origin before the
        // rotation and back after it makes the layer tilt about its centre. The halving uses
        // integer division.
        matrix.preTranslate(-view.getWidth() / 2, -view.getHeight() / 2);
        matrix.postTranslate(view.getWidth() / 2, view.getHeight() / 2);
        canvas.concat(matrix);
    }

    /**
     * Converts dp to pixels with the display density; for example, 5 dp at density 3 gives 15 px.
     */
    public final float dp(Context context, float value) {
        return context.getResources().getDisplayMetrics().density * value;
    }

    /**
     * Maps a touch to tilt angles. The vertical offset from centre (up is positive) drives tiltX
     * and the horizontal offset drives tiltY; each offset is divided by radius, clamped to -1..1
     * and scaled by maxTilt. With radius 200, a touch 100 px above centre gives 0.5, so tiltX is 5
     * degrees. A touch 300 px to the right gives 1.5, clamped to 1, so tiltY is 10 degrees.
     */
    public final void updateTilt(MotionEvent event) {
// 计算相对于圆心的位置
        float y = -(event.getY() - this.getHeight() / 2);
        float x = event.getX() - this.getWidth() / 2;

// 计算x轴和y轴方向上的倾斜角（范围限制在-1到1之间）
        float[] tiltRatios = new float[2];
        tiltRatios[0] = y / radius;
        tiltRatios[1] = x / radius;

        float clampedRatios[] = {tiltRatios[0], tiltRatios[1]};

        for (int i = 0; i < clampedRatios.length; i++) {
            // 使用简单的逻辑限制范围
            if (clampedRatios[i] > 1.0f) {
                clampedRatios[i] = 1.0f;
            } else if (clampedRatios[i] < -1.0f) {
                clampedRatios[i] = -1.0f;
            }
        }
        float ratioX = clampedRatios[0];
        float ratioY = clampedRatios[1];

// 根据倾斜比例计算倾斜角
        tiltX = ratioX * maxTilt;
        tiltY = ratioY * maxTilt;
    }

    /**
     * Each layer is a separate View, so a tilt change has to invalidate all three.
     */
    public final void invalidateAll() {
        arcView.invalidate();
        tickView.invalidate();
        contentView.invalidate();
    }

    /**
     * Exact specs are honoured as given. At-most specs are capped at a preferred 800 px, and
     * unspecified specs get 800 px. For example, wrap_content in a 1080 px parent measures 800,
     * and in a 600 px parent it measures 600.
     */
    public final int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result;

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(800, size);
        } else {
            result = 800;
        }

        return result;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = this.getChildCount();

        // Every child, including the wrap-content centre layer, is laid out over the full view, so
        // all of them share one coordinate system and one centre.
        for (int i = 0; i < childCount; ++i) {
            View view = this.getChildAt(i);
            view.layout(0, 0, this.getWidth(), this.getHeight());
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(
            this.measureSize(widthMeasureSpec),
            measureSize(heightMeasureSpec)
        );
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All geometry derives from the smaller padded side, halved in int arithmetic, so odd
        // sizes round down. For an 800 by 800 view with no padding: radius 400, arcPadding 48,
        // every inset 48, and arcBounds spans 48..752.
        radius = Math.min(w - this.getPaddingLeft() - this.getPaddingRight(),
            h - this.getPaddingTop() - this.getPaddingBottom()) / 2;
        this.arcPadding = 0.12f * this.radius;
        this.insetLeft =
            this.arcPadding + w / 2 - radius + (float) this.getPaddingLeft();
        this.insetTop =
            this.arcPadding + h / 2 - radius + (float) this.getPaddingTop();
        this.insetRight = this.insetLeft;
        this.insetBottom = this.insetTop;
        this.centerX = w / 2;
        this.centerY = h / 2;

        float right = (float) this.getWidth() - this.insetRight;
        float bottom = (float) getHeight() - this.insetBottom;
        this.arcBounds = new RectF(this.insetLeft, this.insetTop, right, bottom);
        // tickInner and tickOuter are y coordinates along the vertical through centreX, because
        // TickView draws each mark there and rotates the canvas between marks. Continuing at
        // density 3: gap 16, tickTop 48 + 16 + 4.5 + 16 = 84.5, tickInner 99.5, tickOuter 123.5,
        // innerRadius 400 - 48 - 16 - 15 = 321.
        float gap = 0.04f * this.radius;
        float tickTop = this.insetTop + gap + this.circleStrokeWidth + gap;
        this.tickInner = tickTop + this.arcStrokeWidth;
        this.tickOuter = this.tickInner + 0.06f * this.radius;
        this.innerRadius = this.centerX - this.insetLeft - gap - this.arcStrokeWidth;
        int textBoxSize = (int) (0.5d * radius);
        int halfTextBox = textBoxSize / 2;
        int intCenterX = (int) this.centerX;
        int intCenterY = (int) this.centerY;
        Rect rect = new Rect(intCenterX - halfTextBox, intCenterY - ((int) (0.357 * textBoxSize)) - -(int) (0.0125d * radius),
            intCenterX + halfTextBox, intCenterY - -(int) (0.0125d * radius));
        // The TextView serves only to obtain a TextPaint sized to 0.13125 of the radius, which is
        // 52.5 px at radius 400. textPaint is rebuilt on every size change.
        TextView textView = new TextView(this.context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.radius * 0.13125f);
        textView.setText(this.textContent);
        this.textPaint = textView.getPaint();
        textPaint.getTextBounds(textContent, 0, textContent.length(), new Rect());

        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(this.textColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view receiving the rest of the gesture.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new press cancels a running release animation so that it does not fight the
            // finger.
            if (this.releaseAnimator != null) {
                if (this.releaseAnimator.isRunning()) {
                    this.releaseAnimator.cancel();
                }
            }
            this.updateTilt(event);
            this.invalidateAll();
        } else if (action == MotionEvent.ACTION_MOVE) {
            this.updateTilt(event);
            this.invalidateAll();
        } else if (action == MotionEvent.ACTION_UP) {
            // On lift, both tilt angles animate from their current values to zero over 1000 ms
            // through DampedInterpolator. The click listener fires on every lift, wherever the
            // finger is.
            this.releaseAnimator = ValueAnimator.ofPropertyValuesHolder(
                new PropertyValuesHolder[]{
                    PropertyValuesHolder.ofFloat("cameraRotateX", this.tiltX, 0.0f),
                    PropertyValuesHolder.ofFloat("cameraRotateY", this.tiltY, 0.0f)});
            this.releaseAnimator.setInterpolator(new DampedInterpolator(this));
            this.releaseAnimator.setDuration(1000L);
            this.releaseAnimator.addUpdateListener(new CameraRotateListener(this));
            this.releaseAnimator.start();
            this.invalidateAll();
            if (this.clickListener != null) {
                this.clickListener.onClick(this);
            }
        }

        return true;
    }

    public void setOnConnectScaleViewClickListener(OnConnectClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only the centre layer is invalidated here; textPaint and its size are not recomputed.
     */
    public void setTextContent(String text) {
        this.textContent = text;
        this.contentView.invalidate();
    }

    public interface OnConnectClickListener {
        void onClick(View view);
    }

    public class ArcView extends View {
        public ArcView(CSV owner, Context context) {
            // Builds the four animators and stores them on the outer view. None of them is started
            // in this class.
            super(context, null, 0);
            // One turn every duration ms (3000 by default), repeating forever.
            CSV.this.spinAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 360.0f});
            CSV.this.spinAnimator.setInterpolator(new LinearInterpolator());
            CSV.this.spinAnimator.setDuration(CSV.this.duration);
            CSV.this.spinAnimator.setRepeatMode(ValueAnimator.RESTART);
            CSV.this.spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            CSV.this.spinAnimator.addUpdateListener(new ArcRotationListener(CSV.this));

            // The ticks make one turn every 7000 ms, independent of duration.
            CSV.this.tickRotateAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 360.0f});
            CSV.this.tickRotateAnimator.setInterpolator(new LinearInterpolator());
            CSV.this.tickRotateAnimator.setDuration(7000L);

            CSV.this.tickRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            CSV.this.tickRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            CSV.this.tickRotateAnimator.addUpdateListener(new TickRotationListener(CSV.this));

            // Scale and alpha each run once (repeat count 0) over duration / 6, 500 ms by default.
            // Scale goes from 0.9 to 1.0 through OscillatingInterpolator, and alpha goes from 0 to
            // 255.
            CSV.this.scaleAnimator = ValueAnimator.ofFloat(new float[]{0.9f, 1.0f});
            CSV.this.scaleAnimator.setInterpolator(new OscillatingInterpolator(CSV.this));
            CSV.this.scaleAnimator.setDuration(CSV.this.duration / 6);

            CSV.this.scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
            CSV.this.scaleAnimator.setRepeatCount(0);
            CSV.this.scaleAnimator.addListener(new AnimationEndListener(CSV.this));
            CSV.this.scaleAnimator.addUpdateListener(new ScaleUpdateListener(CSV.this));
            CSV.this.alphaAnimator = ValueAnimator.ofInt(new int[]{0, 255});
            CSV.this.alphaAnimator.setInterpolator(new LinearInterpolator());
            CSV.this.alphaAnimator.setDuration(CSV.this.duration / 6);
            CSV.this.alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
            CSV.this.alphaAnimator.setRepeatCount(0);
            CSV.this.alphaAnimator.addUpdateListener(new AlphaUpdateListener(CSV.this));
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Transforms apply as tilt, then scale about the centre, then rotation by the negated
            // arcRotation, so the arcs turn counter-clockwise as the angle grows.
            applyCameraTilt(CSV.this, CSV.this.arcCamera, CSV.this.arcMatrix, canvas);
            canvas.scale(CSV.this.arcScale, CSV.this.arcScale, CSV.this.centerX, CSV.this.centerY);
            canvas.rotate(-CSV.this.arcRotation, CSV.this.centerX, CSV.this.centerY);
            canvas.save();

            // Four 75-degree arcs start at -82.5 degrees and turn 90 degrees per pass, leaving
            // 15-degree gaps centred on the right, bottom, left and top.
            for (int i = 0; i < 4; ++i) {
                canvas.drawArc(CSV.this.arcBounds, -82.5F, 75.0F, false, CSV.this.arcPaint);
                canvas.rotate(90.0F, CSV.this.centerX, CSV.this.centerY);

            }
            canvas.restore();
        }
    }

    public class ContentView extends View {
        public ContentView(CSV owner, Context context) {
            super(context, null, 0);
        }

        @Override
        public void onDraw(Canvas canvas) {
            applyCameraTilt(CSV.this, CSV.this.textCamera, CSV.this.textMatrix, canvas);
        }
    }

    public class TickView extends View {
        public TickView(CSV owner, Context context) {
            super(context, null, 0);

        }

        @Override
        public void onDraw(Canvas canvas) {
            applyCameraTilt(CSV.this, CSV.this.tickCamera, CSV.this.tickMatrix, canvas);

            // The ring is drawn before the tick rotation is applied, so it stays fixed while the
            // marks turn.
            canvas.drawCircle(CSV.this.centerX, CSV.this.centerY, CSV.this.innerRadius, CSV.this.circlePaint);
            canvas.rotate(CSV.this.tickRotation, CSV.this.centerX, CSV.this.centerY);
            canvas.save();

            do {
                // 74 marks spaced 4.86 degrees apart span 359.64 degrees, so the last mark nearly
                // meets the first.
                for (int i = 0; i < 74; ++i) {
                    canvas.drawLine(CSV.this.centerX, CSV.this.tickInner, CSV.this.centerX, CSV.this.tickOuter, CSV.this.tickPaint);
                    canvas.rotate(4.86f, CSV.this.centerX, CSV.this.centerY);
                }
            } while (false);

            canvas.restore();
        }
    }

}

package shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A stroked arc that starts at 12 o'clock and runs clockwise over sweepAngle degrees. The owner
 * sets sweepAngle from its value and max.
 */
public class ArcProgressDrawable implements ProgressDrawable {
    public float min;
    public float max;
    public float sweepAngle;
    public int color;
    public final Paint paint;
    public final RectF bounds = new RectF();
    public final float strokeWidth;

    public ArcProgressDrawable(Context context, int color, float min, float max) {
        this.color = color;
        this.min = min;
        this.max = max;
        this.strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(color);
    }

    public void draw(Canvas canvas) {
        canvas.drawArc(bounds, -90f, sweepAngle, false, paint);
    }

    /**
     * The arc is the largest centred circle that fits, kept inside by half the stroke width.
     */
    public void setSize(int height, int width) {
        float size = Math.min(width, height) - strokeWidth;
        float left = (width - size) / 2f;
        float top = (height - size) / 2f;
        bounds.set(left, top, left + size, top + size);
    }

    public void updateColor(int color) {
        this.color = color;
        paint.setColor(color);
    }
}

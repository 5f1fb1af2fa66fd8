/*
 * Draws a dashed stroke circle centred in the view. The constructor sets up the paint, setSize
 * works out the geometry, and draw only paints.
 */
package shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * A dashed circle, the track under the progress arc.
 */
public class DashedRingDrawable implements RingDrawable {
    public int color;
    public final Paint paint;
    public final float strokeWidth;
    public float centerX;
    public float centerY;
    public float radius;

    public DashedRingDrawable(Context context, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        this.color = color;
        this.strokeWidth = 4 * density;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(strokeWidth);
        // 2 dp dashes with 4 dp gaps, starting at phase 0. At density 2 that is 4 px on and 8 px
        // off.
        this.paint.setPathEffect(new DashPathEffect(new float[]{2 * density, 4 * density}, 0));
        this.paint.setColor(color);
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Same circle as ArcProgressDrawable.setSize, so the arc runs over the ring.
     */
    public void setSize(int height, int width) {
        centerX = width / 2f;
        centerY = height / 2f;
        // For a 200 x 300 px view with an 8 px stroke, the centre is (100, 150) and the radius is
        // 96, so the outer edge of the stroke reaches 100 px and touches the view's sides.
        radius = (Math.min(width, height) - strokeWidth) / 2f;
    }

    public void updateColor(int color) {
        this.color = color;
        paint.setColor(color);
    }
}

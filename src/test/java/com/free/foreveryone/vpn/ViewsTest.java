/*
 * Robolectric tests of the home screen's custom views. draw() gives a view an exact size, lays it
 * out, draws it into a bitmap and returns the ShadowCanvas, whose history of circles, lines and
 * arcs the tests count and inspect. all() gathers views of one class from a view tree. Animations
 * are moved forward by idling the main looper or by setting an animator's play time directly.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import app.ui.OscillatingInterpolator;
import com.fendano.app.core.CSV;
import com.fendano.app.core.SelectorLinearLayout;
import com.fendano.app.core.dashedprogress.DashedCircularProgress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/** Job 24: the custom views of the home layout inflate, measure and draw. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * Wrapping in AppTheme lets theme attributes resolve when layouts and views are built.
     */
    final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    static ShadowCanvas draw(View v, int width, int height) {
        // EXACTLY specs force the given size regardless of what the view asks for.
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        return shadowOf(canvas);
    }

    /**
     * Depth-first, parent before children; the same list is filled and returned.
     */
    static <T extends View> List<T> all(View v, Class<T> cls, List<T> found) {
        if (cls.isInstance(v)) found.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), cls, found);
        }
        return found;
    }

    @Test
    public void homeLayoutInflatesMeasuresAndDraws() {
        View home = LayoutInflater.from(context).inflate(R.layout.activity_home, null);
        ShadowCanvas canvas = draw(home, 1080, 1920);

        List<Integer> circleColors = new ArrayList<>();
        // Circle colors are taken in drawing order, so the assertion checks order as well as
        // colors.
        for (int i = 0; i < canvas.getCirclePaintHistoryCount(); i++) circleColors.add(canvas.getDrawnCircle(i).paint.getColor());
        int ring = context.getColor(R.color.color_ring);
        int cyan = context.getColor(R.color.colorCyan);
        assertEquals(Arrays.asList(ring, cyan), circleColors); // the dashed ring, then the connect view's circle
        assertEquals(74, canvas.getLinePaintHistoryCount()); // the connect view's ticks
        assertEquals(4, canvas.getArcPaintHistoryCount()); // its four arcs
        List<SelectorLinearLayout> buttons = all(home, SelectorLinearLayout.class, new ArrayList<>());
        // The layout holds three such buttons, and each must get a real size and a selector.
        assertEquals(3, buttons.size());
        for (SelectorLinearLayout b : buttons) {
            assertTrue(b.getWidth() > 0 && b.getHeight() > 0);
            assertNotNull(b.selector);
        }
    }

    @Test
    public void progressReadsItsAttributesAndAnimatesTheArc() {
        // Values are given as attribute strings, so this also checks that the view parses them.
        DashedCircularProgress progress = new DashedCircularProgress(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.base_color, "#ff112233").addAttribute(R.attr.d_duration, "400")
                .addAttribute(R.attr.d_max, "200").addAttribute(R.attr.progress_color, "#ff445566").build());
        ShadowCanvas idle = draw(progress, 200, 100);
        assertEquals(1, idle.getCirclePaintHistoryCount());
        assertEquals(0xff112233, idle.getDrawnCircle(0).paint.getColor());
        assertEquals(48, idle.getDrawnCircle(0).radius, 1); // inside the smaller side, less half the stroke
        // Before any value is set, only the base circle is drawn.
        assertEquals(0, idle.getArcPaintHistoryCount());

        progress.setValue(100);
        // Idling for d_duration (400 ms) lets the arc animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShadowCanvas running = draw(progress, 200, 100);
        assertEquals(0xff445566, running.getDrawnArc(0).paint.getColor());
        assertEquals(-90f, running.getDrawnArc(0).startAngle, 0.01f);
        assertEquals(179.9f, running.getDrawnArc(0).sweepAngle, 0.01f); // half of d_max
        assertEquals(DashedCircularProgress.DashStatus.END, progress.getStatus());

        progress.setValue(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The sweep is 359.8 degrees times value/d_max: 100/200 gave 179.9, and 150/200 gives
        // 269.85.
        assertEquals(269.85f, draw(progress, 200, 100).getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(DashedCircularProgress.DashStatus.END, progress.getStatus()); // the next run ends too
    }

    @Test
    public void connectViewMeasuresAndTiltsWithTheTouch() {
        CSV csv = new CSV(context, null);
        // Each row is a mode, a size and the expected width: with no limit the view asks for 800,
        // AT_MOST caps it (500 stays 500, 1000 gives 800), and EXACTLY gives the size.
        int[][] specs = {
            {MeasureSpec.UNSPECIFIED, 0, 800}, {MeasureSpec.AT_MOST, 500, 500}, {MeasureSpec.AT_MOST, 1000, 800}, {MeasureSpec.EXACTLY, 1000, 1000}};
        for (int[] s : specs) {
            csv.measure(MeasureSpec.makeMeasureSpec(s[1], s[0]), MeasureSpec.makeMeasureSpec(s[1], s[0]));
            assertEquals(s[2], csv.getMeasuredWidth());
        }

        draw(csv, 600, 600);
        float square = csv.innerRadius;
        draw(csv, 800, 600);
        assertEquals(square, csv.innerRadius, 0.01f); // a wider view keeps the inner circle's size
        List<View> clicked = new ArrayList<>();
        csv.setOnConnectScaleViewClickListener(clicked::add);
        long now = SystemClock.uptimeMillis();
        // The view is 800 by 600 here, so (0, 0) is its top-left corner.
        csv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(10f, csv.tiltX, 0.01f); // top edge: full tilt
        assertEquals(-10f, csv.tiltY, 0.01f); // left of the circle: clamped to the full tilt
        // A down event alone does not count as a click.
        assertTrue(clicked.isEmpty());
        // Releasing at the centre fires the click listener with the view itself.
        csv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 300, 0));
        assertEquals(Arrays.asList(csv), clicked);
        // Setting the play time directly samples the spring partway through without running the
        // looper.
        csv.releaseAnimator.setCurrentPlayTime(300);
        assertTrue(String.valueOf(csv.tiltX), csv.tiltX < -3f); // the spring swings past 0
        // 1100 ms is enough for the release animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(0f, csv.tiltX, 0.01f); // sprung back
        assertEquals(0f, new OscillatingInterpolator(csv).getInterpolation(0f), 0.01f); // the pulse starts low
    }

    @Test
    public void selectorFollowsThePressedState() {
        View home = LayoutInflater.from(context).inflate(R.layout.activity_home, null);
        SelectorLinearLayout button = home.findViewById(R.id.liRateUs);
        button.setPressed(true);
        assertTrue(Arrays.toString(button.selector.getState()), contains(button.selector.getState(), android.R.attr.state_pressed));
        button.setPressed(false);
        assertTrue(!contains(button.selector.getState(), android.R.attr.state_pressed));
    }

    static boolean contains(int[] states, int state) {
        // A linear scan, since a drawable's state array is short and unordered.
        for (int s : states) if (s == state) return true;
        return false;
    }
}

// Stand-in for com.synnapps:carouselview (not served): shows one page at a time and moves on every slide interval.
package com.synnapps.carouselview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CarouselView extends FrameLayout {
    public final ImageView imageView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageListener imageListener;
    public int pageCount;
    public int currentPage;
    public int slideInterval;
    public int pageTransformInterval;

    public final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            currentPage = (currentPage + 1) % pageCount;
            showPage();
            // The new page fades in over the transform interval.
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).setDuration(pageTransformInterval);
            schedule();
        }
    };

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPageCount(int count) {
        pageCount = count;
        currentPage = 0;
        showPage();
        schedule();
    }

    public void setImageListener(ImageListener listener) {
        imageListener = listener;
        showPage();
    }

    public void setSlideInterval(int millis) {
        slideInterval = millis;
        schedule();
    }

    public void setPageTransformInterval(int millis) {
        pageTransformInterval = millis;
    }

    /**
     * Picks the page-change effect; this stand-in always fades.
     */
    public void setPageTransformer(int transformer) {
    }

    public void showPage() {
        if (imageListener != null && currentPage < pageCount) {
            imageListener.setImageForPosition(currentPage, imageView);
        }
    }

    /**
     * Pages move on only when there is more than one and an interval is set.
     */
    public void schedule() {
        handler.removeCallbacks(nextPage);
        if (pageCount > 1 && slideInterval > 0) {
            handler.postDelayed(nextPage, slideInterval);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}

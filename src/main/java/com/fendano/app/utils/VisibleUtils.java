/*
 * Shows or hides a view with an animation, using the application instance as the Context for
 * loading it, and does nothing when the view is already in the requested state.
 */
package com.fendano.app.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fendano.app.MyApp;
import com.free.foreveryone.vpn.R;

public class VisibleUtils {

    /**
     * In showView, TOP has no branch of its own and falls to the last one, top_in.
     */
    public static enum DIR {
        TOP, LEFT, RIGHT, BOTTOM, FADE, FADELONG
    }

    public static void hideView(View view) {
        // The direction is fixed to FADE, so the chain below loads fade_out.
        DIR dir = DIR.FADE;
        MyApp context = MyApp.instance;
        if (view.getVisibility() == View.VISIBLE) {
            Animation anim = dir == DIR.LEFT ? AnimationUtils.loadAnimation(context, R.anim.left_out) :
                    dir == DIR.RIGHT ? AnimationUtils.loadAnimation(context, R.anim.right_out) :
                            dir == DIR.BOTTOM ? AnimationUtils.loadAnimation(context, R.anim.bottom_out) :
                                    AnimationUtils.loadAnimation(context, R.anim.fade_out);
            view.startAnimation(anim);
            // GONE is set right after the animation starts. A view that was INVISIBLE or GONE is
            // left as it is.
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view, DIR dir) {
        MyApp context = MyApp.instance;
        // Returns early so that calling this on a visible view does not replay the animation.
        if (view.getVisibility() == View.VISIBLE)
            return;

        Animation anim = dir == DIR.LEFT ? AnimationUtils.loadAnimation(context, R.anim.left_in) :
                dir == DIR.RIGHT ? AnimationUtils.loadAnimation(context, R.anim.right_in) :
                        dir == DIR.BOTTOM ? AnimationUtils.loadAnimation(context,R.anim.bottom_in) :
                                dir == DIR.FADE ? AnimationUtils.loadAnimation(context, R.anim.fade_in) :
                                        dir == DIR.FADELONG ? AnimationUtils.loadAnimation(context, R.anim.fade_in_long) :
                                                AnimationUtils.loadAnimation(context, R.anim.top_in);
        // The view is made visible before the animation starts, so the in-animation plays on a
        // shown view.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(anim);
    }

}

/*
 * Forwards the progress view's animator end event to the view's optional external listener, marks
 * the view END and then drops the animator's listeners, so each run that ends does this work once
 * and the view can stop its redraw loop.
 */
package com.fendano.app.core.dashedprogress;

import android.animation.Animator;

/**
 * 自定义动画结束监听类，比如在动画结束时把status改成END这样就能做一些无动画需要的行为在onDraw的时候了
 */
public class AnimationEndListener implements Animator.AnimatorListener {
    public final DashedCircularProgress progress;

    public AnimationEndListener(DashedCircularProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (progress.animationEndListener != null) {
            progress.animationEndListener.onAnimationEnd(animation);
        }
        // Setting END does not invalidate, so the next pending onDraw takes its final branch,
        // draws ring and arc once and stops asking for frames.
        progress.setStatus(DashedCircularProgress.DashStatus.END);
        //动画结束后清除所有监听
        if(progress.animator != null){
            // The update listener stays. setValue adds the end listener again for the next run.
            progress.animator.removeAllListeners();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}

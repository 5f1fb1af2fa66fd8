/*
 * Listens for the end of an animation on a CSV view; on end it only checks that the target
 * reference is not null.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fendano.app.core.CSV;

import java.util.Objects;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final CSV target;

    public AnimationEndListener(CSV csv) {
        this.target = csv;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Objects.requireNonNull(target);
    }
}

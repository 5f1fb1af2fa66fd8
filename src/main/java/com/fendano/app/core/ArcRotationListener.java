/*
 * Listener for the spin animator. It copies each animated angle into the CSV view's arcRotation
 * and redraws only the arc layer, leaving ticks and text alone.
 */
package com.fendano.app.core;

import android.animation.ValueAnimator;

public class ArcRotationListener implements ValueAnimator.AnimatorUpdateListener
     {
         @Override
         public void onAnimationUpdate(ValueAnimator valueAnimator)
         {
             this.view.arcRotation = ((Float)valueAnimator.getAnimatedValue());
             this.view.arcView.invalidate();
         }

        public final CSV view;

         public ArcRotationListener(CSV view)
         {
             this.view = view;
         }
     }

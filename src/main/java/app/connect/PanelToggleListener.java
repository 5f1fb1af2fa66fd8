/*
 * Toggles the message text panel on the MA screen: a visible panel slides out with left_out and
 * becomes invisible, and any other state brings it back through VisibleUtils.showView from the
 * right.
 */
package app.connect;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fendano.app.screen.MA;
import com.fendano.app.utils.VisibleUtils;
import com.free.foreveryone.vpn.R;

public class PanelToggleListener implements View.OnClickListener {
    public final MA screen;

    public PanelToggleListener(MA screen) {
        this.screen = screen;
    }


    @Override
    public void onClick(View view) {
        // Only VISIBLE counts as shown, so both INVISIBLE and GONE take the show branch.
        if (screen.contentText.getVisibility() == View.VISIBLE) {
            Animation animHide = AnimationUtils.loadAnimation(screen.instance, R.anim.left_out);
            screen.contentText.startAnimation(animHide);
            // INVISIBLE rather than GONE keeps the panel's layout space, so the surrounding views
            // do not shift when it hides.
            screen.contentText.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                        }
                    }
                    , 500);


        } else {
            VisibleUtils.showView(screen.contentText, VisibleUtils.DIR.RIGHT);
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {

                        }
                    }
                    , 500);
        }
    }
}

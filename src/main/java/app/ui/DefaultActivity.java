/*
 * Concrete BaseActivity with no behaviour of its own; setContentView defers to BaseActivity's
 * delegate call.
 */
package app.ui;

import android.os.Handler;

public class DefaultActivity extends BaseActivity {

    public DefaultActivity() {
        super();
        new Handler();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}

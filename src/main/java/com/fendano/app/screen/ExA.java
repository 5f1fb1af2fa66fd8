/*
 * Finishes at once and removes its task from the recents list whenever it is launched.
 */
package com.fendano.app.screen;

import android.app.Activity;
import android.os.Bundle;

public class ExA extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}

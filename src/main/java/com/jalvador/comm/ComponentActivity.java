/*
 * A FragmentActivity that reports its onStart and onDestroy to one listener, passing its own class
 * name. Each report is made after the framework's handling of that step has run. There is only one
 * public listener field, so registering a second listener replaces the first.
 */
package com.jalvador.comm;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. A request controller or presenter registers itself as
 * componentLifeStateListener and is told when the screen starts and when it is destroyed, so it
 * can cancel its requests and drop the screen.
 */
public class ComponentActivity extends FragmentActivity {

    public ComponentLifeStateListener componentLifeStateListener;

    @Override
    protected void onStart() {
        super.onStart();
        if (componentLifeStateListener != null) {
            componentLifeStateListener.onStart(getClass().getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (componentLifeStateListener != null) {
            componentLifeStateListener.onDestroy(getClass().getName());
        }
    }
}

/*
 * Reports lifecycle steps the same way ComponentActivity does, but for fragments. After
 * super.onStart and super.onDestroy, the single listener, if set, receives the fragment's class
 * name. That name belongs to the concrete subclass, so two instances of the same fragment class
 * share one tag.
 */
package com.jalvador.comm;

import android.support.v4.app.Fragment;

/**
 * Fragment that tells its componentLifeStateListener when it starts and when it is destroyed, as
 * ComponentActivity does for screens.
 */
public class ComponentFragment extends Fragment {

    public ComponentLifeStateListener componentLifeStateListener;

    @Override
    public void onStart() {
        super.onStart();
        if (componentLifeStateListener != null) {
            componentLifeStateListener.onStart(getClass().getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentLifeStateListener != null) {
            componentLifeStateListener.onDestroy(getClass().getName());
        }
    }
}

/*
 * A callback pair used by both ComponentActivity and ComponentFragment. Each method is called
 * after the host has finished its own lifecycle step.
 */
package com.jalvador.comm;

/**
 * Told when the screen it is registered with starts and is destroyed; the argument is the
 * screen's class name, the tag its requests are sent under.
 */
public interface ComponentLifeStateListener {

    void onStart(String tag);

    void onDestroy(String tag);
}

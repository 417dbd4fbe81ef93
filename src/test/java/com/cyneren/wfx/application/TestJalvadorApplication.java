/*
 * Overrides only onCreate, adding one call ahead of the parent's, so the rest of start-up is the
 * real application's.
 */
package com.cyneren.wfx.application;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application as Robolectric runs it (it picks a "Test" + Application class by name): Fresco's SoLoader
 * finds no native library folder on the JVM, so it is put in its test mode before the app's own set-up runs.
 */
public class TestJalvadorApplication extends JalvadorApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

/*
 * Callers feed the result of get_elapsed_time into controlFPS_Return on each loop. Each instance
 * keeps its own last reading time and its own time added up toward the next frame.
 */
package com.app.util;

/**
 * Frame timer for drawing loops: get_elapsed_time gives the seconds since its previous call (or
 * since start_counter), and controlFPS_Return lets a frame through once enough of that time has
 * added up for the given frame rate.
 */
public class cHighTimer {

    private long lastTime = System.nanoTime();
    private float accumulated;

    public void start_counter() {
        lastTime = System.nanoTime();
        accumulated = 0;
    }

    public float get_elapsed_time() {
        long now = System.nanoTime();
        float elapsed = (now - lastTime) / 1e9f;
        lastTime = now;
        return elapsed;
    }

    /**
     * Adds deltaT (seconds) and returns true, starting a new frame, once at least 1/fps seconds
     * have added up since the last frame.
     */
    public boolean controlFPS_Return(float deltaT, int fps) {
        accumulated += deltaT;
        // An fps of 0 makes the threshold infinite, so the method never returns true.
        if (accumulated >= 1f / fps) {
            // Resetting to zero drops any overshoot. For example, at 30 fps with 0.02s steps, a
            // frame passes every second step, which is every 0.04s or 25 frames per second.
            accumulated = 0;
            return true;
        }
        return false;
    }
}

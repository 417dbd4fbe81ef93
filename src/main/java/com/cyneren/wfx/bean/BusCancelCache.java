package com.cyneren.wfx.bean;

/**
 * Event posted on the bus when the user clears the app cache in the settings screen.
 */
public class BusCancelCache {
}

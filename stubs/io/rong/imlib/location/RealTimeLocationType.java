package io.rong.imlib.location;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): the coordinate
 * system of a shared location.
 */
public enum RealTimeLocationType {
}

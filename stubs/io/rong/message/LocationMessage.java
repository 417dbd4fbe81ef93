package io.rong.message;


import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): a location message
 * (the app only tells it apart by its class).
 */
public class LocationMessage extends MessageContent {
}

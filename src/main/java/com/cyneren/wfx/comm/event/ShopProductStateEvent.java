package com.cyneren.wfx.comm.event;

/**
 * Posted when a web page reports a shop product's new published state; state is the number as
 * text ("-1" for none).
 */
public class ShopProductStateEvent {
    public String state;

    public ShopProductStateEvent(String state) {
        this.state = state;
    }
}

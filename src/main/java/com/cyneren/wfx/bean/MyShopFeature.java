/*
 * The constructor sets both public fields, but callers can still reassign them. localImage is a
 * drawable resource id.
 */
package com.cyneren.wfx.bean;

/**
 * One entry of the feature grid under a shop card: its label and the local drawable shown beside
 * it.
 */
public class MyShopFeature {
    public String name;
    public int localImage;

    public MyShopFeature(String name, int localImage) {
        this.name = name;
        this.localImage = localImage;
    }
}

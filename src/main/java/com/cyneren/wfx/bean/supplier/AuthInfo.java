/*
 * Serializable holder of three strings with plain getters and setters and no checks; color and
 * icon stay as text, so parsing the colour or loading the icon is left to whoever shows the badge.
 */
package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;

/**
 * The certification badge of a supplier: its text, background colour and icon url.
 */
public class AuthInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String color;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

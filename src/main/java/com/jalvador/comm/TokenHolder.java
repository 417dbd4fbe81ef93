/*
 * Keeps two strings in static volatile fields, so a value set on one thread is seen by readers on
 * any other. Both setters turn null into an empty string, so getToken never returns null.
 */
package com.jalvador.comm;

/**
 * In-memory copies of two stored values that requests need without a preferences read: the
 * version host found by the HTTPDNS lookup (token) and the passport id of the logged-in user
 * (secondary token). The application seeds them at start from ShopConfig.
 */
public class TokenHolder {

    private static volatile String token = "";
    private static volatile String secondaryToken = "";

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value == null ? "" : value;
    }

    public static void setSecondaryToken(String value) {
        secondaryToken = value == null ? "" : value;
    }
}

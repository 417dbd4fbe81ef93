package com.tbruyelle.rxpermissions;

/**
 * Stand-in for RxPermissions' per-permission result (RxPermissions 0.7 on RxJava 1, not served by
 * any registry): the permission name and whether it is granted.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + "}";
    }
}

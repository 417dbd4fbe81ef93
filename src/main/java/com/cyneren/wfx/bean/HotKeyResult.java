/*
 * Holds a count and a list of HotKey entries, each just a name.
 */
package com.cyneren.wfx.bean;

import java.util.List;

public class HotKeyResult {

    public int count;

    public List<HotKey> list;

    public static class HotKey {
        public String name;
    }
}

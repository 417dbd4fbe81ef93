/*
 * Identity converter that returns the given string unchanged.
 */
package com.cyneren.wfx.comm;

public class StringConvert implements Converter<String, String> {
    @Override
    public String Convert(String obj) {
        return obj;
    }
}

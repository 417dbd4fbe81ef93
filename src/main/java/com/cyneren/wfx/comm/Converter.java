/*
 * Generic single-method contract that turns an F value into a T.
 */
package com.cyneren.wfx.comm;

public interface Converter<F, T> {
    public T Convert(F from);
}

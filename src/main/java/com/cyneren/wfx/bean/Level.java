/*
 * Serializable range record: a level number with its min_value and max_value bounds, all public
 * ints.
 */
package com.cyneren.wfx.bean;

import java.io.Serializable;

public class Level implements Serializable {

    private static final long serialVersionUID = 1600771551095900151L;

    public int level;
    public int min_value;
    public int max_value;

}

/*
 * Serializable holder of a user's level state: total amount, current level and its label, next
 * level, honor rank and title, and add_exp, all set through public fields.
 */
package com.cyneren.wfx.bean;

import java.io.Serializable;

public class MyLevelInfo implements Serializable {

    private static final long serialVersionUID = 414566356277680828L;

    public double total_amount;
    public int level;
    public String level_char;
    public int next_level;
    public int honor_rank;
    public String honor;

    public int add_exp;


}

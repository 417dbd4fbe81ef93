/*
 * Plain pair of action type and parameter, read together to decide what a tap does.
 */
package com.cyneren.wfx.bean.login;

/**
 * What tapping a start-up ad does: an action type (service, native, link) and its parameter.
 */
public class AdsClickActionBean {
    public String action_type;
    public String action_param;
}

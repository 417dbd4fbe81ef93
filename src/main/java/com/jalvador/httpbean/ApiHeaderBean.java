/*
 * Plain bean of the envelope's status, code and msg, with one check of the status.
 */
package com.jalvador.httpbean;

import com.jalvador.comm.JalvaDorConstanct;

/**
 * Envelope of an "api" style reply: {"status":"success"|"error","code":..,"msg":..,"data":..}.
 */
public class ApiHeaderBean {

    private String status;
    private String code;
    private String msg;

    /**
     * equals is called on the constant, so a missing (null) status gives false rather than an
     * exception.
     */
    public boolean responseSuccess() {
        return JalvaDorConstanct.HTTP_STATUS_SUCESS.equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

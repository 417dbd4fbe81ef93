/*
 * Holds three independent strings with plain getters and setters and no checks or conversion, so
 * accept_time stays raw text and each field is null until its setter runs.
 */
package com.cyneren.wfx.bean.my;

public class LogisticPath {
    private String accept_station;
    private String accept_time;
    private String remark;

    public String getAccept_station() {
        return accept_station;
    }

    public String getAccept_time() {
        return accept_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setAccept_station(String accept_station) {
        this.accept_station = accept_station;
    }

    public void setAccept_time(String accept_time) {
        this.accept_time = accept_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

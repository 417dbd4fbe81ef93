package cn.aigestudio.datepicker.cons;

/**
 * Part of the stand-in for aigestudio DatePicker (cn.aigestudio.datepicker, not served by any
 * registry): how many dates a DatePicker lets the user pick; SINGLE reports the first tapped day.
 */
public enum DPMode {
    /**
     * Only SINGLE exists in this stub; the library's DPMode also has MULTIPLE.
     */
    SINGLE
}

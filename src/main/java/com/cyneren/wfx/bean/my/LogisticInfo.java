/*
 * Wraps one logistics lookup result: one logistic_info object holding status strings and a list of
 * tracking entries. Every value is kept as text, including ischeck and state, which the sample
 * shows as numbers. Nothing is parsed or sorted.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * 类说明： 查询到的物流信息
 */
public class LogisticInfo {
    /**
     * Null until setLogistic_info runs, so getLogistic_info().getState() throws
     * NullPointerException on a bean that was never filled.
     */
    private LogisticInfoEntity logistic_info;

    public LogisticInfoEntity getLogistic_info() {
        return logistic_info;
    }

    public void setLogistic_info(LogisticInfoEntity logistic_info) {
        this.logistic_info = logistic_info;
    }

    public static class LogisticInfoEntity {
        /**
         * ischeck : 0
         * showState : 已揽件
         * state : 3
         */

        private String ischeck;
        private String showState;
        /**
         * state and showState are stored separately, and nothing here maps one to the other.
         */
        private String state;
        /**
         * Entries keep the order of the list they were given. Nothing here sorts them by ftime.
         */
        private List<LastResultEntity> lastResult;

        public String getIscheck() {
            return ischeck;
        }

        public void setIscheck(String ischeck) {
            this.ischeck = ischeck;
        }

        public String getShowState() {
            return showState;
        }

        public void setShowState(String showState) {
            this.showState = showState;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<LastResultEntity> getLastResult() {
            return lastResult;
        }

        public void setLastResult(List<LastResultEntity> lastResult) {
            this.lastResult = lastResult;
        }

        public static class LastResultEntity {
            /**
             * ftime : 2015-03-26 11:51:12
             * status :
             */

            private String context;
            /**
             * Kept as text and never parsed into a time value in this class.
             */
            private String ftime;
            private String status;

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getFtime() {
                return ftime;
            }

            public void setFtime(String ftime) {
                this.ftime = ftime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}

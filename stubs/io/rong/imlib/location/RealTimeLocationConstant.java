/*
 * Error codes stop at two here, while RongCloud's library defines many more failure codes.
 */
package io.rong.imlib.location;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): the states and
 * result codes of real-time location sharing. The stand-in has no location sharing (see
 * RongIMClient.getRealTimeLocation).
 */
public class RealTimeLocationConstant {

    public enum RealTimeLocationStatus {
        RC_REAL_TIME_LOCATION_STATUS_IDLE,
        RC_REAL_TIME_LOCATION_STATUS_INCOMING,
        RC_REAL_TIME_LOCATION_STATUS_OUTGOING,
        RC_REAL_TIME_LOCATION_STATUS_CONNECTED
    }

    public enum RealTimeLocationErrorCode {
        RC_REAL_TIME_LOCATION_SUCCESS,
        RC_REAL_TIME_LOCATION_NOT_INIT
    }
}

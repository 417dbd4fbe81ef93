package qiniu.rs;

import model.HttpResult;

/**
 * Stand-in for the Qiniu 6.x SDK's CallRet (not served; imported under a shortened package): the
 * outcome of an upload request (status, server answer, exception).
 */
public class CallRet extends HttpResult {
    public CallRet(HttpResult result) {
        super(result);
    }
}

package qiniu.rs;

import model.HttpResult;

/**
 * Stand-in for the Qiniu 6.x SDK's UploadCallRet (not served; imported under a shortened package):
 * a finished upload (the app builds the file's URL from the key it chose).
 */
public class UploadCallRet extends CallRet {

    public UploadCallRet(HttpResult result) {
        super(result);
    }
}

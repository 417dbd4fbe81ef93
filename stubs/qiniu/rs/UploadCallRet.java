package qiniu.rs;

import org.json.JSONObject;

import model.HttpResult;

/**
 * Stand-in for the Qiniu 6.x SDK's UploadCallRet (not served; imported under a shortened package):
 * a finished upload, with the key and hash the upload host answered.
 */
public class UploadCallRet extends CallRet {
    private String key;
    private String hash;

    public UploadCallRet(HttpResult result) {
        super(result);
        try {
            JSONObject json = new JSONObject(result.response);
            key = json.optString("key", null);
            hash = json.optString("hash", null);
        } catch (Exception e) {
            // not JSON: key and hash stay null
        }
    }

    public String getKey() {
        return key;
    }

    public String getHash() {
        return hash;
    }
}

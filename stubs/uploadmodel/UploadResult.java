package uploadmodel;

import org.json.JSONObject;

import model.HttpResult;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served), under the alias package the app
 * imports: a finished upload, with the key and hash the upload host answered.
 */
public class UploadResult extends HttpResult {
    private String key;
    private String hash;

    public UploadResult(HttpResult result) {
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

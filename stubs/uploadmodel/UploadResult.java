package uploadmodel;

import model.HttpResult;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served), under the alias package the app
 * imports: a finished upload (the app builds the file's URL from the key it chose).
 */
public class UploadResult extends HttpResult {

    public UploadResult(HttpResult result) {
        super(result);
    }
}

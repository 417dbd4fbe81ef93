package uploadmodel;

import model.HttpResult;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served), under the alias package the app
 * imports: a failed upload (status, server answer, exception).
 */
public class UploadError extends HttpResult {
    public UploadError(HttpResult result) {
        super(result);
    }
}

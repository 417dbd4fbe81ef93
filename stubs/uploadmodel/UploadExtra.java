package uploadmodel;

import model.UploadSpec;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served), under the alias package the app
 * imports: the optional upload settings (model.UploadSpec).
 */
public class UploadExtra extends UploadSpec {
}

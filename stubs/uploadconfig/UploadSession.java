package uploadconfig;

import config.ClientConfig;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served), under the alias package the app
 * imports: the upload credentials (config.ClientConfig) holding the upload token.
 */
public class UploadSession extends ClientConfig {
}

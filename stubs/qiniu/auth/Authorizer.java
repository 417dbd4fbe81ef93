package qiniu.auth;

import config.ClientConfig;

/**
 * Stand-in for the Qiniu 6.x SDK's Authorizer (not served; imported under a shortened package):
 * the upload token, i.e. config.ClientConfig.
 */
public class Authorizer extends ClientConfig {
    public void setUploadToken(String token) {
        setToken(token);
    }
}

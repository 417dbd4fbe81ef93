package config;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served; src/main/java/upload/ is a renamed
 * partial copy of it): the upload credentials, i.e. the upload token the app got from its server.
 */
public class ClientConfig {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

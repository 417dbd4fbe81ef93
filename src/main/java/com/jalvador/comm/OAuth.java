/*
 * Plain holder of the token reply, with no logic; its field and accessor names match the reply's
 * keys access_token, data and id.
 */
package com.jalvador.comm;

/**
 * Reply of /oauth/token/: the access token and the account it belongs to (data.id).
 */
public class OAuth {

    private String access_token;
    private Data data;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so a Data can be created without an OAuth instance.
     */
    public static class Data {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

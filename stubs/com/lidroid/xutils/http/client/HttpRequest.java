/*
 * Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils, not served by any registry); the app uses only its
 * HttpMethod names with HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * Only these four methods exist here; xUtils 2's HttpMethod also has others such as HEAD,
         * OPTIONS and TRACE.
         */
        GET, POST, PUT, DELETE
    }
}

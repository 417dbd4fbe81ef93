/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils, not served by any registry): the body parts of
 * an HttpUtils request; files are sent as multipart/form-data parts.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    public void addBodyParameter(String key, File file) {
        fileParams.put(key, file);
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}

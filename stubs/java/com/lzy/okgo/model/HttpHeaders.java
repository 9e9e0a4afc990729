// Stand-in for the OkGo library (com.lzy.okgo), written from its callers in this app.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * An ordered set of HTTP header names and values.
 */
public class HttpHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Null keys and values are stored here, unlike OkGo, which skips them.
        headersMap.put(key, value);
    }
}

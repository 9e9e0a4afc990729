/*
 * Splits a URL string into the part before the first '?' and a map of its query parameters; values
 * are kept raw and not percent-decoded.
 */
package com.wn.wdlcd.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析URL：基础地址和问号后的参数
 */
public class UrlUtil {

    public static class UrlEntity {
        /**
         * 基础url（问号之前）
         */
        public String baseUrl;
        /**
         * url参数
         */
        public Map<String, String> params = new HashMap<>();
    }

    /**
     * 解析url，如 https://host/path?a=1&b=2 -> baseUrl https://host/path，params {a=1, b=2}
     */
    public static UrlEntity parse(String url) {
        UrlEntity entity = new UrlEntity();
        // Null or blank input returns an entity with a null baseUrl and an empty params map.
        if (url == null) {
            return entity;
        }
        url = url.trim();
        if (url.equals("")) {
            return entity;
        }
        // Limit 2 splits only at the first '?', so any later '?' stays inside the query text.
        String[] urlParts = url.split("\\?", 2);
        entity.baseUrl = urlParts[0];
        //没有参数
        if (urlParts.length == 1) {
            return entity;
        }
        //有参数
        String[] params = urlParts[1].split("&");
        for (String param : params) {
            // Empty pieces from "a=1&&b=2" or a trailing '&' are skipped.
            if (param.equals("")) {
                continue;
            }
            // Limit 2 keeps later '=' in the value: "a=b=c" maps a to "b=c", while a bare "flag"
            // maps to "". A repeated key keeps its last value.
            String[] keyValue = param.split("=", 2);
            entity.params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        return entity;
    }
}

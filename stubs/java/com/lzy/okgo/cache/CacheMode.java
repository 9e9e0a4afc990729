// Stand-in for the OkGo library (com.lzy.okgo), written from its callers in this app.
package com.lzy.okgo.cache;

/**
 * Cache policy of requests; the app only uses NO_CACHE (always go to the network).
 */
public enum CacheMode {
    /**
     * OkGo's CacheMode has more modes.
     */
    NO_CACHE
}

// Stand-in for the ZLoading library (com.zyao89.view.zloading), written from its callers in this app.
package com.zyao89.view.zloading;

/**
 * Loading animation styles; the app only uses ROTATE_CIRCLE (a spinning circle).
 */
public enum Z_TYPE {
    /**
     * ZLoading defines many more styles.
     */
    ROTATE_CIRCLE
}

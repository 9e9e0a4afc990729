package com.wn.wdlcd.base;

/**
 * Empty holder class with no members.
 */
class StatusBarKitKatCompact {
}

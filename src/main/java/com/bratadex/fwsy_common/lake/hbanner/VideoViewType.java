/*
 * Enumerates two video view layout modes: FULL and CENTER.
 */
package com.bratadex.fwsy_common.lake.hbanner;

public enum VideoViewType {
    FULL, CENTER
}

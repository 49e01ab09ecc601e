/*
 * A plain holder for one native ad row's texts, which start as empty strings, and its picture URL.
 */
package com.cytalor.data;

/**
 * Texts and picture URL of a native ad row in the older game list (H5FbAdLazyFragment).
 */
public class FbAdData {
    public String title = "";
    public String content = "";
    public String action = "";
    /**
     * Null while the ad has no picture.
     */
    public String pic;
}

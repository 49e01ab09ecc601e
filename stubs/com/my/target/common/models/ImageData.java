/* Stand-in for myTarget's com.my.target.common.models.ImageData (ad SDK). */
package com.my.target.common.models;

/**
 * An ad image by URL; the stand-in never loads an ad, so this is never made.
 */
public abstract class ImageData {
    public abstract String getUrl();
}

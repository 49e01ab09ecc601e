/* Stand-in for myTarget's com.my.target.nativeads.banners.NativePromoBanner (ad SDK). */
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

/**
 * The content of a loaded native ad; the stand-in never loads one, so this is never made.
 */
public abstract class NativePromoBanner {
    public abstract ImageData getImage();

    public abstract ImageData getIcon();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract float getRating();

    public abstract String getCtaText();
}

/* Stand-in for mobi.zennora.adlibrary.m (ad mediation SDK, obfuscated static API). */
package mobi.zennora.adlibrary;

import android.content.Context;

/**
 * a(Context, n) starts the SDK for a product and a(x, listener) loads an ad, both through
 * {@link AdCacheManager}.
 */
public class m {
    public static void a(Context context, n product) {
        AdCacheManager.init(context, product == null ? null : product.name());
    }

    public static void a(x request, AdListener listener) {
        AdCacheManager.loadAd(request, listener);
    }
}

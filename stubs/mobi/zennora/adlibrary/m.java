/* Stand-in for mobi.zennora.adlibrary.m (ad mediation SDK, obfuscated static API). */
package mobi.zennora.adlibrary;

import android.content.Context;

/**
 * a(Context, n) starts the SDK for a product through {@link AdCacheManager}.
 */
public class m {
    public static void a(Context context, n product) {
        AdCacheManager.init(context, product == null ? null : product.name());
    }
}

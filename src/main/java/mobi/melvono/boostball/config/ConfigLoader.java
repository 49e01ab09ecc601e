package mobi.melvono.boostball.config;

import android.content.Context;

import mobi.caldador.booster.R;
import mobi.melvono.boostball.utils.PrefUtil;

/**
 * Stores the config URL and the first-start time the service reads, once.
 */
public class ConfigLoader {

    public static void init(Context context) {
        if (PrefUtil.getString(context, "config_url", "").isEmpty()) {
            PrefUtil.putString(context, "config_url", context.getString(R.string.boostball_config_url));
        }
        if (PrefUtil.getLong(context, "first_sync_time", 0L) == 0L) {
            PrefUtil.putLong(context, "first_sync_time", System.currentTimeMillis());
        }
    }
}

/*
 * Callback the config fetch uses on success: it hands the config to the service, then stores the
 * day given at construction.
 */
package swift.mobi.dotc.boostball.component;

import swift.mobi.dotc.boostball.core.BoostConfig;
import swift.mobi.dotc.boostball.utils.PrefUtils;

/**
 * Applies a fetched config and records the day it was fetched.
 */
public class ConfigCallback {
    private final BoostBallService service;
    private final int day;

    public ConfigCallback(BoostBallService service, int day) {
        this.service = service;
        this.day = day;
    }

    public void onSuccess(BoostConfig config) {
        // The config is applied before the day is saved. If applyBoostConfig throws, the day is
        // not recorded.
        service.applyBoostConfig(config);
        // day is an int, so the int overload of PrefUtils.put is chosen and the value is stored as
        // an int.
        PrefUtils.put(service.context, "last_get_config_success_day", day);
    }
}

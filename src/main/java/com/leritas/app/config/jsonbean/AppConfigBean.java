/*
 * Adds a list of rule patches to the library's app config bean. getCleanRulePatches never returns
 * null, so callers can loop over the result whatever the parsed data held.
 */
package com.leritas.app.config.jsonbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The leritas name of the app config: the app's AppConfigBean plus the clean-rule patches it lists.
 */
public class AppConfigBean extends mobi.zennora.toolboxlibrary.config.jsonbean.AppConfigBean {

    /**
     * Null until something sets it; read it through getCleanRulePatches, which turns null into an
     * empty list.
     */
    public List<CleanRulePatch> cleanRulePatches;

    public List<CleanRulePatch> getCleanRulePatches() {
        // On null a new empty list is returned each time, so adding to it does not change the
        // bean.
        return cleanRulePatches != null ? cleanRulePatches : new ArrayList<CleanRulePatch>();
    }

    /**
     * A patch from rule version from to version to, for app version codes from minVersion up.
     */
    public static class CleanRulePatch {
        public int from;
        public int to;
        public int minVersion;
        public String url;

        public int getFrom() {
            return from;
        }

        public int getTo() {
            return to;
        }

        public int getMinVersion() {
            return minVersion;
        }

        public String getUrl() {
            return url;
        }
    }
}

package mobi.melvono.boostball.config;

import java.util.List;

/**
 * The boost ball's server config: settings and the process priority list.
 */
public class ConfigResult {
    public ConfigSettings settings;
    public List<String> priorityList;
}

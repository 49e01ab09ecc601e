/*
 * Flat config type that Gson fills: the inherited ConfigSettings fields plus two switches and a
 * list of strings.
 */
package swift.mobi.dotc.boostball.core;

import java.util.List;

import mobi.melvono.boostball.config.ConfigSettings;

/**
 * The older flat config: the current settings plus these names and the priority list.
 */
public class BoostConfig extends ConfigSettings {
    public boolean boostFunctionOpen;
    public boolean boostFunctionForceOpen;
    public List<String> priorityList;
}

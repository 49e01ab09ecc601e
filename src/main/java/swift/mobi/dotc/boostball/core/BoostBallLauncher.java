/*
 * Starts the boost ball by handing the context to ConfigLoader.init, with nothing else done here.
 */
package swift.mobi.dotc.boostball.core;

import android.content.Context;

import mobi.melvono.boostball.config.ConfigLoader;

/**
 * Stores the config URL and first-start time, as the current boost ball does.
 */
public class BoostBallLauncher {

    public static void start(Context context) {
        ConfigLoader.init(context);
    }
}

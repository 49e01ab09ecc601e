package swift.mobi.dotc.boostball.utils;

import mobi.melvono.boostball.utils.DebugLog;

/**
 * The older name of the boost ball's log.
 */
public class Logger extends DebugLog {
}

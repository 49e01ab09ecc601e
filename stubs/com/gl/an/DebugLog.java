/* Stand-in for com.gl.an.DebugLog (leritas debug log). */
package com.gl.an;

import mobi.caldador.booster.AppLog;

/** Logs through AppLog. */
public class DebugLog {
    public static void print(Object[] parts) {
        AppLog.print(parts);
    }
}

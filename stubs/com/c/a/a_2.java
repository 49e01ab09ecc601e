/* Stand-in for an obfuscated root-access helper (com.c.a.a_2, RootTools-like) of the maker's libraries. */
package com.c.a;

import java.io.File;
import java.io.IOException;

/**
 * Root access: d() tells whether a su binary is on the device. No root shell is ever opened, so
 * a() has none to close.
 */
public class a_2 {
    private static final String[] SU_DIRS = {
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/", "/data/local/xbin/", "/data/local/bin/"
    };

    public static boolean d() {
        for (String dir : SU_DIRS) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static void a() throws IOException {
    }
}

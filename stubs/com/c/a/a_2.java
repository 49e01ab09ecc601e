/* Stand-in for an obfuscated root-access helper (com.c.a.a_2, RootTools-like) of the maker's libraries. */
package com.c.a;

import java.io.IOException;

/**
 * Root access: d() tells whether a su binary is on the device. No root shell is ever opened, so
 * a() has none to close.
 */
public class a_2 {
    public static boolean d() {
        return mobi.caldador.booster.core.DeviceScanner.isRooted();
    }

    public static void a() throws IOException {
    }
}

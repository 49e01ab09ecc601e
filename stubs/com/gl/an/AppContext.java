/* Stand-in for com.gl.an.AppContext (leritas utility layer): the app's context holder. */
package com.gl.an;

import android.content.Context;

/** The application context, as mobi.caldador.booster.AppContext holds it. */
public class AppContext {
    public static Context get() {
        return mobi.caldador.booster.AppContext.get();
    }
}

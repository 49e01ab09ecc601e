/* Stand-in for the maker's common library (org.common.ui), not published anywhere. */
package org.common.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast. Callers may be on a worker thread, so the toast is posted to the main thread.
 */
public class MessageUtils {

    public static void show(Context context, final String message) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

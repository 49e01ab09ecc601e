/*
 * Declares a bare service that does no work when started and refuses binding, because onBind
 * returns null.
 */
package mobi.caldador.booster.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class Service2 extends Service {
    public Service2() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

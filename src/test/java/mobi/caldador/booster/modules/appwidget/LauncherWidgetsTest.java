/*
 * Creates a LauncherWidgets widget and checks the "action" extra on the PendingIntent it
 * registered for MainActivity.
 */
package mobi.caldador.booster.modules.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.caldador.booster.R;
import mobi.caldador.booster.modules.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetsTest {

    @Test
    public void widgetButtonOpensTheMainScreenWithABoost() {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        shadowOf(manager).createWidget(LauncherWidgets.class, R.layout.activity_widget_booster);

        // FLAG_NO_CREATE only looks up an existing PendingIntent, matched by request code and by
        // intent filterEquals, which ignores extras. It therefore finds the one the widget made,
        // and that saved intent carries the extras.
        PendingIntent pending = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_NO_CREATE);
        assertEquals(4097, shadowOf(pending).getSavedIntent().getIntExtra("action", 0));
    }
}

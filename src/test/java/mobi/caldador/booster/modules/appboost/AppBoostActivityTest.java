/*
 * Starts AppBoostActivity for one installed app over a blurred screenshot, and checks that it
 * shows the app's label and then launches that app. The AppInfo is built from the package
 * manager's launcher entry, the blurred bitmap arrives as a sticky EventBus event, and the app's
 * rect travels in the intent.
 */
package mobi.caldador.booster.modules.appboost;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.R;
import mobi.caldador.booster.event.BlurredBitmapEvent;
import mobi.caldador.booster.model.AppInfo;
import mobi.caldador.booster.modules.booster.AppSelection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppBoostActivityTest {

    @Test
    public void showsTheAppOverTheBlurredScreenThenLaunchesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName chess = BoosterTestApps.install(context, "com.example.chess", "Chess", false);
        PackageManager pm = context.getPackageManager();
        // A MAIN intent without categories still matches the MAIN plus LAUNCHER filter that
        // install adds; com.example.chess has one activity, so it is the only match.
        ResolveInfo resolveInfo = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).setPackage("com.example.chess"), 0).get(0);
        AppInfo app = new AppInfo(pm, resolveInfo, new AppSelection(context), null);
        Bitmap blurred = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // Posted sticky before the activity is built, so it reaches the activity when it registers
        // instead of being missed.
        EventBus.getDefault().postSticky(new BlurredBitmapEvent(blurred));
        Intent intent = new Intent().putExtra("extra_app_obj", app).putExtra("extra_app_rect", new Rect(0, 0, 80, 80));

        final AppBoostActivity activity = Robolectric.buildActivity(AppBoostActivity.class, intent).setup().visible().get();
        BoosterTestApps.waitFor(activity::isFinishing);

        assertEquals("Chess", ((android.widget.TextView) activity.findViewById(R.id.app_title)).getText().toString());
        assertEquals(chess, shadowOf(activity).getNextStartedActivity().getComponent());
        // Sticky events stay on the process-wide default EventBus, so the bitmap is removed before
        // another test could receive it.
        EventBus.getDefault().removeAllStickyEvents();
    }
}

/*
 * Checks PackageInstallReceiver against four package broadcasts: a non-game install, a game
 * install, a removal, and a removal flagged as replacing. It records PackageChangeEvent posts on
 * the default EventBus and reads back the service starts the receiver queued on the shadow
 * application. It also checks the whitelist left in the white_list preferences.
 */
package mobi.caldador.booster.gameinstallbroadcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.event.PackageChangeEvent;
import mobi.caldador.booster.service.SwiftBoosterService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallReceiverTest {
    /**
     * Filled by onEvent only while this instance is registered, which is just around the four
     * broadcasts.
     */
    private final List<PackageChangeEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(PackageChangeEvent event) {
        events.add(event);
    }

    @Test
    public void installedGameAndRemovedPackageReachTheTab() {
        Context context = RuntimeEnvironment.getApplication();
        BoosterTestApps.install(context, "com.example.racer", "Racer", true);
        BoosterTestApps.install(context, "com.example.notes", "Notes", false);
        // Entries use the pkg/pkg.Main form of a flattened ComponentName; neither package is
        // installed, and only their broadcasts below decide whether the entries stay.
        context.getSharedPreferences("white_list", Context.MODE_PRIVATE).edit()
                .putStringSet("selected_app_componentName_set", new HashSet<>(Arrays.asList("com.example.old/com.example.old.Main", "com.example.kept/com.example.kept.Main"))).apply();
        EventBus.getDefault().register(this);
        PackageInstallReceiver receiver = new PackageInstallReceiver();
        // The empty body is intended: each getNextStartedService call removes one queued start, so
        // this empties the queue and the later loop sees only starts caused by onReceive.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // Drops the services the app started at launch.
        }

        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racer")));
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")));
        // An update in place: the removal flagged as replacing is no removal.
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.kept")).putExtra(Intent.EXTRA_REPLACING, true));
        // Unregistered before the assertions, because the default EventBus outlives this test
        // instance.
        EventBus.getDefault().unregister(this);

        // Only the game's install counts; the removal names its package and leaves the whitelist,
        // the update keeps its entry. Each action also goes on to the service.
        List<String> forwarded = new ArrayList<>();
        // Other services may be started too, so only intents for SwiftBoosterService count. The
        // replacing removal forwards no packageName; getStringExtra returns null for it, and the
        // concatenation turns that into "null".
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (SwiftBoosterService.class.getName().equals(started.getComponent().getClassName())) {
                forwarded.add(started.getAction() + " " + started.getStringExtra("packageName"));
            }
        }
        assertEquals(Arrays.asList(Intent.ACTION_PACKAGE_ADDED + " com.example.notes", Intent.ACTION_PACKAGE_ADDED + " com.example.racer",
                Intent.ACTION_PACKAGE_REMOVED + " com.example.old", Intent.ACTION_PACKAGE_REMOVED + " null"), forwarded);
        // Two events arrive in receive order: the racer install with action 1, then the removal of
        // com.example.old with action 2. The notes install and the replacing removal post nothing.
        assertEquals(2, events.size());
        assertEquals(1, events.get(0).action);
        assertEquals(2, events.get(1).action);
        assertEquals("com.example.old", events.get(1).packageName);
        assertEquals(Collections.singleton("com.example.kept/com.example.kept.Main"), context.getSharedPreferences("white_list", Context.MODE_PRIVATE)
                .getStringSet("selected_app_componentName_set", null));
    }
}

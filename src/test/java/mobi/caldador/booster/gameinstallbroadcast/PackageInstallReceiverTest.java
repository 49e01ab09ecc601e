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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.event.PackageChangeEvent;
import mobi.caldador.booster.service.SwiftBoosterService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallReceiverTest {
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
        context.getSharedPreferences("white_list", Context.MODE_PRIVATE).edit()
                .putStringSet("selected_app_componentName_set", new HashSet<>(Collections.singleton("com.example.old/com.example.old.Main"))).apply();
        EventBus.getDefault().register(this);
        PackageInstallReceiver receiver = new PackageInstallReceiver();

        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racer")));
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")));
        EventBus.getDefault().unregister(this);

        // Only the game's install counts; the removal names its package and leaves the whitelist.
        // Each action also goes on to the service.
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SwiftBoosterService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("com.example.notes", forwarded.getStringExtra("packageName"));
        assertEquals(2, events.size());
        assertEquals(1, events.get(0).action);
        assertEquals(2, events.get(1).action);
        assertEquals("com.example.old", events.get(1).packageName);
        assertTrue(context.getSharedPreferences("white_list", Context.MODE_PRIVATE)
                .getStringSet("selected_app_componentName_set", null).isEmpty());
    }
}

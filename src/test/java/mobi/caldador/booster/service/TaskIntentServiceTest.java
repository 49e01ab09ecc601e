/*
 * Checks that the app config download, started through TaskIntentService, replaces the bundled
 * defaults and is still in effect after a restart. Each test uses the same path: requestAndRun
 * asks the service for a download, finds the started intent and runs onHandleIntent in the test
 * thread. The service then fetches from the LocalServerRule. Tests that need a different response
 * call server.serve for the config URL before that run. The results are then read back through
 * ConfigManager.getConfig and ConfigLoader.getUpgradeConfig.
 */
package mobi.caldador.booster.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import localserver.LocalServerRule;
import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.ConfigManager;
import mobi.zennora.toolboxlibrary.config.jsonbean.AppConfigBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskIntentServiceTest {

    /**
     * URL that the app config is served from; the closed-door test checks that no request carried
     * its moduleid=98 query.
     */
    static final String APP_CONFIG_URL = "http://cf.app.example/m/config?moduleid=98";

    /**
     * A new rule is built per test, so a body set with serve in one test does not carry over to
     * the next.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the download the app requests, as the service does. */
    private void requestAndRun() {
        TaskIntentService.requestConfigDownload(app);
        Intent intent;
        // Other services may have been started first, so the queue is drained until the intent
        // aimed at TaskIntentService comes up.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent.getComponent() == null || !TaskIntentService.class.getName().equals(intent.getComponent().getClassName()));
        // onHandleIntent is called directly rather than through the service's own worker, so the
        // download has finished before the next assertion runs.
        Robolectric.buildService(TaskIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void servedConfigsReplaceTheDefaultsAndStayAfterRestart() throws Exception {
        // Version 1 is the bundled default; the rule's default response for the config URL carries
        // version 2.
        assertEquals(1, ConfigManager.getConfig(app).getVersion());
        requestAndRun();
        assertEquals(2, ConfigManager.getConfig(app).getVersion());
        // The served config turns on the features it gates, and its privacy page is served.
        AppConfigBean.Consts consts = ConfigManager.getConfig(app).getConsts();
        assertTrue(consts.isNeedResidentNotice() && consts.isShowClean() && consts.isShowStandby() && consts.isShowLaunchBoosting());
        // The served privacy URL is used as a base, and the locale query is appended before it is
        // fetched from the local server.
        URL privacy = new URL(ConfigManager.getConfig(app).getProtocolUrl().getPrivacy() + "?language=en&country=US");
        assertEquals(200, ((HttpURLConnection) privacy.openConnection()).getResponseCode());
        // The upgrade config comes from the same download request and is also at version 2.
        assertEquals(2, ConfigLoader.getUpgradeConfig(app).getVersion());
        // Re-running init and load stands in for an app restart; version 2 still being read shows
        // that the downloaded configs were stored, not just held in memory.
        ConfigManager.init(app);
        ConfigLoader.load(app);
        assertEquals(2, ConfigManager.getConfig(app).getVersion());
        assertEquals(2, ConfigLoader.getUpgradeConfig(app).getVersion());
    }

    @Test
    public void servedValueIsReadBackAndMissingConstsKeepTheirDefaults() {
        // Only showClean is set here, and protocolUrl is an empty object, so every other const has
        // to come from the defaults.
        server.serve(APP_CONFIG_URL, "{\"version\":3,\"protocolUrl\":{},\"consts\":{\"showClean\":true}}");
        requestAndRun();
        AppConfigBean.Consts consts = ConfigManager.getConfig(app).getConsts();
        assertTrue(consts.isShowClean());
        // Neither value is in the served body, so they show that missing keys keep their defaults:
        // showUsageAccessSetting stays true and checkUsageAccessCount stays 3.
        assertTrue(consts.isShowUsageAccessSetting());
        assertEquals(3, consts.getCheckUsageAccessCount());
    }

    @Test
    public void badOrEmptyBodyKeepsTheDefaults() {
        // A truncated JSON body cannot be parsed, so the version read back stays at the default 1.
        server.serve(APP_CONFIG_URL, "{\"version\":3,");
        requestAndRun();
        assertEquals(1, ConfigManager.getConfig(app).getVersion());
        server.serve(APP_CONFIG_URL, "");
        // With an empty body, a direct download returns null instead of an empty bean.
        assertEquals(null, ConfigLoader.download(app, ConfigLoader.APP_CONFIG, 1, AppConfigBean.class));
        // A fresh init after both failed downloads still gives the bundled defaults, including
        // showFastCharge.
        ConfigManager.init(app);
        assertEquals(1, ConfigManager.getConfig(app).getVersion());
        assertTrue(ConfigManager.getConfig(app).getConsts().isShowFastCharge());
    }

    @Test
    public void closedDoorKeepsTheServerOut() {
        // The broadcast is only delivered once the main looper idles, so the closed door is in
        // place before the download is requested.
        app.sendBroadcast(new Intent("mobi.caldador.booster.toolboxlibrary.ACTION_CLOSE_DOOR_APP_CONFIG"));
        shadowOf(Looper.getMainLooper()).idle();
        requestAndRun();
        assertEquals(1, ConfigManager.getConfig(app).getVersion());
        // The app config URL was never requested, but the check at the next line shows that the
        // upgrade config was still fetched.
        assertFalse(server.getRequested().toString().contains("moduleid=98"));
        assertEquals(2, ConfigLoader.getUpgradeConfig(app).getVersion());
    }
}

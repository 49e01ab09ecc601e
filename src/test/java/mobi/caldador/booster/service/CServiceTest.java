/*
 * Checks how CService upgrades the encrypted clean rules. runWithRulesAndPatch writes OLD
 * encrypted to the "cleanrule" file and serves an app config listing one patch from OLD's version
 * to a newer one. It then starts the config download and runs the service's handler directly on
 * its intent. Last, it reads the current rule file as text. A served patch must give the new rules
 * and store the new version; a bad patch must leave both unchanged.
 */
package mobi.caldador.booster.service;

import android.app.Application;
import android.content.Intent;

import com.gl.an.CleanRuleFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalServerRule;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.util.FileAES;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CServiceTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static final String OLD = "<rules version=\"20170223\"><rule path=\"cache\"/></rules>\n";

    private String runWithRulesAndPatch() throws Exception {
        File plain = new File(app.getCacheDir(), "old.xml");
        Files.write(plain.toPath(), OLD.getBytes("UTF-8"));
        // The rules are stored only in encrypted form, under the FileAES key, as the service
        // expects to find them.
        FileAES.encryptFile(FileAES.getKey(), plain, app.getFileStreamPath("cleanrule"));
        server.serve(TaskIntentServiceTest.APP_CONFIG_URL, "{\"version\":3,\"protocolUrl\":{},\"cleanRulePatches\":"
                + "[{\"from\":20170223,\"to\":20170301,\"minVersion\":1,\"url\":\"http://cf.app.example/cleanrule/20170301.patch\"}]}");
        // startDownloadConfigs only starts services. The loop skips other started services until
        // CService's intent appears and assumes one is there.
        CService.startDownloadConfigs(app);
        Intent intent = shadowOf(app).getNextStartedService();
        while (!CService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        // onHandleIntent runs on the test thread, so the download and patch are finished when the
        // file is read.
        Robolectric.buildService(CService.class, intent).create().get().onHandleIntent(intent);
        return new String(Files.readAllBytes(CleanRuleFiles.getCurrentRuleFile(app).toPath()), "UTF-8");
    }

    @Test
    public void servedPatchUpgradesTheEncryptedCleanRules() throws Exception {
        // The upgraded rules carry the new version and an added tmp rule.
        assertEquals("<rules version=\"20170301\"><rule path=\"cache\"/><rule path=\"tmp\"/></rules>\n",
                runWithRulesAndPatch());
        assertEquals(20170301, PreferenceStore.getInt("cleanRule_current_version", 0));
    }

    @Test
    public void badPatchKeepsTheRules() throws Exception {
        // Served before the helper runs; the body begins like a bsdiff header but is not a valid
        // patch.
        server.serve("http://cf.app.example/cleanrule/20170301.patch", "BSDIFF40 not a patch");
        assertEquals(OLD, runWithRulesAndPatch());
        // Nothing is stored, so the version reads back as the default 0.
        assertEquals(0, PreferenceStore.getInt("cleanRule_current_version", 0));
    }
}

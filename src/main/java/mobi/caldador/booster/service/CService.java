/*
 * Refreshes remote configuration in the background and then upgrades the local clean-rule file by
 * binary patching. startDownloadConfigs sends an intent with the download action, and
 * onHandleIntent routes it to checkDownloadConfigs. That method skips all work until the
 * configured check interval has passed since the stored timestamp. After the app config download
 * succeeds, fetchCleanRulePatch looks for a patch whose source version matches the stored rule
 * version and downloads it. It then applies the patch to the current rule file, encrypts the
 * result into "cleanrule" and records the new version.
 */
package mobi.caldador.booster.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gl.an.ApiClient;
import com.gl.an.AppConfigManager;
import com.gl.an.AppContext;
import com.gl.an.AppPrefs;
import com.gl.an.BiCallback;
import com.gl.an.CleanRuleFiles;
import com.gl.an.ConfigDownload;
import com.gl.an.ConfigPrefs;
import com.gl.an.DownloadBody;
import com.gl.an.LogUtils;
import com.gl.an.StreamUtils;
import com.gl.an.UpdateConfigManager;
import com.gl.an.UpdatePolicy;
import com.leritas.app.config.jsonbean.AppConfigBean;

import java.io.File;
import java.io.IOException;

import mobi.caldador.booster.core.MyService;
import mobi.caldador.booster.util.FileAES;
import mobi.caldador.booster.util.PatchUtils;

public class CService extends IntentService {

    /**
     * Failures to start the service are printed and swallowed, so callers never see an exception.
     */
    public static void startDownloadConfigs(Context context) {
        try {
            Intent intent = new Intent(context, CService.class);
            intent.setAction("com.leritas.app.action.DOWNLOAD_CONFIGS");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CService() {
        super("ConfigService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or any action other than the download action, is ignored.
        if (intent == null) return;
        if ("com.leritas.app.action.DOWNLOAD_CONFIGS".equals(intent.getAction())) {
            checkDownloadConfigs();
        }
    }

    private void checkDownloadConfigs() {
        LogUtils.d("ConfigService", "checkDownloadConfigs");
        long interval = AppConfigManager.getConfig().getInterval().getCheckConfig();
        LogUtils.d("ConfigService", "interval" + interval);
        long lastTimeCheck = ConfigPrefs.getLong("last_time_check_config", 0L);
        long now = System.currentTimeMillis();

        // The stored check time defaults to 0, so a device that has never checked goes ahead. For
        // example, with the last check at 1,000,000 ms, now at 1,500,000 ms and an interval of
        // 600,000 ms, only 500,000 ms have passed and the method returns without downloading.
        if (now - lastTimeCheck < interval) {
            LogUtils.d("ConfigService", "DownloadConfigs time limit");
            return;
        }

        // Both downloads start without waiting for each other, and each success stores its own
        // timestamp under the same key, so whichever finishes last sets the start of the next
        // throttle window. Only the app config success moves on to the clean-rule step, which
        // reads its patch list from AppConfigManager's config.
        AppConfigManager.downloadConfig(new ConfigDownload.Callback() {
            @Override
            public void onSuccess(Long time) {
                LogUtils.d("ConfigService", "app" + time);
                ConfigPrefs.putLong("last_time_check_config", time);
                fetchCleanRulePatch();
            }
        });

        UpdateConfigManager.downloadConfig(new ConfigDownload.Callback() {
            @Override
            public void onSuccess(Long time) {
                LogUtils.d("ConfigService", "update" + time);
                ConfigPrefs.putLong("last_time_check_config", time);
            }
        });

    }

    /**
     * Holds the rule file resolved in fetchCleanRulePatch so the asynchronous download callback
     * can patch against it later.
     */
    private File cleanRuleFile = null;

    private void fetchCleanRulePatch() {
        // Nothing happens while UpdatePolicy.canUpdate() is false. The stored rule version
        // defaults to 20170223 when none has been saved.
        if (!UpdatePolicy.canUpdate()) return;
        LogUtils.d("CleanRule", "start fetch clean rule patch");
        final int currentFileMainVersion = AppPrefs.getInt("cleanRule_current_version", 20170223);
        LogUtils.d("CleanRule", "current rule file version: " + currentFileMainVersion);
        // Only the first patch whose from equals the stored version is considered. The method
        // returns after it whether or not it qualifies, so later entries with the same from are
        // never tried.
        for (final AppConfigBean.CleanRulePatch patch : AppConfigManager.getConfig().getCleanRulePatches()) {
            if (patch.getFrom() == currentFileMainVersion) {
                LogUtils.d("CleanRule", "found upgradable rule");
                // A patch qualifies only when it moves forward (to greater than from), its min
                // version is at most 63, and it has a non-empty URL. For example, from 20170223 to
                // 20170301 with min version 60 passes, while min version 64 is logged as not
                // matching.
                if (patch.getTo() > patch.getFrom() && patch.getMinVersion() <= 63 && !TextUtils.isEmpty(patch.getUrl())) {
                    // start to upgrade
                    try {
                        // An IOException leaves cleanRuleFile as it was, null on first use. The
                        // download is skipped unless the file exists.
                        cleanRuleFile = CleanRuleFiles.getCurrentRuleFile(AppContext.get());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (cleanRuleFile != null && cleanRuleFile.exists()) {
                        LogUtils.d("CleanRule", "current rule file path: " + cleanRuleFile.getAbsolutePath());
                        LogUtils.d("CleanRule", "new rule file version: " + patch.getTo() + " " + patch.getUrl());
                        ApiClient.getInstance().getDownloadApi().download(patch.getUrl()).subscribe(new BiCallback<DownloadBody, Throwable>() {
                            @Override
                            public void call(DownloadBody body, Throwable throwable) throws Exception {
                                // Download errors are only logged. The stored version stays
                                // unchanged, so a later run tries the same patch again.
                                if (throwable != null) {
                                    LogUtils.e("CleanRule", throwable);
                                } else if (body != null) {
                                    // The body is written to "cleanrule.patch" in the app's files
                                    // directory and applied to the current rule file to produce
                                    // "cleanrule.new.xml". A result of 0 means the patch applied.
                                    File patchFile = getFileStreamPath("cleanrule.patch");
                                    StreamUtils.saveToFile(body.getStream(), patchFile.getAbsolutePath());
                                    File newRuleFile = AppContext.get().getFileStreamPath("cleanrule.new.xml");
                                    LogUtils.d("CleanRule", "patching...");
                                    int result = PatchUtils.patch(
                                            cleanRuleFile.getAbsolutePath(),
                                            newRuleFile.getAbsolutePath(),
                                            patchFile.getAbsolutePath());
                                    if (result == 0) {
                                        LogUtils.d("CleanRule", "patch succeed, encoding...");
                                        // The patched file is encrypted with FileAES into
                                        // "cleanrule" and the rule is reloaded. Only then is the
                                        // version advanced to patch.getTo(), so a failed patch
                                        // leaves the old version in place for the next attempt.
                                        FileAES.encryptFile(FileAES.getKey(), newRuleFile, AppContext.get().getFileStreamPath(
                                                "cleanrule"));
                                        LogUtils.d("CleanRule", "updating clean rule");
                                        MyService.reloadCleanRule();
                                        AppPrefs.putInt("cleanRule_current_version", patch.getTo());
                                        LogUtils.d("CleanRule", "upgrade succeed");
                                    } else {
                                        LogUtils.d("CleanRule", "patch failed");
                                    }
                                    // The temporary patch and output files are deleted whether
                                    // patching succeeded or failed.
                                    newRuleFile.delete();
                                    patchFile.delete();
                                }
                            }

                        });
                    }
                } else {
                    LogUtils.d("CleanRule", "new rule file not match: " + patch.getTo() + " " + patch.getMinVersion() + " " + patch.getUrl());
                }
                return;
            }
        }
    }
}

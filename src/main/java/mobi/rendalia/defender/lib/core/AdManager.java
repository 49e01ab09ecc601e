package mobi.rendalia.defender.lib.core;

import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.rendalia.defender.lib.BackgroundService;
import mobi.rendalia.defender.lib.DefenderHelper;
import mobi.rendalia.defender.lib.analytics.StatsReporter;

/**
 * The standby ad: counts each show and loads the guard's ad slot.
 */
public class AdManager {
    private final BackgroundService service;

    public AdManager(BackgroundService service) {
        this.service = service;
    }

    public void showAd() {
        ShowCounter.recordShow(service);
        StatsReporter.report("Standby_AD_Show", null, null);
        DefenderHelper helper = DefenderHelper.getInstance();
        if (helper == null || helper.adSlotId == null) {
            return;
        }
        mobi.melvono.adlibrary.AdManager.getInstance().loadAd(service, helper.adSlotId, new OnAdLoadListener() {
            @Override
            public void onLoad(IAd iAd) {
            }

            @Override
            public void onLoadInterstitialAd(WrapInterstitialAd wrapInterstitialAd) {
            }

            @Override
            public void onLoadFailed(AdError error) {
                StatsReporter.report("Standby_AD_Show_Failed", null, null);
            }
        });
    }

    public void handleAdClicked() {
        StatsReporter.report("Standby_AD_Click", null, null);
    }

    public void handleAdClosed() {
        StatsReporter.report("Standby_AD_Close", null, null);
    }
}

/*
 * Each state carries two string resource ids, fixed at declaration: a title and a description,
 * read through getTitleRes and getDescRes.
 */
package mobi.caldador.booster.modules.booster;

import mobi.caldador.booster.R;

/**
 * The phone's state shown on the booster tab, with its title and advice texts.
 */
public enum BoosterState {
    /**
     * The states are declared in rising score order, matching the bands StateResolver maps to
     * them.
     */
    WELL(R.string.booster_state_well, R.string.booster_state_well_desc),
    GOOD(R.string.booster_state_good, R.string.booster_state_good_desc),
    POOR(R.string.booster_state_poor, R.string.booster_state_poor_desc);

    private final int titleRes;
    private final int descRes;

    BoosterState(int titleRes, int descRes) {
        this.titleRes = titleRes;
        this.descRes = descRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescRes() {
        return descRes;
    }
}

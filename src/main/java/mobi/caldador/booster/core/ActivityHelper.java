package mobi.caldador.booster.core;

/**
 * helper.ActivityHelper under the name the power boost screen uses.
 */
public class ActivityHelper extends mobi.caldador.booster.helper.ActivityHelper {
}

package mobi.caldador.booster.system;

/**
 * helper.ActivityHelper under the name the booster tab uses.
 */
public class ActivityHelper extends mobi.caldador.booster.helper.ActivityHelper {
}

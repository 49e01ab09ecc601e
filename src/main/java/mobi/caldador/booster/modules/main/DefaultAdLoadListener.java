package mobi.caldador.booster.modules.main;

/**
 * {@link AdLoadAdapter} under the name the booster tab uses: a load listener that ignores every
 * result.
 */
public class DefaultAdLoadListener extends AdLoadAdapter {
}

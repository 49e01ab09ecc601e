/*
 * Passes the score to StateResolver.resolve unchanged, so both names give the same state.
 */
package mobi.caldador.booster.modules.booster;

/**
 * StateResolver under the name the service uses.
 */
public class BoosterEvaluator extends StateResolver {

    public static BoosterState evaluate(int score) {
        return resolve(score);
    }
}

/*
 * Runnable that calls back into BoostBallService to run the auto clean when the handler delivers
 * it.
 */
package swift.mobi.dotc.boostball.component;

/**
 * The delayed auto clean.
 */
public class CleanRunnable implements Runnable {
    private final BoostBallService service;

    public CleanRunnable(BoostBallService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.executeAutoClean();
    }
}

/*
 * Carries an integer result code in a public field that, unlike the other events, can be
 * reassigned.
 */
package mobi.caldador.booster.event;

/**
 * Posted on EventBus when the accessibility service has handled one app's force stop, or when
 * the power boost's wait for it times out.
 */
public class ResultEvent {
    public int code;

    public ResultEvent(int code) {
        this.code = code;
    }
}

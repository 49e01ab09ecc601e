/* Stand-in for mobi.zennora.adlibrary.ac (ad mediation SDK): obfuscated name of the Yellow placements. */
package mobi.zennora.adlibrary;

/**
 * The same placements as {@link YellowPlacements}, under this name.
 */
public final class ac {
    public static final YellowPlacements yellow_locker_when_messagebox = YellowPlacements.yellow_locker_when_messagebox;

    private ac() {
    }
}

/* Stand-in for mobi.zennora.adlibrary.YellowPlacement (ad mediation SDK): readable name of the Yellow placements. */
package mobi.zennora.adlibrary;

/**
 * The same placements as {@link YellowPlacements}, under this name.
 */
public final class YellowPlacement {
    public static final YellowPlacements yellow_locker_when_lockscreen = YellowPlacements.yellow_locker_when_lockscreen;
    public static final YellowPlacements yellow_locker_when_messagebox = YellowPlacements.yellow_locker_when_messagebox;

    private YellowPlacement() {
    }
}

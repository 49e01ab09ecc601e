/* Stand-in for mobi.zennora.adlibrary.StandardPlacement (ad mediation SDK): readable name of the standard (Wifi) placements. */
package mobi.zennora.adlibrary;

/**
 * The same placements as {@link WifiPlacements}, under this name.
 */
public final class StandardPlacement {
    public static final WifiPlacements locker_when_lockscreen = WifiPlacements.locker_when_lockscreen;
    public static final WifiPlacements locker_when_messagebox = WifiPlacements.locker_when_messagebox;

    private StandardPlacement() {
    }
}

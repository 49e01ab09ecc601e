/* Stand-in for mobi.zennora.adlibrary.ab (ad mediation SDK): obfuscated name of the standard (Wifi) placements. */
package mobi.zennora.adlibrary;

/**
 * The same placements as {@link WifiPlacements}, under this name.
 */
public final class ab {
    public static final WifiPlacements locker_when_messagebox = WifiPlacements.locker_when_messagebox;

    private ab() {
    }
}

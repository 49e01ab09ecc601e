/* Stand-in for mobi.zennora.adlibrary.KeyboardPlacement (ad mediation SDK): readable name of the keyboard placements. */
package mobi.zennora.adlibrary;

/**
 * The same placements as {@link KeyboardPlacements}, under this name.
 */
public final class KeyboardPlacement {
    public static final KeyboardPlacements locker_when_lockscreen = KeyboardPlacements.locker_when_lockscreen;
    public static final KeyboardPlacements locker_when_messageBox = KeyboardPlacements.locker_when_messageBox;

    private KeyboardPlacement() {
    }
}

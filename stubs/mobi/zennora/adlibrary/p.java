/* Stand-in for mobi.zennora.adlibrary.p (ad mediation SDK): obfuscated name of the keyboard placements. */
package mobi.zennora.adlibrary;

/**
 * The same placements as {@link KeyboardPlacements}, under this name.
 */
public final class p {
    public static final KeyboardPlacements locker_when_messageBox = KeyboardPlacements.locker_when_messageBox;

    private p() {
    }
}

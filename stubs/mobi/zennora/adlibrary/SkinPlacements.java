/* Stand-in for mobi.zennora.adlibrary.SkinPlacements (ad mediation SDK): placements. */
package mobi.zennora.adlibrary;

/**
 * The skin app's placements.
 */
public enum SkinPlacements implements AdPlacement {
    skin_gift,
    skin_battery,
    skin_clean,
    skin_below_activate,
    skin_enter_fullscreen
}

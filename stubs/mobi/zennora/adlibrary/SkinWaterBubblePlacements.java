/* Stand-in for mobi.zennora.adlibrary.SkinWaterBubblePlacements (ad mediation SDK): placements. */
package mobi.zennora.adlibrary;

/**
 * The water bubble skin's placements.
 */
public enum SkinWaterBubblePlacements implements AdPlacement {
    skin_waterbubble_gift,
    skin_waterbubble_battery,
    skin_waterbubble_clean
}

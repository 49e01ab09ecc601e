/*
 * Turns an animated value range into a duration.
 */
package mobi.caldador.booster.uibase.animation;

/**
 * Durations for number animations: 20 ms per unit of distance, kept between 300 and 1500 ms.
 */
public class AnimationDurations {

    public static long getDuration(float from, float to) {
        long duration = (long) (Math.abs(to - from) * 20);
        // Example: 0 to 50 gives 1000 ms; 0 to 5 gives 100, raised to 300; 0 to 200 gives 4000,
        // cut to 1500.
        return Math.max(300L, Math.min(1500L, duration));
    }
}

package mobi.melvono.boostball.utils;

/**
 * The boost ball's default colours.
 */
public class BallColors {
    public static final int FRONT_WAVE_COLOR = 0xff2e9cf3;
    public static final int BACK_WAVE_COLOR = 0x882e9cf3;
    public static final int TEXT_COLOR = 0xff1a3d5c;
}

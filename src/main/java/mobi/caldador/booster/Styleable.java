/*
 * A single constant copying R.styleable.DashDivider; the array's order sets each attribute's
 * index.
 */
package mobi.caldador.booster;

/**
 * Custom view attribute sets, read by index: DashDivider is strokeWidth, dashLength, dashGap,
 * color, orientation.
 */
public class Styleable {
    public static final int[] DashDivider = R.styleable.DashDivider;
}

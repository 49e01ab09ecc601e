package mobi.caldador.booster.view;

/**
 * One dot of NebulaAnimLayout.
 */
public class Particle {
    public float seed;
    public float offsetX;
    public float offsetY;
    public float centerX;
    public float centerY;
    public float startX;
    public float startY;
    public float radius;
    public float scaleX;
    public float scaleY;
    public float startProgress;
    public int color;
}

package mobi.caldador.booster.uibase.anim;

/**
 * The empty animator listener under the name the boost views use; see uibase.animation.
 */
public abstract class AnimatorListenerAdapter2 extends mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2 {
}

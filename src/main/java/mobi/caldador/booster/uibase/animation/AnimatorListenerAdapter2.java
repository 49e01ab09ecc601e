/*
 * Lets a listener override only the Animator callbacks it uses. Being abstract, it is used through
 * subclasses or anonymous classes.
 */
package mobi.caldador.booster.uibase.animation;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener whose callbacks do nothing; subclasses override the ones they need.
 */
public abstract class AnimatorListenerAdapter2 implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

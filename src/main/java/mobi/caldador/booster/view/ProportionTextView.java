/*
 * Animates a float counter shown as "value/total" followed by the suffix, with each number
 * formatted by FormatUtil.formatNumber. animateTo starts an animation only when none is running,
 * and it records the newest target and total on every call. Each finished animation hands its
 * target to animateToTarget, which animates on to the newest target when the two are far enough
 * apart. Detaching from the window cancels both animators.
 */
package mobi.caldador.booster.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import mobi.caldador.booster.uibase.animation.AnimationDurations;
import mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2;
import mobi.caldador.booster.util.FormatUtil;

public class ProportionTextView extends TextView {
    private final String tag = this.getClass().getSimpleName();

    public ProportionTextView(Context context) {
        super(context);
        init(context);
    }

    public ProportionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Every text update appends the suffix to the total, so set it before animating.
     */
    public void setUnits(String unit, String suffix) {
        this.unit = unit;
        this.suffix = suffix;
    }

    public void animateTo(final float targetValue, final float total, long duration) {
        if (!isAnimating()) {
            float currentValue = this.currentValue;

            // A duration of -1 means the duration is derived from the start and end values through
            // AnimationDurations.
            long animationTime = -1 == duration ? AnimationDurations.getDuration(currentValue, targetValue) : duration;
            mainAnimator = ValueAnimator.ofFloat(currentValue, targetValue).setDuration(animationTime);
            mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    String valueText = FormatUtil.formatNumber(value);
                    // The total field is read on every frame, so a total passed to a later
                    // animateTo shows up in the running animation at once.
                    String totalText = FormatUtil.formatNumber(ProportionTextView.this.total) + suffix;
                    setText(String.format("%s/%s",valueText,totalText));
                    ProportionTextView.this.currentValue = value;
                }
            });

            mainAnimator.addListener(new AnimatorListenerAdapter2() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animateToTarget(targetValue);
                }
            });
            mainAnimator.start();
        }
        // Both are stored even while animating. The running animation reads total live, and its
        // end uses targetValue to decide whether to chain another run.
        this.targetValue = targetValue;
        this.total = total;
    }

    private void animateToTarget(final float storedTarget) {
        final float currentTarget = targetValue;
        // Gaps below 1 are not chased. If a 10.0 animation ends while the newest target is 10.5,
        // the text stays at 10.0 until a later call.
        if (Math.abs(currentTarget - storedTarget) >= 1) {
            final long animationTime = AnimationDurations.getDuration(currentTarget, storedTarget);
            // Runs from the finished target to the newest one. Its end recurses with that newest
            // target, which picks up any target set during this run.
            resetAnimator = ValueAnimator.ofFloat(storedTarget, currentTarget).setDuration(animationTime);
            resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    String valueText = FormatUtil.formatNumber(value);
                    String totalText = FormatUtil.formatNumber(total) + suffix;
                    setText(String.format("%s/%s",valueText,totalText));
                    currentValue = value;
                }
            });

            resetAnimator.addListener(new AnimatorListenerAdapter2() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animateToTarget(currentTarget);
                }
            });
            resetAnimator.start();
        }
    }


    float total;
    /**
     * The last value shown, 0 at first; an idle animateTo starts from here.
     */
    float currentValue;
    private float targetValue;

    private String unit;
    private ValueAnimator mainAnimator;
    String suffix;
    private ValueAnimator resetAnimator;

    private boolean isAnimating() {
        return mainAnimator != null && (mainAnimator.isRunning() || mainAnimator.isStarted()) ||
                resetAnimator != null && (resetAnimator.isRunning() || resetAnimator.isStarted());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel also fires onAnimationEnd, so cancelling mainAnimator can start resetAnimator.
        // Checking resetAnimator afterwards stops that new one, with its listeners removed first
        // so its end starts no further one.
        if (mainAnimator != null && (mainAnimator.isRunning() || mainAnimator.isStarted())) {
            mainAnimator.cancel();
        }

        if (resetAnimator != null && (resetAnimator.isRunning() || resetAnimator.isStarted())) {
            resetAnimator.removeAllListeners();
            resetAnimator.cancel();
        }
    }
}

/*
 * Shows an integer counting animation toward the latest requested value, in a typeface from
 * FontUtil. animateTo starts an animation only when none is in flight, and otherwise just records
 * the newest target. When that animation ends, animateToTarget chains further animations from each
 * finished target to the newest one until the two agree. animateFromCurrent runs a separate
 * animation that blocks animateTo through the pending flag. Every update listener writes
 * currentValue, and the next animation starts from it.
 */
package mobi.caldador.booster.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import mobi.caldador.booster.uibase.animation.AnimationDurations;
import mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2;
import mobi.caldador.booster.util.FontUtil;

public class PercentTextView extends TextView {
    private final String tag = this.getClass().getSimpleName();

    public PercentTextView(Context context) {
        super(context);
        init(context);
    }

    public PercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Skipped in the layout editor preview, so the preview never calls FontUtil.
        if (!isInEditMode()) {
            this.setTypeface(FontUtil.getTypeface());
        }
    }

    public void animateTo(final int targetValue, long duration) {
        // Zero is shown as N/A without touching currentValue or the stored target, so the next
        // animation starts from the last number shown.
        if(targetValue == 0) {
            this.setText("N/A");
        } else {
            if (!isAnimating()) {
                int currentValue = this.currentValue;

                // A duration of -1 means the duration is derived from the start and end values
                // through AnimationDurations.
                long animationTime = -1 == duration ? AnimationDurations.getDuration(currentValue, targetValue) : duration;
                mainAnimator = ValueAnimator.ofInt(currentValue, targetValue).setDuration(animationTime);
                mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        setText("" + value);
                        PercentTextView.this.currentValue = value;
                    }
                });

                mainAnimator.addListener(new AnimatorListenerAdapter2() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Passes the target this animation was built for, which animateToTarget
                        // compares with the newest one. Cancelling also ends the animator, so a
                        // cancel can start the follow-up too.
                        animateToTarget(targetValue);
                    }
                });
                mainAnimator.start();
            }
            // Stored even while an animation runs, so the latest call wins. With 10→40 running,
            // animateTo(55) only records 55, and the end of 10→40 then chains 40→55.
            this.targetValue = targetValue;
        }
    }

    private void animateToTarget(final int storedTarget) {
        final int currentTarget = targetValue;
        // For ints, a gap of at least 1 means any change; equal targets end the chain.
        if (Math.abs(currentTarget - storedTarget) >= 1) {
            final long animationTime = AnimationDurations.getDuration(currentTarget, storedTarget);
            // Starts from the finished target, which is the value shown when the previous
            // animation ran to its end.
            resetAnimator = ValueAnimator.ofInt(storedTarget, currentTarget).setDuration(animationTime);
            resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    setText("" + value);
                    currentValue = value;
                }
            });

            resetAnimator.addListener(new AnimatorListenerAdapter2() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Recurses with the target just reached, so targets set during this run are
                    // picked up in turn.
                    animateToTarget(currentTarget);
                }
            });
            resetAnimator.start();
        }
    }

    public void animateFromCurrent(final int targetValue, long duration) {
        // Starts from the shown value and, unlike animateTo, does not check isAnimating. Setting
        // pending makes isAnimating true until this animator ends, so animateTo calls meanwhile
        // only store targets.
        this.incrementAnimator = new ValueAnimator();
        incrementAnimator.setIntValues(currentValue, targetValue);
        incrementAnimator.setDuration(duration);
        incrementAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setText("" + value);
                currentValue = value;
            }
        });
        incrementAnimator.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only clears the flag; a target stored by animateTo meanwhile is not animated to
                // until a later animateTo call.
                pending.set(false);
            }
        });
        incrementAnimator.start();
        pending.set(true);
    }

    int currentValue;
    private int targetValue;
    private ValueAnimator mainAnimator;
    private ValueAnimator resetAnimator;
    private ValueAnimator incrementAnimator;
    private ValueAnimator extraAnimator;
    private AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * animateTo uses this check to choose between starting an animation and only storing the
     * target.
     */
    private boolean isAnimating() {
        return mainAnimator != null && (mainAnimator.isRunning() || mainAnimator.isStarted()) ||
                resetAnimator != null && (resetAnimator.isRunning() || resetAnimator.isStarted()) ||
                incrementAnimator != null && (incrementAnimator.isRunning() || incrementAnimator.isStarted()) ||
                extraAnimator != null && (extraAnimator.isRunning() || extraAnimator.isStarted()) ||
                pending.get();
    }

    /**
     * The order matters because cancel also fires onAnimationEnd. Cancelling mainAnimator may
     * start resetAnimator through animateToTarget, and the next check then cancels that, with its
     * listeners removed first so its end starts no further one.
     */
    private void cancelAnimations() {
        if (mainAnimator != null && (mainAnimator.isRunning() || mainAnimator.isStarted())) {
            mainAnimator.cancel();
        }

        if (resetAnimator != null && (resetAnimator.isRunning() || resetAnimator.isStarted())) {
            resetAnimator.removeAllListeners();
            resetAnimator.cancel();
        }

        if (incrementAnimator != null && (incrementAnimator.isRunning() || incrementAnimator.isStarted())) {
            incrementAnimator.cancel();
        }

        if (extraAnimator != null && (extraAnimator.isRunning() || extraAnimator.isStarted())) {
            extraAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops chained animations so they no longer update the text of a detached view.
        cancelAnimations();
    }

    public void setTextOnly(String s) {

    }
}

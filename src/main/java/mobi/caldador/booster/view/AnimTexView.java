/*
 * Reveals a string in this TextView from left to right. A float animator walks across the
 * character positions, and on each frame it shows a random character from the same string at the
 * current position and fixes the position it just left. animateText builds and returns the
 * animator without starting it, and its end listener puts the full string in place. Detaching
 * cancels any animation still running.
 */
package mobi.caldador.booster.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

import mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2;

public class AnimTexView extends TextView {

    String text;

    private ValueAnimator animator;

    Random random;

    /**
     * displayChars is a fresh array on each call, so positions the animation has not reached yet
     * hold the zero char until they are settled.
     */
    char[] targetChars, displayChars;
    private String targetText;

    public AnimTexView(Context context) {
        super(context);
        init(context);
    }

    public AnimTexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimTexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        random = new Random();
    }

    public Animator animateText(final String text, long duration) {
        if (animator != null) {

            boolean running = animator.isRunning();
            if (running) {
                // Cancelling also fires the old end listener, which briefly sets the previous full
                // text before the new arrays are built.
                animator.cancel();
            }
        }

        displayChars = new char[text.length()];

        targetChars = toChars(text);

        // Runs from 0 to the last index so that the integer part of the value is the current
        // position; for "abc" a value of 1.4 gives index 1.
        animator =
                ValueAnimator.ofFloat(0, text.length() - 1).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int lastIndex = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int index = (int) value;
                float decimal = value - index;

                // settle the previous position, then show a random character at the current one
                if (lastIndex != index) {
                    displayChars[lastIndex] = text.charAt(lastIndex);
                }
                // The pick comes from the string's own characters, so for "abc" position 1
                // flickers among a, b and c until the index moves on.
                int incIndex = random.nextInt(targetChars.length);
                displayChars[index] = targetChars[incIndex];
                AnimTexView.this.text = new String(displayChars);
                setText(AnimTexView.this.text);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                lastIndex = index;
            }
        });
        animator.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The update listener never settles the final position, so the whole string is set
                // here when the animation ends or is cancelled.
                AnimTexView.this.text = text;
                setText(AnimTexView.this.text);
            }
        });

        targetText = text;
        return animator;
    }

    private char[] toChars(String text) {
        return text.toCharArray();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animator != null && (animator.isRunning() || animator.isStarted())) {
            animator.cancel();
        }
    }
}

/*
 * Shows a number of up to three decimal digits as rolling wheels, one column per digit, each
 * column holding two stacked TextViews that slide vertically. showValue splits the value into
 * digits and calls the one-, two- or three-column method, which hides unused columns, cancels any
 * running AnimatorSet and starts a new one built from per-column ValueAnimators. The ones animator
 * follows keyframes from buildFrames and starts at once, while the tens and hundreds animators
 * tween straight from their last digit to the new one after a 500 ms start delay. Update listeners
 * write each whole digit they reach back into leftDigit, middleDigit and rightDigit, so the next
 * call rolls on from there. Every slide distance is wheelHeight, read from the right column after
 * its first layout.
 */
package mobi.caldador.booster.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.R;
import mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2;
import mobi.caldador.booster.util.FontUtil;

public class WheelTextView extends LinearLayout {
    private final String tag = getClass().getSimpleName();

    private Context context;
    private FrameLayout layoutLeft;
    private FrameLayout layoutMiddle;
    FrameLayout layoutRight;
    /**
     * Two TextViews per column: the one at activeIndex shows the current digit and moves down as
     * the value grows, the other shows the next digit and slides in from one wheelHeight above;
     * the listeners swap their roles whenever the whole digit changes.
     */
    TextView textLeft[];
    TextView textMiddle[];
    TextView textRight[];

    /**
     * Whole digit each column last reached, written by its update listener; Java's default 0 is
     * the starting point before any animation, so the first showValue rolls up from 0.
     */
    int leftDigit, middleDigit, rightDigit;
    private int tensDigit, onesDigit;

    /**
     * Column height in pixels, 0 until the global layout listener below sets it; while it is 0
     * every translation is 0, so digits change in place without sliding.
     */
    int wheelHeight;

    private AnimatorSet animatorSet;
    private ValueAnimator animator;

    public WheelTextView(Context context) {
        super(context);
        initViews(context);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WheelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // 水平布局
        this.setOrientation(HORIZONTAL);

        // Inflating with this as root attaches the layout's columns directly to this LinearLayout,
        // and the findViewById calls below look up their ids in it.
        LayoutInflater.from(context).inflate(R.layout.layout_wheel, this);

        layoutLeft = (FrameLayout) findViewById(R.id.layout_left);
        layoutMiddle = (FrameLayout) findViewById(R.id.layout_middle);
        layoutRight = (FrameLayout) findViewById(R.id.layout_right);

        textLeft = new TextView[2];
        textLeft[0] = (TextView) findViewById(R.id.text_left_0);
        textLeft[1] = (TextView) findViewById(R.id.text_left_1);

        textMiddle = new TextView[2];
        textMiddle[0] = (TextView) findViewById(R.id.text_middle_0);
        textMiddle[1] = (TextView) findViewById(R.id.text_middle_1);

        textRight = new TextView[2];
        textRight[0] = (TextView) findViewById(R.id.text_right_0);
        textRight[1] = (TextView) findViewById(R.id.text_right_1);

        textLeft[0].setTypeface(FontUtil.getTypeface());
        textLeft[1].setTypeface(FontUtil.getTypeface());

        textMiddle[0].setTypeface(FontUtil.getTypeface());
        textMiddle[1].setTypeface(FontUtil.getTypeface());

        textRight[0].setTypeface(FontUtil.getTypeface());
        textRight[1].setTypeface(FontUtil.getTypeface());

        // 根据视图布局完成获取右边布局框的高度
        layoutRight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after a layout pass, when layoutRight has a real height; all three columns
                // use this one height, and the listener then asks this view's observer to drop it.
                wheelHeight = layoutRight.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * @param newValue 显示的值，并且有一定的动画效果
     */
    public void showValue(int newValue, long duration) {
        // The decimal string decides the column count: 7 gives one column, 42 gives two, 305 gives
        // three with digits 3, 0, 5, and four or more characters throw. A negative value such as
        // -5 yields "-5", and parsing "-" throws NumberFormatException.
        String string = String.valueOf(newValue);

        if (string.length() == 1) {
            showSingleDigit(Integer.parseInt(string.substring(0, 1)), duration);
        } else if (string.length() == 2) {
            showTwoDigits(Integer.parseInt(string.substring(0, 1)), Integer.parseInt(string.substring(1, 2)), duration);
        } else if (string.length() == 3) {
            showThreeDigits(Integer.parseInt(string.substring(0, 1)), Integer.parseInt(string.substring(1, 2)), Integer.parseInt(string.substring(2, 3)), duration);
        } else {
            throw new IllegalArgumentException("value must at [0,100] " + newValue);
        }

    }

    /**
     * Keyframes for the ones column. If the tens value "from" is below middleDigit and "to" is not
     * below rightDigit, the wheel runs up through 9, wraps to 0, then goes to "to". For example,
     * rightDigit 3 and to 5 give 3,4,5,6,7,8,9,10,15: values from 10 up stand for the digit after
     * the wrap, so the wheel keeps rolling up. Otherwise it goes straight from rightDigit to "to".
     */
    private float[] buildFrames(int from, int to) {
        List<Float> floatList = new ArrayList<Float>();

        if (from < middleDigit) {
            if (to < rightDigit) {
                floatList.add(rightDigit * 1.0f);
                floatList.add(to * 1.0f);
            } else {
                for (int i = rightDigit; i <= 9; i++) {
                    floatList.add(i * 1.0f);
                }
                floatList.add(10.0f);
                floatList.add(to + 10.0f);
            }
        } else {
            // Here the ones column goes straight between digits and rolls backwards when to is
            // smaller: rightDigit 7 and to 2 give 7,2.
            floatList.add(rightDigit * 1.0f);
            floatList.add(to * 1.0f);
        }

        // Unboxed into a float array because ValueAnimator.ofFloat takes float varargs.
        float floats[] = new float[floatList.size()];
        for (int i = 0; i < floatList.size(); i++) {
            floats[i] = floatList.get(i);
        }

        return floats;
    }

    /**
     * Same as the two-argument form, but with no tens condition. For example, rightDigit 8 and to
     * 8 give 8,9,10,18. rightDigit 8 and to 2 give 8,2.
     */
    private float[] buildFrames(int to) {
        List<Float> floatList = new ArrayList<Float>();

        if (to < rightDigit) {
            floatList.add(rightDigit * 1.0f);
            floatList.add(to * 1.0f);
        } else {
            for (int i = rightDigit; i <= 9; i++) {
                floatList.add(i * 1.0f);
            }
            floatList.add(10.0f);
            floatList.add(to + 10.0f);
        }

        float floats[] = new float[floatList.size()];
        for (int i = 0; i < floatList.size(); i++) {
            floats[i] = floatList.get(i);
        }

        return floats;
    }

    public void showSingleDigit(int ones, long duration) {
        layoutLeft.setVisibility(GONE);
        layoutMiddle.setVisibility(GONE);
        layoutRight.setVisibility(VISIBLE);

        // A previous animation still started or running is cancelled, so the new value rolls on
        // from the digits it reached. The digit fields below take the new value.
        cancelAnimations();
        if (!isAnimating()) {
            // -1 asks for the default of 1000 ms; any other value, including 0, is passed on
            // unchanged.
            if (duration == -1) {
                duration = 1000l;
            }
            animatorSet = new AnimatorSet();
            // On the first call after construction rightDigit is 0, so a value of 5 gives frames 0
            // to 9, then 10, then 15, and the ones column makes nearly a full turn before stopping
            // on 5.
            ValueAnimator animatorRight = createRightAnimator(duration, buildFrames(ones));
            animatorSet.playTogether(animatorRight);
            animatorSet.start();
        }

        onesDigit = ones;
    }

    public void showTwoDigits(int tens, int ones, long duration) {
        layoutLeft.setVisibility(GONE);
        layoutMiddle.setVisibility(VISIBLE);
        layoutRight.setVisibility(VISIBLE);

        cancelAnimations();
        if (!isAnimating()) {
            if (duration == -1) {
                duration = 1000l;
            }
            animatorSet = new AnimatorSet();
            // Going from 19 to 23: middleDigit is 1 and the new tens 2 is not below it, so the
            // ones frames are just 9,3 and the column rolls straight down.
            ValueAnimator animatorRight = createRightAnimator(duration, buildFrames(tens, ones));
            // Tens rolls from middleDigit to the new tens, starting 500 ms after the ones column,
            // so it also ends 500 ms later.
            ValueAnimator animatorMiddle = createMiddleAnimator(middleDigit, tens, duration);
            animatorSet.playTogether(animatorRight, animatorMiddle);
            animatorSet.start();
        }

        onesDigit = ones;
        tensDigit = tens;
    }

    public void showThreeDigits(int hundreds, int tens, int ones, long duration) {
        layoutLeft.setVisibility(VISIBLE);
        layoutMiddle.setVisibility(VISIBLE);
        layoutRight.setVisibility(VISIBLE);

        cancelAnimations();
        if (!isAnimating()) {
            if (duration == -1) {
                duration = 1000l;
            }
            animatorSet = new AnimatorSet();
            ValueAnimator animatorRight = createRightAnimator(duration, buildFrames(tens, ones));
            ValueAnimator animatorMiddle = createMiddleAnimator(middleDigit, tens, duration);
            // Hundreds rolls from leftDigit, the last hundreds digit reached, with the same 500 ms
            // delay as tens.
            ValueAnimator animatorLeft = createLeftAnimator(leftDigit, hundreds, duration);
            animatorSet.playTogether(animatorRight, animatorMiddle, animatorLeft);
            animatorSet.start();
        }

        onesDigit = ones;
        tensDigit = tens;
    }

    private ValueAnimator createLeftAnimator(int oldDigit, int digit, long duration) {
        // Straight tween between two digits; a descending range such as 7 to 2 rolls the column
        // backwards through 6, 5, 4 and 3.
        ValueAnimator animator = ValueAnimator.ofFloat(oldDigit, digit).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // lastValue starts at -1 so the first update always counts as a digit change and fills
            // both TextViews.
            int lastValue = -1;

            private int activeIndex = -1; // 显示
            private int inactiveIndex; // 隐藏

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float animValue = (Float) animator.getAnimatedValue();
                int currentValue = animValue.intValue();
                float fraction = animValue - currentValue;

                if (lastValue != currentValue) {
                    // Swapping roles on each digit change keeps the picture continuous: at 3.99
                    // the incoming view shows 4 nearly in place, and after the swap it is active
                    // at fraction 0, so it stays put while the other view is reloaded with 5 and
                    // moved above.
                    activeIndex = activeIndex == 0 ? 1 : 0;
                    inactiveIndex = activeIndex == 0 ? 1 : 0;

                    if (lastValue == -1) {
                        textLeft[activeIndex].setText("" + currentValue);
                        textLeft[inactiveIndex].setText("" + nextDigit(currentValue));
                    } else {
                        textLeft[activeIndex].setText("" + currentValue);
                        textLeft[inactiveIndex].setText("" + nextDigit(currentValue));
                    }

                    lastValue = currentValue;
                    // Stored back so a later call, even after a cancel mid-roll, starts the next
                    // tween from this digit.
                    leftDigit = lastValue;
                }

                // At fraction 0.25 with a height of 80 the active view sits 20 pixels down and the
                // incoming one 60 pixels above.
                textLeft[activeIndex].setTranslationY(fraction * (wheelHeight));
                textLeft[inactiveIndex].setTranslationY(-(wheelHeight) * (1.0f - fraction));
            }
        });

        animator.addListener(new AnimatorListenerAdapter2() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

        });

        // The hundreds column therefore starts moving half a second after the ones column.
        animator.setStartDelay(500l);

        return animator;
    }

    /**
     * Same rolling scheme as the hundreds column, applied to textMiddle and middleDigit.
     */
    private ValueAnimator createMiddleAnimator(int oldDigit, int digit, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(oldDigit, digit).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            int lastValue = -1;

            private int activeIndex = -1;// 显示
            private int inactiveIndex; // 隐藏

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float animValue = (Float) animator.getAnimatedValue();
                int currentValue = animValue.intValue();
                float fraction = animValue - currentValue;

                if (lastValue != currentValue) {
                    activeIndex = activeIndex == 0 ? 1 : 0;
                    inactiveIndex = activeIndex == 0 ? 1 : 0;

                    if (lastValue == -1) {
                        textMiddle[activeIndex].setText("" + currentValue);
                        textMiddle[inactiveIndex].setText("" + nextDigit(currentValue));
                    } else {
                        textMiddle[activeIndex].setText("" + currentValue);
                        textMiddle[inactiveIndex].setText("" + nextDigit(currentValue));
                    }

                    lastValue = currentValue;
                    middleDigit = lastValue;
                }

                textMiddle[activeIndex].setTranslationY(fraction * (wheelHeight));
                textMiddle[inactiveIndex].setTranslationY(-(wheelHeight) * (1.0f - fraction));
            }
        });
        animator.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.setStartDelay(500l);
        return animator;
    }

    private ValueAnimator createRightAnimator(long duration, float... values) {
        // Runs through every keyframe from buildFrames within one duration, so a full wrap rolls
        // faster than a single step. Values past 9 show their last digit.
        ValueAnimator animator = ValueAnimator.ofFloat(values).setDuration(duration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            int lastValue = -1;

            private int activeIndex = -1;// 显示
            private int inactiveIndex; // 隐藏

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float animValue = (Float) animator.getAnimatedValue();
                // Modulo maps keyframes past 9 back to a digit, while the fraction uses the
                // unreduced whole part: 12.3 gives digit 2 and fraction 0.3, and 9.5 gives 9 with
                // 0 waiting above.
                int currentValue = animValue.intValue() % 10;
                float fraction = animValue - animValue.intValue();

                if (lastValue != currentValue) {
                    activeIndex = activeIndex == 0 ? 1 : 0;
                    inactiveIndex = activeIndex == 0 ? 1 : 0;

                    if (lastValue == -1) {
                        textRight[activeIndex].setText("" + currentValue);
                        textRight[inactiveIndex].setText("" + nextDigit(currentValue));
                    } else {
                        textRight[activeIndex].setText("" + currentValue);
                        textRight[inactiveIndex].setText("" + nextDigit(currentValue));
                    }

                    lastValue = currentValue;
                    // rightDigit thus ends on the shown digit, never on a keyframe value of 10 or
                    // more.
                    rightDigit = lastValue;
                }

                textRight[activeIndex].setTranslationY(fraction * (wheelHeight));
                textRight[inactiveIndex].setTranslationY(-(wheelHeight) * (1.0f - fraction));
            }
        });

        animator.addListener(new AnimatorListenerAdapter2() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

        });

        // No start delay here, so the ones column starts rolling as soon as the set starts.
        return animator;
    }

    /**
     * Digit that follows value on the wheel: 4 gives 5, and 9 wraps to 0.
     */
    final int nextDigit(int value) {
        if (value < 9) {
            value++;
        } else {
            value = 0;
        }
        return value;
    }

    /**
     * isStarted also covers the start-delay phase, when an animator has been started but isRunning
     * is still false.
     */
    private boolean isAnimating() {
        return (animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted()))
                || (animator != null && (animator.isRunning() || animator.isStarted()));
    }

    /**
     * Cancelling leaves each digit field at the last whole digit its listener reached, which the
     * next show call uses as its starting point.
     */
    private void cancelAnimations() {
        if (animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted())) {
            animatorSet.cancel();
        }
        if (animator != null && (animator.isRunning() || animator.isStarted())) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending and running animators so their listeners no longer move these views once
        // the view has left the window.
        cancelAnimations();
    }

}

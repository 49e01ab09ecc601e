/*
 * Drives the boost button's animations over a stack of images inflated into this layout.
 * startAnimation plays a short pulse, during which the state badge shrinks away, followed by an
 * idle stage that repeats without end. The main set therefore runs until cancelAnimation or
 * detaching cancels it. createResultAnimator builds, without starting, the badge fade-in for a
 * given state, and it restores the idle mask image when it ends. Clicks on the rotating image are
 * forwarded to the wrap click listener.
 */
package mobi.caldador.booster.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.caldador.booster.R;
import mobi.caldador.booster.modules.booster.BoosterState;
import mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2;

public class BoosterFAB extends RelativeLayout {

    private final String logTag = getClass().getSimpleName();

    ImageView rotatingImage;

    ImageView stateImage;

    private ImageView baseImage;

    private ImageView thunderImage;

    private Context context;

    NebulaAnimLayout nebulaLayer;

    private ValueAnimator nebulaAnimator;

    private AnimatorSet mainAnimator;

    private AnimatorSet resultAnimator;

    OnWrapClickListener wrapClickListener;

    public BoosterFAB(Context context) {
        super(context);
        init(context);
    }

    public BoosterFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoosterFAB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Every constructor inflates the layout into this view, so the child lookups below work
        // before any attach or inflate callback.
        LayoutInflater.from(context).inflate(R.layout.layout_booster_fab, this);

        baseImage = (ImageView) findViewById(R.id.imageview_1);
        thunderImage = (ImageView) findViewById(R.id.imageview_thunder);
        rotatingImage = (ImageView) findViewById(R.id.imageview_2);
        stateImage = (ImageView) findViewById(R.id.imageview_3);

        nebulaLayer = (NebulaAnimLayout) findViewById(R.id.anim_layer);
    }

    public void startAnimation() {
        // The rotating image switches to ic_fab_f_mask while boosting; the cancel listener and the
        // end of the result animator put ic_fab_n_mask back.
        rotatingImage.setImageResource(R.mipmap.ic_fab_f_mask);

        mainAnimator = new AnimatorSet();
        AnimatorSet pulseSet = new AnimatorSet();
        // All four run together for 500 ms. Three images scale 1 → 1.2 → 1 while the state badge
        // shrinks, fades and then goes GONE.
        pulseSet.playTogether(createPulseAnimator(baseImage, 500),
            createPulseAnimator(thunderImage, 500),
            createPulseAnimator(rotatingImage, 500),
            createFadeOutAnimator(stateImage, 500));

        Animator idleAnimator = createIdleAnimator();

        // The idle stage holds infinitely repeating animators, so the main set never ends on its
        // own; only cancel stops it, which also triggers the mask reset.
        mainAnimator.playSequentially( pulseSet, idleAnimator );
        mainAnimator.addListener(new AnimatorListenerAdapter2() {
            @Override public void onAnimationCancel(Animator animation) {
                rotatingImage.setImageResource(R.mipmap.ic_fab_n_mask);
            }
        });
        mainAnimator.start();
    }

    public void cancelAnimation() {
        if (mainAnimator != null) {
            // Cancelling runs the onAnimationCancel listener set in startAnimation; before the
            // first start this does nothing.
            mainAnimator.cancel();
        }

    }

    public Animator createResultAnimator(final BoosterState state) {
        // The returned set is not started here, so the caller decides when the result appears.
        resultAnimator = new AnimatorSet();
        Animator fadeInAnimator = createFadeInAnimator(stateImage, 500);
        resultAnimator.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The badge image is chosen only when the set starts, from the state captured when
                // the set was created.
                stateImage.setImageResource(getStateImageRes(state));
            }

            @Override public void onAnimationEnd(Animator animation) {
                rotatingImage.setImageResource(R.mipmap.ic_fab_n_mask);

                nebulaLayer.invalidate();
            }
        });
        resultAnimator.playTogether(fadeInAnimator);
        return resultAnimator;
    }

    // endless rotation, thunder blinking and nebula animation while boosting
    private Animator createIdleAnimator() {
        AnimatorSet idleSet = new AnimatorSet();
        // One full turn every 500 ms, with linear timing and RESTART, gives a constant spin with
        // no pause at the seam.
        ValueAnimator rotatingAnimator = ObjectAnimator.ofFloat(rotatingImage, "rotation", 0, 360).setDuration(500);
        rotatingAnimator.setInterpolator(new LinearInterpolator());
        rotatingAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotatingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Alpha goes 0.3 → 1 → 0.3 over 2 s, so each repeat starts and ends at the same dim level.
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(
                thunderImage, "alpha", 0.3f, 1f, 0.3f).setDuration(2000
        );
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

        nebulaAnimator = nebulaLayer.createAnimator(800);
        idleSet.playTogether(
                rotatingAnimator,
                alphaAnimator,
                nebulaAnimator
        );
        return idleSet;
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the infinite idle animators and restores the idle mask
        // through the cancel listener.
        if (mainAnimator != null && (mainAnimator.isRunning() || mainAnimator.isStarted())) {
            mainAnimator.cancel();
        }
    }

    final int getStateImageRes(BoosterState state) {
        // WELL maps to the well badge and GOOD to ic_fab_state_unknown. Any other state, null
        // included, maps to the poor badge.
        return state == BoosterState.WELL ? R.mipmap.ic_fab_state_well
                : (state == BoosterState.GOOD ? R.mipmap.ic_fab_state_unknown
                        : R.mipmap.ic_fab_state_poor);
    }


    private Animator createFadeInAnimator(final View view, long duration) {
        // Scale and alpha rise together from 0 to 1. The view is made visible first, which undoes
        // the GONE left by the fade-out.
        ValueAnimator scaleAnima = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        scaleAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                         @Override
                                         public void onAnimationUpdate(ValueAnimator animation) {
                                             float value = (float) animation.getAnimatedValue();
                                             view.setScaleX(value);
                                             view.setScaleY(value);
                                             view.setAlpha(value);
                                         }
                                     }
        );
        scaleAnima.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(VISIBLE);
            }
        });
        return scaleAnima;
    }

    private Animator createPulseAnimator(final View view, long duration) {
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 1.2f, 1).setDuration(duration);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        return scaleAnim;
    }

    private Animator createFadeOutAnimator(final View view, long duration) {
        // This mirrors the fade-in: scale and alpha fall from 1 to 0. The view is then set GONE,
        // so it takes no space until the fade-in shows it again.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0).setDuration(duration);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
                view.setAlpha(value);
            }
        });
        scaleAnim.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
            }
        });
        return scaleAnim;
    }

    public void setOnWrapClickListener(OnWrapClickListener onWrapClickListener) {
        this.wrapClickListener = onWrapClickListener;
        // Only the rotating image receives clicks. Passing null later keeps the handler installed,
        // but it then forwards nothing.
        rotatingImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wrapClickListener != null) {
                    wrapClickListener.onWrapClick(view);
                }
            }
        });
    }

    public boolean isAnimating() {
        // Reports the main set's running state, and false if startAnimation has never been called.
        return mainAnimator != null ? mainAnimator.isRunning(): false;
    }

}

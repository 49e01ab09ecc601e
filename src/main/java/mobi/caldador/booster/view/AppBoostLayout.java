/*
 * Shows an app's icon and label flying from where its icon was to the middle of this layout, then
 * pulsing there. onMeasure records the center. bindApp fills the views and builds a sequence of a
 * move stage followed by an endlessly repeating pulse. The move offsets are computed from the
 * stored center at bind time, so the layout should already be measured when bindApp runs.
 */
package mobi.caldador.booster.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;
import mobi.caldador.booster.model.AppInfo;
import mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2;
import mobi.caldador.booster.util.DisplayUtil;

public class AppBoostLayout extends RelativeLayout {

    private final String logTag = getClass().getSimpleName();

    TextView titleView;

    ImageView iconView;

    private AnimatorSet animatorSet;

    private AppInfo appInfo;

    private int centerX;
    private int centerY;

    private LinearLayout appView;
    private Rect iconBounds;

    public AppBoostLayout(Context context) {
        super(context);
        init(context);
    }

    public AppBoostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppBoostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        centerX = getMeasuredWidth() / 2;
        // centerY is shifted down by the status bar height before createMoveAnimator compares it
        // with iconBounds; both centers stay 0 until the first measure.
        centerY = getMeasuredHeight() / 2 + DisplayUtil.getStatusBarHeight(getContext());

        AppLog.log(logTag + " onMeasure " + centerX + " " + centerY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted())) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These children come from the inflated XML, and bindApp relies on these lookups having
        // run first.
        iconView = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.app_title);

        appView = (LinearLayout) findViewById(R.id.app_view);
    }

    public void bindApp(AppInfo appInfo, Rect iconBounds) {
        // A null app leaves the layout unchanged and starts no animation.
        if (appInfo == null) {
            return;
        }

        this.appInfo = appInfo;
        this.iconBounds = iconBounds;

        if (appInfo != null) {
            Bitmap icon = appInfo.icon;
            iconView.setImageBitmap(icon);
            titleView.setText(appInfo.label);
        }


        animatorSet = new AnimatorSet();

        AnimatorSet moveSet = new AnimatorSet();
        Animator moveAnima = createMoveAnimator(600);
        // The views are made visible only when the move begins, so the layout can stay hidden
        // until the animation actually starts.
        moveSet.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
                iconView.setVisibility(VISIBLE);
                titleView.setVisibility(VISIBLE);
            }
        });
        moveSet.playTogether(moveAnima
        );

        AnimatorSet pulseSet = new AnimatorSet();
        Animator pulseAnima = createPulseAnimator(appView, 1500
              );
        pulseSet.playTogether(pulseAnima
        );

        // The pulse repeats forever, so the overall set never reaches its end on its own; only the
        // cancel in onDetachedFromWindow stops it.
        animatorSet.playSequentially(moveSet, pulseSet);

        animatorSet.start();
    }

    // moves the app view from the icon's position to the center
    private Animator createMoveAnimator(long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The offset is the icon's center minus the layout center. With left 100, width 80 and
        // centerX 360 it is 140 - 360 = -220, so appView starts 220 px to the left and slides to
        // translation 0.
        float translateX = iconBounds.left + iconBounds.width() / 2 - centerX;
        float translateY = iconBounds.top + iconBounds.height() / 2 - centerY;

        ObjectAnimator moveX = ObjectAnimator.ofFloat(appView, "translationX", translateX, 0);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(appView, "translationY", translateY, 0);
        animatorSet.playTogether(moveX,
                moveY

        );
        // Accelerating makes the view leave the icon slowly and gain speed as it arrives.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    private Animator createPulseAnimator(final View view, long duration) {
        // Eight keyframes give seven equal steps of about 214 ms over 1500 ms. The scale drops to
        // 0.8 and is back at 1 after about 429 ms, then holds for the rest of the cycle before
        // restarting.
        final ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.80f, 1, 1, 1, 1, 1, 1)
                .setDuration(duration);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        scaleAnim.addListener(new AnimatorListenerAdapter2() {
            @Override public void onAnimationStart(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        // The identity interpolator keeps the keyframes evenly spaced in time, in place of the
        // default ease in and out.
        scaleAnim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                return t;
            }
        });
        scaleAnim.setRepeatMode(ValueAnimator.RESTART);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);

        return scaleAnim;
    }

}

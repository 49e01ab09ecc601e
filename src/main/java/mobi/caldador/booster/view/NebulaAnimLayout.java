/*
 * Draws white dots that fly in from random points across the view and converge on its center,
 * driven by one repeating animator. A caller gets that animator from createAnimator and starts it;
 * each update invalidates the view, and onDraw reads the progress to spawn, move and fade the
 * dots. The particles list and lastProgress carry state between frames and are reset when progress
 * wraps to a new cycle or the animator is cancelled.
 */
package mobi.caldador.booster.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2;
import mobi.caldador.booster.util.DisplayUtil;

public class NebulaAnimLayout extends View {
    private final String tag = this.getClass().getSimpleName();

    public NebulaAnimLayout(Context context) {
        super(context);
        init(context);
    }

    public NebulaAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite loop once the view leaves the window; the cancel listener then clears
        // the particles.
        if (animator != null && (animator.isRunning() || animator.isStarted())) {
            animator.cancel();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator != null && animator.isStarted()) {
            float animationTime = (float) animator.getAnimatedValue();

            // Progress lower than the last frame's means the repeating animator restarted from 0,
            // so the previous cycle's dots are dropped.
            if (animationTime < lastProgress) {
                this.lastProgress = 0.f;
                particles.clear();
            }

            // New particles appear only in the first half of each cycle, one per 0.02 of progress
            // since the last frame that added any. The count is truncated, so going from 0.10 to
            // 0.15 adds 2; frames that add none leave lastProgress, so short frames add up.
            if (animationTime < 0.5) {
                int number = (int) ((animationTime - lastProgress) / 0.02f);
                for (int i = 0; i < number; ++i) {
                    Particle particle = createParticle(animationTime);
                    particles.add(particle);
                }
                if (number > 0) {
                    lastProgress = animationTime;
                }
            } else {
                // No dots are added in the second half, but tracking progress here keeps the wrap
                // check above working.
                lastProgress = animationTime;
            }

            for (Particle particle : particles) {
                paint.setColor(particle.color);
                // All dots fade together with the cycle: white's alpha of 255 becomes 102 at
                // progress 0.6.
                paint.setAlpha((int) (Color.alpha(particle.color) * (1.f - animationTime)));
                // Moves linearly from the start point at the particle's own startProgress to the
                // center at progress 1. With centerX 200, startX 100 and startProgress 0.2,
                // progress 0.6 gives (100*0.4 + 200*0.4)/0.8 = 150, halfway in.
                float currentX = (particle.startX * (1.f - animationTime) + particle.centerX * (animationTime - particle.startProgress)) / (1.f - particle.startProgress);
                float currentY = (particle.startY * (1.f - animationTime) + particle.centerY * (animationTime - particle.startProgress)) / (1.f - particle.startProgress);
                float distance = (float) Math.sqrt(Math.abs(currentX - particle.centerX) * Math.abs(currentX - particle.centerX) + Math.abs(currentY - particle.centerY) * Math.abs(currentY - particle.centerY));
                // Dots within two radii of the center are skipped, so they vanish on arrival
                // instead of piling up in the middle.
                if (distance > particle.radius * 2) {
                    canvas.drawCircle(currentX, currentY, particle.radius, paint);
                }
            }
        }
    }


    public ValueAnimator createAnimator(long duration) {
        animator = ValueAnimator.ofFloat(0.f, 1.f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationCancel(Animator animation) {
                particles.clear();
                invalidate();
            }
        });
        // Accelerating progress makes dots speed up near the center. With RESTART the value jumps
        // from 1 back to 0, which onDraw detects.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    private Context context;
    List<Particle> particles;
    private Random random;
    private Paint paint;
    private float lastProgress;

    private ValueAnimator animator;

    private void init(Context context) {
        this.context = context;
        particles = new ArrayList<>();
        random = new Random();

        paint = new Paint();
        paint.setAntiAlias(true);
    }


    private Particle createParticle(float progress) {
        Particle particle = new Particle();
        particle.seed = random.nextFloat();
        particle.color = Color.WHITE;
        // offsetX lies between -width/2 and width/2, so startX = centerX - offsetX can be anywhere
        // across the width. For example, width 400 and a signed random of 0.5 give offset 100 and
        // startX 100.
        particle.offsetX = (getWidth() / 2) * nextSignedRandom();
        particle.offsetY = (getHeight() / 2) * nextSignedRandom();
        particle.centerX = getWidth() / 2;
        particle.centerY = getHeight() / 2;
        particle.startX = particle.centerX - particle.offsetX;
        particle.startY = particle.centerY - particle.offsetY;
        particle.radius = DisplayUtil.dpToPx(context, 3.0F) + random.nextInt(DisplayUtil.dpToPx(context, 1.0F));
        particle.scaleX = 1.f + random.nextFloat() / 5.f;
        particle.scaleY = 1.f + random.nextFloat() / 5.f;
        particle.startProgress = progress;
        return particle;
    }

    /**
     * Returns a nonzero value in [-1, 1); a zero is drawn again, so no dot starts exactly on a
     * center axis.
     */
    private float nextSignedRandom() {
        float result = random.nextFloat() - 0.5f;
        while (result == 0) {
            result = random.nextFloat() - 0.5f;
        }
        return result * 2.f;
    }

}

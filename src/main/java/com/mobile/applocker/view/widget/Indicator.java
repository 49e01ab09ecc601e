/*
 * Holds the PIN typed on a KeyboardNew and draws it as LENGTH dots. setKeyboard wires the
 * keyboard's digit and delete events into input and delete, and both do nothing while interaction
 * is off. Reaching LENGTH digits calls the completed listener once, and clearPassword empties the
 * buffer and the wrong mark for the next try. interactEnabled starts false, so
 * setInteractEnable(true) is needed before any digit counts.
 */
package com.mobile.applocker.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PIN dots over a {@link KeyboardNew}: it collects the pressed digits and tells its listener
 * when all {@link #LENGTH} are in.
 */
public class Indicator extends View {
    public static final int LENGTH = 4;

    /**
     * Told with the PIN once all its digits are in.
     */
    public interface OnInputCompletedListener {
        void onInputCompleted(String password);
    }

    /**
     * Told when a digit has been deleted.
     */
    public interface OnInputDeleteListener {
        void onInputDelete();
    }

    /**
     * Digits typed so far, never longer than LENGTH.
     */
    private final StringBuilder password = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private KeyboardNew keyboard;
    private boolean interactEnabled;
    /**
     * When true, every dot is drawn red.
     */
    private boolean wrong;
    private OnInputCompletedListener completedListener;
    private OnInputDeleteListener deleteListener;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboard(KeyboardNew keyboard) {
        this.keyboard = keyboard;
        keyboard.setOnPasswordInput(new OnPasswordInputListener() {
            @Override
            public void onPasswordInput(int number) {
                input(number);
            }
        });
        keyboard.setOnPasswordDelete(new OnPasswordDeleteListener() {
            @Override
            public void onPasswordDelete() {
                delete();
            }
        });
        // Brings the new keyboard in line with the current interaction flag.
        keyboard.setInteractEnable(interactEnabled);
    }

    public void setInteractEnable(boolean enable) {
        this.interactEnabled = enable;
        if (keyboard != null) {
            keyboard.setInteractEnable(enable);
        }
    }

    public void setOnPasswordInputCompleted(OnInputCompletedListener listener) {
        this.completedListener = listener;
    }

    public void setOnPasswordInputDelete(OnInputDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void clearPassword() {
        // Also drops the wrong mark, so a retry starts with white dots.
        password.setLength(0);
        wrong = false;
        invalidate();
    }

    public void showWrong(boolean wrong) {
        this.wrong = wrong;
        invalidate();
    }

    private void input(int number) {
        // Extra digits are dropped until clearPassword runs; for example, after 1234 a press of 5
        // changes nothing.
        if (!interactEnabled || password.length() >= LENGTH) {
            return;
        }
        password.append(number);
        invalidate();
        // Called once, on the digit that makes the length exactly LENGTH; later digits are already
        // stopped by the length check above.
        if (password.length() == LENGTH && completedListener != null) {
            completedListener.onInputCompleted(password.toString());
        }
    }

    private void delete() {
        // A delete on an empty buffer changes nothing and does not tell the listener.
        if (!interactEnabled || password.length() == 0) {
            return;
        }
        password.setLength(password.length() - 1);
        invalidate();
        if (deleteListener != null) {
            deleteListener.onInputDelete();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot gets an equal slot of the width; for example, a 400-pixel view gives 100-pixel
        // slots centred at 50, 150, 250 and 350.
        float step = getWidth() / (float) LENGTH;
        // The radius is a quarter of the smaller of slot width and view height; for example, 100
        // by 80 gives 20.
        float radius = Math.min(step, getHeight()) / 4;
        for (int i = 0; i < LENGTH; i++) {
            boolean filled = i < password.length();
            // Dots for typed digits are filled, and the rest are outlined.
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(wrong ? Color.rgb(229, 57, 53) : Color.WHITE);
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
